package gov.va.med.caip.client.location;

import gov.va.med.caip.client.config.BusinessDelegateDDInfo;
import gov.va.med.caip.client.config.NdsConnectionDDInfo;
import gov.va.med.caip.client.config.PerformanceMetricsInfo;
import gov.va.med.caip.client.exceptions.CaipInvocationException;
import gov.va.med.caip.client.location.exception.CaipServiceLocatorException;
import gov.va.med.caip.client.location.exception.CaipServiceLocatorFinderException;
import gov.va.med.caip.client.utils.AuditTimerType;
import gov.va.med.caip.client.utils.CAIPAuditTimer;
import gov.va.med.namingdirectory.NamingDirectoryHome;
import gov.va.med.namingdirectory.NamingDirectoryRemote;
import gov.va.med.namingdirectory.exceptions.NdsServiceFinderException;
import gov.va.med.soa.utils.service.ServiceInfoRequestVO;
import gov.va.med.soa.utils.service.ServiceInfoVO;
import gov.va.med.soa.utils.service.ServiceLocationVO;
import gov.va.med.soa.utils.service.ServiceVersion;
import gov.va.med.soa.utils.service.ServiceVersionVO;

import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Properties;
import java.util.TreeMap;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import org.apache.log4j.Logger;

/**
 * This is a process-wide singleton. It keeps one NDS home link and two caches, both keyed by
 * delegate id: bound primary endpoints, and the remaining failover locations.
 */
public final class ServiceLocatorImpl implements ServiceLocator 
{
   
  //the only instance of this class for the cleint     
  private static ServiceLocator _instance = null;

  //sorted map of nds entries
  private TreeMap _ndsConnectionDDInfoList = null;

  //NDS in session home entry pointer
  private InitialContext _initialContext = null;
  private NamingDirectoryHome _ndsLink = null;
  private HashMap _serviceCache = new HashMap(); //cache for service endpoints, keyed by delegate id
  private HashMap _serviceLocationsCache = new HashMap(); //cache for reduced locations data of the best service 

  
  //myLogger
  private static final Logger _log = Logger.getLogger(ServiceLocator.class);
  
  //creates the instance and private constructor for locator instance
  //nds link is found when the first service is requested 
  public static synchronized ServiceLocator getInstance(TreeMap ndsConnectionDDInfoList) 
  {
    // Only the first call's map is used. Later arguments are ignored for the life of the class
    // loader.
    if (_instance == null) 
    {
      _instance = new ServiceLocatorImpl(ndsConnectionDDInfoList);
    }
    return _instance;
  }
  private ServiceLocatorImpl(TreeMap ndsConnectionDDInfoList) 
  {
    _ndsConnectionDDInfoList = ndsConnectionDDInfoList;
  }

