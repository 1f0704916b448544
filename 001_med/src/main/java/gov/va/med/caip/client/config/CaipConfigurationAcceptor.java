package gov.va.med.caip.client.config;

import gov.va.med.caip.client.exceptions.CaipFactoryConfigurationException;
import gov.va.med.soa.utils.enum_.TechnologyType;
import gov.va.med.soa.utils.exceptions.ExceptionUtils;

import java.util.HashMap;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * Accepts all possible CAIP configuration info as defined via the configurator interface, <b>ClientConfigurator</b>
 * Collects them, and produces an in-memory map of the CAIP configuration.  The CAIP configuration is specified
 * in a file called "client-caip.xml", which is stored on the client's classpath.
 * It is used by the ClientCaipConfigurationParser to convert the XML file configuration
 * into Java objects representing the CAIP configuration.  This object is used by the
 * ClientCaipConfigurationParser for this purpose.
 */
public class CaipConfigurationAcceptor implements CaipConfiguration 
{

   private static final Logger logger = Logger.getLogger(CaipConfigurationAcceptor.class);

  /**
   * The businessDelegates map contains allowable top-level BusinessDelegate
   * configuration entries.  The key is the BusinessDelegate id which is an identifier used
   * to associate BusinessDelegate's to BusinessDelegateProxy, instances of which are used
   * by the client to gain access to CAIP-wrapped services
   */
  private HashMap businessDelegates = new HashMap();

  /**
   * The ndsConnectionDDInfoList map contains allowable top-level NdsConnectionDDInfo
   * configuration entries.  The key is NdsConnectionDDInfo priority
   */
  private TreeMap ndsConnectionDDInfoList = new TreeMap();

  /**
   * The PerformanceMetricsInfo object holds performance metric items used to set the
   * behavior of the performance metrics infrastructure
   */
  private PerformanceMetricsInfo performanceMetricsInfo = new PerformanceMetricsInfoImpl();

  /**
   * The site entry (string form) specifies the site using the CAIP infrastructure
   */
  private String site = "";    

   /**
    * Constructor (a package friendly method) for the CaipConfigurationAcceptor.
    */
   CaipConfigurationAcceptor()
   {
   }

  /**
   * Creates and adds a <b>BusinessDelegate</b> to the CaipConfigurationAcceptor's configuration.
   *
   * @see "ClientConfigurator.addBusinessDelegateDefinition"
   *
   * @param delegateId the BusinessDelegate identifier that is used by BusinessDelegate lookup
   * @param signature the unique signature defining the object in JNDI
   * @param implementationClassName the name of the class that implements the BusinessDelegate - local or remote
   * @param technologyType indicates the specific technology being used to do the creation
   * @param application the application of this class
   * @return void
   * @throws CaipFactoryConfigurationException if the delegate id is already present or the entry can't be built
   */
  public void addBusinessDelegateDefinition(
                String delegateId,
                String signature,
                String implementationClassName,
                String technologyType,
                String application
                ) throws CaipFactoryConfigurationException
  {
    // A duplicate id is rejected before anything is built, so the first definition for an id is
    // never overwritten. A null id is checked the same way, because HashMap accepts a null key.
    if(this.businessDelegates.get(delegateId) != null) {
      String errMsg = "DelegateId must be unique within a configuation file. " +
          "More than one delegate entry found with delegate id " + delegateId;
      logger.error(errMsg);
      throw new CaipFactoryConfigurationException(errMsg);
    }
    try {
      
       BusinessDelegateDDInfoImpl businessDelegateDDInfo = new BusinessDelegateDDInfoImpl();
       businessDelegateDDInfo.setDelegateId(delegateId);
       businessDelegateDDInfo.setSignature(signature);
       businessDelegateDDInfo.setImplementationClassName(implementationClassName);
       // Any RuntimeException raised while building the descriptor, including from this
       // conversion, is caught below and wrapped. In that case nothing is put in the map.
       businessDelegateDDInfo.setTechnologyType(TechnologyType.fromString(technologyType));
       businessDelegateDDInfo.setApplication(application);

       if (logger.isDebugEnabled()) {
         logger.debug("Adding Business Delegate Descriptor: " + businessDelegateDDInfo.toString() + " \nwith key " + delegateId);
       }
       // The entry is stored only after every setter has succeeded, so a failed definition leaves
       // the map unchanged.
       this.businessDelegates.put(delegateId, businessDelegateDDInfo);
             
    }catch(RuntimeException e) {
       e.printStackTrace();
       String errMsg = "Exception occured within addBusinessDelegateDefinition(): ";
       logger.error(errMsg+ExceptionUtils.getFullStackTrace(e));
       // The original exception is kept as the cause, so callers can see what actually failed.
       throw new CaipFactoryConfigurationException(errMsg, e);
    }

  }
  
