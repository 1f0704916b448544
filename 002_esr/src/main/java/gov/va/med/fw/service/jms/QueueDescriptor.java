package gov.va.med.fw.service.jms;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;

/**
 * Where a JMS queue is found through JNDI: the naming environment, the context factory, the
 * provider URLs, the connection factory name and the queue name.
 */
public class QueueDescriptor implements Serializable
{
    private static final long serialVersionUID = 2493410359735124946L;

    /**
     * The naming environment used when the JNDI context is created.
     */
    private Hashtable contextHashTable;

    private String contextName;

    private String factoryName;

    private List providerURLs;

    private String queueName;

    public void setContextHashTable(Hashtable contextHashTable)
    {
        this.contextHashTable = contextHashTable;
    }

    public void setContextName(String contextName)
    {
        this.contextName = contextName;
    }

    public void setFactoryName(String factoryName)
    {
        this.factoryName = factoryName;
    }

    public void setProviderURLs(List providerURLs)
    {
        this.providerURLs = providerURLs;
    }

    public void setQueueName(String queueName)
    {
        this.queueName = queueName;
    }
}
