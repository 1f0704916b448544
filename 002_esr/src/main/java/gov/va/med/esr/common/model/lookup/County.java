package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * A county; its code is the county number followed by the state code.
 */
public class County extends AbstractNamedActiveLookup
{
    /**
     * Fixed so serialized forms stay compatible when the class changes.
     */
    private static final long serialVersionUID = 3994216253987506315L;

    private String countyNumber = null;

    public String getCountyNumber()
    {
        return countyNumber;
    }
}
