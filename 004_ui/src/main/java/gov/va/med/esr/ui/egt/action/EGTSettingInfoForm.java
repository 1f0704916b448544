package gov.va.med.esr.ui.egt.action;

import gov.va.med.esr.ui.common.util.DateUtils;
import gov.va.med.fw.ui.struts.AbstractForm;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.util.MessageResources;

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
        // Clears every field so nothing from an earlier request is shown again.
        egtSettingId = null;
        priorityGroup = null;
        prioritySubGroup = null;
        effectiveDate = null;
    }

    /**
     * Refuses, on Add, an effective date that is no date (MM/dd/yyyy); an empty one is refused by the
     * service.
     */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
    {
        ActionErrors errors = new ActionErrors();
        // The name of the request parameter that carries the method comes from the mapping.
        String method = request.getParameter(mapping.getParameter());
        MessageResources resources = (MessageResources)request.getAttribute(Globals.MESSAGES_KEY);
        // The dispatch parameter may hold the method name or the Add button's label from the
        // message resources. Either one triggers the check. Without resources, only the method
        // name counts.
        if ("addEGTSetting".equals(method) || (resources != null && resources.getMessage("button.add").equals(method)))
        {
            try
            {
                // Only whether the text parses is checked; the parsed date is discarded. Other
                // methods get no validation here.
                DateUtils.getDate(effectiveDate);
            }
            catch (IllegalArgumentException e)
            {
                // Keyed by the effectiveDate property so the message belongs to that field; the
                // rejected text is passed in for the message.
                errors.add("effectiveDate", new ActionMessage("errors.date", effectiveDate));
            }
        }
        // An empty ActionErrors lets the request go on.
        return errors;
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
