package gov.va.med.esr.ui.common.dao;

import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.lookup.VISN;
import gov.va.med.esr.service.UnknownLookupTypeException;
import gov.va.med.esr.ui.common.beans.VAMC;
import gov.va.med.esr.ui.common.beans.VAMCSite;
import gov.va.med.esr.ui.common.beans.VISNVAMCSite;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds the VISN, VAMC and sub-facility list: each VISN, then its top-level VAMCs, each one
 * followed by the facilities under it.
 */
public class VISNVAMCSiteDAO extends VAMCDAO 
{
    /**
     * Retrieves all VISN's and their collection of VAMC's and returns
     * them in the format: VISN1, facility1, facility2, VISN2, facility1, ...
     */
    public List findAll() 
        throws UnknownLookupTypeException, ClassNotFoundException
    {
        List filteredVisnVamcSites = new ArrayList();
        
        List facilities = getLookupService().findAll(getBaseLookupClass());
        if (facilities == null) return null;
        
        List vamcs = getVAMCs(facilities);
        Map vamcByVisn = getVISNVAMCMap(vamcs);
        // Grouping by parent uses all facilities, not only the VAMCs, so sites of every type
        // appear under their parent VAMC.
        Map siteByParent = getParentSiteMap(facilities);
        
        if (vamcByVisn != null) 
        {
            Iterator iter = vamcByVisn.keySet().iterator();
            
	        VISN visn = null;
	        List visnVamcs = null;
            
	        while (iter.hasNext()) 
	        {
	            visn = (VISN)iter.next();
	        	// getVISNVAMCMap gives a null value for VISNs with no VAMCs, and those VISNs are
	        	// skipped here.
	        	visnVamcs = (visn != null)? (List)vamcByVisn.get(visn) : null;
                
	            if (visnVamcs != null) 
	            {
	                filteredVisnVamcSites.add(visn);
	                
	                Iterator vamcIter = visnVamcs.iterator();
                	VAFacility vamc = null;
                	
                	while (vamcIter.hasNext()) 
        	        {
                	    vamc = (VAFacility)vamcIter.next();
		        		// Only VAMCs whose parent is not itself a VAMC start a group, so nested
		        		// VAMCs show up once, under their parent.
		        		if (vamc != null && isInList(vamcs, vamc.getParentId()) == false)
        	            {
        		            filteredVisnVamcSites.add(new VAMC(vamc));
        		            
				        	//append all other facilities
					        addFacilities(siteByParent, vamc, filteredVisnVamcSites, vamcs, false);
                        }
	                }
	        	}
	        }
        }
 	    
	    return filteredVisnVamcSites;
    }
    
    /**
     * Traverses a tree of {@link VAFacility}'s and adds them into the List Parameter
     * @param siteByParent Map of parent facility id to its child facilities
     * @param site The site whose child facilities are added
     * @param filteredVamcSites The final collection of sites
     * @param vamcs List of VA Facilities that are VAMCs
     * @param isChild True if the facility is child facility of VAMC, false otherwise
     */
    private void addFacilities(Map siteByParent, VAFacility site, List filteredVamcSites, List vamcs, boolean isChild) 
    {
        // Walks down from site in depth-first order and appends each child straight after its
        // parent.
        if (siteByParent != null && site != null) 
        {
	        // Children are found by the site's own id, which matches the parentId keys built by
	        // getParentSiteMap.
	        List vamcSites = (List)siteByParent.get(site.getIdentifier());
    	        
	        if (vamcSites != null) 
	        {
	        	Iterator facItr = vamcSites.iterator();
				VAFacility fac = null;
	        	
	        	while (facItr.hasNext())
	        	{
		        	fac = (VAFacility)facItr.next();
		        	
		        	//Check to see if the facility is itself a VAMC
		        	if (fac != null && isInList(vamcs, fac.getIdentifier())) 
		            {
				        // A child that is a VAMC is added and then walked in turn, with isChild
				        // set to true for its own children.
				        filteredVamcSites.add(new VAMCSite(fac));
				        
				        // recursively call to look for child facilities of this one
				        addFacilities(siteByParent, fac, filteredVamcSites, vamcs, true);
		        	}
		        	else if (fac != null) 
		        	{
		        	    // Non-VAMC sites under a nested VAMC become VISNVAMCSite; those directly
		        	    // under a top-level VAMC become VAMCSite.
		        	    if (isChild) 
		        	    {
		        	        filteredVamcSites.add(new VISNVAMCSite(fac));
		        	    }
		        	    else
		        	    {
		        	        filteredVamcSites.add(new VAMCSite(fac));	        	        
		        	    }
		        	}
	        	}
            }
        }
    }
}
