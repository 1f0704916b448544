package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Enrollment status of a person.
 */
public class EnrollmentStatus extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = 2992092480538716562L;

    /**
     * Codes run 1 to 4; the two pending states, 1 and 4, are separate codes to test.
     */
    public static final Code CODE_PENDING_ELIGIBILITY_STATUS_IS_UNVERIFIED = new Code("1");
    public static final Code CODE_VERIFIED = new Code("2");
    public static final Code CODE_DECEASED = new Code("3");
    public static final Code CODE_PENDING_MEANS_TEST_REQUIRED = new Code("4");

    /**
     * Null until assigned; this class has no setter, so check before use.
     */
    private EnrollmentCategory enrollmentCategory = null;

    public EnrollmentCategory getEnrollmentCategory()
    {
        return enrollmentCategory;
    }

    /**
     * The code constant of this row, to compare by identity; null for a code without a constant.
     */
    public Code getCodeObject()
    {
        return Code.getByCode(getCode());
    }

    /**
     * Codes of the EnrollmentStatus rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = 620176142032837810L;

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
