package gov.va.med.caip.client.factory;

import gov.va.med.caip.client.businessdelegate.BusinessDelegate;
import gov.va.med.caip.client.businessdelegate.BusinessDelegateInfo;
import gov.va.med.caip.client.businessdelegate.BusinessDelegateJMS;
import gov.va.med.caip.client.businessdelegate.BusinessDelegateLocalEJB;
import gov.va.med.caip.client.businessdelegate.BusinessDelegateRemoteEJB;
import gov.va.med.caip.client.businessdelegate.BusinessDelegateWebService;
import gov.va.med.caip.client.config.BusinessDelegateDDInfo;
import gov.va.med.caip.client.config.CaipConfiguration;
import gov.va.med.caip.client.config.CaipConfigurator;
import gov.va.med.caip.client.exceptions.CaipAlreadyConfiguredException;
import gov.va.med.caip.client.exceptions.CaipConfigurationFileNotFoundException;
import gov.va.med.caip.client.exceptions.CaipDelegateNoServiceException;
import gov.va.med.caip.client.exceptions.CaipDelegateNotFoundException;
import gov.va.med.caip.client.exceptions.CaipException;
import gov.va.med.caip.client.exceptions.CaipNotConfiguredException;
import gov.va.med.caip.client.exceptions.DelegateNotCaipCompatibleException;
import gov.va.med.caip.client.location.ServiceFacade;
import gov.va.med.caip.client.location.ServiceFacadeJMS;
import gov.va.med.caip.client.location.ServiceFacadeLocalEJB;
import gov.va.med.caip.client.location.ServiceFacadeRemoteEJB;
import gov.va.med.caip.client.location.ServiceFacadeWebService;
import gov.va.med.caip.client.location.ServiceLocator;
import gov.va.med.caip.client.location.ServiceLocatorImpl;
import gov.va.med.caip.client.location.exception.CaipServiceLocatorFinderException;
import gov.va.med.caip.client.utils.AuditTimerType;
import gov.va.med.caip.client.utils.CAIPAuditTimer;
import gov.va.med.soa.utils.enum_.TechnologyType;
import gov.va.med.soa.utils.exceptions.ExceptionUtils;
import gov.va.med.soa.utils.service.ServiceInfoVO;
import gov.va.med.soa.utils.service.ServiceLocationVO;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/** 
 * Factory class to return a default instance of a Business Delegate Proxy for the caller.
 * If the caller requests a RemoteEJB, LocalEJB, JMS Queue, or WebService Business Delegate, the
 * delegate is bound to the service found by the service locator.
 */
public final class BusinessDelegateFactory
{
   /**
    * Declared before the static block so it is set when passiveConfigureCaip runs, since static
    * initializers run in textual order.
    */
   private static final Logger logger = Logger.getLogger(BusinessDelegateFactory.class);

   private static final String defaultCaipConfigFileName = "myCaipConfig.xml";

   /**
    * Must stay above the static block: moved below it, this would still be null when
    * passiveConfigureCaip locks on it. The instance is never replaced, so every synchronized block
    * in this class guards the same object.
    */
   private static ConfigData configData = new ConfigData();


   /*Configure CAIP as soon as the class is loaded in the memory at
   Class Initializer time using the default caipConfig.
   If default caipConfig is not found - do nothing*/
   static
   {
      // Runs once, when the class is first loaded. Any failure inside is caught and logged, so
      // loading this class never fails on a bad or absent configuration.
      passiveConfigureCaip();
   }

