package gov.va.med.esr.ui.egt.action;

import gov.va.med.fw.ui.struts.AbstractForm;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

/**
 * Form of the enrollment group threshold (EGT) setting screens: the id of the setting shown.
 */
public class EGTSettingInfoForm extends AbstractForm
{
    private static final long serialVersionUID = -3923786431300574113L;

    private String egtSettingId = null;

    /**
     * Empties the form.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request)
    {
        super.reset(mapping, request);
        egtSettingId = null;
    }

    public String getEgtSettingId() { return egtSettingId; }
    public void setEgtSettingId(String egtSettingId) { this.egtSettingId = egtSettingId; }
}
