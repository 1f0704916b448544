/*
 * Handles the communication screens for the person selected in the session: the comms letter log
 * and its detail page, handbook mailings, letters available for mailing, delivery preferences,
 * VHIC card status, IRS 1095-B transmissions and corrections, ACA correspondence, and the veterans
 * choice determination. Most handlers take the selected person through inherited helpers and fill
 * a CommsLogForm through commsLogConversionService and the services. They put their result lists
 * in the request as value lists under names such as vlhlist and return a named forward. Handlers
 * that change data call a service and then usually chain into a display handler, so the page is
 * rebuilt from fresh data. The form's selected log ID, form number and case ID carry the chosen
 * letter from one request to the next.
 */
package gov.va.med.esr.ui.comms.action;

import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.comms.CommsLogEntry;
import gov.va.med.esr.common.model.comms.Correspondence;
import gov.va.med.esr.common.model.comms.DeliveryPreference;
import gov.va.med.esr.common.model.comms.GeocodeTransmit;
import gov.va.med.esr.common.model.comms.HandBookMailQueue;
import gov.va.med.esr.common.model.comms.HealthBenefitPlan;
import gov.va.med.esr.common.model.comms.HecRejectReason;
import gov.va.med.esr.common.model.comms.MailingStatusLink;
import gov.va.med.esr.common.model.comms.VCDeterminationHistoryForm;
import gov.va.med.esr.common.model.comms.Waittime;
import gov.va.med.esr.common.model.ee.IRS1095B;
import gov.va.med.esr.common.model.ee.MECPeriod;
import gov.va.med.esr.common.model.ee.SpecialFactor;
import gov.va.med.esr.common.model.lookup.Capability;
import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.lookup.ComMailingStatusType;
import gov.va.med.esr.common.model.lookup.EnrollmentStatus;
import gov.va.med.esr.common.model.lookup.MailStopReasonType;
import gov.va.med.esr.common.model.lookup.PhoneType;
import gov.va.med.esr.common.model.messaging.IrsTransmissionLogDetailEntry;
import gov.va.med.esr.common.model.party.Phone;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.security.ESRUserPrincipal;
import gov.va.med.esr.service.DuplicatePrintRequestServiceException;
import gov.va.med.esr.service.VeteransChoiceInformationService;
import gov.va.med.esr.service.external.VHICCardDetailInfo;
import gov.va.med.esr.service.external.VHICCardInfo;
import gov.va.med.esr.service.trigger.LetterTrigger;
import gov.va.med.esr.service.trigger.LetterTriggerEvent;
import gov.va.med.esr.service.trigger.LetterTriggerIdentity;
import gov.va.med.esr.ui.common.action.PersonAbstractAction;
import gov.va.med.esr.ui.common.util.DateUtils;
import gov.va.med.esr.ui.util.SessionManager;
import gov.va.med.fw.security.SecurityContext;
import gov.va.med.fw.service.ServiceConfigurationException;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.service.ServiceOptimisticLockException;
import gov.va.med.fw.ui.struts.ValueListActionUtils;
import gov.va.med.fw.util.StringUtils;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.mlw.vlh.ValueList;

import org.apache.commons.beanutils.BeanComparator;
import org.apache.commons.collections.comparators.NullComparator;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.util.MessageResources;

/**
 * Inherits the selected-person session helpers, the service getters and the message helpers that
 * every handler here relies on.
 */
public class CommsLogAction extends PersonAbstractAction
{

    /**
     * Field HANDBOOK.
     */
    protected static String HANDBOOK = "Handbook";
    
    /**
     * Field NON_HANDBOOK.
     */
    protected static String NON_HANDBOOK = "Non Handbook";

	/**
	 * Field IRS_SUBMIT.
	 */
	protected static String IRS_SUBMIT = "IRS";
	
	/**
	 * Field BATCH_TYPE.
	 */
	private String BATCH_TYPE = "V";

	/**
	 * Field CORRECTION_IND.
	 */
	private String CORRECTION_IND = "C";
    
  // Messages
    private static final String MESSAGE_STOP_COMMS_UPDATED = "message.stopCommunications.updated";
    /**
     * This key and the next are added together by the display handlers that check them, when the
     * person's stop-communications flag is set but the user lacks the STOP_COMMUNICATIONS
     * capability.
     */
    private static final String MESSAGE_STOP_COMMS_SELECTED = "message.stopCommunications.selected";
    private static final String MESSAGE_LETTERS_HANDBK_NOTSENT = "message.stopCommunications.hndbk";
    
    /**
     * Forward name returned by stopCommCancel; nothing is saved or reset on that path.
     */
    private static final String STOP_COMM_CANCEL = "stopCommCancel";
    /**
     * Error key added against stopCommReason when stop communications is checked but no reason is
     * chosen.
     */
    private static final String MESSAGE_REASON_REQUIRED = "error.stopComms.Reason";
    
    /**
     * Used in both directions: it copies the person into a CommsLogForm on each display, and it
     * copies the form into a person copy before saveStopCommInformation saves it. It is set
     * through the setter and stays null until configured.
     */
    protected CommsLogConversionService commsLogConversionService = null;
    
    /**
    * @return Returns the commsLogConversionService.
    */
    public CommsLogConversionService getCommsLogConversionService()
    {
      return commsLogConversionService;
    }
    
	/**
	 * @param commsLogConversionService
	 *            The commsLogConversionService to set.
	 */
	public void setCommsLogConversionService(
			CommsLogConversionService commsLogConversionService) {
		this.commsLogConversionService = commsLogConversionService;
	}
    
  /**
   * handle the STOP COMM update event
   * 
   * @param mapping
   * @param form
   * @param request
   * @param response
   * @return
   * @throws Exception
   */
  public ActionForward stopCommUpdate(ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) throws Exception
  {
    // A form of the wrong type sends the user back to the log page without any update, instead of
    // throwing as getCommsLogForm does.
    CommsLogForm commsLogForm = (form instanceof CommsLogForm ? (CommsLogForm) form : null);
    if (commsLogForm == null)
    {
    	return mapping.findForward("commsLog");
    }
    // The resources are needed only to look up the label for the max-length error below.
    MessageResources messageResources = commsLogForm.getResources(request);
    ActionMessages errors = commsLogForm.getActionMessages(request);
    
    // Any failed check below sets this flag, and while it is true the person is not cloned or
    // saved.
    boolean requiredFieldNotEntered = false;   
    // Validation runs only when stop communications is checked, so unchecking the flag needs no
    // reason.
    if(commsLogForm.getStopComms()) {
	    if  ((commsLogForm.getStopCommReason() == null) || (StringUtils.isEmpty(commsLogForm.getStopCommReason())))
	    {    
	    	 requiredFieldNotEntered = true;
	    	 errors.add("stopCommReason", new ActionMessage(MESSAGE_REASON_REQUIRED));
	    }
	    else if(StringUtils.equals(commsLogForm.getStopCommReason(),MailStopReasonType.CODE_ADMINISTRATIVE.getCode()))
	    {
	        if(StringUtils.isEmpty(commsLogForm.getStopCommsReasonDetail()))
	        {
	          requiredFieldNotEntered = true;
	          errors.add("stopCommsReasonDetail",new ActionMessage("errors.required","Explanation"));
	        }
	        else if(commsLogForm.getStopCommsReasonDetail().length()>200)
	        {
	          requiredFieldNotEntered = true;
	          String label = messageResources.getMessage("label.comms.commsStopCommExplanation");
	          errors.add("stopCommsReasonDetail",new ActionMessage("errors.maxlength",label, "200"));
	        }
	    }
    }
    
    // On a validation failure the log table is rebuilt so the page can show again with the errors
    // attached.
    if (requiredFieldNotEntered)
    {   
        //add values for updates displays
        Person person = getSelectedPerson(request);
        List ls = getCommsLogService().findLogEntriesByPersonId(person.getPersonEntityKey().getKeyValueAsString());
        
        ValueList valueList = ValueListActionUtils.getValueList(form, request, "commsLogTableId", "commsLogAdapter", ls);
        ValueListActionUtils.setValueList(request, valueList, "vlhlist");
        
        return mapping.findForward("commsLog");
    }
    
    // make a clone of the person so changes will not get picked up via session cache upon page refresh
    Person clonedPerson = (Person) getSelectedPerson(request).clone();
    // The converted copy is saved, and the person returned by the save, not the copy, becomes the
    // selected person.
    Person updatedPerson = saveStopCommInformation(commsLogForm, clonedPerson);
    this.addInformationMessage(request, MESSAGE_STOP_COMMS_UPDATED);
    
    // Stores the saved person as the selected person before display runs, so the page shows the
    // state that was persisted.
    updateSelectedPerson(request, updatedPerson, true);
    return display(mapping, form, request, response);
  }
  
  /**
   * Applies the form values to the given person and returns whatever the person service's save
   * returns; a ServiceException passes to the caller.
   */
  private Person saveStopCommInformation(CommsLogForm commsLogForm, Person incoming) throws ServiceException
  {
    commsLogConversionService.convert(commsLogForm, incoming);
    return getPersonService().save(incoming);
  }