  /**
   * Adds more NamingServer configuration information to the set for JNDI use for the client. 
   * This should be called before any lookups of service providers - usually as the first method
   * call for the configurator instance
   * 
   * @see "ClientConfigurator"  
   *                              
   * @param jndiName the name in JNDI of this entry
   * @param jndiProvider which provider should be used for this connection manager
   * @param url the url of the location within the overall JNDI tree of this genesis context
   * @param priority the relative order of trying a JNDI lookup.
   * Priorities are processed starting with lower values first.
   * @param user the identity of the user associated with this JNDI lookup
   * @param password the encrypted password associated with the service
   * @return void
   * @throws CaipFactoryConfigurationException if the entry can't be built
   */
  public void addNDSLocationInformation( 
                String jndiName,
                String jndiProvider,
                String url,
                Integer priority,
                String user,
                String password
   ) throws CaipFactoryConfigurationException
   {
    
    try {

      NdsConnectionDDInfoImpl ndsConnectionDDInfoImpl = new NdsConnectionDDInfoImpl();
      ndsConnectionDDInfoImpl.setName(jndiName);
      ndsConnectionDDInfoImpl.setProvider(jndiProvider);
      ndsConnectionDDInfoImpl.setUrl(url);
      // A null priority throws NullPointerException here, and that exception is wrapped by the
      // catch below.
      ndsConnectionDDInfoImpl.setPriority(priority.intValue());
      ndsConnectionDDInfoImpl.setUser(user);
      // Setting the password decrypts it, so an undecryptable value fails at this point and
      // nothing is added.
      ndsConnectionDDInfoImpl.setPassWord(password);

      // The TreeMap is keyed by priority and iterates from the lowest value first. An entry with
      // an existing priority silently replaces the earlier one, which differs from how duplicate
      // delegate ids are handled. For example, adding priorities 2, 1, 2 leaves two entries: 1
      // first, then the last entry added with 2.
      this.ndsConnectionDDInfoList.put( priority, ndsConnectionDDInfoImpl );

      if (logger.isDebugEnabled()) {
        // The entry's toString omits the user and password, so neither one is written to the debug
        // log.
        logger.debug("Adding NDS connection entry: " + ndsConnectionDDInfoImpl.toString());
      }

    }catch(RuntimeException e) {
      e.printStackTrace();
      String errMsg = "Exception occured within addInfrastructureDescriptor(): ";
      logger.error(errMsg+ExceptionUtils.getFullStackTrace(e));
      throw new CaipFactoryConfigurationException(errMsg, e);
    }

   }