   /**
    * Configure Caip with defaultCaipConfigFileName if found.  
    * If not found - do nothing. It will be expected that application will configure CAIP at start up time
    * by itself.
    */
   private static void passiveConfigureCaip()
   {
      try
      {
         logger.error("Initializing Business Delegate Factory...");
         InputStream caipConfigStream = null;
         // The default file name is used as the system property key; the property's value is the
         // path of the file to read.
         String caipConfigPropName = defaultCaipConfigFileName;
         // configure from the file defined as system property
         String systemProperty = System.getProperty(caipConfigPropName);
         if (systemProperty != null && systemProperty.length() != 0)
         {
            systemProperty.replace('\\', '/');
            // A path that does not exist throws FileNotFoundException, which reaches the catch-all
            // below and leaves CAIP unconfigured.
            caipConfigStream = new FileInputStream(systemProperty);
         }
         else
         {
            logger.error(new StringBuffer()
                  .append("passiveConfigureCaip - system property [")
                  .append(caipConfigPropName)
                  .append("] is either not set, or is set to the empty string.")
                  .toString());
         }
      
         if (caipConfigStream != null)
         {
            if (logger.isDebugEnabled())
            {
               logger.debug("Found default caipConfig.xml in the classpath - configuring at "+
                     "the class load time.");
            }// end-if isDebugEnabled()
            // Configure Caip at the class load time
            try
            {
               // If this throws, the caipConfigured flag stays false and getBusinessDelegate keeps
               // refusing until the application configures CAIP itself.
               configureCaip(caipConfigStream);
            }
            catch (CaipConfigurationFileNotFoundException caipCfgNFE)
            {
               if (logger.isEnabledFor(Priority.ERROR))
               {
                  String errMsg = new StringBuffer()
                  .append("Cannot configure CAIP during FactoryInitialization,")
                  .append(" due to file not found.")
                  .append("\n\t").append(ExceptionUtils.getFullStackTrace(caipCfgNFE))
                  .toString();
                  logger.error(errMsg);
               }
            }
            catch (CaipAlreadyConfiguredException caipCfgAEx)
            {
               if (logger.isEnabledFor(Priority.ERROR))
               {
                  String errMsg = new StringBuffer()
                  .append("Can CAIP FactoryInitialization, already done.")
                  .append("\n\t").append(ExceptionUtils.getFullStackTrace(caipCfgAEx))
                  .toString();
                  logger.error(errMsg);
               }
            }
            catch (CaipException caipCfgEx)
            {
               if (logger.isEnabledFor(Priority.ERROR))
               {
                  String errMsg = new StringBuffer()
                  .append("Cannot configure CAIP during FactoryInitialization.")
                  .append("\n\t").append(ExceptionUtils.getFullStackTrace(caipCfgEx))
                  .toString();
                  logger.error(errMsg);
               }
            }

            if (logger.isDebugEnabled())
            {
               logger.debug("Finished configuring CAIP at the class load time.");
            }
            // Clears the client flag that configureCaip just set, so the application's own later
            // configureCaip call is still accepted once and replaces these defaults.
            // caipConfigured stays true.
            synchronized(configData)
            {
               configData.setCaipConfiguredByClient(false);
            }
         }
         else
         {
            logger.error("Did not find default " + caipConfigPropName + " in the classpath at "
                  + "the class load time. Application will need to configure CAIP implicitly.");
         }
      }
      catch (Throwable e)
      {
         // Catches Throwable so nothing escapes the static initializer, where it would become
         // ExceptionInInitializerError and make the class unusable.
         e.printStackTrace();
      }
   }


