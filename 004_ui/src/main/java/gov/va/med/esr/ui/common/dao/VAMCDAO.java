package gov.va.med.esr.ui.common.dao;

import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.lookup.VAFacilityType;
import gov.va.med.esr.common.model.lookup.VISN;
import gov.va.med.esr.service.UnknownLookupTypeException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lookup DAO that narrows VA facilities to VAMCs and groups them by parent facility and by VISN.
 */
public class VAMCDAO extends VAFacilityAbstractLookupDAO 
{
    /**
     * Retrieves all VA Facilities and returns the ones that are VAMCs.
     */
    public List findAll() 
        throws UnknownLookupTypeException, ClassNotFoundException	
    {
        List filteredVamc = new ArrayList();
        // A null facility list from the lookup service is passed on as null rather than as an
        // empty list.
        List facilities = getLookupService().findAll(getBaseLookupClass());
        if (facilities == null) return null;
        
        List vamcs = getVAMCs(facilities);
        // getVAMCs never returns null, so this loop only drops null entries from it.
        Iterator facItr = vamcs.iterator();        
        while (facItr.hasNext()) 
        {
            VAFacility site = (VAFacility)facItr.next(); 
            if (site != null)
                filteredVamc.add(site); 
        }            
                
 	    return filteredVamc;
    }

    
    /** 
     * Get collection of VAMCs from given list of VA Facilities.
     * @param facilities List of {@link VAFacility}'s
     * @return {@link List} of VAMCs
     */
    public List getVAMCs(List facilities) 
    {
        // Always returns a list, which is empty when facilities is null; a null element throws
        // NullPointerException, and a facility with no type is no VAMC.
        List vamcs = new ArrayList();
        if (facilities != null) 
        {
	        Iterator it = facilities.iterator();
	        while (it.hasNext()) 
	        {
		        VAFacility facility = (VAFacility)it.next();
		        // Matches on the type code rather than on the type object, so two type instances
		        // with the same code both count.
		        if (facility.getType() != null && facility.getType().getCode().equals(VAFacilityType.CODE_VAMC.getCode())) 
		        {
		            vamcs.add(facility);
		        }
	        }
        }
        return vamcs;
    }

    /**
     * Checks to see if facility with given Id is present in the list
     * @param vamcs
     * @param Id 
     * @return boolean true if facility with Id exists, false otherwise
     */
    protected boolean isInList(List vamcs, BigDecimal Id) 
    {
        // A null list or a null id yields false, so a facility without a parent is treated as
        // having no VAMC parent.
        if (vamcs != null && Id != null) 
        {
            VAFacility site = null;
            Iterator it = vamcs.iterator();
            while (it.hasNext()) 
            {
                site = (VAFacility)it.next();
                // BigDecimal.equals also compares scale, so 5 and 5.0 do not match here.
                if (site.getIdentifier().equals(Id)) 
                {
                    return true;
                }
            }
        }
        return false;
    }
    
    /** 
     * Gets VA Facility's sorted by its Parent
     * @param facilities List of {@link VAFacility}'s
     * @return Map containing Parent id mapping to list of VA Facility's having same parent facility
     * @throws UnknownLookupTypeException 
     */
    public Map getParentSiteMap(List facilities) 
            throws UnknownLookupTypeException, ClassNotFoundException
    {
        // LinkedHashMap keeps the parent keys in the order they are first met in the input.
        Map facilityByParent = new LinkedHashMap();
        if (facilities != null) 
        {
            Iterator iter = facilities.iterator();
            VAFacility facility = null;
            List vamcFacility = null;
            BigDecimal parentId = null;        
            
            while (iter.hasNext()) 
            {
                facility = (VAFacility)iter.next();
                parentId = facility.getParentId();
                
                // Facilities with a null parent id never share a list: each one puts a new list
                // under the null key, and only the last one stays in the map.
                vamcFacility = (parentId != null)? (List)facilityByParent.get(parentId) : null;
                
                if (vamcFacility == null) 
                {
                    vamcFacility = new ArrayList();
                    facilityByParent.put(parentId, vamcFacility);
                }
                vamcFacility.add(facility); 
            }            
        }        
        return facilityByParent;
    }
    
    /**
     * Gets VISNs mapped to a collection of VA Facility Sites
     * @return Map containing VISN's mapped to list of VA Facility's having same VISN
     * @throws UnknownLookupTypeException 
     */
    public Map getVISNVAMCMap(Collection vamcs) 
        throws UnknownLookupTypeException, ClassNotFoundException
    {
        // Keyed by VISN id while grouping; the returned map is keyed by VISN object.
        Map vamcByVisn = new LinkedHashMap();
        Map facilitySiteMap = new LinkedHashMap();     
        if (vamcs != null) 
        {
            Iterator iter = vamcs.iterator();
            VAFacility facility = null;
            List visnVamc = null;
            BigDecimal visnId = null;        
            
            while (iter.hasNext()) 
            {
                facility = (VAFacility)iter.next();
                visnId = facility.getVisnId();
                
                // The same rule applies as for parents: for null VISN ids only the last facility's
                // list survives under the null key.
                visnVamc = (visnId != null)? (List)vamcByVisn.get(visnId) : null;
                
                if (visnVamc == null) 
                {
                    visnVamc = new ArrayList();
                    vamcByVisn.put(visnId, visnVamc);
                }
                
                if (visnVamc != null) 
                {
                    visnVamc.add(facility);
                }
            }            
        }     
        List visns = null;
        // Every VISN from the lookup service gets an entry, in the service's order, even one with
        // no VAMCs, whose value is then null.
        visns = getLookupService().findAll(VISN.class);    	
        Iterator iter = visns.iterator();
        VISN visn = null;
        List visnFacilities = null;
        
        // map visns to vamcs
        while (iter.hasNext()) 
        {
            visn = (VISN)iter.next();
            // VAMCs whose VISN id matches no VISN are left out of the result.
            visnFacilities = (List)vamcByVisn.get(visn.getIdentifier());              
            facilitySiteMap.put(visn, visnFacilities);    
        }
        return facilitySiteMap;
    }
}
