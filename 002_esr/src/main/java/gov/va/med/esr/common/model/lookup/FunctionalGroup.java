package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Group of users a workload case goes to.
 */
public class FunctionalGroup extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = 5752235357298747692L;

    /**
     * Each code is spelled the same as its constant name, so EE.getCode() is "EE".
     */
    public static final Code EE = new Code("EE");
    public static final Code DQ = new Code("DQ");

    /**
     * Codes of the FunctionalGroup rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = 2297571020049355693L;

        /**
         * Private: only these two codes exist as constants.
         */
        private Code(String code)
        {
            super(code);
        }
    }
}
