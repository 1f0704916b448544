/*
 * Holds the state of the communications screens of the selected person, both what an action puts
 * there for the page to show (log entry, handbook queue entry, correspondence, card info, tax
 * years, address, geocode and wait time data, phones and award details) and what the user posts
 * back (comment, override, remail, stop reason, chosen tax year, covered months). Struts calls
 * reset before it fills the form from the request, so the check box fields depend on reset to lose
 * their old values. getActionMessages and getResources let code holding only this form and the
 * request add errors the page will show and look up message text.
 */
package gov.va.med.esr.ui.comms.action;

import gov.va.med.esr.common.model.comms.CommsLogEntry;
import gov.va.med.esr.common.model.comms.Correspondence;
import gov.va.med.esr.common.model.comms.GeocodeTransmit;
import gov.va.med.esr.common.model.comms.HandBookMailQueue;
import gov.va.med.esr.common.model.comms.Waittime;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.service.external.VHICCardInfo;
import gov.va.med.fw.ui.struts.AbstractForm;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.util.MessageResources;

/**
 * Form of the communications screens of the selected person: the log entry, handbook, letter or
 * correspondence selected and what to do with it, the stop-communications choice, the IRS 1095-B
 * correction (tax year and months covered), and the Veterans Choice determination shown.
 */
public class CommsLogForm extends AbstractForm
{
    /**
     * Fixed so that a serialized form stays readable as long as its fields change in compatible
     * ways.
     */
    private static final long serialVersionUID = -7262449346946311046L;

    /**
     * The id is kept as the string the page posts; the entry object below is a separate field, so
     * the two agree only as far as whoever sets them keeps them in step.
     */
    private String selectedCommsLogId = null;
    private CommsLogEntry selectedCommsLog = null;
    private HandBookMailQueue selectedHandbookLog = null;
    private Correspondence selectedCorrespondence = null;
    private String selectedFormNumber = null;
    private String selectedFormName = null;
    private String selectedCaseId = null;
    private String newComment = null;
    /**
     * Of the booleans, only stopComms, override and the twelve month flags are cleared by reset;
     * remailInd and requiredFieldMissingInd keep whatever value was last set.
     */
    private boolean override = false;
    private boolean remailInd = false;
    /**
     * Raw lists with no element type given here; they stay null until set, and the getter returns
     * the same list it was given.
     */
    private List failedConditions = null;
    private boolean requiredFieldMissingInd = false;
    private boolean stopComms = false;
    private String stopCommReason = null;
    private String stopCommsReasonDetail = null;
    private String rawData = null;
    private List handbookMailValidationErrors = null;
    private VHICCardInfo vhicCardInfo = null;
    /**
     * taxYearList holds the choices of tax year; taxYearSel is the chosen one as a string, and
     * nothing in this form checks that it is one of the choices.
     */
    private List taxYearList = null;
    private String taxYearSel = null;
    private Address address = null;
    private GeocodeTransmit geocodeTransmit = null;
    private String geocodeDate = null;
    private Waittime waittime = null;
    private List waittimeList = null;
    private String vetChoiceStat = null;
    private String homePhone = null;
    private String workPhone = null;
    private String cellPhone = null;
    private String tempPhone = null;
    private String serviceConnectionAward = null;
    private String effectiveDate = null;
    private String combatVeteranStatus = null;
    private String specialAuthority = null;
    /**
     * One flag per month covered in the chosen tax year; for example, if the user checks only
     * January and February, reset clears all twelve and population sets just coveredJan and
     * coveredFeb back to true.
     */
    private boolean coveredJan = false;
    private boolean coveredFeb = false;
    private boolean coveredMar = false;
    private boolean coveredApr = false;
    private boolean coveredMay = false;
    private boolean coveredJun = false;
    private boolean coveredJul = false;
    private boolean coveredAug = false;
    private boolean coveredSep = false;
    private boolean coveredOct = false;
    private boolean coveredNov = false;
    private boolean coveredDec = false;

