package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Enrollment priority group 1 to 8.
 */
public class EnrollmentPriorityGroup extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -3094307791997163126L;

    /**
     * The code string is the group number: GROUP_3 is "3".
     */
    public static final Code GROUP_1 = new Code("1");
    public static final Code GROUP_2 = new Code("2");
    public static final Code GROUP_3 = new Code("3");
    public static final Code GROUP_4 = new Code("4");
    public static final Code GROUP_5 = new Code("5");
    public static final Code GROUP_6 = new Code("6");
    public static final Code GROUP_7 = new Code("7");
    public static final Code GROUP_8 = new Code("8");

    /**
     * The code constant of this row, to compare by identity; null for a code without a constant.
     */
    public Code getCodeObject()
    {
        // For a row coded "8" this gives the GROUP_8 constant itself.
        return Code.getByCode(getCode());
    }

    /**
     * Codes of the EnrollmentPriorityGroup rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = 6902635029398914027L;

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