   /**
    * Configure CAIP based on client provided caip configuration file input stream.
    * 
    * @param caipConfig - InputStream to caip configuration xml file - myCaipConfig.xml
    * @throws CaipAlreadyConfiguredException - if Client tries to configure CAIP explicitly more than 1 time
    * @throws CaipConfigurationFileNotFoundException - if Client passes undefined file name
    * @throws CaipNotConfiguredException - if provided caip configuration has some unrecoverable 
    *          structural error.
    * @throws CaipException - any caip specific exception
    */
   public static void configureCaip(InputStream caipConfig)
   throws CaipAlreadyConfiguredException, CaipConfigurationFileNotFoundException,
      CaipNotConfiguredException, CaipException
   {
      // The whole configuration, including the already-configured check, runs under one lock, so
      // two concurrent callers cannot both pass the check.
      synchronized(configData)
      {
         // Started before any check so that rejected and failed attempts are also timed and logged
         // in the finally block.
         CAIPAuditTimer timer = new CAIPAuditTimer(null, AuditTimerType.TIMER_CONFIG, true);
         try
         {
            // Throw exception if CAIP is already configured by client explicitely.
            if (configData.isCaipConfiguredByClient())
            {
               throw new CaipAlreadyConfiguredException(
                     "Caip BusinessDelegateFactory has been " + "already configured.");
            }
            if (caipConfig == null)
            {
               throw new CaipConfigurationFileNotFoundException(
                     "Provided caipConfig InputStream == null. " + 
                     "Please provide appropriate input stream.");
            }
      
            // Nothing in configData changes until parsing succeeds, so a failed parse leaves the
            // previous state in place.
            CaipConfiguration caipConfiguration = CaipConfigurator.doConfigureCaip(caipConfig);
      
            configData.setClientBDDescriptorCache(caipConfiguration.getBusinessDelegates());
            configData.setNdsConnectionDDInfoList(caipConfiguration.getNdsConnectionDDInfoList());
            configData.setPerformanceMetricsInfo(caipConfiguration.getPerformanceMetricsInfo());
            configData.setSite(caipConfiguration.getSite());
      
            // Now that Performance metrics has been set, log performance metrics
            timer.setPerformaceMetricsInfo(configData.getPerformanceMetricsInfo());
      
            // Both flags are written under the same lock, so readers that also lock never see one
            // set without the other.
            configData.setCaipConfiguredByClient(true);
            configData.setCaipConfigured(true);
         } 
         catch (CaipException caipEx)
         {
            // Every CaipException raised in this block reaches the caller wrapped as
            // CaipNotConfiguredException.
            throw new CaipNotConfiguredException(caipEx);
         }
         finally
         {
            timer.stopAndLog();
         }
      }//end-synchronized
   }//end-configureCaip(InputStream)

   /**
    * Configure CAIP based on client provided caip configuration file name.
    * 
    * @param fileName - name of caip configuration xml file - myCaipConfig.xml
    * @throws CaipAlreadyConfiguredException - if Client tries to configure CAIP explicitely more 
    *             than 1 time
    * @throws CaipConfigurationFileNotFoundException - if Client passes undefined file name
    * @throws CaipException - any caip specific exception
    */
   public static void configureCaip(String fileName) 
   throws CaipAlreadyConfiguredException, CaipConfigurationFileNotFoundException, CaipException
   {
      FileInputStream fileInStr;
      try
      {
         // Opens the named file and hands the stream to the stream overload. A missing file
         // becomes CaipConfigurationFileNotFoundException with the original exception as its
         // cause.
         fileInStr = new FileInputStream(fileName);
      }
      catch(FileNotFoundException fileNFEx)
      {
         String errMsg = new StringBuffer()
         .append("Provided caipConfig fileName ")
         .append(fileName)
         .append(" is not found. ")
         .append("Please provide appropriate input stream.")
         .toString();
         throw new CaipConfigurationFileNotFoundException(errMsg, fileNFEx);
      }
      configureCaip(fileInStr);
   }

   /**
    * Resetting CAIP Configuration by flushing cache containing
    * all the caip configuration data.
    */
   public static void flushCaipConfigurationCache()
   {
      // CAIP not configured at all
      synchronized(configData)
      {
         // Clears both flags. configureCaip is then accepted again, and getBusinessDelegate throws
         // CaipNotConfiguredException until it is called.
         configData.setCaipConfigured(false);
         configData.setCaipConfiguredByClient(false);

         // Empty containers and an empty site are installed rather than nulls, so the map lookups
         // in getBusinessDelegate find nothing instead of failing.
         configData.setClientBDDescriptorCache(new HashMap());
         configData.setNdsConnectionDDInfoList(new TreeMap());
         configData.setPerformanceMetricsInfo(null);
         configData.setSite("");
      }
   }