  /**
   * handles the STOP COMM cancel event
   * @param mapping
   * @param form
   * @param request
   * @param response
   * @return
   * @throws Exception
   */
  public ActionForward stopCommCancel(ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) throws Exception
    {
      return mapping.findForward(STOP_COMM_CANCEL);
    }

  /**
     * display the comms log page
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward display(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
      // Throws ServiceConfigurationException when the mapping supplies another form type.
      CommsLogForm commsLogForm = getCommsLogForm(form);
      
      //adding this updateSelectedPerson method to populate the commsLogForm ajaxDiv data from other modules
      Person person = getSelectedPerson(request);
      updateSelectedPerson(request, person);
      
      // use updated selected person to populate form fields
      person = getSelectedPerson(request);
      // Fills the form from the refreshed person before the stop-communications check below reads
      // it.
      commsLogConversionService.convert(person, commsLogForm);
      // A user with the STOP_COMMUNICATIONS capability sees no notes; a user without it sees two
      // informational notes whenever the flag is on.
      if(!isPermissionGranted(Capability.STOP_COMMUNICATIONS.getCode()) && commsLogForm.getStopComms())
      {
        addInformationMessage(request, MESSAGE_STOP_COMMS_SELECTED);
        addInformationMessage(request, MESSAGE_LETTERS_HANDBK_NOTSENT);
      }
      
      // In add-a-person mode the page is shown without the log table, so no log lookup is made.
      if (SessionManager.isAddAPerson(request))
      {
    	  return mapping.findForward("commsLog");
      }
      
      // Log entries are looked up by the person entity key as a string, and the list is handed to
      // the commsLogAdapter under table ID commsLogTableId.
      List ls = getCommsLogService().findLogEntriesByPersonId(person.getPersonEntityKey().getKeyValueAsString());
      
      ValueList valueList = ValueListActionUtils.getValueList(form, request, "commsLogTableId", "commsLogAdapter", ls);
      
     // Stored in the request under vlhlist, the same attribute name the other handlers here use
     // for their main table.
     ValueListActionUtils.setValueList(request, valueList, "vlhlist");

       return mapping.findForward("commsLog");
    }

    /**
     * gets the raw data for view raw data link
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward viewRawData(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
    	CommsLogForm commsLogForm = getCommsLogForm(form);
    	Person person = getSelectedPerson(request);
    	// The ver parameter carries the handbook mail queue receipt ID; a missing or non-numeric
    	// value makes Integer.valueOf throw NumberFormatException.
    	String handbook_mail_queue_id = request.getParameter("ver");
    	int receipt_id = Integer.valueOf(handbook_mail_queue_id).intValue();
    	// Raw profile data is fetched by the person's VPID value and the receipt ID, not by the
    	// entity key.
    	List ls = getHandBookService().getRawProfileData(person.getVPIDValue(), receipt_id);
    	    	
    	// Each plan adds category^code^plan followed by an HTML line break. For example, one plan
    	// with category A, code B and plan C yields A^B^C<br/>, and an empty list leaves the
    	// string empty.
    	String rawData ="";
    	
    	Iterator iter = ls.iterator();    	
        while(iter.hasNext())
        {
        	HealthBenefitPlan hbr = (HealthBenefitPlan)iter.next();
        	rawData = rawData + hbr.getHealthBenefitCategory() +"^"+hbr.getHealthBenefitCode()+"^"+hbr.getCoveragePlanCode()+"<br/>";
        }
        commsLogForm.setRawData(rawData);  
    	
        return mapping.findForward("viewRawData");
    }
    
    /**
     * display handbook status page
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward displayHandbookStatus(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception
        {
          // Unlike display, this handler uses the selected person as stored and does not refresh
          // it first.
          CommsLogForm commsLogForm = getCommsLogForm(form);
          
          // use selected person to populate form fields
          Person person = getSelectedPerson(request);
          
          commsLogConversionService.convert(person, commsLogForm);
          if(!isPermissionGranted(Capability.STOP_COMMUNICATIONS.getCode()) && commsLogForm.getStopComms())
          {
            addInformationMessage(request, MESSAGE_STOP_COMMS_SELECTED);
            addInformationMessage(request, MESSAGE_LETTERS_HANDBK_NOTSENT);
          }
          
          if (SessionManager.isAddAPerson(request))
          {
        	  return mapping.findForward("handbookStatus");
          }
          
          // Handbook queue entries fill the main table here, under the same table ID and attribute
          // name that the log page uses.
          List ls = getHandBookService().findHandbookEntriesByPersonId(person.getPersonEntityKey().getKeyValueAsString());
          
          // Handbook mailing validation errors are computed from the person and kept on the form
          // for the page.
          commsLogForm.setHandbookMailValidationErrors(getHandBookService().checkHandbookMailValidation(person));
          ValueList valueList = ValueListActionUtils.getValueList(form, request, "commsLogTableId", "commsLogAdapter", ls);
          
          ValueListActionUtils.setValueList(request, valueList, "vlhlist");
          
          //populate handbook letters
          List lsHandbookTemplate = getHandBookService().findHandbookTemplate();
          
          // Handbook templates go into a second table under vlhlistHandbook, so both lists reach
          // the page in one request.
          ValueList handbookValueList = ValueListActionUtils.getValueList(form, request, "handbookTemplateTableId", "commsLogAdapter", lsHandbookTemplate);
          
          ValueListActionUtils.setValueList(request, handbookValueList, "vlhlistHandbook");

           return mapping.findForward("handbookStatus");
        }
    
    /**
     * display the letters available for mailing
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward displayAvailMailing(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        Person person = getSelectedPerson(request);
        
        EnrollmentStatus enrollmentStatus = person.getEnrollmentDetermination() != null ? person.getEnrollmentDetermination().getEnrollmentStatus() : null;
        String managePendingAvailMailing = "none";
        if(enrollmentStatus != null && EnrollmentStatus.CODE_PENDING_MEANS_TEST_REQUIRED.getCode().equals(enrollmentStatus.getCode()))
            managePendingAvailMailing = ComLetterTemplateType.FORM_NUMBER_651.getCode();
        else if (enrollmentStatus != null && EnrollmentStatus.CODE_PENDING_ELIGIBILITY_STATUS_IS_UNVERIFIED.getCode().equals(enrollmentStatus.getCode()))
            managePendingAvailMailing = ComLetterTemplateType.FORM_NUMBER_650.getCode();
        
        // The enrollment check above runs before this cast, so a wrong form type fails here with
        // ServiceConfigurationException.
        CommsLogForm commsLogForm = getCommsLogForm(form);
        commsLogConversionService.convert(person, commsLogForm);
        if(!isPermissionGranted(Capability.STOP_COMMUNICATIONS.getCode()) && commsLogForm.getStopComms())
        {
          addInformationMessage(request, MESSAGE_STOP_COMMS_SELECTED);
          addInformationMessage(request, MESSAGE_LETTERS_HANDBK_NOTSENT);
        }
        
          // No person is passed to this lookup; the list of available letters is the same for
          // every selected person.
          List ls = getCommsLetterRequestService().getAvailableLettersForMailing();
        
          // Uses its own table ID and the commsAvailMailAdapter, unlike the other tables here,
          // which use commsLogAdapter.
          ValueList valueList = ValueListActionUtils.getValueList(form, request, "commsAvailMailTableId", "commsAvailMailAdapter", ls);
        
          ValueListActionUtils.setValueList(request, valueList, "vlhlist");

           return mapping.findForward("availMailing");
    }
   
    /**
     * display the reject reason page
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward displayRejectReason(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
          return mapping.findForward("reject");
    }

    /**
     * display the comms log detail  page
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward displayDetail(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
          // NON_HANDBOOK selects the comms log branch of populateActionForm, which is keyed by the
          // form's selected log ID.
          populateActionForm(form, request, NON_HANDBOOK);

          return mapping.findForward("detail");
    }

    /**
     * display the handbook detail  page
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward displayHandbookDetail(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
          // HANDBOOK selects the handbook mail queue branch of populateActionForm, which also
          // loads the comment and status histories.
          populateActionForm(form, request, HANDBOOK);

          return mapping.findForward("handbookDetail");
    }
    
    /**
     * Display action for Delivery Preferences
     * 
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward displayDeliveryPreferences(ActionMapping mapping, ActionForm form,
        HttpServletRequest request, HttpServletResponse response) throws Exception
    {
      // This handler expects a DeliveryPreferencesForm, not a CommsLogForm, and throws on a
      // mismatch instead of forwarding.
      DeliveryPreferencesForm dpForm = (form instanceof DeliveryPreferencesForm ? (DeliveryPreferencesForm) form : null);

      if (dpForm == null)
      {
        throw new ServiceConfigurationException("DeliveryPreferencesForm not properly configured.");
      }
      // Records add-a-person mode on the form so the page can tell it apart from an existing
      // person.
      dpForm.setAddAPerson(SessionManager.isAddAPerson(request));

      Person person = getSelectedPerson(request);
      // When no preference is stored, the form keeps whatever values it already held.
      DeliveryPreference dp = getHandBookService().findDeliveryPreferenceByPersonId(person.getPersonEntityKey().getKeyValueAsString());
            
      //  use the delivery preference to populate form fields
      if (dp != null)
      {
        // Uses the inherited general conversionService, not commsLogConversionService.
        conversionService.convert(dp, dpForm);
      }

      return mapping.findForward("deliveryPreferences");
    }

    /**
     * populate the detail page with record information
     * @param form
     * @param request
     * @throws Exception
     */
    protected void populateActionForm(ActionForm form, HttpServletRequest request, String commType) throws Exception
    {
    	// The selected comms log ID on the form keys both branches; in the handbook branch it must
    	// also parse as a BigDecimal for the history queries.
    	CommsLogForm commsLogForm = getCommsLogForm(form);  	    	
    	
    	// commType must not be null; HANDBOOK picks the handbook branch and any other value falls
    	// into the comms log branch.
    	if (commType.equals(HANDBOOK)) {
    
           // Loads the mail queue entry through a handbook key built from the selected ID and
           // stores it on the form.
           HandBookMailQueue entry = getHandBookService().getHandbookMailQueueEntry(CommonEntityKeyFactory.createHandBookMailQueueEntityKey(commsLogForm.getSelectedCommsLogId()));
               
           commsLogForm.setSelectedHandbookLog(entry);
                                 
           // populate the comments
           List commentList = getHandBookService().getHandbookMailQueueCommentHistory(new BigDecimal(commsLogForm.getSelectedCommsLogId()));
          
           // Comment history and status history each get their own table ID and request attribute,
           // so the detail page receives both.
           ValueList valueList = ValueListActionUtils.getValueList(form, request, "handbookCommentsTableId", "commsLogAdapter", commentList);            
           ValueListActionUtils.setValueList(request, valueList, "vlhCommentList");
           
            // populate the status history stuff
           List statusList = getHandBookService().getHandBookMailStatusHistory(new BigDecimal(commsLogForm.getSelectedCommsLogId()));
               
           ValueList valueList2 = ValueListActionUtils.getValueList(form, request, "handbookStatusTableId", "commsLogAdapter", statusList);            
           ValueListActionUtils.setValueList(request, valueList2, "vlhStatusList");
               
           // The entry is read back from the form, given its mailing address from the handbook
           // service, and set on the form again.
           HandBookMailQueue handbook = commsLogForm.getSelectedHandbookLog();
           
           handbook.setAddress(getHandBookService().getHandBookMailingAddress(handbook));
           
            commsLogForm.setSelectedHandbookLog(handbook);
               
    	}
    	else {
    		CommsLogEntry entry = getCommsLogService().getCommsLogEntry(CommonEntityKeyFactory.createCommsLogEntryEntityKey(commsLogForm.getSelectedCommsLogId()));
            
    		// The IPN date and elapsed days are computed only when the entry has a person ID;
    		// otherwise both stay unset.
    		if(entry.getPersonId() != null) {
	    		// Searches the person's whole log, not just this entry, so the date can come from
	    		// any FORM_NUMBER_650 or FORM_NUMBER_651 entry that has an IPN date.
	    		Date ipndateforPerson = this.getIPNDate(entry.getPersonId().toString());
	    		entry.setIpnDateforUI(ipndateforPerson);
	    		if (ipndateforPerson != null) {
	    			// Milliseconds per day; 86,400,000 fits in an int.
	    			int oneDay = 1000 * 60 * 60 * 24;
	    			Date firstDate = ipndateforPerson;
	    			Date secondDate = new Date();
	    			// The long division truncates before Math.abs and Math.round, so partial days
	    			// are dropped. An IPN date 10.5 days ago gives -907,200,000 ms / 86,400,000 =
	    			// -10, then 10; a future date also yields a positive count.
	    			int diffDays = 0;
	    			
	    			// whole days elapsed since the IPN date
	    			diffDays = Math.round(Math.abs((firstDate.getTime() - secondDate.getTime()) / oneDay));
	    			
	    			// Stored as a string for display.
	    			entry.setElapsedDays(diffDays+"");
	    		}
    		}
            
            commsLogForm.setSelectedCommsLog(entry);
             
            // The entry's mailing status links fill the status table under vlhlist.
            ValueList valueList = ValueListActionUtils.getValueList(form, request, "mailStatusTableId", "commsLogAdapter", entry.getMailingStatusLinks());
             
            ValueListActionUtils.setValueList(request, valueList, "vlhlist");
            
            // add the hec reject reasons as action messages
            if(entry.getLatestMailingStatus().getMailingStatus().getCode().equals(ComMailingStatusType.REJECT_AT_HEC.getName())){
                // Runs only when the latest mailing status code equals the name of REJECT_AT_HEC;
                // each HEC reject reason description is then added as an action message.
                Iterator i =  entry.getHecRejectionReasons().iterator();
                
                while(i.hasNext()) {
                    addActionMessage(request,((HecRejectReason)i.next()).getHecRejectReasonDescription());
                }
                
            }
            
    	}    	
    }
    
