package gov.va.med.esr.ui.egt.action;

import gov.va.med.esr.common.model.ee.EGTSetting;
import gov.va.med.esr.ui.common.action.AbstractAction;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.service.ServiceConfigurationException;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.util.DateComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanComparator;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Base action for the EGT setting screens. It keeps the current setting and the sorted future
 * settings in the sandbox. Subclasses must override display, because reset ends by calling it.
 */
public class EGTSettingAction extends AbstractAction
{
    public static final String FORWARD_EGT_SETTING_DISPLAY = "display";
    public static final String FORWARD_EGT_SETTING_OVERVIEW = "overview";
    public static final String FORWARD_EGT_SETTING_OVERVIEW_NO_REFRESH = "overviewNoRefresh";
    public static final String FORWARD_EGT_SETTING_OVERVIEW_WITH_STOP_MESSAGE = "overviewWithStopMessage";
    public static final String FORWARD_EGT_SETTING_OVERVIEW_WITH_NO_STOP_MESSAGE = "overviewWithNoStopMessage";
    public static final String FORWARD_EGT_SETTING_OVERVIEW_WITH_ADD_MESSAGE = "overviewWithAddMessage";
    public static final String FORWARD_EGT_SETTING_OVERVIEW_WITH_UPDATE_MESSAGE = "overviewWithUpdateMessage";
    public static final String FORWARD_EGT_SETTING_OVERVIEW_WITH_DISABLE_MESSAGE = "overviewWithDisableMessage";

    public void afterPropertiesSet()
    {
    }

    protected EGTSettingInfoForm getScreenSpecificForm(ActionForm form)
        throws ServiceConfigurationException
    {
    	// Any other form type, including null, is reported as a configuration error instead of
    	// failing later with a ClassCastException.
    	EGTSettingInfoForm egtForm = (form instanceof EGTSettingInfoForm) ? (EGTSettingInfoForm) form : null;
    	if (egtForm == null)
    	{
    		throw new ServiceConfigurationException("EGTSettingInfoForm not properly configured.");
    	}
    	
    	return egtForm;
    }
    
    /**
     * Sorts the EGT settings by effective date.
     */
    protected List sortEGTSettings(Set egtSettings)
    {
    	// Result to return.
    	List egtSettingsList;
    	// Short-circuit if null set is the egtSettings.
    	if (egtSettings == null)
    	{
    		// A null set gives null, not an empty list, so the sandbox then holds null for the
    		// future settings.
    		return null;
    	}
    	
    	// Sorting works on a new list, so the caller's set is never reordered.
    	egtSettingsList = new ArrayList(egtSettings);

    	// Every element must expose an effectiveDate property, because BeanComparator reads it by
    	// reflection.
    	Collections.sort(egtSettingsList, new BeanComparator("effectiveDate", new DateComparator()));

    	return egtSettingsList;
	}

    public ActionForward cancel(ActionMapping mapping, ActionForm form, HttpServletRequest request,
    							HttpServletResponse response)
    	throws Exception
    {
    	// Leaves the sandbox untouched and returns to the overview without reloading.
    	return mapping.findForward(FORWARD_EGT_SETTING_OVERVIEW_NO_REFRESH);
    }
    
    public ActionForward reset(ActionMapping mapping, ActionForm form, HttpServletRequest request,
    							HttpServletResponse response)
    	throws Exception
    {
		// The setting id is saved before the form is cleared and restored afterwards, so a reset
		// still refers to the same setting.
		EGTSettingInfoForm egtForm = getScreenSpecificForm(form);

		// With Form processed, copy certain values.
    	String egtSettingId = egtForm.getEgtSettingId();
    	
    	// Reset the form
    	egtForm.reset(mapping, request);

    	// Copy values.
    	egtForm.setEgtSettingId(egtSettingId); 
    	
    	// Display.
    	return display(mapping, form, request, response);    	
    }
    
    public ActionForward display(ActionMapping mapping, ActionForm form, HttpServletRequest request,
    							HttpServletResponse response)
    	throws Exception
    {
    	// Always fails here. Since reset calls display, any subclass reachable through reset must
    	// override it.
    	throw new Exception("Action called a method which required a display method that wasn't implemented.");
    }

    protected void refreshEGTSettings(HttpServletRequest request) throws ServiceException 
    {
        // Both sandbox entries are replaced on every refresh. The future list is stored sorted, or
        // as null when the service returns null.
        setCurrentEGTSetting(request, getEgtService().getCurrentEGTSetting());
        setFutureEGTSettings(request, sortEGTSettings(getEgtService().getFutureEGTSettings()));
    }
    
    protected EGTSetting getEGTSettingByEntityKey(HttpServletRequest request, EntityKey entityKey)
    {
    	// The current setting is checked first, then the future list. The result is null when
    	// neither matches. Each stored setting needs a non-null entity key, because equals is
    	// called on it.
    	EGTSetting egtSetting = getCurrentEGTSetting(request);
    	// Check to see if the current EGT setting matches.
    	if (egtSetting != null && egtSetting.getEntityKey().equals(entityKey))
    	{
    		return egtSetting;
    	}
    	
    	List egtSettings = getFutureEGTSettings(request);
    	
    	if (egtSettings == null)
    	{
    		return null;
    	}
    	
    	for (Iterator iter = egtSettings.iterator(); iter.hasNext(); )
    	{
    		egtSetting = (EGTSetting) iter.next();
    		if (egtSetting.getEntityKey().equals(entityKey))
    		{
    			return egtSetting;
    		}
    	}
    	
    	// If you get to this point, the EGTSetting you're looking for was not found.
		return null;
    }
    
    protected void setCurrentEGTSetting(HttpServletRequest request, EGTSetting egtSetting)
    {
    	// This key string must stay identical to the one read in getCurrentEGTSetting.
    	putSandboxEntry(request, "currentEGTSetting", egtSetting);
    }
    
    protected EGTSetting getCurrentEGTSetting(HttpServletRequest request)
    {
    	return (EGTSetting) getSandboxEntry(request, "currentEGTSetting");
    }
    
    protected void setFutureEGTSettings(HttpServletRequest request, List egtSettings)
    {
    	// This key string must stay identical to the one read in getFutureEGTSettings.
    	putSandboxEntry(request, "futureEGTSettings", egtSettings);
    }
    
    protected List getFutureEGTSettings(HttpServletRequest request)
    {
    	return (List) getSandboxEntry(request, "futureEGTSettings");
    }

    /**
     * Hook method to configure the Key Method Map, which will control the
     * method that will be called for a given input string. This implementation
     * should be superseded by subclasses, which should include a call to this
     * superclass method to add local methods to the map.
     *
     * @return Map - The Map to be used for key-method matching.
     */
    protected Map getKeyMethodMap() 
    {
        // A new map is built on each call, so subclasses can add their own entries without
        // affecting other actions.
        Map map = new HashMap();
        map.put("button.cancel", "cancel");
        // Both reset and clear buttons dispatch to the same reset method.
        map.put("button.reset", "reset");			// Reset is just a synonym for clear.
        map.put("button.clear", "reset");
        return map;
    }
}
