package gov.va.med.caip.client.factory;

import gov.va.med.caip.client.businessdelegate.BusinessDelegate;
import gov.va.med.caip.client.config.BusinessDelegateDDInfo;
import gov.va.med.caip.client.config.PerformanceMetricsInfo;
import gov.va.med.caip.client.exceptions.CaipInvocationException;
import gov.va.med.caip.client.utils.AuditTimerType;
import gov.va.med.caip.client.utils.CAIPAuditTimer;
import gov.va.med.soa.utils.service.ServiceInfoVO;
import gov.va.med.soa.utils.service.ServiceLocationVO;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Dynamic proxy handler for business delegate invocations, with
 * rebind and failover on service invocation failures.
 */
public class DelegateProxy implements InvocationHandler {

    /** Link to the business delegate implementation class **/
    BusinessDelegate _concrete;
    
    /** Link to the business delegate configuration info **/
    BusinessDelegateDDInfo _bdInfo;
    
    /** Link to the performance metrics information **/
    PerformanceMetricsInfo _performanceMetricsInfo;
    
    /**
     * Contains the list of locations and priorities returned
     * from NDS for the current requested service. Used to determine
     * alternate services for use in failover. Only initialized
     * if the target service has failed at least once while
     * using the default NDS service location.
     */
    ServiceInfoVO _ndsServiceList = null;
    
    /** Index based on priority of alternate service services
     *  Acts as a pointer within the serviceList. All services 
     *  using this pointer below that point have already been
     *  tried.
     */
    int _serviceIndex = 0;
    
    /**
     * Shared by every proxy instance; the handler state below is per instance and is not guarded
     * for concurrent calls.
     */
    private static final Logger _log =
        Logger.getLogger( DelegateProxy.class );

    /**
     * Constructor
     * @param obj business delegate implementation
     * @param bdInfo this service's configuration info
     * @param performanceMetricsInfo performance metrics
     */  
    public DelegateProxy( BusinessDelegate obj, BusinessDelegateDDInfo bdInfo, 
                                                    PerformanceMetricsInfo performanceMetricsInfo ){
        //initialize our field objects
        _concrete = obj;
        // Kept so rebinds can look up the service again with the same configuration.
        _bdInfo = bdInfo;
        // Every attempt, including each retry and failover, starts its own timer with this info,
        // so one logical call may log several timings.
        _performanceMetricsInfo = performanceMetricsInfo;
    }

    /**
     * Invoke the requested method
     * @param proxy virtual instance of the currently invoking object
     * @param method currently invoked method
     * @param params the arguments array
     * @return method response object
     */
    public Object invoke(Object proxy, Method method, Object[] params)
                                                        throws Throwable {
        // A fresh outer call always begins with a primary rebind allowed and the alternate counter
        // reset, but _ndsServiceList and _serviceIndex from an earlier call persist until a rebind
        // replaces them.
        return invoke( proxy, method, params, true, true );
            
    } //end invoke


    /**
     * Actual worker method for invoke
     * 
     * @param proxy virtual instance of the currently invoking object
     * @param method currently invoked method
     * @param params the arguments array
     * @param firstTime first time this service has been called 
     * @param altFirstTime first time using an alternate service, Service index
     * @return method response object
     */
    private Object invoke( Object proxy, Method method, Object[] params,
                  boolean firstTime, boolean altFirstTime ) throws Throwable {
        
        //start our interceptor timer
        CAIPAuditTimer timer =
            new CAIPAuditTimer( _performanceMetricsInfo,
                                AuditTimerType.TIMER_INVOKE, true );
        
        //initialize a variable to hold the response object
        Object response = null;

        //try and invoke the method
        try {
            
            //invoke the current concrete method
            response = method.invoke( _concrete, params );
            
        } catch ( InvocationTargetException e ) {
            
            //get the target throwable
            Throwable t = e.getTargetException();
            
            //if it's a CAIP Invocation Exception
            if ( t instanceof CaipInvocationException ) {
                
                //if it was the first time we made this method call
                if ( firstTime ) {
                    
                    //log this
                    _log.info("Invoke of currently bound service failed."
                      + " Attempting rebind on primary service." );
                                        
                    //try and rebind on our primary NDS service location
                    _ndsServiceList =
                      BusinessDelegateFactory.rebindService(_concrete, _bdInfo);

                    //reset our alternate service index to the front
                    _serviceIndex = 0;
                    
                    //reinvoke this method
                    response = invoke( proxy, method, params, false, true );
                    
                    //return the response object to the next level up
                    return response;
                }

                //log the failure on the primary attempt
                if ( _log.isInfoEnabled() ) {
                    // Reached on the second and later failures of the same call: the primary
                    // rebind has already been tried once, so only alternates remain.
                    _log.info( "Rebind failed. Attempting failover."
                        + " Pruned relative service index = " + _serviceIndex );
                }
                
                //if we have alternate services      
                if ( (_ndsServiceList != null) &&
                     (_serviceIndex < _ndsServiceList.getLocations().size()) ) {
                                        
                    //get the next location to try
                    ServiceLocationVO serviceLocation =
                      _ndsServiceList.getServiceLocation( _serviceIndex );

                    //log specifics of the target service
                    if ( _log.isInfoEnabled() ) {
                        // Each alternate location gets two attempts before _serviceIndex advances.
                        // For example, with 3 locations a call can make up to 1 primary try, 1
                        // rebind retry and 6 failover tries before the original exception is
                        // rethrown.
                        _log.info( "Failover target = "
                            + serviceLocation.getTarget()
                            + ". NDS priority="
                            + serviceLocation.getPriority() );
                    }
                                        
                    //rebind on the alternate service location
                    BusinessDelegateFactory.
                        rebindServiceFailover(_concrete, _ndsServiceList,
                                              serviceLocation, _bdInfo );
                    
                    //if this is the first time for this alternate service
                    if( altFirstTime ) {
                        
                        //reset the flag so we only get here one time per service.
                        altFirstTime = false;
                    }
                    //guess not...
                    else {
                        //log the second attempt for this service
                        _log.info("Second attempt to use current failover target.");
                        
                        //reset flag.
                        altFirstTime = true;
                        
                        //bump the service pointer to the next one down
                        ++_serviceIndex;
                    }
                        
                    //reinvoke against our new alternate service location
                    response =
                        invoke( proxy, method, params, false, altFirstTime );

                    //return the response object up a level
                    return response;
                }
                
                //log that there are no more services to try
                _log.info( "No more alternate services available for failover." );
                
                //throw our original throwable
                throw t;
            }
            
            //if it's not a CAIP Invocation exception just throw the target
            throw t;
            
        } catch ( Exception e ){
            // Exceptions from reflection itself, such as IllegalAccessException, pass through
            // unchanged without triggering rebind or failover.
            throw e;
        }
        //always do this
        finally {
            //stop and send our intercept timer results to the configured audit class
            timer.stopAndLog( _bdInfo, method.getName() );
        }
        
        //return the invocation response to the next level up
        return response;
                   
    } //end invoke
    

