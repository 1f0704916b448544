package gov.va.med.esr.ui.common.beans;

/**
 * VISN-VAMC-Site level list.
 */
public class VISNVAMCSite extends VAMC
{
    private static final long serialVersionUID = 2426100945481404681L;
    public VISNVAMCSite(gov.va.med.esr.common.model.lookup.VAFacility facility)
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
            // Three dots mark this level. For facility name "X" this gives ". . .   X".
            facilityName = ". . .   "+facility.getFacilityName();
        }
        return facilityName;
    }
}
