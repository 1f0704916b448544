/*
 * Serves the screen for adding an EGT setting. The display method forwards straight to the entry
 * page without loading any settings. The add button copies the submitted form into a new
 * EGTSetting, saves it through the EGT service's update call, and then forwards to the overview
 * with an add message.
 */
package gov.va.med.esr.ui.egt.action;

import gov.va.med.esr.common.model.ee.EGTSetting;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EGTSettingAddAction extends EGTSettingAction
{

    /**
     * Shows EGTSetting
     */
    public ActionForward display(ActionMapping mapping, ActionForm form, HttpServletRequest request,
    								HttpServletResponse response)
    	throws Exception
    {
		return mapping.findForward(FORWARD_EGT_SETTING_DISPLAY);
    }
    
    /**
     * Add the new EGTSetting.
     */
    public ActionForward addEGTSetting(ActionMapping mapping, ActionForm form, HttpServletRequest request,
    								HttpServletResponse response)
    	throws Exception
    {
		// Throws ServiceConfigurationException if the mapping supplied a form that is not an
		// EGTSettingInfoForm.
		EGTSettingInfoForm egtForm = getScreenSpecificForm(form);
		
		// Populate the EGTSetting from the form.
		EGTSetting egtSetting = new EGTSetting();
        getConversionService().convert(egtForm, egtSetting);

        // Add the EGTSetting.
        getEgtService().updateEGTSetting(egtSetting);
        
        // Return success forward.
		return mapping.findForward(FORWARD_EGT_SETTING_OVERVIEW_WITH_ADD_MESSAGE);
    }
    
    protected Map getKeyMethodMap() 
    {
        // Starting from the inherited map keeps the cancel, reset and clear buttons routed; the
        // puts below add entries on top of them.
        Map map = super.getKeyMethodMap();
        // Add key-method mappings, begin with button.
        map.put("button.add", "addEGTSetting");
        // Add 'display' method.
        map.put("button.display", "display");
        return map;
    }
}
