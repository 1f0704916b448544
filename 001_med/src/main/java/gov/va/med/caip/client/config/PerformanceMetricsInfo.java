package gov.va.med.caip.client.config;

/**
 * This interface describes the switches that configure the CAIP performance metrics.
 */
public interface PerformanceMetricsInfo
{

   /**
    * Provides a timing mechanism for monitoring items associated with configuring 
    * the CAIP to include warm-up incurred when creating the default ObjectFactory
    * @return whether to monitor timings for each CAIP configuration request
    */
    public boolean isTimeConfigureCaip();

   /**
    * Provides a timing mechanism for monitoring items associated with service narrowing
    * and rebinding.  These are initial timings incurred in transforming a raw, 
    * generically bound root service interface into a type-specific narrowed service
    * @return whether to monitor timings for each service narrowing request
    */
    public boolean isTimeServiceNarrowingRebinding();

   /**
    * Provides a timing mechanism for monitoring items associated with 
    * JNDI lookup elements
    * @return whether to monitor timings for each JNDI lookup
    */
    public boolean isTimeNDSLookup();

   /**
    * Provides a timing mechanism for monitoring items associated with 
    * method invocation time in the CAIP dynamic proxy
    * @return whether to monitor timings for each method invocation time in the CAIP dynamic proxy
    */
    public boolean isTimeProxyInvocation();

}
