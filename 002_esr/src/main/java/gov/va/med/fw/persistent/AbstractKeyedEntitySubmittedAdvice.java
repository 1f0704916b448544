package gov.va.med.fw.persistent;

import gov.va.med.fw.model.AbstractKeyedEntity;
import gov.va.med.fw.security.SecurityContextHelper;

import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.aop.AfterReturningAdvice;
import org.springframework.beans.factory.InitializingBean;

/**
 * Advice for methods that submit (save) an entity: after such a method returns a keyed entity,
 * processEntitySubmitted gets that entity and the method's arguments.
 */
public abstract class AbstractKeyedEntitySubmittedAdvice implements AfterReturningAdvice, InitializingBean
{
    protected Log logger = LogFactory.getLog(getClass());

    /**
     * Checks nothing here. Subclasses may override it to validate their injected properties.
     */
    public void afterPropertiesSet()
    {
    }

    public void afterReturning(Object returnValue, Method method, Object[] args, Object target) throws Throwable
    {
        // Runs only after a normal return. A thrown exception, a null result or a result that is
        // not a keyed entity skips processing.
        if (returnValue instanceof AbstractKeyedEntity)
        {
            // An exception from here reaches the caller of the advised method, although that
            // method has already returned.
            processEntitySubmitted((AbstractKeyedEntity)returnValue, args);
        }
        else if (logger.isDebugEnabled())
        {
            logger.debug(method.getName() + " returned no keyed entity; nothing submitted");
        }
    }

    /**
     * Acts on a submitted entity.
     * @param methodArguments the arguments of the method that submitted it
     */
    protected abstract void processEntitySubmitted(AbstractKeyedEntity entity, Object[] methodArguments) throws Exception;

    /**
     * @return the name of the user the entity was submitted by (the current thread's user)
     */
    protected String getSubmitter()
    {
        // Reads the user signed on to the current thread, so it must run on the thread that
        // submitted the entity.
        return SecurityContextHelper.getUserName(SecurityContextHelper.getCurrentUser());
    }
}
