package gov.va.med.esr.ui.egt.action;

import gov.va.med.esr.common.model.ee.EGTSetting;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action for the view screen. Display reloads the settings from the service before filling the
 * form.
 */
public class EGTSettingViewAction extends EGTSettingAction
{

    /**
     * Shows EGTSetting
     */
    public ActionForward display(ActionMapping mapping, ActionForm form, HttpServletRequest request,
    								HttpServletResponse response)
    	throws Exception
    {
		// Get the EGTSettingInfoForm class-specific form.
		EGTSettingInfoForm egtForm = getScreenSpecificForm(form);
		
		// Refresh the EGT settings with latest view from server.
		refreshEGTSettings(request);
	
		// Get current EGTSetting.
		EGTSetting currentEGTSetting = getCurrentEGTSetting(request);
		
		// A refresh has just run, so null here means the service returned no current setting. The
		// form is not touched in that case.
		if (currentEGTSetting == null)
		{
			throw new Exception("Unable to obtain current EGT Setting from Session.");
		}
		
		// Update form with current EGT Setting.
		conversionService.convert(currentEGTSetting, egtForm);
		
		// Return success forward.
		return mapping.findForward(FORWARD_EGT_SETTING_DISPLAY);
    }
    
    
    protected Map getKeyMethodMap() 
    {
        // Keeps the inherited cancel, reset and clear entries.
        Map map = super.getKeyMethodMap();
        // Add key-method mappings, begin with button.
        map.put("button.display", "display");
        return map;
    }
}