   /**
    * find if Caip is configured already or not
    * @return - boolean
    */
   public static boolean isCaipConfigured()
   {
      boolean caipConfigured;
      // Reads under the lock so the flag written by another thread in configureCaip or
      // flushCaipConfigurationCache is visible here.
      synchronized(configData)
      {
         caipConfigured = configData.isCaipConfigured();
      }
      return caipConfigured;
   }

   /**
    * find if Caip is already explicitly configured by the client
    * @return - boolean
    */
   public static boolean isCaipConfiguredByClient()
   {
      boolean caipConfiguredByClient;
      synchronized(configData)
      {
         caipConfiguredByClient = configData.isCaipConfiguredByClient();
      }
      return caipConfiguredByClient;
   }

   /** 
    * getBusinessDelegate - areguments class - preferred if classloader is visible from the client
    * @param delegate - Class name of Business Delegate
    * @return BusinessDelegate - BusinessDelegate interface
    * @throws CaipNotConfiguredException - Caip is not configured - use configureCaip() method first
    * @throws CaipDelegateNotFoundException - CAIP Delegate Implementation Class is not found
    * @throws DelegateNotCaipCompatibleException - CAIP Delegate Implementation Class - does not implement
    *                                              CAIP compliant BusinessDelegate interface
    * @throws CaipException - any caip specific exception
    */
   public static BusinessDelegate getBusinessDelegate(Class delegate)
   throws CaipNotConfiguredException, CaipDelegateNotFoundException,
      DelegateNotCaipCompatibleException, CaipDelegateNoServiceException, CaipException
   {
      // The fully qualified class name is the lookup key, so this overload finds only delegates
      // whose configured id equals that name. A null class throws NullPointerException.
      return getBusinessDelegate(delegate.getName());
   }

   /**
    * getBusinessDelegate - areguments String - delegate name
    *  when classloader is not visible for caip
    * @param delegateId - Name of Business Delegate
    * @return BusinessDelegate - BusinessDelegate interface
    * @throws CaipNotConfiguredException - Caip is not configured - use configureCaip() method first
    * @throws CaipDelegateNotFoundException - BD Id  is not found in the Caip configuration
    * @throws DelegateNotCaipCompatibleException - CAIP Delegate Implementation Class - does not 
    *                                              implement CAIP compliant BusinessDelegate interface
    * @throws CaipException - any caip specific exception
    * @throws CaipDelegateNoServiceException - no service could be bound to the delegate
    */
   public static BusinessDelegate getBusinessDelegate(String delegateId)
   throws CaipNotConfiguredException, CaipDelegateNotFoundException,
      DelegateNotCaipCompatibleException, CaipDelegateNoServiceException, CaipException
   {   		
      // check if caip configured
      if (!isCaipConfigured())
      {
         throw new CaipNotConfiguredException("CAIP is not Configured.  "
               + "Use configureCaip() method first or provide default "
               + defaultCaipConfigFileName + " file in the classpath"); // end-CaipNotConfiguredException
      } 
      BusinessDelegate businessDelegate = null;
      BusinessDelegateDDInfo businessDelegateDDInfo = null;
      try
      {
         // Only the cache lookup is locked. Loading the class and binding the service happen
         // outside the lock.
         synchronized(configData)
         {
            HashMap clientBDDescriptorCache = configData.getClientBDDescriptorCache();
            businessDelegateDDInfo = (BusinessDelegateDDInfo) clientBDDescriptorCache.get(delegateId);
         }
         if (businessDelegateDDInfo == null)
         {
            throw new CaipDelegateNotFoundException("No entry for business delegate "
                  + delegateId + " in configuration file. ");
         }
         businessDelegate = getDelegateInstance(businessDelegateDDInfo);
         return businessDelegate;
      }
      catch (CaipException caipEx)
      {
         throw caipEx;
      }
   }