  /** 
   * Use this method when first needing a service endpoint. This method gets service endpoint info from a remote
   * Naming Directory Service using the configured NDS connection entries.
   * This method uses a ServiceInfoRequestVO built from the specified info to search for services in NDS.
   * 
   * <p>This method is used by clients.
   * 
   * @param info - the service info required
   * @param version -version for service 
   * @param pmi - performance metrics info
   * @param site - the site of the service
   * @return the service endpoint   
   */ 
  public ServiceFacade getService(BusinessDelegateDDInfo info, ServiceVersion version, PerformanceMetricsInfo pmi, String site) 
  throws CaipServiceLocatorException, CaipInvocationException
  { 

    ServiceInfoRequestVO serviceInfo = new ServiceInfoRequestVO(); 
    ServiceVersionVO ndsVersion = new ServiceVersionVO(
                                                         version.getMajorVersion(), 
                                                         version.getMinorVersion(),
                                                         version.getRevisionNumber(),
                                                         version.getBuildNumber());
                                                         
    serviceInfo.setName(info.getImplementationClassName());
    serviceInfo.setVersion(ndsVersion);
	serviceInfo.setSignature(info.getSignature());
	serviceInfo.setApplication(info.getApplication());
	serviceInfo.setSite(site);	
	
    ServiceFacade serviceEndpoint = null;
    //first see if this has been cached
    //synch here as well to block at least one connection until first delegate object is
    //instantiated and return to client.
    synchronized(_serviceCache)
    {
        // Both caches are always locked in this order, _serviceCache first and then
        // _serviceLocationsCache. getServiceFailover uses the same order, and the remove methods
        // take only one lock each. Keep this order in any new code that needs both locks, or two
        // threads can deadlock.
        synchronized(_serviceLocationsCache) //since locations cleanup is done with endpoint
        {         
            // The key is the delegate id. A hit means an earlier call bound to the primary
            // location, because bindService caches only a primary endpoint.
            serviceEndpoint = (ServiceFacade)_serviceCache.get(info.getDelegateId());
            if (serviceEndpoint == null)
            {                    
                if(_log.isDebugEnabled()) { _log.debug("Service not found in cache. Looking up. Key " + info.getDelegateId()); }
                // This runs while both cache locks are held. The NDS lookup and the bind are
                // therefore serialised across all delegates, and concurrent first callers wait for
                // one another instead of all querying NDS at once.
                serviceEndpoint = bindServiceEndpoint(serviceInfo, pmi, info);   
            }
            else
            {
                if(_log.isDebugEnabled()) { _log.debug("Service found in cache. Key " + info.getDelegateId());  }
            }
        }
    }
    return serviceEndpoint;
  }
  
  
    /** 
     * <p>This method is used when all permanent locations have failed when a useable service
     * is needed for super class failover.
     * 
     * @param serviceInfo - the most current naming directory info for the service caller requires 
     * @param serviceLocation - the next location to bind to
     * @return the service endpoint or exception if cannot bind to the specific service
     */ 
    public ServiceFacade getServiceFailover(ServiceInfoVO serviceInfo, ServiceLocationVO serviceLocation, PerformanceMetricsInfo pmi) 
    throws CaipServiceLocatorException, CaipInvocationException
    {
        ServiceFacade endpoint = null;
        synchronized(_serviceCache)
        {
            synchronized(_serviceLocationsCache) //since locations cleanup is done with endpoint
            {         
                // Unlike getService, this call neither caches nor trims any list. The caller picks
                // the location, normally one from getServiceLocations.
                endpoint = bindToServiceEndpoint(serviceInfo, serviceLocation,pmi);
            }
        }
        
        return endpoint;
    }
  
  /** 
   * This method removes a located service. Should be called only when a valid exception is received that
   * would indicate that the current service reference used by the calling class is no longer valid and should
   * no longer be cached.
   * 
   * @param serviceKey - the key of the service to be removed from cache.   
   */
  public void removeService(String serviceKey) 
  {
      synchronized(_serviceCache)
      {     
        if(_log.isDebugEnabled()) { _log.debug("Removing service from cache. Key=" + serviceKey);}
        ServiceFacade serviceEndpoint = (ServiceFacade)_serviceCache.get(serviceKey);
        if (serviceEndpoint != null)
        {
            _serviceCache.remove(serviceKey);
        }
        else
        {
            if(_log.isDebugEnabled()) { _log.debug("Service was not present in cache to remove. Key=" + serviceKey);}        
        } 
      }
  }  
  
  /** 
   * This method removes a located locations for a service. Should be called only when a valid exception is received that
   * would indicate that the current location reference used by the calling class is no longer valid and should
   * no longer be cached.
   * 
   * @param serviceKey - the key of the service locations to be removed from cache.   
   */  
  public void removeServiceLocations(String serviceKey) 
  {
      synchronized(_serviceLocationsCache)
      {     
        if(_log.isDebugEnabled()) { _log.debug("Removing service locations from cache. Key=" + serviceKey);}
        Object entry = _serviceLocationsCache.get(serviceKey);
        if (entry != null)
        {
            _serviceLocationsCache.remove(serviceKey);
        }
        else
        {
            if(_log.isDebugEnabled()) { _log.debug("Service was not present in locations cache to remove. Key=" + serviceKey);}        
        } 
      }
  } 
  
