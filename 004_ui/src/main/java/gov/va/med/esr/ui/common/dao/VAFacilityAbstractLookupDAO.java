package gov.va.med.esr.ui.common.dao;

import gov.va.med.esr.service.LookupService;

/**
 * Base of the DAOs that make UI lookups of the VA facilities, read through the lookup service as
 * the base lookup class (a VAFacility class).
 */
public abstract class VAFacilityAbstractLookupDAO extends UIAbstractLookupDAO
{
    /**
     * Both fields stay null until their setters are called; nothing in this class checks that they
     * are set.
     */
    private LookupService lookupService = null;

    private Class baseLookupClass = null;

    public LookupService getLookupService()
    {
        return lookupService;
    }

    public void setLookupService(LookupService lookupService)
    {
        this.lookupService = lookupService;
    }

    public Class getBaseLookupClass()
    {
        return baseLookupClass;
    }

    public void setBaseLookupClass(Class baseLookupClass)
    {
        this.baseLookupClass = baseLookupClass;
    }
}
