package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Enrollment priority subgroup; the code is the letter's place in the alphabet (a is 1, c is 3, g
 * is 7) and the description the letter.
 */
public class EnrollmentPrioritySubGroup extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -4933417889193094350L;

    /**
     * No constant exists for 6 (f): SUBGROUP_E is "5" and SUBGROUP_G is "7".
     */
    public static final Code SUBGROUP_A = new Code("1");
    public static final Code SUBGROUP_B = new Code("2");
    public static final Code SUBGROUP_C = new Code("3");
    public static final Code SUBGROUP_D = new Code("4");
    public static final Code SUBGROUP_E = new Code("5");
    public static final Code SUBGROUP_G = new Code("7");

    /**
     * The code constant of this row, to compare by identity; null for a code without a constant.
     */
    public Code getCodeObject()
    {
        return Code.getByCode(getCode());
    }

    /**
     * Codes of the EnrollmentPrioritySubGroup rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = 8128524192799888870L;

        /**
         * Private, so codes can only be declared as constants in this file.
         */
        private Code(String code)
        {
            super(code);
        }

        /**
         * Keep Code.class matching this class, or the cast to Code fails.
         */
        public static Code getByCode(String code)
        {
            return (Code)getCode(Code.class, code);
        }
    }
}
