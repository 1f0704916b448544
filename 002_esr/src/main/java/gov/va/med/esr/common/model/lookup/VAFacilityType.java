/*
 * Lookup of VA facility kinds, with a constant for the one code other code refers to.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Kind of VA facility.
 */
public class VAFacilityType extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = 5833649421536326772L;

    public static final Code CODE_VAMC = new Code("VAMC");

    /**
     * Codes of the VAFacilityType rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = -6191644483342123374L;

        /**
         * Private, so only VAFacilityType can make codes; CODE_VAMC is the only one it makes.
         */
        private Code(String code)
        {
            super(code);
        }
    }
}