    /**
     * Returns the IPN date of the first entry, in the service's list order, whose form number is
     * FORM_NUMBER_650 or FORM_NUMBER_651 and whose IPN date is set, or null when no entry matches.
     * A failed lookup is logged and also yields null, so the detail page still loads.
     */
    private Date getIPNDate(String personId) {
    	List logs = null;
    	
    	try
        {            	
    		logs = getCommsLogService().findLogEntriesByPersonId(personId);
    		
        }
       catch(ServiceException e)
        {
           logger.error("Failed to get CommsLog", e);            	
        }
       
       if(logs != null && logs.size() > 0){

   	 Iterator iter = logs.iterator();
   	 while(iter.hasNext())
   	 {
   		 CommsLogEntry log = (CommsLogEntry)iter.next();
   		 // getFormNumber is dereferenced directly, so each log entry is expected to carry a form
   		 // number.
   		 if((log.getFormNumber().equals(ComLetterTemplateType.FORM_NUMBER_650.getCode()) ||
   		 		log.getFormNumber().equals(ComLetterTemplateType.FORM_NUMBER_651.getCode()) ) && log.getIpnDate() != null)   			
   		 {
   			return log.getIpnDate();
   		 }        			 
   	 }
       }		
		return null;

    }
    
    /**
     * Updates a letters override and comments
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward update(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        // Only DuplicatePrintRequestServiceException is caught here; any other exception
        // propagates.
        try
        {
            Person person = getSelectedPerson(request);
            
            CommsLogForm commsLogForm = getCommsLogForm(form);
            
            // The selected form number on the form is resolved to its cached lookup object before
            // the letter request.
            ComLetterTemplateType formNumber = (ComLetterTemplateType) getLookupCacheService().getByCodeFromCache(ComLetterTemplateType.class,
                        commsLogForm.getSelectedFormNumber());

            String caseId = commsLogForm.getSelectedCaseId();
            
            // The new comment is prefixed with the current date and user name before it is sent.
            String comment =  formatComment(commsLogForm.getNewComment(), request);
              
            // Nothing is requested unless the override box is checked; otherwise the handler just
            // redisplays the log.
            if(commsLogForm.isOverride())
            {
                List conditions;
                // The remail indicator, which remail sets and mail clears, chooses REMAIL_MAIL or
                // MANUAL_MAIL; Boolean.TRUE and the comment are passed in both cases.
                if(commsLogForm.isRemailInd())
                  conditions =  getCommsLetterRequestService().requestAacLetter(person, new LetterTriggerIdentity(formNumber, LetterTrigger.CategoryType.VETERAN_LETTER), caseId, LetterTriggerEvent.REMAIL_MAIL, Boolean.TRUE, comment);
                else
                  conditions =  getCommsLetterRequestService().requestAacLetter(person, new LetterTriggerIdentity(formNumber, LetterTrigger.CategoryType.VETERAN_LETTER), caseId, LetterTriggerEvent.MANUAL_MAIL, Boolean.TRUE, comment);
                
                // The conditions are stored on the form, but unlike in mail and remail they are
                // not turned into messages and no reject page is chosen.
                commsLogForm.setFailedConditions(conditions);
                
            }
        }
          catch(DuplicatePrintRequestServiceException e)
        {
            
            addActionMessage(request,"message.comms.duplicateLetter");
        }
        
        // Always redisplays the log, whether the request succeeded, was skipped or was a
        // duplicate.
        return display(mapping, form, request, response);
    }
    
    /**
     * Remails a letter
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward remail(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
    	String caseId = null;
    	ComLetterTemplateType formNumber = null;
    	List conditions = null;
    	
        Person person = getSelectedPerson(request);
            
        CommsLogForm commsLogForm = getCommsLogForm(form);
        
        // The raw ID is kept for processIPNDateForPendingLetters.
        String id = commsLogForm.getSelectedCommsLogId();
            
        CommsLogEntry entry = getCommsLogService().getCommsLogEntry(CommonEntityKeyFactory.createCommsLogEntryEntityKey(commsLogForm.getSelectedCommsLogId()));
        // Defaults to a veteran letter; the entry's recipient text Spouse or Dependent switches
        // the category.
        LetterTrigger.CategoryType categoryType = LetterTrigger.CategoryType.VETERAN_LETTER;
        if(entry != null)
        {
        	if("Spouse".equals(entry.getRecipient())) 
        		categoryType = LetterTrigger.CategoryType.SPOUSE_LETTER;
        	else if("Dependent".equals(entry.getRecipient()))
        		categoryType = LetterTrigger.CategoryType.DEPENDENT_LETTER;
        	// The form receives the entry, its form number, its case ID and the remail indicator,
        	// so a later update or reject page acts on the same letter.
        	commsLogForm.setSelectedCommsLog(entry);
            
            String formNbr = entry.getFormNumber();
                
            commsLogForm.setSelectedFormNumber(formNbr);
            
            // Resolves the entry's form number code to the lookup object the letter request needs.
            formNumber = (ComLetterTemplateType) getLookupCacheService().getByCodeFromCache( ComLetterTemplateType.class, formNbr);
        
            // The case ID stays null when the entry has no workflow case.
            if(entry.getWorkflowCaseId() != null) {
            
              //get the workflow case ID
              caseId = entry.getWorkflowCaseId().toString();
            
            }
            commsLogForm.setSelectedCaseId(caseId);
            
            commsLogForm.setRemailInd(true);
                
        }
        
        try
        {
	        // Unlike update, this call passes Boolean.FALSE and no comment.
	        conditions = getCommsLetterRequestService().requestAacLetter(person, new LetterTriggerIdentity(formNumber, categoryType), caseId, LetterTriggerEvent.REMAIL_MAIL,Boolean.FALSE);
	       
	        
	        //display the rejection reason
		    commsLogForm.setFailedConditions(conditions);
        }
        catch(DuplicatePrintRequestServiceException e)
        {        	
        	// A duplicate request redisplays the log at once, skipping the validation messages and
        	// the IPN reset.
        	addActionMessage(request,"message.comms.duplicateLetter");
        	return display(mapping, form, request, response);
        }
        
       

    	//now  process the confitions determined in the trigger event
        if(processValidationMsgs(conditions, request, commsLogForm))
              return mapping.findForward("reject");
        else
        {         	
        	//This is post remail of IPN pendingletters if the record is present then
          	//clear the clock and remove IPN date
        	if(formNumber != null && (formNumber.getCode().equals(ComLetterTemplateType.FORM_NUMBER_650.getCode()) ||
        			formNumber.getCode().equals(ComLetterTemplateType.FORM_NUMBER_651.getCode()))){
        		// After a successful remail of a FORM_NUMBER_650 or FORM_NUMBER_651 letter, every
        		// such log entry with an IPN date is cleared and the IPN clock is reset.
        		this.processIPNDateForPendingLetters(entry, id, person);
        	}
	        return display(mapping, form, request, response);
        }
    }
    
    /* 
     * this method clears IPN date and reset the clock on updates
     */
    private void processIPNDateForPendingLetters(CommsLogEntry entry, String commLogId, Person person) throws Exception {
    	entry.getFormNumber();
    	String personId = null;
    	List logs = null;
    	
    	try
        {            	
    		// The person's entity key string is the lookup key; a ServiceException here is logged
    		// and leaves logs null, so nothing is cleared.
    		String personidentity = person.getEntityKey().getKeyValueAsString();
    		personId = personidentity;
    		logs = getCommsLogService().findLogEntriesByPersonId(personId);
    		
        }
       catch(ServiceException e)
        {
           logger.error("Failed to get CommsLog", e);            	
        }
       
       if(logs != null && logs.size() > 0){

    	 CommsLogEntry log = null;
    	 Iterator iter = logs.iterator();
    	 while(iter.hasNext())
    	 {
    		  log = (CommsLogEntry)iter.next();
    		 // Every matching entry is handled, not just the first, and resetIPNClock runs once
    		 // per match; for example, two such entries with IPN dates give two clears and two
    		 // resets.
    		 if((log.getFormNumber().equals(ComLetterTemplateType.FORM_NUMBER_650.getCode()) || 
    				 log.getFormNumber().equals(ComLetterTemplateType.FORM_NUMBER_651.getCode()))
    				 && log.getIpnDate() != null)
    			 
    		 {
    			 // Clears the entry's IPN date first, then resets the person's clock, both through
    			 // the comms log service.
    			 getCommsLogService().clearIpnDate(log);
    			 getCommsLogService().resetIPNClock(person);
    			 
    		 }        			 
    	 }
       }
    }
    
