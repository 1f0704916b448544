/*
 * Lookup of workload case kinds, with constants for the two codes other code refers to directly.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Kind of workload case.
 */
public class WkfCaseType extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -6610492602080848041L;

    public static final Code CODE_APPLICATION_EXCEPTION = new Code("AE");
    /**
     * Its code "VOA" is the same string as the prefix of the VOA lookups above.
     */
    public static final Code CODE_VETERANS_ONLINE_APPLICATION = new Code("VOA");

    /**
     * Codes of the WkfCaseType rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = -8571890521162835413L;

        /**
         * Private, so only WkfCaseType can make codes; the two constants above are all it makes.
         */
        private Code(String code)
        {
            super(code);
        }
    }
}
