package gov.va.med.esr.ui.common.beans;

import gov.va.med.fw.model.lookup.AbstractNamedLookup;

/**
 * Base object for the VISNVAMC Drop-down. Just uses the VISN facility object
 *  for the paramater.
 */
public class VISNSite extends AbstractNamedLookup
{
    private static final long serialVersionUID = -4135112533492343886L;
    
    /** 
     * This holds the lookup to the facility table.
     */
    private gov.va.med.esr.common.model.lookup.VAFacility facility = null;
    
    /**
     * Constructor
     * @param facility
     */
    public VISNSite(gov.va.med.esr.common.model.lookup.VAFacility facility)
    {
        // The facility is stored as given. Null is allowed and handled by every getter.
        this.facility = facility;
    }
    
    /* (non-Javadoc)
     * @see gov.va.med.fw.model.lookup.Lookup#getCode()
     */
    @Override
    public String getCode()
    {
        return (facility != null)? facility.getCode():"";
    }
    /**
     * 
     * @return name
     */
    public String getName()
    {
        return (facility != null)? facility.getName():"";
    }

    /**
     * 
     * @return description
     */
    @Override
    public String getDescription()
    {
        return (facility != null)? facility.getDescription():"";
    }
    
    /**
     * 
     * @return the indented facility name, or an empty string if there is no facility
     */
    public String getFacilityName()
    {
        String facilityName = "";
        
        if (facility != null)
        {
            // Indents one level, so facility name "X" gives ".  X". An empty string is returned
            // when there is no facility.
            facilityName = ".  "+facility.getFacilityName();
        }
        return facilityName;
    }
    
    /**
     * @return the facility
     */
    public gov.va.med.esr.common.model.lookup.VAFacility getFacility()
    {
        // May return null. The other getters substitute empty strings instead.
        return facility;
    }
}