  /**
   * Sets the switches indicating which performance metrics to collect
   * 
   * @see "ClientConfigurator"  
   *                              
   * @param timeConfigureCaipMetrics whether to monitor timing for configuring CAIP
   * @param timeServiceNarrowingRebindingMetrics whether to monitor timing for rebinding the service interface
   * @param timeNDSLookupMetrics whether to monitor timing for locating the service (via JNDI)
   * @param timeProxyInvocationMetrics whether to monitor timing for the process of invoking methods via the CAIP dynamic proxy
   * @return void
   * @throws CaipFactoryConfigurationException if the entry can't be built
   */
   public void addPerformanceMetricsInformation(
                boolean timeConfigureCaipMetrics,
                boolean timeServiceNarrowingRebindingMetrics,
                boolean timeNDSLookupMetrics,
                boolean timeProxyInvocationMetrics
  ) throws CaipFactoryConfigurationException {

    try {
    
      // A fresh object replaces the previous one as a whole, so a later call overrides all four
      // switches. Until the first call, every switch holds the all-false defaults from the field
      // initializer.
      PerformanceMetricsInfoImpl performanceMetricsInfoImpl = new PerformanceMetricsInfoImpl();
      performanceMetricsInfoImpl.setTimeConfigureCaip(timeConfigureCaipMetrics);
      performanceMetricsInfoImpl.setTimeServiceNarrowingRebinding(timeServiceNarrowingRebindingMetrics);
      performanceMetricsInfoImpl.setTimeNDSLookup(timeNDSLookupMetrics);
      performanceMetricsInfoImpl.setTimeProxyInvocation(timeProxyInvocationMetrics);

      this.performanceMetricsInfo = performanceMetricsInfoImpl;
      
      if (logger.isDebugEnabled()) {
        logger.debug("Adding PerformancemMetricsInformation: " + performanceMetricsInfoImpl.toString());
      }

    }catch(RuntimeException e){
      e.printStackTrace();
      String errMsg = "Exception occured within addPerformancemMetricsInformation(): ";
      logger.error(errMsg+ExceptionUtils.getFullStackTrace(e));
      throw new CaipFactoryConfigurationException(errMsg, e);
    }
      
  }


  /**
   * Sets the overall site string of the CAIP configuration
   *
   * @see "ClientConfigurator"  
   *                              
   * @param aSite - the site information
   * @throws CaipFactoryConfigurationException if the site can't be set
   */
  public void addSite( String aSite ) throws CaipFactoryConfigurationException {

    try {

      // The site is replaced, not accumulated, so the last call wins. A null value is stored as
      // given.
      this.site = aSite;

      if (logger.isDebugEnabled()) {
        logger.debug("Adding CAIP site: " + this.site );
      }

    }catch(RuntimeException e){
      e.printStackTrace();
      String errMsg = "Exception occured within addSite(): ";
      logger.error(errMsg+ExceptionUtils.getFullStackTrace(e));
      throw new CaipFactoryConfigurationException(errMsg, e);
    }

  }



  /**
   * Provides a map of the BusinessDelegate configurations (by ID) read from the
   * client-caip.xml by the CaipConfigurationAcceptor
   * @return HashMap the map of BusinessDelegate configuration elements, by id
   */
   public HashMap getBusinessDelegates() { 

    // Returns the internal map itself rather than a copy, so changes made through it show up in
    // this configuration.
    return this.businessDelegates; 

   }

  /**
   * Provides a TreeMap of the NdsConnectionDDInfo configurations (by priority) read from the
   * client-caip.xml by the CaipConfigurationAcceptor
   * @return TreeMap the TreeMap of NdsConnectionDDInfo configuration elements, by priority
   */
   public TreeMap getNdsConnectionDDInfoList() { 

    // Iteration follows ascending priority, which is the order the lookups are meant to try.
    return this.ndsConnectionDDInfoList; 

   }
  /**
   * Provides the PerformanceMetricsInfo items read from the
   * client-caip.xml by the CaipConfigurationAcceptor
   * @return PerformanceMetricsInfo the object holding performance metric items used to
   * set the behavior of the performance metrics infrastructure
   */
   public PerformanceMetricsInfo getPerformanceMetricsInfo() { 

    // Never null: before any metrics information is added, this is an instance with every switch
    // false.
    return this.performanceMetricsInfo; 

   }

  /**
   * Provides the value of the SITE as found within the client-caip.xml
   * read by the CaipConfigurationAcceptor
   * @return String the SITE 
   */
   public String getSite() { 

    // This is an empty string until addSite is called.
    return this.site; 

   }
}//end-class
