/*
 * Monetary benefit type lookup row with code constants for aid and attendance, housebound, VA
 * pension and disability compensation benefits.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Kind of monetary benefit.
 */
public class MonetaryBenefitType extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = 1967373904886645852L;

    /**
     * These two-letter codes differ from EligibilityType's strings for aid and attendance ("2")
     * and housebound ("15"), so a code from one lookup does not match the other.
     */
    public static final Code CODE_AID_AND_ATTENDANCE = new Code("AA");
    public static final Code CODE_HOUSEBOUND = new Code("HB");
    public static final Code CODE_VA_PENSION = new Code("VP");
    public static final Code CODE_DISABILITY_COMPENSATION = new Code("DC");

    /**
     * Codes of the MonetaryBenefitType rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = 6807137225688097906L;

        private Code(String code)
        {
            super(code);
        }
    }
}
