package gov.va.med.esr.ui.voa.action;

import gov.va.med.fw.ui.struts.AbstractForm;

/**
 * Form of the list of the online applications (VOA) pending resubmission: the filter (application
 * id, dates the request was received between, form type and its text, e.g. "1010EZ", and the
 * pending reason).
 */
public class VOAPendingListForm extends AbstractForm
{
    private static final long serialVersionUID = -748122386651006431L;

    /**
     * All filter fields hold the text as typed, and null means the field does not filter. The
     * action trims the texts to null and parses the two dates when it builds the search criteria.
     */
    private String applicationId = null;
    private String reqRecdDateFrom = null;
    private String reqRecdDateTo = null;
    private String formType = null;
    private String formTypeValue = null;
    private String formPendingReason = null;

    /**
     * Clears the filter.
     */
    public void resetFilter()
    {
        // Clearing the filter does not drop the results kept in the session. The action's
        // clearCachedResults must run as well, or the table keeps showing the rows of the old
        // search.
        applicationId = null;
        reqRecdDateFrom = null;
        reqRecdDateTo = null;
        formType = null;
        formTypeValue = null;
        formPendingReason = null;
    }

    public String getApplicationId() { return applicationId; }
    public void setApplicationId(String applicationId) { this.applicationId = applicationId; }

    public String getReqRecdDateFrom() { return reqRecdDateFrom; }
    public void setReqRecdDateFrom(String reqRecdDateFrom) { this.reqRecdDateFrom = reqRecdDateFrom; }

    public String getReqRecdDateTo() { return reqRecdDateTo; }
    public void setReqRecdDateTo(String reqRecdDateTo) { this.reqRecdDateTo = reqRecdDateTo; }

    public String getFormType() { return formType; }
    public void setFormType(String formType) { this.formType = formType; }

    public String getFormTypeValue() { return formTypeValue; }
    public void setFormTypeValue(String formTypeValue) { this.formTypeValue = formTypeValue; }

    public String getFormPendingReason() { return formPendingReason; }
    public void setFormPendingReason(String formPendingReason) { this.formPendingReason = formPendingReason; }
}
