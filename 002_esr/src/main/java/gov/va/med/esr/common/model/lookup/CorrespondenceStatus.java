/*
 * Lookup type with five named correspondence states, each a Code constant that only this class can
 * create.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Status of an ACA correspondence.
 */
public class CorrespondenceStatus extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -972958705815168627L;

    /**
     * Same strings as MC and EC in ComMailingStatusType, but a separate Code class, so the two
     * sets are not interchangeable.
     */
    public static final Code MAILED_BY_CMS = new Code("MC");
    public static final Code ERROR_BY_CMS = new Code("EC");
    /**
     * Three letters, unlike the two-letter codes around it.
     */
    public static final Code REJECTED_ADDRESS_BY_CMS = new Code("RAC");
    public static final Code RETURN_BY_USPS = new Code("RU");
    public static final Code ENROLLMENT_REJECT = new Code("ER");

    /**
     * Codes of the CorrespondenceStatus rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = 4562391503828735046L;

        private Code(String code)
        {
            super(code);
        }
    }
}