   /** 
    * Load the delegate implementation class, falling back to the thread's context class loader
    * @param businessDelegateDDInfo
    * @return the delegate implementation class
    * @throws ClassNotFoundException
    */
   private static Class getDelegateClass(BusinessDelegateDDInfo businessDelegateDDInfo)
   throws ClassNotFoundException
   {
      Class oClass = null;
      // Tries the loader that loaded this factory first. The thread context loader is used only
      // when that fails.
      ClassLoader oClassLoader = BusinessDelegateFactory.class.getClassLoader();
      try
      {
         oClass = oClassLoader.loadClass(businessDelegateDDInfo.getImplementationClassName());
      }
      catch (ClassNotFoundException cls)
      {
         if(logger.isInfoEnabled())
         {
            logger.info("Could not find delegate class in CAIP classpath. Checking Thread's context loader.");
         }

         // some EJB container has a oddity which requires us to obtain the classloader from context
         oClassLoader = Thread.currentThread().getContextClassLoader();
         // A ClassNotFoundException from this second attempt propagates. instantiateDelegate turns
         // it into CaipDelegateNotFoundException.
         oClass = oClassLoader.loadClass(businessDelegateDDInfo.getImplementationClassName());
      }
      return oClass;
   }

   /**
    * Main method responsible for getting the delegate and it's service
    * @param businessDelegateDDInfo
    * @return the delegate bound to its service
    * @throws CaipDelegateNotFoundException
    * @throws DelegateNotCaipCompatibleException
    * @throws CaipNotConfiguredException
    * @throws CaipDelegateNoServiceException 
    * @throws CaipException 
    */
   private static BusinessDelegate getDelegateInstance(BusinessDelegateDDInfo businessDelegateDDInfo)
   throws CaipDelegateNotFoundException, DelegateNotCaipCompatibleException,
      CaipNotConfiguredException, CaipDelegateNoServiceException, CaipException
   {
      BusinessDelegate businessDelegate;

      businessDelegate = instantiateDelegate(businessDelegateDDInfo);
      narrowService(businessDelegateDDInfo, businessDelegate);
      
      return businessDelegate;
   }
   
   /*
    * Narrow to the delegate class and instantiate a BusinessDelegate
    */
   private static BusinessDelegate instantiateDelegate(BusinessDelegateDDInfo businessDelegateDDInfo)
   throws CaipDelegateNotFoundException, DelegateNotCaipCompatibleException
   {
      // instantiation of the BusinessDelegate/BusinessDelegate Proxy
      BusinessDelegate businessDelegate = null;

      try
      {
         Class bdImplClass = getDelegateClass(businessDelegateDDInfo);
         // The caller receives the DelegateProxy wrapper, not the raw implementation object. The
         // implementation needs an accessible no-argument constructor; otherwise Class.newInstance
         // throws InstantiationException or IllegalAccessException, which are mapped below.
         Object bdObject = DelegateProxy.newInstance(
               (BusinessDelegate) bdImplClass.newInstance(), 
               businessDelegateDDInfo, 
               configData.getPerformanceMetricsInfo());
         businessDelegate = (BusinessDelegate) bdObject;
         return businessDelegate;
      }
      catch(ClassNotFoundException cnfEx)
      {
         throw new CaipDelegateNotFoundException("Cannot load CAIP Delegate Implementation "
               + "Class " + businessDelegateDDInfo.getImplementationClassName(), cnfEx);
      }
      catch(NoClassDefFoundError ndfEx)
      {
         throw new CaipDelegateNotFoundException("Cannot load CAIP Delegate Implementation "
               + "Class " + businessDelegateDDInfo.getImplementationClassName(), ndfEx);
      }
      catch(ClassCastException ccEx)
      {
         String msg = new StringBuffer()
         .append("CAIP Delegate Implementation Class  ")
         .append(businessDelegateDDInfo.getImplementationClassName())
         .append(" does not implement CAIP compliant BusinessDelegate Interface")
         .toString();
         throw new DelegateNotCaipCompatibleException(msg);
      }
      catch(InstantiationException instEx)
      {
         throw new CaipDelegateNotFoundException("Cannot load CAIP Delegate Implementation "
               + "Class " + businessDelegateDDInfo.getImplementationClassName(), instEx);
      }
      catch(IllegalAccessException illAccEx)
      {
         throw new CaipDelegateNotFoundException("Cannot load CAIP Delegate Implementation "
               + "Class " + businessDelegateDDInfo.getImplementationClassName(), illAccEx);
      }
   }
   
