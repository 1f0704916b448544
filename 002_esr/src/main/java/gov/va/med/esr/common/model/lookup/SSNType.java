/*
 * Lookup of SSN kinds, with constants for the active, alias and pseudo codes that other code can
 * test against.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Kind of an SSN.
 */
public class SSNType extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -7265615229224717952L;

    public static final Code CODE_ACTIVE = new Code("A");
    public static final Code CODE_ALIAS = new Code("L");
    public static final Code CODE_PSEUDO = new Code("P");

    /**
     * Codes of the SSNType rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = -8214497739618154246L;

        /**
         * Private, so only SSNType can make codes; the three constants above are all it makes.
         */
        private Code(String code)
        {
            super(code);
        }
    }
}