  //call Naming Directory and bind the service. Internal to class.
  private ServiceFacade bindServiceEndpoint(ServiceInfoRequestVO serviceInfo, PerformanceMetricsInfo pmi, BusinessDelegateDDInfo info) 
  throws CaipServiceLocatorException, CaipInvocationException
  { 
    ServiceFacade serviceEndpoint = null;   
    ServiceInfoVO ndsServiceList = null;
	
	 /**
	  * Start timer
	  */ 	
	CAIPAuditTimer timer = new CAIPAuditTimer(pmi,AuditTimerType.TIMER_NDS_LOOKUP,true);	

    // A null or empty connection map means getInstance was given no NDS entries.
    if ((_ndsConnectionDDInfoList != null) && (!_ndsConnectionDDInfoList.isEmpty()))
    {

	    try 
	    {
		  //get the service from NDS
	      try
	      {
	          ndsServiceList = (ServiceInfoVO)callNDS(serviceInfo);
	      }
	      catch (Exception ex)
	      {
	          // Any failure from callNDS, including CaipServiceLocatorFinderException, is
	          // rewrapped here as a CaipServiceLocatorException.
	          throw new CaipServiceLocatorException("Error with Naming Directory.", ex);
	      }
          // callNDS either returns a list or throws, so ndsServiceList is not null here.
          if (ndsServiceList.getLocations().size() == 0)
          { 
              //no service found
              _log.error("No available service found in Naming directory. Request=" + serviceInfo.toString());
              throw new CaipServiceLocatorFinderException("No available service not found in Naming directory.");
          }
          //order and bind 
          ndsServiceList.sortAvailableLocations();
		}
		finally
		{			
		    // The timer is stopped before bindService runs, so the NDS lookup time does not
		    // include binding. Binding has its own timer in bindToServiceEndpoint.
		    timer.stopAndLog(info);
		}
	  
      serviceEndpoint = bindService(serviceInfo, pmi, ndsServiceList, info);

    }
    else
    {
        throw new CaipServiceLocatorException("Caip infrastucture has not been initialized or required configuration elements missing.");
    }

    return serviceEndpoint;
  }

