package gov.va.med.esr.service.external;

import gov.va.med.fw.security.LoginManager;
import gov.va.med.fw.security.SecurityContextHelper;
import gov.va.med.fw.security.UserCredentials;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.service.config.SingletonApplicationContext;
import gov.va.med.fw.service.trigger.TriggerEvent;
import gov.va.med.fw.service.trigger.TriggerRouter;

import java.io.Serializable;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.security.auth.login.LoginException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base of the session beans through which external systems call ESR. The beans reach the
 * program's services in the Spring application context, sign the call on as an anonymous user
 * of the calling system, and hand events on to the program's trigger router.
 */
public abstract class ExternalServiceBean implements SessionBean {

    private static final long serialVersionUID = -8305711716497208134L;

    /**
     * A transient field is skipped by Java serialization, so it is null in any copy of the bean
     * that is deserialized.
     */
    protected transient Log logger = LogFactory.getLog(getClass());

    /**
     * The EJB container sets this through setSessionContext before any business method runs.
     */
    private SessionContext sessionContext = null;

    public void setSessionContext(SessionContext sessionContext) {
        this.sessionContext = sessionContext;
    }

    protected SessionContext getSessionContext() {
        return sessionContext;
    }

    /**
     * The lifecycle callbacks are empty because the bean opens no resources of its own that would
     * need creating, keeping or releasing.
     */
    public void ejbCreate() {
    }

    public void ejbActivate() {
    }

    public void ejbPassivate() {
    }

    public void ejbRemove() {
    }

    /**
     * The bean of the given name in the program's application context.
     */
    protected Object getComponent(String name) {
        // The bean is looked up anew on every call and not cached; Spring throws if no bean of
        // that name is defined.
        return SingletonApplicationContext.getInstance().getSingletonContext().getBean(name);
    }

    /**
     * Puts an anonymous security context on this thread that names the calling system, as the
     * program's services expect a signed-on user.
     */
    protected void processAuthenticate(String logicalId) throws ServiceException {
        UserCredentials credentials = new UserCredentials();
        // No password is set; the logical id only names the calling system.
        credentials.setAnonymous(true);
        credentials.setLogicalID(logicalId);
        try {
            // The context is put on the current thread, so work done on another thread does not
            // see it.
            SecurityContextHelper.initSecurityContextOnThread((LoginManager) getComponent("edbLoginManager"), credentials);
        } catch (LoginException e) {
            // The checked LoginException is wrapped so that callers deal with ServiceException
            // alone; the logical id in the message shows which system failed to sign on.
            throw new ServiceException("Unable to sign on " + logicalId, e);
        }
    }

    /**
     * Hands an event named eventName that carries the payload to the program's trigger router,
     * which calls the component routed for that name.
     */
    protected void publishExternalEventForInternalProcessing(String eventName, Serializable payload)
        throws ServiceException {
        // The event carries nothing but its name and payload, so the router can route on eventName
        // alone.
        TriggerEvent event = new ExternalEvent(eventName);
        event.setPayload(payload);
        // The guard avoids building the message string when INFO logging is off.
        if (logger.isInfoEnabled()) {
            logger.info("Publishing external event " + eventName);
        }
        ((TriggerRouter) getComponent("triggerRouter")).processTriggerEvent(event);
    }

    /**
     * An event that came from an external system: known by its name alone.
     */
    private static class ExternalEvent extends TriggerEvent {

        private static final long serialVersionUID = 4163520389347221865L;

        ExternalEvent(String name) {
            super(name, null);
        }
    }
}