    /*Method is not used*/
    private boolean isPendingLetter650Mailed(Person person) throws ServiceException {
    	// Scans the person's log for a FORM_NUMBER_650 entry whose latest mailing status code
    	// equals the name of MAILED_BY_PRINT_VENDOR, and returns true on the first match. It
    	// returns false when nothing matches or the list is null.
    	try
        {
    		List logs = getCommsLogService().findLogEntriesByPersonId(person.getEntityKey().getKeyValueAsString());
            if(logs != null)
            {
            	Iterator iter = logs.iterator();
            	
            	while(iter.hasNext())
            	{
            		CommsLogEntry log = (CommsLogEntry)iter.next();
            		
            		if(ComLetterTemplateType.FORM_NUMBER_650.getCode().equals(log.getFormNumber()))           			
            		{
            			MailingStatusLink msl = log.getLatestMailingStatus();            			 
            			// A missing latest status or status type gives a null code, which never
            			// matches.
            			String mslCode = (msl != null && msl.getMailingStatus() != null)? msl.getMailingStatus().getCode():null;
            			if(mslCode!= null && ComMailingStatusType.MAILED_BY_PRINT_VENDOR.getName().equals(mslCode))
            			{
            				return true;
            			}
            		}
            	}
            	return false;
            }
            return false;
        }
       catch(ServiceException e)
        {
          // Wraps the lookup's ServiceException in a new one with its own message.
          throw new  ServiceException("Failed to trigger" , e);      
        }
    }
    
    
    /**
     * handles the cancel button event for reject
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward cancel(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
      
        // Clearing the selected case, form number and log ID drops the letter chosen before the
        // reject page, so the next action starts with no selection.
        CommsLogForm commsLogForm = getCommsLogForm(form);
        
        commsLogForm.setSelectedCaseId(null);
        
        commsLogForm.setSelectedFormNumber(null);
        
        commsLogForm.setSelectedCommsLogId(null);

        return display(mapping, form, request, response);
    }
    

    /**
     * submits the letter request to the print vendor or HEC
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward mail(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {   List conditions = null;
        Person person = getSelectedPerson(request);
            
        CommsLogForm commsLogForm = getCommsLogForm(form);
        
         
        String formNbr = commsLogForm.getSelectedFormNumber();
        
        commsLogForm.setSelectedFormNumber(formNbr);
        
        //get form type object and set letter name for rejection if needed
        ComLetterTemplateType formNumber = (ComLetterTemplateType) getLookupCacheService()
                .getByCodeFromCache(ComLetterTemplateType.class, formNbr);
        
        // The form name is kept on the form so the reject page can name the letter.
        commsLogForm.setSelectedFormName(formNumber.getName());
        // Clears the remail indicator so a later update treats the letter as a manual mailing.
        commsLogForm.setRemailInd(false);
        
        String caseId = null;
        
        // Manual mail requests carry no workflow case, so the selected case ID is reset to null.
        commsLogForm.setSelectedCaseId(caseId);
        
        // Only the exact value Y routes to the handbook service; any other value, or none, sends
        // an AAC letter.
        String isHandbook = request.getParameter("handbook");
      
        //process handbook mailings
        if(isHandbook != null && isHandbook.equals("Y"))
        {               
              try {
                 // Handbook requests use the person entity key string and always the veteran
                 // letter category.
                 conditions = getHandBookService().requestHandBook(person.getEntityKey().getKeyValueAsString(), new LetterTriggerIdentity(formNumber, LetterTrigger.CategoryType.VETERAN_LETTER));
          
                 commsLogForm.setFailedConditions(conditions);
              }
              catch(DuplicatePrintRequestServiceException e) {
                
                // After a duplicate, conditions stay null, so processValidationMsgs returns false
                // and the flow goes on to the handbook status page.
                addActionMessage(request,"message.comms.duplicateLetter");
            }
              
              if(processValidationMsgs(conditions, request, commsLogForm))
                  return mapping.findForward("reject");
              
              // Stores the person as the selected person again before the handbook status page is
              // built.
              updateSelectedPerson(request, person, true);
              
              return displayHandbookStatus(mapping, form, request, response);
        }
             
        try{
	          // The case ID is null and Boolean.FALSE is passed, the same shape as the remail
	          // request but with MANUAL_MAIL.
	          conditions = getCommsLetterRequestService().requestAacLetter(person, new LetterTriggerIdentity(formNumber, LetterTrigger.CategoryType.VETERAN_LETTER), caseId,LetterTriggerEvent.MANUAL_MAIL,Boolean.FALSE);
        
	          //display the rejection reason
	          commsLogForm.setFailedConditions(conditions);
        }
        catch(DuplicatePrintRequestServiceException e) {
            
            // As in the handbook branch, a duplicate leaves conditions null, so the log page is
            // shown with the duplicate message.
            addActionMessage(request,"message.comms.duplicateLetter");
        }
        
         //process the confitions determined in the trigger event
        if(processValidationMsgs(conditions, request, commsLogForm)) {
            // Any missing field or rejection sends the user to the reject page instead of the log.
            return mapping.findForward("reject");
        }
        else
          return display(mapping, form, request, response);
    }
    
    /**
     * display the VHIC card status page
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward displayVHICCardStatus(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws Exception
    {
      CommsLogForm commsLogForm = getCommsLogForm(form);
      
      Person person = getSelectedPerson(request);
      commsLogConversionService.convert(person, commsLogForm);
      if (!isPermissionGranted(Capability.STOP_COMMUNICATIONS.getCode()) && commsLogForm.getStopComms())
      {
        addInformationMessage(request, MESSAGE_STOP_COMMS_SELECTED);
        addInformationMessage(request, MESSAGE_LETTERS_HANDBK_NOTSENT);
      }
      
      
      // The card info comes from the VHIC service without the person being passed, and the form
      // keeps it for the page.
      VHICCardInfo vhicCardInfo = getVhicCardInfoService().getVhicCardInfo();
      commsLogForm.setVhicCardInfo(vhicCardInfo);
      
      
  	// Fetches the card info a second time and takes its detail list for the status table.
  	List<VHICCardDetailInfo> ls = getVhicCardInfoService().getVhicCardInfo().getVhicCardDetailInfoList();
      
      ValueList valueList = ValueListActionUtils.getValueList(form, request, "vhicCardStatusTableId", "commsLogAdapter", ls);
      ValueListActionUtils.setValueList(request, valueList, "vlhlist");
      
      return mapping.findForward("vhicCardStatus");
   }
    
	/**
	 * Method displayIRSCorrectionForYear.
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 * @throws Exception
	 */
	public ActionForward displayIRSCorrectionForYear(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// Relies on the tax year already bound to the form's taxYearSel; displayIRSCorrection
		// checks it against the allowed years.
		return displayIRSCorrection(mapping, form, request, response);
	}
	