    /**
     * Unchecks the check boxes before the request fills the form: a box left unchecked is not
     * sent.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request)
    {
        // The base reset runs first, so the clearing below is the last word before the request's
        // values are applied.
        super.reset(mapping, request);
        // A browser sends nothing for an unchecked box, so without this a box checked on an
        // earlier submit of the same form object would still read true after the user unchecks it.
        stopComms = false;
        override = false;
        coveredJan = false;
        coveredFeb = false;
        coveredMar = false;
        coveredApr = false;
        coveredMay = false;
        coveredJun = false;
        coveredJul = false;
        coveredAug = false;
        coveredSep = false;
        coveredOct = false;
        coveredNov = false;
        coveredDec = false;
    }

    /**
     * @return the errors of the request (the ones the page shows), made and put on the request
     *         when there are none yet
     */
    public ActionMessages getActionMessages(HttpServletRequest request)
    {
        // Globals.ERROR_KEY is the request attribute the Struts error tags read; taking an
        // existing list keeps any messages an action has already saved for this request.
        ActionMessages errors = (ActionMessages)request.getAttribute(Globals.ERROR_KEY);
        if (errors == null)
        {
            // Storing the new list on the request means later calls in the same request get this
            // same object, and anything added to it shows on the page with no further save.
            errors = new ActionMessages();
            request.setAttribute(Globals.ERROR_KEY, errors);
        }
        return errors;
    }

    /**
     * @return the message resources of the request's module, else of the application
     */
    public MessageResources getResources(HttpServletRequest request)
    {
        // Struts puts the module's bundle on the request under this key; when it is absent the
        // application bundle is read from the servlet context under the same key, and null comes
        // back if neither is set.
        MessageResources resources = (MessageResources)request.getAttribute(Globals.MESSAGES_KEY);
        // request.getSession() with no argument creates a session when none exists, so this
        // fallback can start one.
        return resources != null ? resources
            : (MessageResources)request.getSession().getServletContext().getAttribute(Globals.MESSAGES_KEY);
    }

    /**
     * Each accessor below only stores or returns its field; no setter checks, trims or copies its
     * argument, so a list or model object passed in is shared with the caller.
     */
    public String getSelectedCommsLogId() { return selectedCommsLogId; }
    public void setSelectedCommsLogId(String selectedCommsLogId) { this.selectedCommsLogId = selectedCommsLogId; }

    public CommsLogEntry getSelectedCommsLog() { return selectedCommsLog; }
    public void setSelectedCommsLog(CommsLogEntry selectedCommsLog) { this.selectedCommsLog = selectedCommsLog; }

    public HandBookMailQueue getSelectedHandbookLog() { return selectedHandbookLog; }
    public void setSelectedHandbookLog(HandBookMailQueue selectedHandbookLog) { this.selectedHandbookLog = selectedHandbookLog; }

    public Correspondence getSelectedCorrespondence() { return selectedCorrespondence; }
    public void setSelectedCorrespondence(Correspondence selectedCorrespondence) { this.selectedCorrespondence = selectedCorrespondence; }

    public String getSelectedFormNumber() { return selectedFormNumber; }
    public void setSelectedFormNumber(String selectedFormNumber) { this.selectedFormNumber = selectedFormNumber; }

    public String getSelectedFormName() { return selectedFormName; }
    public void setSelectedFormName(String selectedFormName) { this.selectedFormName = selectedFormName; }

    public String getSelectedCaseId() { return selectedCaseId; }
    public void setSelectedCaseId(String selectedCaseId) { this.selectedCaseId = selectedCaseId; }

    public String getNewComment() { return newComment; }
    public void setNewComment(String newComment) { this.newComment = newComment; }

    public boolean isOverride() { return override; }
    public void setOverride(boolean override) { this.override = override; }

    public boolean isRemailInd() { return remailInd; }
    public void setRemailInd(boolean remailInd) { this.remailInd = remailInd; }

    public List getFailedConditions() { return failedConditions; }
    public void setFailedConditions(List failedConditions) { this.failedConditions = failedConditions; }

    public boolean isRequiredFieldMissingInd() { return requiredFieldMissingInd; }
    public void setRequiredFieldMissingInd(boolean requiredFieldMissingInd) { this.requiredFieldMissingInd = requiredFieldMissingInd; }

    /**
     * Uses the get prefix, which JavaBeans allows for a boolean just as it allows is, so the
     * property is still named stopComms on the page.
     */
    public boolean getStopComms() { return stopComms; }
    public void setStopComms(boolean stopComms) { this.stopComms = stopComms; }

    public String getStopCommReason() { return stopCommReason; }
    public void setStopCommReason(String stopCommReason) { this.stopCommReason = stopCommReason; }

    public String getStopCommsReasonDetail() { return stopCommsReasonDetail; }
    public void setStopCommsReasonDetail(String stopCommsReasonDetail) { this.stopCommsReasonDetail = stopCommsReasonDetail; }

    public String getRawData() { return rawData; }
    public void setRawData(String rawData) { this.rawData = rawData; }

    public List getHandbookMailValidationErrors() { return handbookMailValidationErrors; }
    public void setHandbookMailValidationErrors(List handbookMailValidationErrors) { this.handbookMailValidationErrors = handbookMailValidationErrors; }