   /**
    * Narrow (bind) to the service configured for the delegate
    * @param businessDelegateDDInfo
    * @param businessDelegate
    * @return The bound ServiceInfoVO for logging/notification purposes
    * @throws CaipDelegateNoServiceException
    * @throws CaipException
    */
   private static ServiceInfoVO narrowService(
         BusinessDelegateDDInfo businessDelegateDDInfo, 
         BusinessDelegate businessDelegate) throws CaipDelegateNoServiceException, CaipException
   {
      // narrowing to appropriate EJB or JMS Queue and getting instance
      ServiceLocator serviceLocator = null;
      try
      {
         BusinessDelegateInfo bdInfo = businessDelegate.getBusinessDelegateInterfaceInfo();
         // TODO: narrow/service initialization no longer needed for WS-Client?
         if (TechnologyType.POJO.equals(businessDelegateDDInfo.getTechnologyType()))
         {
            return null;
         }
         serviceLocator = getServiceLocator();
         ServiceFacade serviceEndpoint = null;

         // The lookup uses the delegate's interface version and the configured site. A locator
         // failure becomes CaipDelegateNoServiceException; any other exception, including a failed
         // cast in populateServiceFacade, becomes CaipException.
         serviceEndpoint = serviceLocator.getService(businessDelegateDDInfo, bdInfo.getVersion(),
               configData.getPerformanceMetricsInfo(), configData.getSite());

         populateServiceFacade(businessDelegate, serviceEndpoint);
      }
      catch(CaipServiceLocatorFinderException caipSlfEx)
      {
         throw new CaipDelegateNoServiceException(caipSlfEx.getMessage(), caipSlfEx);
      }
      catch(Exception ex)
      {
         throw new CaipException(ex.getMessage(), ex);
      }
      // Reached only after a successful binding, so serviceLocator is not null here.
      return serviceLocator.getServiceLocations(businessDelegateDDInfo.getDelegateId());
   }

   /**
    * Narrow (bind) to the service configured for the delegate for failover options
    * @param serviceInfo
    * @param serviceLocation
    * @param businessDelegate
    * @param bdInfo
    * @throws CaipDelegateNoServiceException
    * @throws CaipException
    */
   private static void narrowServiceFailover(
         ServiceInfoVO serviceInfo, 
         ServiceLocationVO serviceLocation, 
         BusinessDelegate businessDelegate, 
         BusinessDelegateDDInfo bdInfo
         ) throws CaipDelegateNoServiceException, CaipException
   {
      // narrowing to appropriate EJB or JMS Queue and getting instance
      ServiceLocator serviceLocator = null;
      try
      {
         serviceLocator = getServiceLocator();
         ServiceFacade serviceEndpoint = null;

         // Binds to the given service and location instead of a fresh lookup. Errors are mapped
         // the same way as in narrowService.
         serviceEndpoint = serviceLocator.getServiceFailover(
               serviceInfo, serviceLocation, configData.getPerformanceMetricsInfo());
         populateServiceFacade(businessDelegate, serviceEndpoint);
      }
      catch(CaipServiceLocatorFinderException caipSlfEx)
      {
         throw new CaipDelegateNoServiceException(caipSlfEx.getMessage(), caipSlfEx);
      }
      catch(Exception ex)
      {
         throw new CaipException(ex.getMessage(), ex);
      }
   }