    /**
     * Returns a complete list of interfaces implemented
     * by the specified business delegate
     * @param obj business delegate implementation
     * @return complete interface list
     */
    private static Class[] getInterfaces( Object obj ){
        //initialize an array list
        ArrayList interfaceList = new ArrayList();
        
        //initialize a class variable to the object's class
        Class clazz = obj.getClass();
        
        //while we still have a non-null valid class
        while( clazz != null ){
            
            //get all interfaces at this level
            Class[] classes = clazz.getInterfaces();
            
            //for each one
            for( int i=0; i<classes.length; i++ )
                //add this interface to the list
                if( !interfaceList.contains( classes[i] ) ) interfaceList.add( classes[i] );
                
            //move up the chain
            clazz = clazz.getSuperclass();   
        }
        
        //convert the list to a Class array
        Class[] result = new Class[ interfaceList.size() ];
        
        //for each entry
        for( int i=0; i<interfaceList.size(); i++ ) {
            //add an entry to our list of interfaces
            result[i] = (Class)interfaceList.get( i ); 
        }
       
        // Interfaces are collected from the whole superclass chain in declaration order, so the
        // proxy exposes inherited delegate interfaces too. An interface declared at two levels
        // appears only once.
        return result;
    }

    /**
     * Creates a new instance of the business delegate proxy
     * @param obj initial business delegate implementation
     * @param bdInfo configuration objects 
     * @param pmi performance metrics info
     * @return the dynamic proxy instance
     */
    public static Object newInstance(BusinessDelegate obj,BusinessDelegateDDInfo bdInfo, PerformanceMetricsInfo pmi) {
        
        //initialize classloader for target class
        ClassLoader classLoader = obj.getClass().getClassLoader();
        
        // Stays null only if both proxy creations fail, which instead throws
        // IllegalArgumentException from the second attempt.
        Object newInstance = null;
        // The delegate's own loader is tried first; the context loader is the fallback when the
        // interfaces are not visible from it.
        try {
            
            //create a new dynamic proxy instance
            newInstance = Proxy.newProxyInstance
                                (
                                    classLoader, 
                                    getInterfaces( obj ),
                                    new DelegateProxy( obj, bdInfo, pmi )
                                );

        }
        catch ( IllegalArgumentException e ) {
            
            //if we get here, the interfaces are not visible from the delegate's class loader
            if ( _log.isInfoEnabled() ) {
                // A fresh handler is built for the retry so no state leaks from the failed
                // attempt.
                _log.info( "Could not find proxy class in CAIP classpath. " +
                    "Checking Thread's context loader." );
            }

            //try using context class loader
            classLoader = Thread.currentThread().getContextClassLoader();

            //create dynamic proxy using context class loader
            newInstance = Proxy.newProxyInstance
                                (
                                    classLoader, 
                                    getInterfaces( obj ),
                                    new DelegateProxy( obj, bdInfo, pmi )
                                );

        }

        // The result implements every interface returned by getInterfaces, and callers cast it to
        // the delegate interface they need.
        return newInstance;
    }
    
} //end class DelegateProxy