    public VHICCardInfo getVhicCardInfo() { return vhicCardInfo; }
    public void setVhicCardInfo(VHICCardInfo vhicCardInfo) { this.vhicCardInfo = vhicCardInfo; }

    public List getTaxYearList() { return taxYearList; }
    public void setTaxYearList(List taxYearList) { this.taxYearList = taxYearList; }

    /**
     * Null until the page posts a choice or code sets one.
     */
    public String getTaxYearSel() { return taxYearSel; }
    public void setTaxYearSel(String taxYearSel) { this.taxYearSel = taxYearSel; }

    public Address getAddress() { return address; }
    public void setAddress(Address address) { this.address = address; }

    public GeocodeTransmit getGeocodeTransmit() { return geocodeTransmit; }
    public void setGeocodeTransmit(GeocodeTransmit geocodeTransmit) { this.geocodeTransmit = geocodeTransmit; }

    public String getGeocodeDate() { return geocodeDate; }
    public void setGeocodeDate(String geocodeDate) { this.geocodeDate = geocodeDate; }

    public Waittime getWaittime() { return waittime; }
    public void setWaittime(Waittime waittime) { this.waittime = waittime; }

    public List getWaittimeList() { return waittimeList; }
    public void setWaittimeList(List waittimeList) { this.waittimeList = waittimeList; }

    public String getVetChoiceStat() { return vetChoiceStat; }
    public void setVetChoiceStat(String vetChoiceStat) { this.vetChoiceStat = vetChoiceStat; }

    public String getHomePhone() { return homePhone; }
    public void setHomePhone(String homePhone) { this.homePhone = homePhone; }

    public String getWorkPhone() { return workPhone; }
    public void setWorkPhone(String workPhone) { this.workPhone = workPhone; }

    public String getCellPhone() { return cellPhone; }
    public void setCellPhone(String cellPhone) { this.cellPhone = cellPhone; }

    public String getTempPhone() { return tempPhone; }
    public void setTempPhone(String tempPhone) { this.tempPhone = tempPhone; }

    public String getServiceConnectionAward() { return serviceConnectionAward; }
    public void setServiceConnectionAward(String serviceConnectionAward) { this.serviceConnectionAward = serviceConnectionAward; }

    public String getEffectiveDate() { return effectiveDate; }
    public void setEffectiveDate(String effectiveDate) { this.effectiveDate = effectiveDate; }

    public String getCombatVeteranStatus() { return combatVeteranStatus; }
    public void setCombatVeteranStatus(String combatVeteranStatus) { this.combatVeteranStatus = combatVeteranStatus; }

    public String getSpecialAuthority() { return specialAuthority; }
    public void setSpecialAuthority(String specialAuthority) { this.specialAuthority = specialAuthority; }

    /**
     * The month flags use the is prefix, so their property names are coveredJan through
     * coveredDec, the names the check boxes must post for population and reset to work together.
     */
    public boolean isCoveredJan() { return coveredJan; }
    public void setCoveredJan(boolean coveredJan) { this.coveredJan = coveredJan; }

    public boolean isCoveredFeb() { return coveredFeb; }
    public void setCoveredFeb(boolean coveredFeb) { this.coveredFeb = coveredFeb; }

    public boolean isCoveredMar() { return coveredMar; }
    public void setCoveredMar(boolean coveredMar) { this.coveredMar = coveredMar; }

    public boolean isCoveredApr() { return coveredApr; }
    public void setCoveredApr(boolean coveredApr) { this.coveredApr = coveredApr; }

    public boolean isCoveredMay() { return coveredMay; }
    public void setCoveredMay(boolean coveredMay) { this.coveredMay = coveredMay; }

    public boolean isCoveredJun() { return coveredJun; }
    public void setCoveredJun(boolean coveredJun) { this.coveredJun = coveredJun; }

    public boolean isCoveredJul() { return coveredJul; }
    public void setCoveredJul(boolean coveredJul) { this.coveredJul = coveredJul; }

    public boolean isCoveredAug() { return coveredAug; }
    public void setCoveredAug(boolean coveredAug) { this.coveredAug = coveredAug; }

    public boolean isCoveredSep() { return coveredSep; }
    public void setCoveredSep(boolean coveredSep) { this.coveredSep = coveredSep; }

    public boolean isCoveredOct() { return coveredOct; }
    public void setCoveredOct(boolean coveredOct) { this.coveredOct = coveredOct; }

    public boolean isCoveredNov() { return coveredNov; }
    public void setCoveredNov(boolean coveredNov) { this.coveredNov = coveredNov; }

    public boolean isCoveredDec() { return coveredDec; }
    public void setCoveredDec(boolean coveredDec) { this.coveredDec = coveredDec; }
}