   /**
    * The service facade and the delegate must both be of the kind matching the technology code. A
    * mismatch fails the casts with ClassCastException.
    */
   private static void populateServiceFacade(BusinessDelegate businessDelegate,
         ServiceFacade serviceEndpoint) throws CaipException, CaipDelegateNoServiceException
   {
      // set the delegate's serviceFacade according to the service technology code
      switch (serviceEndpoint.getServiceInfo().getTechnology().value())
      {
         case 0:
            // JMS queue
            ServiceFacadeJMS serviceEndpointQueue = (ServiceFacadeJMS) serviceEndpoint;
            BusinessDelegateJMS businessDelegateJMSQueue = (BusinessDelegateJMS) businessDelegate;
            businessDelegateJMSQueue.setServiceFacade(serviceEndpointQueue);
            break;
         case 1:
            // remote EJB
            ServiceFacadeRemoteEJB serviceEndpointRemoteEJB = (ServiceFacadeRemoteEJB) serviceEndpoint;
            BusinessDelegateRemoteEJB businessDelegateRemoteEJB = (BusinessDelegateRemoteEJB) businessDelegate;
            businessDelegateRemoteEJB.setServiceFacade(serviceEndpointRemoteEJB);
            break;
         case 2:
            // local EJB
            ServiceFacadeLocalEJB serviceEndpointLocalEJB = (ServiceFacadeLocalEJB) serviceEndpoint;
            BusinessDelegateLocalEJB businessDelegateLocalEJB = (BusinessDelegateLocalEJB) businessDelegate;
            businessDelegateLocalEJB.setServiceFacade(serviceEndpointLocalEJB);
            break;
         case 4:
            // web service
            ServiceFacadeWebService serviceEndpointWS = (ServiceFacadeWebService) serviceEndpoint;
            BusinessDelegateWebService businessDelegateWS = (BusinessDelegateWebService) businessDelegate;
            businessDelegateWS.setServiceFacade(serviceEndpointWS);
            break;
         // Any technology code without a case above, including 3, is rejected here.
         default:
            throw new CaipDelegateNoServiceException("Service type "
                  + serviceEndpoint.getServiceInfo().getTechnology()
                  + " is not supported by CAIP.");
      }
   }
   
   /**
    * rebind to (narrow) the service configured for the delegate
    * to be used from Client applications 
    * @param businessDelegate
    * @param businessDelegateDDInfo
    * @return The bound ServiceInfoVO for logging/notification purposes
    * @throws CaipDelegateNoServiceException
    * @throws CaipException
    */
   public static ServiceInfoVO rebindService(
         BusinessDelegate businessDelegate, 
         BusinessDelegateDDInfo businessDelegateDDInfo
         ) throws CaipDelegateNoServiceException, CaipException
   {
      // Drops the locator's held service and locations for this delegate id before binding again,
      // so the id in the descriptor must match the one used when the delegate was first bound.
      rebindPrep(businessDelegateDDInfo.getDelegateId());
      return narrowService(businessDelegateDDInfo, businessDelegate);
   }

   /**
    * rebind to (narrow) the service configured for the delegate for failover options
    * @param businessDelegate
    * @param serviceInfo
    * @param serviceLocation
    * @param businessDelegateDDInfo
    * @throws CaipDelegateNoServiceException
    * @throws CaipException
    */
   public static void rebindServiceFailover(
         BusinessDelegate businessDelegate, 
         ServiceInfoVO serviceInfo, 
         ServiceLocationVO serviceLocation, 
         BusinessDelegateDDInfo businessDelegateDDInfo
         ) throws CaipDelegateNoServiceException, CaipException
   {
      // Same clearing as rebindService, then binds directly to the supplied location.
      rebindPrep(businessDelegateDDInfo.getDelegateId());
      narrowServiceFailover(serviceInfo, serviceLocation, businessDelegate, businessDelegateDDInfo);
   }
   
   private static void rebindPrep(String delegateId)
   {
      ServiceLocator serviceLocator = getServiceLocator();
      serviceLocator.removeService(delegateId);
      serviceLocator.removeServiceLocations(delegateId);
   }
   
   private static ServiceLocator getServiceLocator()
   {
      ServiceLocator instance;
      synchronized(configData)
      {
         // Always passes the NDS connection map current under the lock. After a flush that is an
         // empty map; before any configuration it is null.
         instance = ServiceLocatorImpl.getInstance(configData.getNdsConnectionDDInfoList());
      }
      return instance;
   }
}
