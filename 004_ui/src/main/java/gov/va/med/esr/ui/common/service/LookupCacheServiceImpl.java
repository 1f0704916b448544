/*
 * Serves UI lookup data (code tables, zip codes, facility maps) from a cache held in the servlet
 * context, falling back to per-type DAOs or the LookupService. getLookupAsMap is the core: it
 * keeps one shared map from class name to a code-keyed map, clears all of it once the refresh
 * interval has passed, and loads a missing type from the DAO registered in daoMap or else from
 * LookupService. getFromCache and getByCodeFromCache read through it, while types listed in
 * nonCachedTypes are rebuilt on each call. afterPropertiesSet must run before use, since it checks
 * lookupService and defaults nonCachedTypes.
 */
package gov.va.med.esr.ui.common.service;

import gov.va.med.esr.common.model.lookup.City;
import gov.va.med.esr.common.model.lookup.County;
import gov.va.med.esr.common.model.lookup.State;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.lookup.ZipCode;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.UnknownLookupCodeException;
import gov.va.med.esr.service.UnknownLookupTypeException;
import gov.va.med.esr.ui.common.action.ZipCodeLookupBean;
import gov.va.med.esr.ui.common.beans.VAMC;
import gov.va.med.esr.ui.common.dao.UIAbstractLookupDAO;
import gov.va.med.esr.ui.common.dao.VAMCDAO;
import gov.va.med.fw.model.lookup.Lookup;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContext;

import org.springframework.web.context.ServletContextAware;

