package gov.va.med.caip.client.config;

/**
 * This class defines an object representing the items needed to configure
 * the CAIP performance metrics infrastructure, such as determining what
 * items to monitor.  
 */
public class PerformanceMetricsInfoImpl implements PerformanceMetricsInfo
{

   /**
    * Provides a timing mechanism for monitoring items associated with configuring 
    * the CAIP to include warm-up incurred when creating the default ObjectFactory
    */
   private boolean timeConfigureCaip;

   /**
    * Provides a timing mechanism for monitoring items associated with service narrowing
    * and rebinding.  These are initial timings incurred in transforming a raw, 
    * generically bound root service interface into a type-specific narrowed service
    */
   private boolean timeServiceNarrowingRebinding;

   /**
    * Provides a timing mechanism for monitoring items associated with 
    * JNDI lookup elements
    */
   private boolean timeNDSLookup;

   /**
    * Provides a timing mechanism for monitoring items associated with 
    * method invocation time in the CAIP dynamic proxy
    */
   private boolean timeProxyInvocation;

   /**
    * Whether to monitor timings for CAIP configuration
    * @return boolean
    */
    public boolean isTimeConfigureCaip(){

    // All four switches default to false, so a configuration without performance metrics
    // information times nothing.
    return this.timeConfigureCaip;
  }


  /**
   * Whether to monitor timings for service narrowing and rebinding
   * @return boolean
   */
  public boolean isTimeServiceNarrowingRebinding(){
    return this.timeServiceNarrowingRebinding;
  }


  /**
   * Whether to monitor timings for JNDI lookup
   * @return boolean
   */
  public boolean isTimeNDSLookup(){
    return this.timeNDSLookup;
  }

  /**
   * Whether to monitor timings for
   * method invocation time in the CAIP dynamic proxy
   * @return boolean
   */
  public boolean isTimeProxyInvocation(){
    return this.timeProxyInvocation;
  }


  /**
   * set whether to monitor timings for CAIP configuration
   */
    public void setTimeConfigureCaip( boolean time ){
    // The acceptor sets each switch once on a fresh instance and then hands out that same instance
    // from getPerformanceMetricsInfo, without copying it.
    this.timeConfigureCaip = time;
  }


  /**
   * set whether to monitor timings for service narrowing and rebinding
   */
  public void setTimeServiceNarrowingRebinding( boolean time ){
    this.timeServiceNarrowingRebinding = time;
  }


  /**
   * set whether to monitor timings for JNDI lookup
   */
  public void setTimeNDSLookup( boolean time ){
    this.timeNDSLookup = time;
  }

  /**
   * set whether to monitor timings for
   * method invocation time in the CAIP dynamic proxy
   */
  public void setTimeProxyInvocation( boolean time ){
    this.timeProxyInvocation = time;
  }

   /**
    * Provides the toString() for this class
    * @return String
    */

   public String toString(){

    // The text starts with a newline and ends every line with one. After the acceptor's debug
    // prefix, "Adding PerformancemMetricsInformation: ", it therefore reads as a block of four
    // lines, such as "Time NDS lookup=false", where each boolean prints as true or false.
    StringBuffer content = new StringBuffer(); 
    content.append("\nTime CAIP configuration=").append(this.timeConfigureCaip).append("\n");
    content.append("Time service narrowing=").append(this.timeServiceNarrowingRebinding).append("\n");
    content.append("Time NDS lookup=").append(this.timeNDSLookup).append("\n");
    content.append("Time proxy invocation=").append(this.timeProxyInvocation).append("\n");
      
    return(content.toString());
  }



}
