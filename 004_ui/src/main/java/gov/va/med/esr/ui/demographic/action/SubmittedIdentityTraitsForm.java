package gov.va.med.esr.ui.demographic.action;

/**
 * The identity traits submitted for a person, shown rather than edited: the SSN details are
 * descriptions, not codes, and the status and user of the update are added.
 */
public class SubmittedIdentityTraitsForm extends DemographicIdentityTraitsForm
{
    private static final long serialVersionUID = 7312087413969919478L;

    /**
     * Both are null until set, because the inherited setters don't touch them.
     */
    private String updateStatus = null;
    private String updateUser = null;

    public String getUpdateStatus() { return updateStatus; }
    public void setUpdateStatus(String updateStatus) { this.updateStatus = updateStatus; }

    public String getUpdateUser() { return updateUser; }
    public void setUpdateUser(String updateUser) { this.updateUser = updateUser; }
}