public final class LookupCacheServiceImpl 
    extends AbstractComponent
    implements LookupCacheService, ServletContextAware
{
        
    /** default no args constructor. */
    public LookupCacheServiceImpl() 
    {
    
    }

	/**
	 * Fails fast without a LookupService and replaces a null nonCachedTypes with an empty list,
	 * because getByCodeFromCache and getLookupAsMap call contains on it with no null check.
	 */
	public void afterPropertiesSet() throws Exception 
	{
		if(lookupService == null) 
		{
			throw new ServiceException("LookupService not set");
		}
		
		if(nonCachedTypes == null) 
		{
			nonCachedTypes = new ArrayList();
		}
	}
	
	/**
	 * Returns the values view of the code-keyed map, in the order the DAO or service listed them,
	 * or null when no list could be loaded; for a cached type the view is backed by the shared
	 * cached map.
	 */
	public Collection getFromCache(String className) 
        throws UnknownLookupTypeException, ClassNotFoundException
    {
        //get map fom cache
        Map map = getLookupAsMap(className);
        Collection list = null;

        if (map != null) 
        {
            list = map.values();
        }
        return list;
    }
    
	/**
	 * Convenience method to return base lookup entry of requested type.
	 * @param className lookup class name.
	 * @param code lookup code entry that we want to return.
	 * @return Lookup instance
	 */
	public Lookup getByCodeFromCache(String className, String code) 
        throws UnknownLookupTypeException, ClassNotFoundException 
    {
    	if (StringUtils.isEmpty(className) || StringUtils.isEmpty(code)) 
        {
    	    return null;
    	}
    	
    	Lookup lookup = null;
    	UIAbstractLookupDAO dao = null;
    	// Non-cached types go straight to the DAO registered under the class name; with no such
    	// DAO the result stays null and LookupService is never asked.
    	if (nonCachedTypes.contains(className)) 
        {
    	    dao = getDAO(className);
    	    if (dao != null) 
            {
        	    try {
        	        lookup = dao.getByCode(className, code);
        	    } catch (UnknownLookupCodeException e) {
        	        // not found
        	        lookup = null;
        	    }
        	}
    	} else 
        {
        	//get map fom cache
            Map map = getLookupAsMap(className);
            if (map != null) 
            {    	               
                lookup = (Lookup)map.get(code);
        	}
            
            // A miss, including a code absent from a cached map, falls through to a direct fetch
            // from the registered DAO or else LookupService.getByCode; the result is not added to
            // the cache, and an unknown class name throws ClassNotFoundException from
            // Class.forName.
            if (lookup == null) {
	            // get from database
	            try {
		            Class clazz = Class.forName(className);
		            dao = getDAO(clazz);                    
		            if (dao != null) 
                    {
		                lookup = dao.getByCode(className, code);
		            } else {		            
		                lookup = lookupService.getByCode(Class.forName(className), code);
		            }
	            } catch (UnknownLookupCodeException e) {
	                // not found
	                lookup = null;
	            }
            }
        }
    	return lookup;
    }

    public Lookup getByCodeFromCache(Class clazz, String code)
        throws UnknownLookupTypeException, ClassNotFoundException
    {
        if (clazz == null || StringUtils.isEmpty(code) ) 
        {
            return null;
        }
        
        return getByCodeFromCache(clazz.getName(), code);
    }

	/**
	 * Returns the lookup entries of the given type keyed by code, loading and
	 * caching them in the servlet context when needed.
	 * @param className lookup class name
	 * @return Map of code to lookup entry
	 * @throws UnknownLookupTypeException
	 */
	private Map getLookupAsMap(String className) 
        throws UnknownLookupTypeException, ClassNotFoundException
    {
		
		long currentTime = System.currentTimeMillis();
		
	    Map map = null;
	    Map lookupMap = (Map)servletContext.getAttribute(LOOKUP_MAP_KEY);
        List lookupList = null;
	    
        if (lookupMap != null)
        {
            // Expiry is checked only on reads and only once the shared map exists; when now passes
            // loadTime plus refreshInterval every type is cleared together. Example: with the
            // default 8 hours (28,800,000 ms) and loadTime 1,000, a read at 28,801,001 clears the
            // map.
            if (currentTime > (loadTime + refreshInterval))
            {                    	 
                lookupMap.clear();
                loadTime = currentTime;	
            }
        }
        
	    // First use creates the shared map and publishes it in the servlet context, so every
	    // caller going through LOOKUP_MAP_KEY sees the same cache.
	    if (lookupMap == null) 
	    {
        	lookupMap = new HashMap();
	        servletContext.setAttribute(LOOKUP_MAP_KEY, lookupMap);
	        loadTime = currentTime;
	    }
	    
	    // Reached for a type never loaded, cleared by expiry, or listed as non-cached.
	    map = (Map)lookupMap.get(className);
	    if (map == null) 
	    {
	        lookupList = null;   	    
	        Class clazz = Class.forName(className);
	        UIAbstractLookupDAO dao = getDAO(clazz);	        
	        if (dao != null) 
	        {
	            lookupList = dao.findAll();
	        } else {
	            lookupList = lookupService.findAll(clazz);
	        }

    	    // A null list leaves map null, so getFromCache returns null and getByCodeFromCache
    	    // falls back to a direct fetch.
    	    if (lookupList != null) 
    	    {
    	        map = new LinkedHashMap();
    	        Object object = null;
    	        Iterator iter = lookupList.iterator();
                while (iter.hasNext()) 
                {
                    object = iter.next();
                    // Only Lookup entries are kept, keyed by code; a duplicate code replaces the
                    // earlier value but keeps the first one's position in the LinkedHashMap.
                    if (object instanceof Lookup) {
                        map.put(((Lookup)object).getCode(), object);
                    }
                }                
    	        // Non-cached types get a freshly built map that is never stored, so each call
    	        // reloads them.
    	        if (!nonCachedTypes.contains(className)) 
    	        {
    	            lookupMap.put(className, map);
                }
            }
        }    
	    return map;
	}
	

	public Map getVISNSiteMap() 
	    throws UnknownLookupTypeException, ClassNotFoundException 
	{
	    // Passes straight through to LookupService with no caching.
	    return lookupService.getVISNSiteMap();
	}
	
	
    public Map getParentSiteMap() 
        throws UnknownLookupTypeException, ClassNotFoundException 
    {
        // Needs daoMap to hold a VAMCDAO (or subclass) under the VAMC class name; facilities are
        // read from LookupService on every call, not from the cache, and grouped by parent id.
        VAMCDAO vamcDAO = (VAMCDAO)getDAO(VAMC.class);
        return vamcDAO.getParentSiteMap(getLookupService().findAll(VAFacility.class));
    }

    
    /**
     * Gets VISNs mapped to a collection of VA Facility Sites
     * @return Map containing VISN's mapped to list of VA Facility's having same VISN
     * @throws UnknownLookupTypeException 
     */
    public Map getVISNVAMCMap() 
        throws UnknownLookupTypeException, ClassNotFoundException 
    {
        VAMCDAO vamcDAO = (VAMCDAO)getDAO(VAMC.class);
        // Groups the cached VAMC entries by VISN id and keys each VISN from LookupService to its
        // list, which is null for a VISN with no VAMCs; the cached values view is copied into a
        // List for VAMCDAO.
        return vamcDAO.getVISNVAMCMap(new ArrayList(getFromCache(VAMC.class.getName())));
    }
    
  
    /**
     * Returns the DAO registered under the class's name, or null when daoMap or the argument is
     * null or nothing is registered; the String overload does the same with the name given
     * directly.
     */
    protected UIAbstractLookupDAO getDAO(Class lookupType) 
    {
	    UIAbstractLookupDAO dao = null;	    
	    if (daoMap != null && lookupType != null) 
	    {
	        dao = (UIAbstractLookupDAO)daoMap.get(lookupType.getName());
	    }	    
	    return dao;
	}
	
    protected UIAbstractLookupDAO getDAO(String className) 
    {
	    UIAbstractLookupDAO dao = null;    
	    if (daoMap != null && className != null) 
	    {
	        dao = (UIAbstractLookupDAO)daoMap.get(className);
	    }	    
	    return dao;
	}

    
	public List getZipCode(String className, String zipCode) 
	    throws UnknownLookupTypeException 
	{
	    // className is not used; the partial zip code alone drives the result, and an unknown zip
	    // yields an empty list.
	    List results = new ArrayList();
	    
	    ZipCode zipCodeObject = lookupService.getPartialZipCodeByCode(zipCode);
        if (zipCodeObject == null) return results;
        
        // A missing state or county becomes an empty string in every bean built below.
        String state = "";
        State stateObject = zipCodeObject.getState();
        if (stateObject != null) 
        {
            state = stateObject.getName(); 
        }
        
        String county = "";
        County countyObject = zipCodeObject.getCounty();
        if (countyObject != null) 
        {
            county = countyObject.getName();            
        }
        
        ZipCodeLookupBean zCodeBean = null;
        
        Set cities = zipCodeObject.getCities();
        // One bean per city, all sharing the same zip, county and state.
        if (cities != null && !cities.isEmpty()) 
        {
            City city = null;
            Iterator iterator = cities.iterator();
            while (iterator.hasNext()) 
            {
                city = (City)iterator.next();
                zCodeBean = new ZipCodeLookupBean
                    (zipCode, city.getName(), county, state);                   
                results.add(zCodeBean);
            }            
        } else {
           // With no cities, a zip having both county and state returns no rows, while one missing
           // either gets a single row with an empty city; e.g. a state but no county gives one
           // bean with empty city and county.
           if (StringUtils.isNotEmpty(county) && StringUtils.isNotEmpty(state)) 
           {
               return results;
           } else {
               zCodeBean = new ZipCodeLookupBean(zipCode, "", county, state);                   
               results.add(zCodeBean);
           }           
        }       
	    return results;
	}

    public List getZipCode(Class clazz, String zipCode) 
        throws UnknownLookupTypeException
    {
        // Returns null, not an empty list, when the class is null or the zip is empty; otherwise
        // the class supplies only its name, which the other overload ignores.
        if (clazz != null && StringUtils.isNotEmpty(zipCode)) 
        {
            return getZipCode(clazz.getName(), zipCode);
        }
        return null;
    }
    
    public void setRefreshInterval(long refreshTime)
    {
        // Takes hours and stores milliseconds; zero or negative falls back to 8 hours. Example: 2
        // becomes 7,200,000 ms.
        if (refreshTime <= 0)
        {
	        refreshTime = DEFAULT_REFRESH_INTERVAL;
	    }
    	this.refreshInterval = (refreshTime * ONE_HOUR);    	
    }

    /**
     * @return {@link LookupService}
     */
    public LookupService getLookupService() 
    {
        return lookupService;
    }

    /**
     * @param lookupService The lookupService to set.
     */
    public void setLookupService(LookupService lookupService) 
    {
        this.lookupService = lookupService;
    }

    // Data members
    private javax.servlet.ServletContext servletContext;
    /**
     * Servlet context attribute that holds the shared cache, so it lives in the context rather
     * than in this bean's fields.
     */
    private static final String LOOKUP_MAP_KEY = "lookupMapKey";
    private static final long ONE_HOUR = (60*60*1000);
    private static final long DEFAULT_REFRESH_INTERVAL = 8;
    private long refreshInterval = (DEFAULT_REFRESH_INTERVAL * ONE_HOUR);

    /**
     * Time in ms when the shared map was created or last cleared; kept per instance, unlike the
     * map itself.
     */
    private long loadTime;

    private LookupService lookupService = null;
    /**
     * Class name to UIAbstractLookupDAO; a registered DAO takes precedence over LookupService for
     * that type.
     */
    private Map daoMap;
    /**
     * Class names whose lookups are rebuilt on each call and never stored in the shared map.
     */
    private List nonCachedTypes;
    
    
    public ServletContext getServletContext()
    {
        return servletContext;
    }

    public void setServletContext(ServletContext servletContext)
    {
        this.servletContext = servletContext;
    }

    public Map getDaoMap()
    {
        return daoMap;
    }

    public void setDaoMap(Map daoMap)
    {
        this.daoMap = daoMap;
    }

    /**
     * @return Returns the nonCachedTypes.
     */
    public List getNonCachedTypes()
    {
        return nonCachedTypes;
    }

    /**
     * @param nonCachedTypes The nonCachedTypes to set.
     */
    public void setNonCachedTypes(List nonCachedTypes)
    {
        this.nonCachedTypes = nonCachedTypes;
    }

	
}
