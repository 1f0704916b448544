/*
 * Lookup of spinal cord injury kinds, with one named constant that other code can compare against.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Kind of spinal cord injury.
 */
public class SpinalCordInjuryType extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -8419975375587335077L;

    public static final Code CODE_NOT_APPLICABLE = new Code("NA");

    /**
     * Codes of the SpinalCordInjuryType rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = -6491668413845286708L;

        /**
         * Private, so only SpinalCordInjuryType can make codes; the single constant above is the
         * only one it makes.
         */
        private Code(String code)
        {
            super(code);
        }
    }
}