  /**
   * Bind primary service. If this fails bind the alternate if there is one otherwise continue to next until there are no more
   * to try. A location that fails to bind is immediately tried once more before moving on to the next location in the
   * list of locations. 
   * <p>
   * If the primary target was connected to, the service endpoint is cached. If a secondary target was connected to then
   * the service endpoint is not cached.
   * <p>
   * All locations up to and including the last one tried are removed from the ServiceInfoVO, and the reduced
   * list is cached so the caller can use the remaining locations for failover.
   * 
   * @param serviceInfo ServiceInfoRequestVO object
   * @param pmi PerformanceMetricsInfo object 
   * @param ndsServiceList ServiceInfoVO object
   * @param info BusinessDelegateDDInfo object providing the cache key
   * @return ServiceFacade object
   * @throws CaipServiceLocatorException
   */
  private ServiceFacade bindService(ServiceInfoRequestVO serviceInfo, PerformanceMetricsInfo pmi, ServiceInfoVO ndsServiceList, BusinessDelegateDDInfo info) 
  throws CaipServiceLocatorException
  {
    ServiceFacade serviceEndpoint = null;   
    ServiceLocationVO ndsServiceLocation = null;
    
    // This is the index of the next location to try in the sorted list. After the loop it also
    // counts the locations that were consumed. Each index gets at most two bind attempts.
    int relativePriority = 0;
    CaipServiceLocatorException sle = null;
    
    //bind primary then any alternates until all targets are tried
    while ((serviceEndpoint == null) && (relativePriority < ndsServiceList.getLocations().size()))
    {
        // The list is sorted by bindServiceEndpoint before this method runs, so index 0 is the
        // primary.
        ndsServiceLocation = ndsServiceList.getServiceLocation(relativePriority);
        if (_log.isInfoEnabled())
        {
            _log.info("Attempting bind for relative priority " + relativePriority +
                   " target=" + ndsServiceLocation.getTarget() +
                   ". NDS priority=" + ndsServiceLocation.getPriority());
        }  
        //no database support provided.
        if (ndsServiceList != null)
        {  
            // Technology value 3 leaves the loop before relativePriority is incremented. In that
            // case sle stays null and relativePriority stays 0. Nothing is cached as an endpoint,
            // no location is removed, and a null endpoint is returned.
            if (ndsServiceList.getTechnology().value() == 3)
            {
                break;         
            }
            else
            {
                try
                {
		            //bind the main defined endpoint
                    serviceEndpoint = bindToServiceEndpoint(ndsServiceList, ndsServiceLocation, pmi);
                    // A success clears any failure left from an earlier location, so the throw
                    // after the loop fires only when the last location tried failed.
                    sle = null;
                }
                catch (CaipServiceLocatorException e)
                {   
					//retry logic for the current target
					try
					{
                        if (_log.isInfoEnabled())
                        {
	                    _log.info("Attempt to bind to current target service failed. Retrying. " + ndsServiceLocation.getTarget());
                        }
					 
					   serviceEndpoint = bindToServiceEndpoint(ndsServiceList, ndsServiceLocation, pmi);
					   sle = null;
					}
					catch (CaipServiceLocatorException le)
					{                    
                        if (_log.isInfoEnabled())
                        {					
		                    _log.info("Cannot bind to current target service after two attempts. " + ndsServiceLocation.getTarget());
                        }
						// Only the exception from the second attempt on the last failing location
						// is kept and rethrown. Earlier failures appear only in the info log.
						sle = le;
					}					

                }
            }
            //increment relative priority
            relativePriority++;

        }
    } 
    //exit while. Determine if an endpoint was achieved and cache if primary.
    //just throw the last error.
    if (sle != null)
    {
		_log.error("Unable to bind to primary or alternate services.");
        throw sle;
    }
    else if (relativePriority == 1) 
    {
        //success, only cache primary
        if(_log.isDebugEnabled()) { _log.debug("Caching primary service endpoint. Key=" + info.getDelegateId()); }
        _serviceCache.put(info.getDelegateId(), serviceEndpoint);     
    }
    else
    {
        if(_log.isDebugEnabled()) { _log.debug("Not caching service endpoint because it is not the primary. Key=" + info.getDelegateId()); }
        //ok but not primary.
        //leave this one connected for duration of call
    } 
    /*
     * reduce the entries array list that was just used by the loop
     * this is so the caller can retry   
     */
    

    for (int i=0; i < relativePriority; i++)
    {
        // The list is changed in place. The ServiceInfoVO bound into the endpoint is the same
        // object that is put in the locations cache below.
        ndsServiceList.removeServiceLocation(0);
    }    
    if(_log.isDebugEnabled()) { _log.debug("Caching service locations. Key=" + info.getDelegateId()); }    
    // This replaces any earlier locations list for the same delegate id, even when the new
    // endpoint was not cached.
    _serviceLocationsCache.put(info.getDelegateId(), ndsServiceList);      
         
    return serviceEndpoint;
  }

