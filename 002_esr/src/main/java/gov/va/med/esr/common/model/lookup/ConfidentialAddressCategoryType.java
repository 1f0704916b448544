package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Kind of correspondence a confidential address is used for.
 */
public class ConfidentialAddressCategoryType extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -4519460129788653198L;

    /**
     * Eligibility and enrollment, code 1, is the only category with a constant.
     */
    public static final Code CODE_ELIGIBILITY_ENROLLMENT = new Code("1");

    /**
     * Codes of the ConfidentialAddressCategoryType rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = -4579977656282110276L;

        /**
         * Private, so codes can be created only inside this class.
         */
        private Code(String code)
        {
            super(code);
        }
    }
}
