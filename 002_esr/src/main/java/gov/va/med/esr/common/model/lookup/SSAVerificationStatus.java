/*
 * Lookup of the SSA verification statuses an SSN can have, with constants for the three codes that
 * other code can refer to directly.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * SSA verification status of an SSN.
 */
public class SSAVerificationStatus extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -8117733322265253506L;

    public static final Code NEW_RECORD = new Code("N");
    public static final Code VERIFIED = new Code("V");
    public static final Code INVALID_PER_SSA = new Code("I");

    /**
     * Codes of the SSAVerificationStatus rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = -4335485850847175541L;

        /**
         * Private, so only SSAVerificationStatus can make codes; the three constants above are the
         * only ones it makes.
         */
        private Code(String code)
        {
            super(code);
        }
    }
}