   /**
    * display the details of a ACA correspondence transmission
    * @param mapping
    * @param form
    * @param request
    * @param response
    * @return
    * @throws Exception
    */
   public ActionForward displayACADetail(ActionMapping mapping, ActionForm form, HttpServletRequest request,
       HttpServletResponse response) throws Exception
   {
    CommsLogForm commsLogForm = getCommsLogForm(form);
    Person person = getSelectedPerson(request);
     commsLogConversionService.convert(person, commsLogForm);
     if(!isPermissionGranted(Capability.STOP_COMMUNICATIONS.getCode()) && commsLogForm.getStopComms())
     {
       addInformationMessage(request, MESSAGE_STOP_COMMS_SELECTED);
       addInformationMessage(request, MESSAGE_LETTERS_HANDBK_NOTSENT);
     }
       
     // get the correspondence object for this record.
     Correspondence entry = getCorrespondenceService().getCorrespondenceWithHistory(new BigDecimal(request.getParameter("submissionId")));
     
     // The submissionId parameter is parsed as a BigDecimal before this point. When no
     // correspondence is found, the user returns to the IRS submission list with
     // errorCorrNotFound.
     if (entry==null)
 	{
 		//record was not found
 		addActionMessage(request, "errorCorrNotFound");
 		// Reuses the transmission list cached in the session for irsCommTableId when one exists;
 		// otherwise displayIRSSubmission rebuilds both tables.
 		List ls = ValueListActionUtils.getCachedResults(request.getSession(), "irsCommTableId");
         if(ls != null)
         {
            //if the cached results list is available
            ValueList valueList = ValueListActionUtils.getValueList(form, request, "irsCommTableId", "commsLogAdapter", ls);
            
           ValueListActionUtils.setValueList(request, valueList, "vlhlist");
           
           return mapping.findForward("irsSubmission");
         }
         else
         {
        	 return displayIRSSubmission(mapping, form, request, response);
         }
 	}
  
     // The correspondence's template supplies the form number and name, and its entity key becomes
     // the selected log ID.
     commsLogForm.setSelectedFormNumber(entry.getLetterTemplate().getCommsTemplateFormNumber());
     commsLogForm.setSelectedFormName(entry.getLetterTemplate().getCommsTemplateName());
        
     commsLogForm.setSelectedCommsLogId(entry.getEntityKey().getKeyValueAsString());
        
     commsLogForm.setSelectedCorrespondence(entry);
     
     // get the status history for the correspondence
     ArrayList<Correspondence> statusList = entry.getStatusHistory();
     // The status history goes to vlhStatusList, the same attribute the handbook detail page uses.
     ValueList valueList2 = ValueListActionUtils.getValueList(form, request, "corrStatusTableId", "commsLogAdapter", statusList);            
     ValueListActionUtils.setValueList(request, valueList2, "vlhStatusList");
               
     return mapping.findForward("acaDetail");
   }
   
   /**
    * display the document requested in the ACA correspondence
    * @param mapping
    * @param form
    * @param request
    * @param response
    * @return
    * @throws Exception
    */
   public ActionForward displayACADoc(ActionMapping mapping, ActionForm form, HttpServletRequest request,
       HttpServletResponse response) throws Exception
   {
     // Only refreshes the person fields and the stop-communication notes, then forwards to the
     // acaDetail view without loading a correspondence.
     CommsLogForm commsLogForm = getCommsLogForm(form);
     Person person = getSelectedPerson(request);
     commsLogConversionService.convert(person, commsLogForm);
     if(!isPermissionGranted(Capability.STOP_COMMUNICATIONS.getCode()) && commsLogForm.getStopComms())
     {
       addInformationMessage(request, MESSAGE_STOP_COMMS_SELECTED);
       addInformationMessage(request, MESSAGE_LETTERS_HANDBK_NOTSENT);
     }
       
       return mapping.findForward("acaDetail");

   }
   
	/**
	 * Method displayIRSCorrection.
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 * @throws Exception
	 */
	public ActionForward displayIRSCorrection(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		CommsLogForm commsLogForm = getCommsLogForm(form);

		Person person = getSelectedPerson(request);
		commsLogConversionService.convert(person, commsLogForm);
		if (!isPermissionGranted(Capability.STOP_COMMUNICATIONS.getCode())
				&& commsLogForm.getStopComms()) {
			addInformationMessage(request, MESSAGE_STOP_COMMS_SELECTED);
			addInformationMessage(request, MESSAGE_LETTERS_HANDBK_NOTSENT);
		}

		// get all years that are allowed for correction for this person
		List taxYearList = getIrsTransmissionService()
				.getAllowedCorrectionYears(getSelectedPerson(request).getPersonEntityKey());

		// When no years are allowed, the user gets errorNoCorrect and is sent back to the
		// submission list.
		if (taxYearList != null && !taxYearList.isEmpty()) {
			// Sorting and then reversing puts the newest year first; for example, 3, 1, 2 become
			// 1, 2, 3 and then 3, 2, 1.
			Collections.sort(taxYearList);
			Collections.reverse(taxYearList);
			
			// The year on the form is kept only if it matches an allowed year by string; otherwise
			// the first, newest year is chosen, so a stale selection against 3, 2, 1 becomes 3.
			boolean selAllowed = false;
			for (Object y : taxYearList) {
				if (y.toString().equals(commsLogForm.getTaxYearSel())) selAllowed = true;
			}
			if (!selAllowed) commsLogForm.setTaxYearSel(taxYearList.get(0).toString());

			// get the most recent data submitted for the given tax year
			IrsTransmissionLogDetailEntry recent = getIrsTransmissionService()
					.getMostRecentTransmissionForYear(getSelectedPerson(request).getPersonEntityKey(), commsLogForm.getTaxYearSel(), true);

			// The most recent transmission for the chosen year, fetched with the true flag, seeds
			// the month checkboxes, and the year list goes onto the form.
			this.populateCorrectionForm(commsLogForm, recent, taxYearList, request);
			
			return mapping.findForward("irsCorrection");
		}

		addActionMessage(request, "errorNoCorrect");
		List ls = ValueListActionUtils.getCachedResults(request.getSession(),
				"irsCommTableId");
		if (ls != null) {
			// if the cached results list is available
			ValueList valueList = ValueListActionUtils.getValueList(form,
					request, "irsCommTableId", "commsLogAdapter", ls);

			ValueListActionUtils.setValueList(request, valueList, "vlhlist");

			return mapping.findForward("irsSubmission");
		} else {
			return displayIRSSubmission(mapping, form, request, response);
		}
	}

