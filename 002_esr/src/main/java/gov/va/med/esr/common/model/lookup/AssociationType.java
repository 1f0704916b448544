/*
 * Lookup type whose seven association kinds are the numeric strings "1" to "7". Each is held as a
 * Code constant that only this class can create.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Kind of a person's association (next of kin, emergency contact, guardian, ...).
 */
public class AssociationType extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = 4764137622358871124L;

    /**
     * Codes are strings, so "1" does not equal the integer 1 or the string "01".
     */
    public static final Code CODE_PRIMARY_NEXT_OF_KIN = new Code("1");
    public static final Code CODE_OTHER_NEXT_OF_KIN = new Code("2");
    public static final Code CODE_EMERGENCY_CONTACT = new Code("3");
    public static final Code CODE_OTHER_EMERGENCY_CONTACT = new Code("4");
    public static final Code CODE_DESIGNEE = new Code("5");
    public static final Code CODE_GUARDIAN_VA = new Code("6");
    /**
     * Numbering runs from 1 here to 7 with no gaps; a new kind would take "8" only if added in
     * this file.
     */
    public static final Code CODE_POWER_OF_ATTORNEY = new Code("7");

    /**
     * Codes of the AssociationType rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = 3694630148225916439L;

        private Code(String code)
        {
            super(code);
        }
    }
}
