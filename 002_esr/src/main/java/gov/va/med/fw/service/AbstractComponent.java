package gov.va.med.fw.service;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Base of the application's Spring components: a logger, an initialization hook, and access to
 * the other components by bean name.
 */
public abstract class AbstractComponent implements InitializingBean, ApplicationContextAware
{
    /**
     * The logger is named after the runtime subclass, so each component logs under its own class.
     */
    protected Log logger = LogFactory.getLog(getClass());

    private ApplicationContext applicationContext;

    /**
     * Called once the properties are set; subclasses check their configuration here.
     */
    public void afterPropertiesSet() throws Exception
    {
    }

    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException
    {
        this.applicationContext = applicationContext;
    }

    /**
     * @return the component (bean) of that name
     * @throws ServiceException if there is no such component or it can not be created
     */
    public Object getComponent(String name) throws ServiceException
    {
        if (applicationContext == null)
        {
            // Raised when nothing has set the context, for example for a component created with
            // new instead of by Spring.
            throw new ServiceConfigurationException("No application context to get component " + name + " from", null, getClass());
        }
        try
        {
            return applicationContext.getBean(name);
        }
        catch (BeansException e)
        {
            // BeansException is unchecked. Turning it into ServiceException makes callers handle
            // it.
            throw new ServiceException("Failed to get component " + name, e);
        }
    }
}
