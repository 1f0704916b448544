/*
 * Eligibility verification status lookup row, with three code constants for the verified,
 * pending-verification and pending-reverification rows that other code can compare against.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Verification status of a person's eligibility.
 */
public class EligibilityStatus extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -6171714912413900380L;

    public static final Code CODE_VERIFIED = new Code("V");
    public static final Code CODE_PENDING_VERIFICATION = new Code("P");
    public static final Code CODE_PENDING_REVERIFICATION = new Code("R");

    /**
     * Codes of the EligibilityStatus rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = 53460177913082756L;

        /**
         * Private, so this class's three constants are the only Code instances it defines.
         */
        private Code(String code)
        {
            super(code);
        }
    }
}
