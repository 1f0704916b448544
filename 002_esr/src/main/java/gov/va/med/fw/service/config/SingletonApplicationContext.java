package gov.va.med.fw.service.config;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Gives code that is not created by Spring (web service endpoints, threads) the application
 * context. Declare it as a bean with factory-method="getInstance"; Spring then hands it the
 * context.
 */
public class SingletonApplicationContext implements ApplicationContextAware
{
    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static final SingletonApplicationContext INSTANCE = new SingletonApplicationContext();

    /**
     * Volatile, so threads other than the one Spring used see the context once it is set.
     */
    private volatile ApplicationContext singletonContext;

    private SingletonApplicationContext()
    {
    }

    public static SingletonApplicationContext getInstance()
    {
        return INSTANCE;
    }

    /**
     * @throws IllegalStateException if no context has been set yet
     */
    public ApplicationContext getSingletonContext()
    {
        if (singletonContext == null)
        {
            throw new IllegalStateException("The application context has not been started");
        }
        return singletonContext;
    }

    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException
    {
        // A later call replaces the context. Null makes getSingletonContext throw again.
        this.singletonContext = applicationContext;
    }
}
