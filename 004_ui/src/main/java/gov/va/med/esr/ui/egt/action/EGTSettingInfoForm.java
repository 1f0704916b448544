package gov.va.med.esr.ui.egt.action;

import gov.va.med.fw.ui.struts.AbstractForm;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

/**
 * Form of the enrollment group threshold (EGT) setting screens: the id of the setting shown, and
 * its priority group, sub group and effective date (MM/dd/yyyy), which the add screen enters.
 */
public class EGTSettingInfoForm extends AbstractForm
{
    private static final long serialVersionUID = -3923786431300574113L;

    private String egtSettingId = null;
    private String priorityGroup = null;
    private String prioritySubGroup = null;
    private String effectiveDate = null;

    /**
     * Empties the form.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request)
    {
        super.reset(mapping, request);
        egtSettingId = null;
        priorityGroup = null;
        prioritySubGroup = null;
        effectiveDate = null;
    }

    public String getEgtSettingId() { return egtSettingId; }
    public void setEgtSettingId(String egtSettingId) { this.egtSettingId = egtSettingId; }

    public String getPriorityGroup() { return priorityGroup; }
    public void setPriorityGroup(String priorityGroup) { this.priorityGroup = priorityGroup; }

    public String getPrioritySubGroup() { return prioritySubGroup; }
    public void setPrioritySubGroup(String prioritySubGroup) { this.prioritySubGroup = prioritySubGroup; }

    public String getEffectiveDate() { return effectiveDate; }
    public void setEffectiveDate(String effectiveDate) { this.effectiveDate = effectiveDate; }
}
