package gov.va.med.esr.ui.common.service;

import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.UnknownLookupTypeException;
import gov.va.med.fw.model.lookup.Lookup;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * UI view of lookup data that holds loaded entries keyed by class name and code, and also builds
 * the facility groupings.
 */
public interface LookupCacheService 
{
    /** constants. */
	static final String LOOKUP_CACHE_SERVICE = "lookupCacheService";

	/**
	 * Returns the entries of the named lookup type, or null when none could be loaded.
	 */
	Collection getFromCache(String className)
        throws UnknownLookupTypeException, ClassNotFoundException;
    
	/**
	 * Returns null, rather than throwing, when the code is not found.
	 */
	Lookup getByCodeFromCache(String className, String code) 
        throws UnknownLookupTypeException, ClassNotFoundException;

	Lookup getByCodeFromCache(Class clazz, String code)
        throws UnknownLookupTypeException, ClassNotFoundException;
    
    /**
     * Returns one entry per city for the zip code; className is not used to pick the data.
     */
    List getZipCode(String className, String zipCode)
        throws UnknownLookupTypeException, ClassNotFoundException;

    List getZipCode(Class clazz, String zipCode) 
        throws UnknownLookupTypeException, ClassNotFoundException;

    /**
     * Retrieves a {@link Map} of {@link VISN} related {@link VAFacility}.
     * @return Map representing Visns associated with its {@link VAFacility}'s.
     * @throws UnknownLookupTypeException
     * @throws ClassNotFoundException
     */
    Map getVISNSiteMap()
        throws UnknownLookupTypeException, ClassNotFoundException;
	
    /**
     * Format the facilities in a table style map in hierarchical structure.
     * Map key has the parent facility id and values have the list of child facilities.
     * Example: key - $parent facility, values - Facility $parent subfacilities
     * @return Map having parent facility ids as keys and subfacility as values
     * @throws UnknownLookupTypeException
     * @throws ClassNotFoundException
     */
    Map getParentSiteMap()
        throws UnknownLookupTypeException, ClassNotFoundException;

    
    /**
     * Gets VISNs mapped to a collection of VA Facility Sites
     * @return Map containing VISN's mapped to list of VA Facility's having same VISN
     * @throws UnknownLookupTypeException 
     */
    public Map getVISNVAMCMap() 
        throws UnknownLookupTypeException, ClassNotFoundException;	
    
    
    /**
     * @return {@link LookupService}
     */
    public LookupService getLookupService() ;

	
    /**
     * @param lService {@link LookupService}
     */    
    public void setLookupService(LookupService lService);

}
