package gov.va.med.esr.ui.common.beans;

/**
 * VAMC site level list.
 */
public class VAMCSite extends VAMC
{
    private static final long serialVersionUID = 2426100945481404681L;
    public VAMCSite(gov.va.med.esr.common.model.lookup.VAFacility facility)
    {
        super(facility);
    }
    /**
     * This method overrides the VAMC-level one to provide additional spaces to the labels drop-down.
     * @return facilityName
     */
    @Override
    public String getFacilityName()
    {
        String facilityName = "";
        
        if (facility != null)
        {
            // Two dots mark this level. For facility name "X" this gives ". .    X".
            facilityName = ". .    "+facility.getFacilityName();
        }
        return facilityName;
    }
}
