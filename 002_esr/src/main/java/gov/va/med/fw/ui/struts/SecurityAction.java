package gov.va.med.fw.ui.struts;

import gov.va.med.fw.conversion.ConversionService;
import gov.va.med.fw.security.SecurityContextHelper;
import gov.va.med.fw.security.UserPrincipal;
import gov.va.med.fw.ui.DelegatingActionUtils;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.LookupDispatchAction;
import org.springframework.web.context.WebApplicationContext;

/**
 * Base of the application's actions. A request names the method to run in the mapping's
 * parameter: by the method name itself, or by the label of a button or link (looked up through the
 * message resources and {@link #getKeyMethodMap()}). It also gives the logged-in user and his permissions, and a
 * sandbox: objects an action keeps in the session between requests.
 */
public abstract class SecurityAction extends LookupDispatchAction {

    /**
     * The prefix is the same for all actions, so actions in one session share a sandbox key.
     */
    private static final String SANDBOX_PREFIX = "gov.va.med.fw.ui.struts.SecurityAction.sandbox.";

    protected final Log logger = LogFactory.getLog(getClass());

    protected ConversionService conversionService;

    /**
     * @return the map of message resource keys to method names; by default an empty one (the
     *         request names the method)
     */
    protected Map getKeyMethodMap() {
        return new HashMap();
    }

    protected String getMethodName(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response, String parameter) throws Exception {
        String value = request.getParameter(parameter);
        Map keyMethodMap = getKeyMethodMap();
        // With no key map the parameter is the method name itself; a null or empty value is
        // returned unchanged.
        if (value == null || value.length() == 0 || keyMethodMap == null || keyMethodMap.isEmpty()) {
            return value;
        }
        try {
            // A value that names a method of this action wins over a label lookup.
            getMethod(value);
            return value;
        } catch (NoSuchMethodException noMethod) {
            // Otherwise the value is a button label, mapped back to its key and then to a method.
            return super.getMethodName(mapping, form, request, response, parameter);
        }
    }

    protected WebApplicationContext getWebApplicationContext() {
        return DelegatingActionUtils.findRequiredWebApplicationContext(getServlet().getServletContext());
    }

    /**
     * @return the user of the request, or null when none is logged in
     */
    protected UserPrincipal getLoggedInUser() {
        return SecurityContextHelper.getCurrentUser();
    }

    protected boolean isPermissionGranted(String permission) {
        UserPrincipal user = getLoggedInUser();
        // No logged-in user means no permission.
        return user != null && user.isPermissionGranted(permission);
    }

    protected boolean isAnyPermissionGranted(String[] permissions) {
        // A null or empty array grants nothing.
        for (int i = 0; permissions != null && i < permissions.length; i++) {
            if (isPermissionGranted(permissions[i])) {
                return true;
            }
        }
        return false;
    }

    protected void putSandboxEntry(HttpServletRequest request, String key, Object value) {
        // getSession() creates a session if the request has none.
        request.getSession().setAttribute(SANDBOX_PREFIX + key, value);
    }

    protected Object getSandboxEntry(HttpServletRequest request, String key) {
        return request.getSession().getAttribute(SANDBOX_PREFIX + key);
    }

    protected void removeSandboxEntry(HttpServletRequest request, String key) {
        request.getSession().removeAttribute(SANDBOX_PREFIX + key);
    }

    public ConversionService getConversionService() {
        return conversionService;
    }

    public void setConversionService(ConversionService conversionService) {
        this.conversionService = conversionService;
    }
}
