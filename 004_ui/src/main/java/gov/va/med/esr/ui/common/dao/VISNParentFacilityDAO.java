/*
 * Flattens the lookup service's map of VISNs to parent facilities into one display list: each VISN
 * that has a site list, followed by a VISNSite wrapper for each non-null facility under it.
 * Entries follow the map's own key order. Any Throwable raised while reading or walking the map is
 * printed, and the list built up to that point is returned, so callers get a partial or empty list
 * instead of an exception.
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

public class VISNParentFacilityDAO extends VAMCDAO {
    
    /**
     * Retrieves all VISN's and their collection of parent facilities and returns
     * them in the format: VISN1, facility1, facility2, VISN2, facility1, ...
     */
    public List findAll() 
        throws UnknownLookupTypeException, ClassNotFoundException {

        List filteredLocations = new ArrayList();
        try{    
	        Map facilityByVisn = getLookupService().getParentVISNSiteMap();
	
	        if (facilityByVisn != null) 
	          {
	            Iterator iter = facilityByVisn.keySet().iterator();
	            
	            VISN visn = null;
	            List visnSites = null;
	            
	            while (iter.hasNext()) 
        	      {
        	        visn = (VISN)iter.next();
            	    // A null VISN key, or a VISN mapped to null, is skipped with no heading; a
            	    // VISN with an empty list still adds its bare heading.
            	    visnSites = (visn != null)? (List)facilityByVisn.get(visn) : null;
	
        	        if (visnSites != null) 
        	          {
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
        } catch (Throwable th)
        {
            // Swallowed here, so ClassNotFoundException and UnknownLookupTypeException never leave
            // this method.
            th.printStackTrace();
        }
        return filteredLocations;
    }
}
