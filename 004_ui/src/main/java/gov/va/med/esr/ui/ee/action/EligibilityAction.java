package gov.va.med.esr.ui.ee.action;

import gov.va.med.esr.ui.common.action.PersonAbstractAction;

import java.util.Collection;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Create a class that extends PersonAbstractAction with a couple of
 * human-friendly get/set methods specific to this set of classes.
 * 
 *  
 */
public abstract class EligibilityAction extends PersonAbstractAction {

    /**
     * Protected and abstract, so only subclasses can create an instance.
     */
    protected EligibilityAction() {
        // prevent class being directly instantiated
    }

    // The following methods are provided for the convenience of subclasses
    protected void setMessageList(HttpServletRequest request, Vector msgList) {
        // All of these helpers share per-request sandbox state keyed by fixed names. Setter and
        // getter must use the same key.
        putSandboxEntry(request, "MessageList", msgList);
    }

    protected void removeMessageList(HttpServletRequest request) {
        removeSandboxEntry(request, "MessageList");
    }

    protected Vector getMessageList(HttpServletRequest request) {
        // The stored entry is cast on read, so anything other than a Vector under "MessageList"
        // throws ClassCastException here.
        return (Vector) getSandboxEntry(request, "MessageList");
    }
    
    protected void setEligibilityStatusList(HttpServletRequest request,
            Collection eligibilityStatusList) {
        putSandboxEntry(request, "eligibilityStatusList", eligibilityStatusList);
    }
    
    protected Collection getEligibilityStatusList(HttpServletRequest request) {
        // Same rule as above: the entry under "eligibilityStatusList" must be a Collection.
        return (Collection) getSandboxEntry(request, "eligibilityStatusList");
    }

}