	/**
	 * convert and build a 1095 from the date submitted on the correspondence
	 * screen
	 * 
	 * @param form
	 * @return
	 */
	public IRS1095B convert1095(ActionForm form, HttpServletRequest request)
			throws Exception {
		// Builds a 1095-B for the selected person from the twelve month checkboxes and the
		// person's permanent address, without any service call.
		IRS1095B entry = new IRS1095B(getSelectedPerson(request));
		MECPeriod p = new MECPeriod();

		CommsLogForm dataRecord = getCommsLogForm(form);

		// The coverage map uses the month numbers 1 to 12 as string keys, the same keys that
		// populateCorrectionForm reads back.
		p.setCoverageMonths(buildCoverageMap(dataRecord));
		p.setCoveredAll12Months(isCoveredAll12Months(dataRecord));

		entry.setMecPeriod(p);

		entry.setAddress(getSelectedPerson(request).getPermanentAddress());

		return entry;
	}

	/**
	 * Method isCoveredAll12Months.
	 * 
	 * @param dataRecord
	 * @return boolean
	 */
	private boolean isCoveredAll12Months(CommsLogForm dataRecord) {
		// True only when all twelve month checkboxes are set; a single unchecked month, such as
		// December, makes it false.
		if (dataRecord.isCoveredJan() && dataRecord.isCoveredFeb()
				&& dataRecord.isCoveredMar() && dataRecord.isCoveredApr()
				&& dataRecord.isCoveredMay() && dataRecord.isCoveredJun()
				&& dataRecord.isCoveredJul() && dataRecord.isCoveredAug()
				&& dataRecord.isCoveredSep() && dataRecord.isCoveredOct()
				&& dataRecord.isCoveredNov() && dataRecord.isCoveredDec()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Method buildCoverageMap.
	 * 
	 * @param dataRecord
	 * @return HashMap
	 */
	private HashMap buildCoverageMap(CommsLogForm dataRecord) {
		// build the coverage map
		HashMap coverageMap = new HashMap();
		// Each month number maps to its checkbox value as a boxed Boolean, so all twelve keys are
		// present every time.
		coverageMap.put("1", dataRecord.isCoveredJan());
		coverageMap.put("2", dataRecord.isCoveredFeb());
		coverageMap.put("3", dataRecord.isCoveredMar());
		coverageMap.put("4", dataRecord.isCoveredApr());
		coverageMap.put("5", dataRecord.isCoveredMay());
		coverageMap.put("6", dataRecord.isCoveredJun());
		coverageMap.put("7", dataRecord.isCoveredJul());
		coverageMap.put("8", dataRecord.isCoveredAug());
		coverageMap.put("9", dataRecord.isCoveredSep());
		coverageMap.put("10", dataRecord.isCoveredOct());
		coverageMap.put("11", dataRecord.isCoveredNov());
		coverageMap.put("12", dataRecord.isCoveredDec());

		return coverageMap;
	}

	/**
	 * Method submitIRS.
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 * @throws Exception
	 */
	public ActionForward submitIRS(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		// build a 1095 to submit
		ArrayList<IRS1095B> submission = new ArrayList<IRS1095B>();
		// The submission holds a single correction built from the form.
		IRS1095B correction = convert1095(form, request);
		submission.add(correction);

		// Sends that one-element batch with BATCH_TYPE and CORRECTION_IND for the selected tax
		// year.
		getIrsTransmissionService().sendSubmit(submission, BATCH_TYPE, CORRECTION_IND, getCommsLogForm(form).getTaxYearSel());

		// now create a 800 correspondence letter so that user can be notified of
		// successful submit back to IRS
		Correspondence corr = new Correspondence(getSelectedPerson(request));
		// Only the year is replaced, so the month, day and time stay those of the moment of the
		// call, and the effective date falls on today's calendar day within the tax year.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, Integer.valueOf(getCommsLogForm(form).getTaxYearSel()).intValue());
		corr.setEffectiveDate(cal.getTime());
		// A FORM_NUMBER_800 correspondence is triggered only after sendSubmit returns; if the
		// submit throws, no letter is created.
		getCorrespondenceService().triggerNewCMSCorrespondence(corr,ComLetterTemplateType.FORM_NUMBER_800);

		// send message to user
		addInformationMessage(request, "sendCorrect");

		return displayIRSSubmission(mapping, form, request, response);
	}

	/**
	 * Method remailACA.
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 * @throws Exception
	 */
	public ActionForward remailACA(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		// remail the given ACA correspondence
		getCorrespondenceService().remailCorrespondence(new BigDecimal(request.getParameter("submissionId")));

		// send message to user
		addInformationMessage(request, "sendRemail");

		// Returns to the submission list after remailing the correspondence named by the
		// submissionId parameter.
		return displayIRSSubmission(mapping, form, request, response);
	}

	/**
	 * Method sendReplacement.
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 * @throws Exception
	 */
	public ActionForward sendReplacement(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// Both parameters come from the request; taxYear selects the transmission whose error
		// description is checked.
		String submissionId = request.getParameter("submissionId");
		String taxYear = request.getParameter("taxYear");
		String err = getIrsTransmissionService()
				.getMostRecentTransmissionForYear(
						getSelectedPerson(request).getPersonEntityKey(),
						taxYear, false).getErrorDescription();

		// Retransmits only when the latest transmission for that year recorded an error; a null or
		// empty description adds errorReplace instead.
		if (err != null && err.length() > 0) {

			// retransmit to IRS a corrected 1095
			getIrsTransmissionService().retransmitFailedPersonSubmission(
					new BigDecimal(submissionId));

			// send message to user
			addInformationMessage(request, "sendReplace");
		} else {
			addActionMessage(request, "errorReplace");
		}

		return displayIRSSubmission(mapping, form, request, response);
	}

	/**
	 * Method cancelIRS.
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 * @throws Exception
	 */
	public ActionForward cancelIRS(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		return displayIRSSubmission(mapping, form, request, response);
	}
    
	/**
	 * handles the cancel button on the ACA detail page
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
    public ActionForward cancelACADetail(ActionMapping mapping, ActionForm form,
        HttpServletRequest request, HttpServletResponse response) throws Exception
    {
      // Leaving the ACA detail page returns to the submission list, rebuilt from the services.
      return displayIRSSubmission(mapping, form, request, response);
    }
	
	/**
	 * Method cancelACAMail.
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 * @throws Exception
	 */
	public ActionForward cancelACAMail(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// call service to cancel the correspondence
		getCorrespondenceService().cancelCorrespondence(new BigDecimal(request.getParameter("submissionId")));

		// send message to user
		addInformationMessage(request, "cancelMail");

		// Returns to the submission list after cancelling the correspondence named by
		// submissionId.
		return displayIRSSubmission(mapping, form, request, response);
	}
	
	/**
	 * Method displayIRSSubmission.
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 * @throws Exception
	 */
	public ActionForward displayIRSSubmission(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		CommsLogForm commsLogForm = getCommsLogForm(form);

		Person person = getSelectedPerson(request);
		commsLogConversionService.convert(person, commsLogForm);
		if (!isPermissionGranted(Capability.STOP_COMMUNICATIONS.getCode())
				&& commsLogForm.getStopComms()) {
			addInformationMessage(request, MESSAGE_STOP_COMMS_SELECTED);
			addInformationMessage(request, MESSAGE_LETTERS_HANDBK_NOTSENT);
		}

		// The person's IRS transmissions fill the first table.
		List ls = getIrsTransmissionService()
				.getTransmissionsByPersonId(getSelectedPerson(request).getPersonEntityKey());
		
		// Only correspondence with form codes FORM_NUMBER_800, FORM_NUMBER_800A and
		// FORM_NUMBER_800D appears in the mail table.
		ArrayList<ComLetterTemplateType.Code> acaForm= new ArrayList<ComLetterTemplateType.Code>();
		acaForm.add(ComLetterTemplateType.FORM_NUMBER_800);
		acaForm.add(ComLetterTemplateType.FORM_NUMBER_800A);
		acaForm.add(ComLetterTemplateType.FORM_NUMBER_800D);
		
		// The person key value is cast to BigDecimal for this service call.
		List lsmail = getCorrespondenceService().getPersonCorrespondence((BigDecimal)getSelectedPerson(request).getPersonEntityKey().getKeyValue(), acaForm);
		
		// Both lists are sorted ascending by a bean property, with NullComparator placing null
		// dates after all others, and then reversed. Entries with no date therefore come first,
		// and the rest run from newest to oldest.
		Collections.sort(ls, new BeanComparator("transmissionLogEntry.transmissionDate", new NullComparator()));
		Collections.sort(lsmail, new BeanComparator("statusDate", new NullComparator()));
		Collections.reverse(ls);
		Collections.reverse(lsmail);

		//set the transmission list
		ValueList valueList = ValueListActionUtils.getValueList(form, request,
				"irsCommTableId", "commsLogAdapter", ls);
		
		ValueList valueListMail = ValueListActionUtils.getValueList(form, request,
				"irsMailCommTableId", "commsLogAdapter", lsmail);
		
		ValueListActionUtils.setValueList(request, valueList, "vlhlist");
		
		// The correspondence table goes to vlhlistmail, next to the transmission table under
		// vlhlist.
		ValueListActionUtils.setValueList(request, valueListMail, "vlhlistmail");

		return mapping.findForward("irsSubmission");
	}
    
    /**
     * adds the VHIC connection error message and displays the VHIC card status page
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward displayVHICCardStatusFromVHIC(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws Exception
    {
     // Adds the VHIC connection error and then builds the same card status page.
     addActionMessage(request, new ActionMessage("errors.vhicService.connection"));   
      
     return displayVHICCardStatus(mapping, form, request, response);
    }
    
    /**
     * display the veterans choice determination page
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward displayVCDetermination(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws Exception
    {
      CommsLogForm commsLogForm = getCommsLogForm(form);
      
      Person person = getSelectedPerson(request);
      commsLogConversionService.convert(person, commsLogForm);
      if (!isPermissionGranted(Capability.STOP_COMMUNICATIONS.getCode()) && commsLogForm.getStopComms())
      {
        addInformationMessage(request, MESSAGE_STOP_COMMS_SELECTED);
        addInformationMessage(request, MESSAGE_LETTERS_HANDBK_NOTSENT);
      }
      
      VeteransChoiceInformationService vcis = getVeteransChoiceInformationService();
      GeocodeTransmit gt = vcis.fetchGeocodeTransmitRecord(person);
      List wts = vcis.fetchAllWaittimeRecords(person);
      
      commsLogForm.setGeocodeTransmit(gt);
      commsLogForm.setWaittimeList(wts);
      
      // The first waittime record is also shown on its own; the whole list is already on the form.
      if ((wts != null) && (wts.size()>0))
    	  commsLogForm.setWaittime((Waittime)(wts.get(0)));
      // The address comes from the geocode record's historic address and is set only when a
      // geocode record exists.
      if (gt != null)
          commsLogForm.setAddress(gt.getHistoricAddress().getAddress());
     
      commsLogForm.setVetChoiceStat(person.getVetChoiceStat());
      
      // Each phone field defaults to N/A and is replaced by a matching phone; when a person has
      // two phones of one type, the last one iterated wins.
      commsLogForm.setHomePhone("N/A");
      commsLogForm.setWorkPhone("N/A");
      commsLogForm.setCellPhone("N/A");
      commsLogForm.setTempPhone("N/A");
      
      Iterator phones =  person.getPhones().iterator();
      while(phones.hasNext())
      {
        Phone phone = (Phone) phones.next();
        if (phone.getType().getCode().equals(PhoneType.CODE_HOME.getCode()))
          commsLogForm.setHomePhone(phone.getPhoneNumber());
        else if (phone.getType().getCode().equals(PhoneType.CODE_BUSINESS.getCode()))
          commsLogForm.setWorkPhone(phone.getPhoneNumber());
        else if (phone.getType().getCode().equals(PhoneType.CODE_MOBILE.getCode()))
          commsLogForm.setCellPhone(phone.getPhoneNumber());
        else if (phone.getType().getCode().equals(PhoneType.CODE_TEMPORARY.getCode()))
          commsLogForm.setTempPhone(phone.getPhoneNumber());        
      }
      
      // Shows Yes only when the award and its indicator both exist and the indicator is true; a
      // missing award or indicator shows No.
      commsLogForm.setServiceConnectionAward(((person.getServiceConnectionAward() == null) || 
    		  (person.getServiceConnectionAward().getServiceConnectedIndicator() == null)) ? "No" : 
    			  (person.getServiceConnectionAward().getServiceConnectedIndicator()).booleanValue() ? "Yes":"No");
      
      
      DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
      
      // Any exception while formatting, such as a missing enrollment determination or effective
      // date, shows N/A.
      try
      {
        commsLogForm.setEffectiveDate(df.format(person.getEnrollmentDetermination().getEffectiveDate()));
      }
      catch(Exception ex)
      {
        commsLogForm.setEffectiveDate("N/A");
      }

      // A null geocode record or geocode date makes the formatting throw, which shows N/A.
      try
      {
    	  commsLogForm.setGeocodeDate(df.format(gt.getGeocodeDate()));
      }
      catch(Exception ex)
      {
    	  commsLogForm.setGeocodeDate("N/A");
      }
      
      Date today = new Date();
      Date combatStatusEndDate = person.getMilitaryService().getCombatVeteranEligibilityEndDate();
      // Combat veteran shows Yes only when the eligibility end date is strictly after now; a past,
      // current or missing end date shows No.
      commsLogForm.setCombatVeteranStatus(((combatStatusEndDate != null) && (combatStatusEndDate.compareTo(today)>0))? "Yes" : "No");
      
      // Special authority starts as No and becomes Yes if any special factor has indicator Y; the
      // loop never sets it back to No.
      commsLogForm.setSpecialAuthority("No");;
      Iterator specialFactors =  person.getSpecialFactors().iterator();
      while(specialFactors.hasNext())
      {
        SpecialFactor specialFactor = (SpecialFactor) specialFactors.next();
        if (specialFactor.getSpecialFactorIndicator().equals("Y"))
        	commsLogForm.setSpecialAuthority("Yes");
      }
      
     
      return mapping.findForward("vcDetermination");
   }
    
    /**
     * display the veterans choice determination history page
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward displayVCDeterminationHistory(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws Exception
    {
    	// The form is cast through Object to VCDeterminationHistoryForm, so this handler must be
    	// mapped to that form type.
    	VCDeterminationHistoryForm history = (VCDeterminationHistoryForm)(Object)form;
    	
    	Person person = getSelectedPerson(request);
    	VeteransChoiceInformationService vcis = getVeteransChoiceInformationService();
    	List vcts = vcis.fetchVCChangeTimeLog(person);
    	
    	// no change log found, show the current time only
    	if(vcts == null){    		
    		// With no change log, the list holds a single string of the current time in place of
    		// log entries.
    		vcts = new ArrayList();
    		vcts.add(new Date().toString());;
    	}    	
    	
    	// The view receives the log and the history form as the request attributes vctimelog and
    	// vchist.
    	request.setAttribute("vctimelog", vcts);   
    	request.setAttribute("vchist", history);  
      
      return mapping.findForward("vcDeterminationHistoryView");
   }
    
    
    public void afterPropertiesSet()
    {

    }

    /**
     * maps the resource keys to the dispatch methods
     */
    protected Map getKeyMethodMap()
    {
       // Each of the 29 entries pairs a message resource key with the name of a handler in this
       // class. title.cancelACA and text.cancelACAMail both lead to cancelACAMail, and renaming a
       // handler means updating its entry here.
       Map map = new HashMap();
       
       map.put("title.commsLog", "display");
       map.put("title.availForMailing", "displayAvailMailing");
       map.put("title.rejectReason", "displayRejectReason");
       map.put("title.commsDetail", "displayDetail");
       map.put("title.handbookDetail", "displayHandbookDetail");
       map.put("title.deliveryPreferences", "displayDeliveryPreferences");
       map.put("title.handbookStatus", "displayHandbookStatus");
       map.put("link.viewRawData", "viewRawData");
       map.put("button.mail", "mail");
       map.put("button.remail", "remail");
       map.put("title.remailACA", "remailACA");
       map.put("title.cancelACA", "cancelACAMail");
       map.put("button.update", "update");
       map.put("button.cancelRejection", "cancel");
       map.put("button.stopCommUpdate", "stopCommUpdate");
       map.put("button.stopCommCancel", "stopCommCancel");
       map.put("title.vhicCardStatus", "displayVHICCardStatus");
       map.put("title.irsSubmission", "displayIRSSubmission");
       map.put("title.vcDetermination", "displayVCDetermination");
       map.put("title.vcDeterminationHistory", "displayVCDeterminationHistory");
       map.put("title.irsCorrection", "displayIRSCorrection");
       map.put("button.queryVHIC", "displayVHICCardStatusFromVHIC");
       map.put("button.submitIRS", "submitIRS");
       map.put("button.cancelIRS", "cancelIRS");
       map.put("button.viewDataTaxYear", "displayIRSCorrectionForYear");
       map.put("title.acaDetail", "displayACADetail");
       map.put("title.acaDoc", "displayACADoc");
       map.put("text.returnACA", "cancelACADetail");
       map.put("text.cancelACAMail", "cancelACAMail");

       return map;
     }

    /**
     * process the conditions from the event trigger and display action messages
     * @param conditions
     * @param request
     * @param form
     * @return
     */
    protected boolean processValidationMsgs(List conditions, HttpServletRequest request, CommsLogForm form)
    {
        // Returns true when any message was added.
        boolean hasRejects=false;

        if(conditions != null)
        {
            //the first list is the list of required fields missing
            List processList= (List)conditions.get(0);
            // Form numbers containing 900 or 901 never set the required-field-missing indicator;
            // for other forms it is set until the first list turns out to be empty.
            String formNumber = form.getSelectedFormNumber();
            
            if(formNumber != null && (formNumber.contains("900") || formNumber.contains("901")))
            	form.setRequiredFieldMissingInd(false);
            else
            	form.setRequiredFieldMissingInd(true);
            
            // The first list holds missing required fields; only when it is empty is the second
            // list, the rejections, used, so the two are never shown together. For example, [[],
            // [r1]] gives indicator false and one message r1 and returns true, while [[f1], [r1]]
            // shows only f1.
            if(processList.isEmpty())
            {
                //the second list is  the list of rejections
                processList= (List)conditions.get(1);
                form.setRequiredFieldMissingInd(false);
            }
            
            Iterator i =  processList.iterator();
            
            while(i.hasNext()) {
                // Each element's toString() is passed to addActionMessage.
                addActionMessage(request, i.next().toString());
                hasRejects=true;
            }
            
            
        }
        // A null conditions list, as after a duplicate request, returns false.
        return hasRejects;
    }

    /**
     * format the comment with user Id, date and comment.
     * @param comment
     * @return
     */
    protected String formatComment(String comment, HttpServletRequest request)
    {
        // Falls back to a fixed default name when there is no security context; otherwise the
        // principal must be an ESRUserPrincipal for the cast to succeed.
        String user = "weblogic";
        SecurityContext securityContext = getSecurityContext(request);
        
        if(securityContext != null) {
            ESRUserPrincipal userPrincipal = (ESRUserPrincipal) securityContext.getUserPrincipal();       
            user = userPrincipal.getName();
        }
        
        StringBuffer format = new StringBuffer();
        
        Date dt = new Date();
        
        // The result is the date, three spaces, the user, three spaces and the comment, for
        // example <date>   user1   text; DateUtils.format is given a null second argument.
        format.append(DateUtils.format(dt, null));
        
        format.append("   ");
        
        format.append(user);
        
        format.append("   ");
        
        format.append(comment);
        
        return format.toString();
    }

    /**
     * coerces the generic Struts form instance to the specific Enrollment type.
     * 
     * @param form
     * @return
     * @throws ServiceConfigurationException
     */
    protected CommsLogForm getCommsLogForm(ActionForm form) throws ServiceConfigurationException
    {
        // Every CommsLogForm handler goes through here, so a misconfigured mapping fails with
        // ServiceConfigurationException instead of a ClassCastException.
        CommsLogForm specificForm = (form instanceof CommsLogForm ?
        		(CommsLogForm) form : null);

        if (specificForm == null)
        {
            throw new ServiceConfigurationException("CommsLogForm not properly configured.");
        }

        return specificForm;
    }
    
    /**
     * populates the irs correction form  with older 1095 data
     * 
     * @param form
     * @param recent
     * @return
     */
    public void populateCorrectionForm(CommsLogForm form, IrsTransmissionLogDetailEntry recent, List taxYearList, HttpServletRequest request){
    	
    	// The sorted year list goes onto the form for the year selector, together with the
    	// person's permanent address.
    	form.setTaxYearList(taxYearList);
    	
        // add address to form
        form.setAddress(getSelectedPerson(request).getPermanentAddress());

        // Prefers the month coverage from the recent transmission's submitted data, and a missing
        // month key reads as not covered.
        if (recent.getSubmittedData()!=null && recent.getSubmittedData().getMecPeriod()!=null){

	        form.setCoveredJan(recent.getSubmittedData().getMecPeriod().getCoverageMonths().containsKey("1") ? ((Boolean) recent.getSubmittedData().getMecPeriod().getCoverageMonths().get("1")).booleanValue() : false);
	        form.setCoveredFeb(recent.getSubmittedData().getMecPeriod().getCoverageMonths().containsKey("2") ? ((Boolean) recent.getSubmittedData().getMecPeriod().getCoverageMonths().get("2")).booleanValue() : false);
	        form.setCoveredMar(recent.getSubmittedData().getMecPeriod().getCoverageMonths().containsKey("3") ? ((Boolean) recent.getSubmittedData().getMecPeriod().getCoverageMonths().get("3")).booleanValue() : false);
	        form.setCoveredApr(recent.getSubmittedData().getMecPeriod().getCoverageMonths().containsKey("4") ? ((Boolean) recent.getSubmittedData().getMecPeriod().getCoverageMonths().get("4")).booleanValue() : false);
	        form.setCoveredMay(recent.getSubmittedData().getMecPeriod().getCoverageMonths().containsKey("5") ? ((Boolean) recent.getSubmittedData().getMecPeriod().getCoverageMonths().get("5")).booleanValue() : false);
	        form.setCoveredJun(recent.getSubmittedData().getMecPeriod().getCoverageMonths().containsKey("6") ? ((Boolean) recent.getSubmittedData().getMecPeriod().getCoverageMonths().get("6")).booleanValue() : false);
	        form.setCoveredJul(recent.getSubmittedData().getMecPeriod().getCoverageMonths().containsKey("7") ? ((Boolean) recent.getSubmittedData().getMecPeriod().getCoverageMonths().get("7")).booleanValue() : false);
	        form.setCoveredAug(recent.getSubmittedData().getMecPeriod().getCoverageMonths().containsKey("8") ? ((Boolean) recent.getSubmittedData().getMecPeriod().getCoverageMonths().get("8")).booleanValue() : false);
	        form.setCoveredSep(recent.getSubmittedData().getMecPeriod().getCoverageMonths().containsKey("9") ? ((Boolean) recent.getSubmittedData().getMecPeriod().getCoverageMonths().get("9")).booleanValue() : false);
	        form.setCoveredOct(recent.getSubmittedData().getMecPeriod().getCoverageMonths().containsKey("10") ? ((Boolean) recent.getSubmittedData().getMecPeriod().getCoverageMonths().get("10")).booleanValue() : false);
	        form.setCoveredNov(recent.getSubmittedData().getMecPeriod().getCoverageMonths().containsKey("11") ? ((Boolean) recent.getSubmittedData().getMecPeriod().getCoverageMonths().get("11")).booleanValue() : false);
	        form.setCoveredDec(recent.getSubmittedData().getMecPeriod().getCoverageMonths().containsKey("12") ? ((Boolean) recent.getSubmittedData().getMecPeriod().getCoverageMonths().get("12")).booleanValue() : false);
	        
        }
        else{
        	
        	// Without submitted MEC data, coverage is combined from all of the person's periods
        	// for the selected tax year, which must parse as an integer.
        	MECPeriod m = getIrsTransmissionService().combineAllPeriods(recent.getPersonId(), Integer.valueOf(form.getTaxYearSel()).intValue());
        	
        	form.setCoveredJan(m.getCoverageMonths().containsKey("1") ? ((Boolean) m.getCoverageMonths().get("1")).booleanValue() : false);
	        form.setCoveredFeb(m.getCoverageMonths().containsKey("2") ? ((Boolean) m.getCoverageMonths().get("2")).booleanValue() : false);
	        form.setCoveredMar(m.getCoverageMonths().containsKey("3") ? ((Boolean) m.getCoverageMonths().get("3")).booleanValue() : false);
	        form.setCoveredApr(m.getCoverageMonths().containsKey("4") ? ((Boolean) m.getCoverageMonths().get("4")).booleanValue() : false);
	        form.setCoveredMay(m.getCoverageMonths().containsKey("5") ? ((Boolean) m.getCoverageMonths().get("5")).booleanValue() : false);
	        form.setCoveredJun(m.getCoverageMonths().containsKey("6") ? ((Boolean) m.getCoverageMonths().get("6")).booleanValue() : false);
	        form.setCoveredJul(m.getCoverageMonths().containsKey("7") ? ((Boolean) m.getCoverageMonths().get("7")).booleanValue() : false);
	        form.setCoveredAug(m.getCoverageMonths().containsKey("8") ? ((Boolean) m.getCoverageMonths().get("8")).booleanValue() : false);
	        form.setCoveredSep(m.getCoverageMonths().containsKey("9") ? ((Boolean) m.getCoverageMonths().get("9")).booleanValue() : false);
	        form.setCoveredOct(m.getCoverageMonths().containsKey("10") ? ((Boolean) m.getCoverageMonths().get("10")).booleanValue() : false);
	        form.setCoveredNov(m.getCoverageMonths().containsKey("11") ? ((Boolean) m.getCoverageMonths().get("11")).booleanValue() : false);
	        form.setCoveredDec(m.getCoverageMonths().containsKey("12") ? ((Boolean) m.getCoverageMonths().get("12")).booleanValue() : false);
        }
    }
    
    @Override
    protected ActionForward handleOptimisticLockException(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
      // After an optimistic lock failure the log page is redisplayed; the message itself comes
      // from processOptimisticLockException.
      return display(mapping, form, request, response);
    }
    
    /**
     * Set logging and message p/ should override in subclass if necessary
     * @param request
     * @param ex
     */
    @Override
    protected void processOptimisticLockException(HttpServletRequest request, ServiceOptimisticLockException ex) throws Exception
    {
      // Adds only the error.optimisticLock message; handleOptimisticLockException chooses the page
      // to show.
      addActionMessage(request, "error.optimisticLock");
    }

}