   /* 
    * gets service info and returns the service info for the requested
    * service since Naming Directory is also a CAIP service the client then binds to the
    * the service target locally
    */
  private ServiceInfoVO callNDS(ServiceInfoRequestVO serviceInfo) 
  throws CaipServiceLocatorFinderException
  {
      ServiceInfoVO ndsServiceList = null;
      
      //get the next NDS service and use it
      ArrayList ndsArrayList = new ArrayList(_ndsConnectionDDInfoList.values());
      ListIterator ndsLocationsIterator = ndsArrayList.listIterator();
      
      boolean keepTrying = true; //used for retries for next target when exception is for connectivity
      Exception savedException = null;
      while (keepTrying)
      {
          NamingDirectoryRemote namingDirectory = null;
          String errMsg = "Cannot connect to NDS. ";     
          NamingDirectoryHome namingDirectoryHome = null;
          
          try
          {
              namingDirectoryHome = (NamingDirectoryHome)getNdsHome(ndsLocationsIterator);    
          }
          catch (Exception e)
          {
              //could not connect
              if (e instanceof CaipServiceLocatorException)
              {
                // Reaching this branch means getNdsHome ran out of entries. If a create or remote
                // failure was saved earlier, that failure becomes the cause, because it is more
                // telling than the lookup failure.
                errMsg += "Previously found an NDS home, but either could not connect or call remote. ";
                if (savedException != null)
                {
                    errMsg += e.toString();
                    e = savedException;
                }
              }
              else
              {
                  if (savedException == null)
                  {
                    errMsg += "No NDS connection entries can be located.";
                    
                  }
                  else
                  {
                    errMsg += "Can find NDS home, but either cannot connect or call remote";
                    //use this since it is likely that an actual exception is in here somewhere
                    e = savedException;
                  }
              }
              _log.error(errMsg);
              throw new CaipServiceLocatorFinderException(errMsg, e);
          }
          
          try
          {
            //get our link to the remote naming directry
            namingDirectory = namingDirectoryHome.create();

            //get the list from the remote naming directory. If this fails then the current connection is not valid
            ndsServiceList = (ServiceInfoVO)namingDirectory.retrieveService(serviceInfo);       
            keepTrying = false; //success
            
            // hasPrevious is true only if getNdsHome advanced the iterator, which means a fresh
            // home was looked up during this call. The link is cleared after success, so the next
            // call looks up a home again starting from the first configured entry. A home that was
            // already cached before the call leaves the iterator untouched and stays cached.
            if (ndsLocationsIterator.hasPrevious())
            {
                //a new NDS home was looked up during this call; drop the link
                _ndsLink = null;
            }
          }
          catch (CreateException e)
          {
            _log.error("Unable to make NDS remote connection.");
            // Clearing the link makes the next getNdsHome call continue with the next entry in
            // this same iterator, so each configured NDS is tried once per call. When the iterator
            // runs out, getNdsHome throws and the loop ends through the catch above.
            _ndsLink = null;
            savedException = e;
          }
          catch (RemoteException e)
          {
            _log.error("Unable to either make or use NDS remote connection. Request=" + serviceInfo.toString());
            _ndsLink = null;
            savedException = e;
          }
          catch (NdsServiceFinderException e)
          {  
          	 //no service found
          	 errMsg = "No available service found in Naming directory. Request=" + serviceInfo.toString();            
          	 _log.error(errMsg);
          	 // An empty result from NDS is final. No other NDS entry is tried.
          	 throw new CaipServiceLocatorFinderException(errMsg, e);               
         }
      }
    
    return ndsServiceList;    
  }
  
  /*
   * Logging the located service.
   */

  private void logList(ServiceInfoVO serviceInfo)
  {
      ServiceLocationVO serviceLocation = null; 
     for (int i=0; i < serviceInfo.getLocations().size(); i++)
     {
         serviceLocation = serviceInfo.getServiceLocation(i);   
         _log.debug("" + i + "=" + serviceLocation.getTarget() + " priority=" + serviceLocation.getPriority());

     }
    
  }
  
