package gov.va.med.fw.service.trigger;

import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceConfigurationException;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.util.ReflectionException;
import gov.va.med.fw.util.Reflector;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Delivers trigger events to the components that act on them. The routes map a key to
 * "beanName.methodName"; the method is called with the event as its only argument. An event's
 * route is the first found under, in turn, its name, the simple name of its class and the name of
 * its identity's destination type (for example "LOG4J" -> "log4jConfigService.updateLogLevel").
 */
public class TriggerRouter extends AbstractComponent implements TriggerableService
{
    /**
     * Values must be Strings of the form beanName.methodName. setRoutes replaces the whole map.
     */
    private Map routes = new HashMap();

    public void setRoutes(Map routes)
    {
        this.routes = routes;
    }

    public void trigger(TriggerEvent triggerEvent) throws ServiceException
    {
        processTriggerEvent(triggerEvent);
    }

    /**
     * Delivers each event the trigger-aware object has collected, in its order.
     */
    public void processTriggerAware(TriggerAware triggerAware) throws ServiceException
    {
        // A null object or a null collection delivers nothing. Delivery stops at the first event
        // that fails, and later events are not delivered.
        if (triggerAware != null && triggerAware.getTriggerEvents() != null)
        {
            for (Iterator i = triggerAware.getTriggerEvents().iterator(); i.hasNext();)
            {
                processTriggerEvent((TriggerEvent)i.next());
            }
        }
    }

    /**
     * Calls the method the event is routed to.
     * @throws ServiceException if the event has no route or its handler fails
     */
    public void processTriggerEvent(TriggerEvent triggerEvent) throws ServiceException
    {
        if (triggerEvent == null)
        {
            throw new ServiceException("No trigger event to process");
        }
        String route = getRoute(triggerEvent);
        // Uses lastIndexOf, so a bean name may contain dots: "a.b.handle" calls handle on bean
        // "a.b".
        int dot = route == null ? -1 : route.lastIndexOf('.');
        // Rejects a missing route, a route with no dot, and a leading dot, which would mean an
        // empty bean name.
        if (dot < 1)
        {
            throw new ServiceConfigurationException("No route of the form beanName.methodName for trigger event " + triggerEvent, null, getClass());
        }
        if (logger.isDebugEnabled())
        {
            logger.debug("Routing " + triggerEvent + " to " + route);
        }
        // A failed bean lookup comes back from getComponent as a ServiceException.
        Object target = getComponent(route.substring(0, dot));
        try
        {
            Reflector.invoke(target, route.substring(dot + 1), new Object[] {triggerEvent});
        }
        catch (InvocationTargetException e)
        {
            // A handler's own ServiceException is rethrown unwrapped, so callers see its real
            // type.
            if (e.getCause() instanceof ServiceException)
            {
                throw (ServiceException)e.getCause();
            }
            throw new ServiceException("Trigger event handler " + route + " failed", e.getCause());
        }
        catch (NoSuchMethodException e)
        {
            throw new ServiceConfigurationException("No handler method " + route, e, getClass());
        }
        catch (ReflectionException e)
        {
            throw new ServiceConfigurationException("Handler method " + route + " can not be called", e, getClass());
        }
    }

    private String getRoute(TriggerEvent triggerEvent)
    {
        TriggerIdentity identity = triggerEvent.getTriggerIdentity();
        // A null name or a null destination type just skips that key.
        Object[] keys = {triggerEvent.getName(), triggerEvent.getClass().getSimpleName(),
            (identity == null || identity.getDestinationType() == null) ? null : identity.getDestinationType().getName()};
        for (int i = 0; i < keys.length; i++)
        {
            // A key mapped to null counts as having no route.
            if (keys[i] != null && routes.get(keys[i]) != null)
            {
                return (String)routes.get(keys[i]);
            }
        }
        return null;
    }
}
