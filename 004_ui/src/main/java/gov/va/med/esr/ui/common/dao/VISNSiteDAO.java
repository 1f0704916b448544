/*
 * Flattens the lookup service's map of VISNs to facility sites into one list, each VISN followed
 * by a VISNSite wrapper for each of its facilities, in the map's key order. Unlike the
 * parent-facility variant, errors from the lookup service propagate to the caller.
 */
package gov.va.med.esr.ui.common.dao;

import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.lookup.VISN;
import gov.va.med.esr.service.UnknownLookupTypeException;
import gov.va.med.esr.ui.common.beans.VISNSite;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VISNSiteDAO extends VAFacilityAbstractLookupDAO 
{
    /**
     * Retrieves all VISN's and their collection of VA Facility Sites and returns
     * them in the format: VISN1, facility1.1, facility1.2, VISN2, facility2.1, facility2.2, facility2.3
     */
    public List findAll() 
        throws UnknownLookupTypeException, ClassNotFoundException    
    {
        List filteredLocations = new ArrayList();
	    Map facilityByVisn = getLookupService().getVISNSiteMap();
	    
        if (facilityByVisn != null) {
            Iterator iter = facilityByVisn.keySet().iterator();
            
            VISN visn = null;
            List visnSites = null;
            
    	    while (iter.hasNext()) {
    	        visn = (VISN)iter.next();
    	        visnSites = (visn != null)? (List)facilityByVisn.get(visn) : null;
                
    	        // A null key or a null list adds nothing, while an empty list adds the VISN alone;
    	        // e.g. {V1:[f1,null,f2]} gives [V1, VISNSite(f1), VISNSite(f2)].
    	        if (visnSites != null) {
    	            filteredLocations.add(visn);
    	            
    	            Iterator facIter = visnSites.iterator();
    	            VAFacility facility = null;
    	            
            	    while (facIter.hasNext()) 
                    {
            	        facility = (VAFacility)facIter.next();
                	    if (facility != null) 
            	        {
                	        filteredLocations.add(new VISNSite(facility));
            	        }
    	            }
                }
    	    }
    	}
 	    return filteredLocations;
    }
}