  /*
   * Connect to the service and return a service endpoint to the client that is callable.
   */
  private ServiceFacade bindToServiceEndpoint(ServiceInfoVO ndsServiceInfo, ServiceLocationVO ndsServiceLocation, PerformanceMetricsInfo pmi) 
  throws CaipServiceLocatorException
  {
    
    CAIPAuditTimer timer = new CAIPAuditTimer(pmi,AuditTimerType.TIMER_NARROW,true);

    ServiceFacade serviceEndpoint = null;
    javax.ejb.EJBHome ejbHomeRef = null;
    javax.ejb.EJBLocalHome ejbLocalHomeRef = null;
    javax.jms.ConnectionFactory connectionFactory = null;
    javax.jms.Destination destination = null;


    try
    {
    
	    switch (ndsServiceInfo.getTechnology().value())
	    {
	      case 0 : //JMS
	        InitialContext initialContext = null;
	        Object connectionFactoryObject = null;
	        Object destinationObject = null;

	        Properties contextProps = new Properties();
	        contextProps.put(Context.INITIAL_CONTEXT_FACTORY, ndsServiceLocation.getProvider());
	        contextProps.put(Context.PROVIDER_URL, ndsServiceLocation.getUrl());
	        // A credential is sent only when a non-empty principal is set. A credential without a
	        // principal is ignored.
	        if ((ndsServiceLocation.getPrincipal() != null) && (!ndsServiceLocation.getPrincipal().equals("")))
	        {
	           contextProps.put(Context.SECURITY_PRINCIPAL, ndsServiceLocation.getPrincipal());
	           if ((ndsServiceLocation.getCredential() != null) && (!ndsServiceLocation.getCredential().equals("")))
	           {
	             contextProps.put(Context.SECURITY_CREDENTIALS, ndsServiceLocation.getCredential());
	           }
	        }
	        try
	        {
	             initialContext = new InitialContext(contextProps);
	             connectionFactoryObject = initialContext.lookup(ndsServiceLocation.getFactoryLocation());
	             destinationObject = initialContext.lookup(ndsServiceLocation.getLocation());
	        }
	        catch (NamingException e)
	        {
	             throw new CaipServiceLocatorException("Can not perform JNDI lookup for the service JMS: " + ndsServiceLocation.getLocation(), e);
	        }
	        finally
	        {
	             if (initialContext != null)
	             {
		         try
			     {
	                 initialContext.close();
			     }
			     catch (NamingException e)
			     {
                    _log.warn("Could not close initial context for: " + ndsServiceLocation.getLocation(), e);
			     }
	             }
	        }
	        // The context is already closed here. The looked-up objects are used after the close.
	        connectionFactory = (ConnectionFactory)PortableRemoteObject.narrow(connectionFactoryObject, ConnectionFactory.class);
	        destination = (Destination)PortableRemoteObject.narrow(destinationObject, Destination.class);

	        serviceEndpoint = new ServiceFacadeJMSImpl(ndsServiceInfo, connectionFactory, destination);
	        break;
	    
	      case 1 : //remote EJB
	        InitialContext initialContext2 = null;
	        Object ejbHomeRefObject = null;
	     
	        try
	        {
		      contextProps  = new Properties();
	          contextProps.put(Context.INITIAL_CONTEXT_FACTORY, ndsServiceLocation.getProvider());
	          contextProps.put(Context.PROVIDER_URL, ndsServiceLocation.getUrl());        
	          if ((ndsServiceLocation.getPrincipal() != null) && (!ndsServiceLocation.getPrincipal().equals("")))
	          {
	            contextProps.put(Context.SECURITY_PRINCIPAL, ndsServiceLocation.getPrincipal());
	            if ((ndsServiceLocation.getCredential() != null) && (!ndsServiceLocation.getCredential().equals("")))              
	            {
	              contextProps.put(Context.SECURITY_CREDENTIALS, ndsServiceLocation.getCredential());
	            }
	          }
	
	          initialContext2 = new InitialContext(contextProps);
	          ejbHomeRefObject = initialContext2.lookup(ndsServiceLocation.getLocation());
	        }
	        catch (NamingException e)
	        {
	          throw new CaipServiceLocatorException("Can not perform JNDI lookup for the service EJBHome: " + ndsServiceLocation.getLocation(), e);
	        }
	        finally
	        {
	          if (initialContext2 != null)
	          {
	            try
			    {
                  initialContext2.close();
			    }
			    catch (NamingException e)
			    {
			      _log.warn("Could not close initial context for: " + ndsServiceLocation.getLocation(), e);
			    }
	          }
	        }
	        ejbHomeRef = (EJBHome)PortableRemoteObject.narrow(ejbHomeRefObject, EJBHome.class);
	        serviceEndpoint = new ServiceFacadeRemoteEJBImpl(ndsServiceInfo, ejbHomeRef );
	        break;
	

	      case 2 : //local EJB
	        InitialContext initialContext3 = null;
	        Object ejbLocalHomeRefObject = null; 
	     
	        try
	        {

	          // A local EJB is looked up in the default in-process context. The location's
	          // provider, URL and credentials are not used.
	          initialContext3 = new InitialContext();	
	          ejbLocalHomeRefObject = initialContext3.lookup(ndsServiceLocation.getLocation());
	        }
	        catch (NamingException e)
	        {
	          throw new CaipServiceLocatorException("Can not perform JNDI lookup for the service EJBLocalHome: " + ndsServiceLocation.getLocation(), e);
	        }
	        finally
	        {
	          if (initialContext3 != null)
	          {
	            try
			    {
                  initialContext3.close();
			    }
			    catch (NamingException e)
			    {
			      _log.warn("Could not close initial context for: " + ndsServiceLocation.getLocation(), e);
			    }
	          }
	        }
	        ejbLocalHomeRef = (EJBLocalHome) PortableRemoteObject.narrow(ejbLocalHomeRefObject, EJBLocalHome.class);
	        serviceEndpoint = new ServiceFacadeLocalEJBImpl(ndsServiceInfo, ejbLocalHomeRef );
	        break;

	      case 3 :
	        // Not currently supported, no endpoint is created
	        break;
	
	      case 4 : //web service
	        try
	        {
	          //get an instance of the service provider or proxy.
	          //provider location stores the facory class
	          Class proxyClass = Class.forName(ndsServiceLocation.getProvider());
	   
	          Object proxyObject = proxyClass.newInstance();
	          serviceEndpoint = new ServiceFacadeWebServiceImpl(ndsServiceInfo, ndsServiceLocation.getUrl(), proxyObject);
	    	}
	        catch (ClassNotFoundException e)
	        {
	          throw new CaipServiceLocatorException("Cannot load proxy class: " + ndsServiceLocation.getProvider(), e);
	        }
	        catch (InstantiationException e)
	        {
	          throw new CaipServiceLocatorException("Cannot load proxy class: " + ndsServiceLocation.getProvider(), e);
	        }
	        catch (IllegalAccessException e)
	        {
	          throw new CaipServiceLocatorException("Cannot load proxy class: " + ndsServiceLocation.getProvider(), e);
	        }
	        catch (MalformedURLException e)
	      {
	         throw new CaipServiceLocatorException("The Web Service URL is not formatted properly: " + ndsServiceLocation.getLocation(), e);
	      }
	        break;
	        
	      // Any technology value other than 0 to 4 ends up here and is reported as unsupported.
	      default :
	        //should not ever get here. not recoverable.
	        StringBuffer buf = new StringBuffer("Service TechnologyType ");
	        buf.append(ndsServiceInfo.getTechnology().toString());
	        buf.append(" of ");
	        buf.append(ndsServiceInfo.getName());
	        buf.append(", is not currently supported.");
	        throw new CaipServiceLocatorException(buf.toString());
	    }
	}
	finally
	{
		//stop the timer and log the data
		timer.stopAndLog(ndsServiceInfo);
	}

    return serviceEndpoint;
  }
    
