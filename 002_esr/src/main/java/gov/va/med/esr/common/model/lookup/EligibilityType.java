/*
 * Eligibility type lookup row plus eight code constants that name specific rows by their code
 * string.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Kind of eligibility.
 */
public class EligibilityType extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = 2502246869259259713L;

    /**
     * Codes are strings, not numbers: HOUSEBOUND is "15", so a comparison must use the string, and
     * the gaps between these values are rows with no constant here.
     */
    public static final Code SERVICE_CONNECTED_50_TO_100_PERCENT = new Code("1");
    public static final Code AID_AND_ATTENDANCE = new Code("2");
    public static final Code SC_LESS_THAN_50_PERCENT = new Code("3");
    public static final Code NSC_VA_PENSION = new Code("4");
    public static final Code NSC = new Code("5");
    public static final Code HOUSEBOUND = new Code("15");
    public static final Code PRISONER_OF_WAR = new Code("18");
    public static final Code PURPLE_HEART_RECIPIENT = new Code("21");

    /**
     * Codes of the EligibilityType rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = -7033148778142060663L;

        /**
         * Private, so no Code beyond these eight constants is built outside this class.
         */
        private Code(String code)
        {
            super(code);
        }
    }
}
