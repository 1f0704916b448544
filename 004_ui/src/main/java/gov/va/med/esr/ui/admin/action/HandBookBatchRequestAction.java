/*
 * Handles the admin screens for handbook batch requests: listing them, showing the entry form with
 * defaults, validating and saving a new request, cancelling one, and showing statistics for a
 * release date. Each public handler takes the Struts mapping, form and request, reads or fills the
 * HandBookBatchRequestForm, calls the handbook, lookup, conversion or system parameter services,
 * and returns a named forward. Saving runs validateForm first, converts the form into a new
 * HandBookBatchRequest, then reuses displayNew to reset the form. Cancelling ends in list in every
 * case, so the table is reloaded. getKeyMethodMap ties each button or link key to its handler.
 */
package gov.va.med.esr.ui.admin.action;

import gov.va.med.esr.common.model.comms.HandBookBatchRequest;
import gov.va.med.esr.common.model.comms.HandbookBatchRequestStatistics;
import gov.va.med.esr.common.model.lookup.HandBookRequestStatusType;
import gov.va.med.esr.service.SystemParameterService;
import gov.va.med.esr.ui.common.action.AbstractAction;
import gov.va.med.esr.ui.common.util.DateUtils;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.model.EntityKeyFactory;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.util.StringUtils;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class HandBookBatchRequestAction extends AbstractAction {

    /**
     * Forward names passed to mapping.findForward; each handler ends on one of these pages.
     */
    public static final String   FORWARD_DISPLAY_LIST_SUCCESS  = "listsuccess";
    /**
     * Message keys that addInformationMessage shows after a successful save or cancel.
     */
    public static final String   REQUEST_ADDED	               = "message.handBookBatchRequestAdded";   
    public static final String   REQUEST_CANCELED              = "message.handBookBatchRequestCanceled";

    public static final String   FORWARD_DISPLAY_EDIT          = "displayEdit";
    public static final String   FORWARD_DISPLAY_NEW           = "displayNewHandBookBatch";
    public static final String   FORWARD_DISPLAY_STATISTICS    = "displayStatistics";   
    public static final String   FORWARD_HANDBOOK_FILE_STATISTICS = "displayHandbookFileStatistics";

    public static final String   REQUIRED                      = "errors.required";
    /**
     * Field labels passed with the error keys to addActionMessage to name the field that failed.
     */
    public static final String   LABEL_KEY_RELEASE_DATE        = "Release Date";
    public static final String   LABEL_KEY_PRIORITY_GRPOUP     = "Priority Group or Preferred Facilities";
    public static final String   LABEL_KEY_FACILITIES          = "Parent Facilities";
    public static final String   LABEL_KEY_RELEASE_CONTROL     = "Release Control#";
    public static final String   LABEL_KEY_MAX_REC_COUNT       = "Maximum Records";
    public static final String   LABEL_BATCH_NOTE              = "Batch Note";
    
    /**
     * Error message keys raised by validateForm for the rules below.
     */
    public static final String   ERROR_MAX_REC_COUNT           = "errors.MaxRecCount";
    public static final String   ERROR_NOTE_SIZE               = "errors.RemarkSize";
    public static final String   ERROR_DATE_NEED_EQ_GT_SYSTEMDATE  = "errors.validateNeedToEqOrGtSystemDate";
    public static final String   ERROR_FACILITIES              = "error.facilites";
        
    /**
     * Request parameter that displayStatistics reads for the release date to report on.
     */
    public static final String   PARAM_RELEASE_DATE            = "releaseDate";
        
    /**
     * Set through the setter; saveBatchRequest and populateFormData use the field directly rather
     * than the getter, so it must be set before either runs.
     */
    public SystemParameterService systemParameterService = null;
    /**
     * @return the systemParameterService
     */
    @Override
    public SystemParameterService getSystemParameterService() {
        return systemParameterService;
    }
    /**
     * @param systemParameterService the systemParameterService to set
     */
    @Override
    public void setSystemParameterService(
            SystemParameterService systemParameterService) {
        this.systemParameterService = systemParameterService;
    }
    /*----------------------------------------------------------------*/
    /* public method    - start here                                  */
    /*----------------------------------------------------------------*/
    public HandBookBatchRequestAction() {
        super();    
    }

    public ActionForward list(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        
        List handBookBatchRequests = getHandBookService().getHandBookBatchRequests();
        // The attribute is set only for a non-empty list, so the page sees no
        // handBookBatchRequests attribute when there are none.
        if ( handBookBatchRequests != null && !handBookBatchRequests.isEmpty() ) {         
            request.setAttribute("handBookBatchRequests", handBookBatchRequests);
        }
        return mapping.findForward(FORWARD_DISPLAY_LIST_SUCCESS); 
    }

    public ActionForward cancelBatchRequest(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        try { 
            HandBookBatchRequestForm handBookBatchRequestForm = (HandBookBatchRequestForm)form;            
            String batchRequestId = handBookBatchRequestForm.getBatchRequestId();
                       
            // The form's id string becomes a key for HandBookBatchRequest, and the stored entry is
            // fetched before its status is changed.
            EntityKey key = EntityKeyFactory.createEntityKey(batchRequestId, HandBookBatchRequest.class);
            HandBookBatchRequest handBookBatchRequest = getHandBookService().getHandbookBatchRequestEntry(key);
            HandBookRequestStatusType statusType = getLookupService().getHandBookRequestStatusTypeByCode(HandBookRequestStatusType.CANCELLED.getCode());
            // The cancel date is set on the fetched entry before the status update call, so the
            // service receives both changes in the same object.
            Date batchCancelDate = DateUtils.getCurrentDate();
            handBookBatchRequest.setBatchCancelDate(batchCancelDate);
            getHandBookService().updateHandBookBatchRequestStatus(handBookBatchRequest, statusType);

            addInformationMessage(request, REQUEST_CANCELED); 
        } catch (Exception dex) {
            logger.error("ERROR in cancleing handbook batch request ", dex);
            this.addInformationMessage(request, "Error cancel Batch Request");
            return list(mapping, form, request, response);
        } 
        return list(mapping, form, request, response); 
    }  
    
    public ActionForward saveBatchRequest(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        // validateForm adds its own messages; on failure the new-request page is shown with the
        // user's entries still in the form.
        boolean isFormValid = validateForm(mapping, form, request, response);
        
        if ( !isFormValid)
            return mapping.findForward(FORWARD_DISPLAY_NEW);
              
        try {            
            HandBookBatchRequestForm handBookBatchRequestForm = (HandBookBatchRequestForm)form;           
            HandBookBatchRequest handBookBatchRequest = new HandBookBatchRequest();
            // Fills the new entity from the form before it is added through the handbook service.
            getConversionService().convert(handBookBatchRequestForm, handBookBatchRequest);
            getHandBookService().addHandBookBatchRequest(handBookBatchRequest);

            // The default release control in the system parameters changes only when the form's
            // updateReleaseCtl flag is true.
            if (handBookBatchRequestForm.isUpdateReleaseCtl())
                systemParameterService.updateDefaultHandBookReleaseCtl(handBookBatchRequestForm.getReleaseCtl());
                        
            addInformationMessage(request, REQUEST_ADDED);  
            // On success displayNew reloads the defaults, so the form is cleared for the next
            // entry.
            return displayNew(mapping, form, request, response);            
        } catch (Exception dex) {
            logger.error("ERROR to insert a new handbookbatch request entry ", dex);      
            addActionMessage(request, "Error Adding Batch Request" + dex.getMessage());      
        } 
        return mapping.findForward(FORWARD_DISPLAY_NEW);
    }
    
    /**
     * Checks every rule without stopping at the first failure, so all errors for the form are
     * added to the request together; returns false if any rule fails.
     */
    private boolean validateForm(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        HandBookBatchRequestForm handBookBatchRequestForm = (HandBookBatchRequestForm)form;
        boolean valid = true;
        
        /*Validate the HandBook Release Date field*/
        if (handBookBatchRequestForm.getReleaseDate() != null && !StringUtils.isEmpty(handBookBatchRequestForm.getReleaseDate()) ) {
            if ( StringUtils.isNotEmpty(handBookBatchRequestForm.getReleaseDate())) {
                Date releaseDate = null;
                try {
                    // A string that cannot be parsed becomes an errors.date message; a parsed date
                    // earlier than DateUtils.getCurrentDate is rejected with the equal-or-greater
                    // message.
                    releaseDate = DateUtils.getDate(handBookBatchRequestForm.getReleaseDate());
                    Date currentDate = DateUtils.getCurrentDate();
                    if ( (releaseDate != null) && (releaseDate.compareTo(currentDate) < 0 )){  
                        addActionMessage(request, ERROR_DATE_NEED_EQ_GT_SYSTEMDATE, LABEL_KEY_RELEASE_DATE);
                        valid = false;
                    }
                } catch (Exception e) {
                    addActionMessage(request, "errors.date", LABEL_KEY_RELEASE_DATE);
                    valid = false;
                }  
            }
        } else {
            addActionMessage(request, REQUIRED, LABEL_KEY_RELEASE_DATE);
            valid = false;
        }
        
        /*Priority Group is mandatory field*/
        if ( handBookBatchRequestForm.getPriorityGroup() == null ) {
            // check to see if the user selected any of the facilities.
            if ( handBookBatchRequestForm.getVisnVamc() == null || handBookBatchRequestForm.getVisnVamc().length == 0) {
                // Fails only when neither a priority group nor any facility is chosen; either one
                // alone is enough.
                valid  = false;
                addActionMessage(request, REQUIRED, LABEL_KEY_PRIORITY_GRPOUP);
            }
        }

        /*Validate the release control field. It is mandatory filed.*/
        if (handBookBatchRequestForm.getReleaseCtl() == null) {
            valid = false;
            addActionMessage(request, REQUIRED, LABEL_KEY_RELEASE_CONTROL);
        }

        /* Max Record Count is mandatory.Its value must be between 1 and 1000000.*/
        if (handBookBatchRequestForm.getMaxRecord() > 1000000 || handBookBatchRequestForm.getMaxRecord() < 1) {
            // The range is 1 to 1000000 inclusive: 0 and 1000001 fail, while 1 and 1000000 pass.
            valid = false;
            addActionMessage(request, ERROR_MAX_REC_COUNT, LABEL_KEY_MAX_REC_COUNT);
        }
        
        /* Validate Note field.It can not be greater than 240 characters.*/
        if (handBookBatchRequestForm.getReleaseNote().length() > 240) {
            // Notes of up to 240 characters pass; a 241-character note fails.
            valid = false;
            addActionMessage(request, ERROR_NOTE_SIZE, LABEL_BATCH_NOTE);
        }        
        return valid;
    }
    
    public ActionForward displayNew(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        
        // Every visit to the new-request page rebuilds the form from defaults, discarding what was
        // typed.
        HandBookBatchRequestForm handBookBatchRequestForm = (HandBookBatchRequestForm)form;
        populateFormData(handBookBatchRequestForm);
        return mapping.findForward(FORWARD_DISPLAY_NEW);
    }
    
    public ActionForward displayStatistics(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        // get the release date selected
        String releaseDateStr = request.getParameter(PARAM_RELEASE_DATE);       
        // Parses with the default locale's SHORT date style; a value in another format throws
        // ParseException out of the handler.
        Date releaseDate = DateFormat.getDateInstance(DateFormat.SHORT).parse(releaseDateStr);

        List<HandbookBatchRequestStatistics> handBookBatchRequests = 
             getHandBookService().getHandbookBatchRequestStatistics(releaseDate);
        // As in list, the statistics attribute is left unset when the service returns null or an
        // empty list.
        if ( handBookBatchRequests != null && !handBookBatchRequests.isEmpty() ) {         
            request.setAttribute("handBookBatchRequestStats", handBookBatchRequests);
        }
        
        return mapping.findForward(FORWARD_DISPLAY_STATISTICS);
    }

    /**
     * No reason to save data for creating new handbook batch request.
     */

    public ActionForward reset(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        // Reset only reloads the defaults through displayNew.
        return displayNew( mapping,form,  request, response); 
    }
    
    private void populateFormData(HandBookBatchRequestForm handBookBatchRequestForm) {
        
        /*get the release control from the database and set the form defaults.*/        
        handBookBatchRequestForm.initialize();
        
        try {
            // If reading the release control throws, every setter below is skipped, leaving the
            // form as initialize left it, and the cause is only logged.
            String releseCtl = systemParameterService.getHandBookReleaseCtl();
            handBookBatchRequestForm.setReleaseCtl(releseCtl);
            handBookBatchRequestForm.setReleaseDate(""); 
            handBookBatchRequestForm.setDefaultReleaseCtl(releseCtl);            
            // Defaults are 1000 maximum records and the "all" priority group, with the release
            // date and note blank, so validation will require a date.
            handBookBatchRequestForm.setMaxRecord(1000);
            handBookBatchRequestForm.setReleaseNote("");
            handBookBatchRequestForm.setUpdateReleaseCtl(false);
            handBookBatchRequestForm.setPriorityGroup("all");
            
        } catch (ServiceException ex) {
            logger.error("Error in getting default HANDBOOK_BATCH_RELEASE_CONTROL_NUMBER from APP_PARAMETER table",
                    ex.getCause());
        }

    }
    
    public void afterPropertiesSet() throws Exception {
    }

    @SuppressWarnings("unchecked")
    protected Map getKeyMethodMap() {

        // Maps each button or link message key to the name of the handler method in this class;
        // both the cancel and list buttons go to list, while cancelBatch goes to
        // cancelBatchRequest.
        Map map = new HashMap();
        map.put("button.handBookBatchRequest.add",    "saveBatchRequest");
        map.put("button.handBookBatchRequest.cancel", "list");
        map.put("button.handBookBatchRequest.list", "list");
        map.put("button.handBookBatchRequest.reset",   "reset");
        map.put("button.handBookBatchRequest.displayNew", "displayNew");
        map.put("button.handBookBatchRequest.cancelBatch", "cancelBatchRequest");        
        
        map.put("link.handBookBatchRequest.displayStatistics", "displayStatistics");
       
        return map;
    }
}