  //connect to Naming Directory link and save the pointer.
  private synchronized NamingDirectoryHome getNdsHome(ListIterator ndsLocationsIterator) 
  throws CaipServiceLocatorException
  {

      String errMsg = "";
      NdsConnectionDDInfo ndsInfo = null;
      // A cached home is reused without checking it. callNDS clears it when create or
      // retrieveService fails.
      if (_ndsLink != null)
      {
          //there was never a problem with getting the home
          return _ndsLink;
      }
      else
      {
          //try each location only once
          while (ndsLocationsIterator.hasNext())
          {
              try
              {
                  //stick the next nds choice to see if it will work
                  //if there is an exception, and there is a next try it again
                  ndsInfo = (NdsConnectionDDInfo)ndsLocationsIterator.next();     
                  _ndsLink = (NamingDirectoryHome)PortableRemoteObject.narrow(lookupNdsHomeReference(ndsInfo), NamingDirectoryHome.class);
                  break;
              }
              catch (Exception e)
              {
                  //easier to have one catch block, but check for next here
                  if (ndsLocationsIterator.hasNext())
                  {
                      //do nothing. try it again.
                      _log.info("Unable to connect to current NDS target; values=" + ndsInfo.toString()  + ". Trying alternate. Exception=" + e.toString());
                  }
                  else
                  {
                      errMsg = "Unable to connect to NDS. No more targets to try. Current target value=" + ndsInfo.toString();
                      _log.error(errMsg);
                      throw new CaipServiceLocatorException(errMsg, e);                        
                  }
              }
          }

          // This is reached only when the iterator was already exhausted on entry, since a failure
          // on the last entry throws inside the loop.
          if (_ndsLink == null)
          {
             errMsg = "Cannot obtain NDS home. No more NDS targets to try.";
             _log.error(errMsg);
             throw new CaipServiceLocatorException(errMsg);  
          }

      	return _ndsLink;

      }
  }
  
