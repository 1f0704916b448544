/*
 * Radiation exposure method lookup row with code constants for Nagasaki-Hiroshima, atmospheric
 * nuclear testing and the HN atmospheric testing exposures.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * How a veteran was exposed to radiation.
 */
public class RadiationExposureMethod extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = 3700869038580737149L;

    public static final Code CODE_NAGASAKI_HIROSHIMA = new Code("NH");
    public static final Code CODE_ATMOSPHERIC_NUCLEAR_TESTING = new Code("NT");
    /**
     * HNT is three letters and NT two, so a suffix match on NT would also catch HNT; compare full
     * codes.
     */
    public static final Code CODE_HN_ATMOSPHERIC_TESTING = new Code("HNT");

    /**
     * Codes of the RadiationExposureMethod rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = 3510742367382605416L;

        private Code(String code)
        {
            super(code);
        }
    }
}