  //connect and return the NDS link object that has to be cast.
  /**
   * @param ndsInfo NdsConnectionDDInfo object
   * @return Object
   * @throws NamingException
   * @throws CaipServiceLocatorException 
   */
  private Object lookupNdsHomeReference(NdsConnectionDDInfo ndsInfo) 
  throws NamingException, CaipServiceLocatorException
  {
    _log.debug("Connecting to NDS at URL " + ndsInfo.getUrl() + ", name " + ndsInfo.getName() +
    	" , priority=" + ndsInfo.getPriority());   
    
    InitialContext initialContext = null;
    Object serviceReference = null;
    if (initialContext == null)
    {
         try
         {
	         Properties contextProps = new Properties();
	         contextProps.put(Context.INITIAL_CONTEXT_FACTORY, ndsInfo.getProvider());
	         contextProps.put(Context.PROVIDER_URL, ndsInfo.getUrl());          
	         // Unlike service locations, user and password are always set, whatever their value.
	         contextProps.put(Context.SECURITY_PRINCIPAL, ndsInfo.getUser());
	         contextProps.put(Context.SECURITY_CREDENTIALS, ndsInfo.getPassWord());
	         initialContext = new InitialContext(contextProps);
	         // The context is closed before the returned reference is narrowed and used.
	         serviceReference = initialContext.lookup(ndsInfo.getName());
         }
         finally
         {
             if (initialContext != null)
             {
             	try
             	{
                     _log.debug("lookupNdsHomeReference - Close initial context for: " + ndsInfo.getUrl());
                     initialContext.close();
             	}
             	catch(NamingException ne)
             	{
               		_log.warn("Could not close initial context for: " + ndsInfo.getUrl() + 
               			", name " + ndsInfo.getName() +
               			" , priority=" + ndsInfo.getPriority(), ne);
             	}
             }
         }

    }
    
    
    return serviceReference;
    
  } 
  
  /**
   * Return the service locations cached upon service endpoint location. This is intended to return the cached
   * service info and location that would be used by a cleint for failover. This is internal to the environment's naming 
   * directory service locations.
   * <p>If a new endpoint is requested by any client for this service, this list will be replaced.
   * @param serviceKey the service key to search for in the cache.
   * @return see method description
   */
  public ServiceInfoVO getServiceLocations(String serviceKey)
  {
      if(_log.isDebugEnabled()) { _log.debug("Getting cached service locations for key " + serviceKey); }
      
      // This read takes no lock, so it can run while bindService is rebuilding the entry for the
      // same key.
      ServiceInfoVO locations = (ServiceInfoVO)_serviceLocationsCache.get(serviceKey);

      return locations;
  }
}
