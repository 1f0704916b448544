/*
 * Income test source lookup row with constants for the HEC and IVM source codes, which are
 * three-letter strings matching the constant names.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Source of an income test.
 */
public class IncomeTestSource extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = 4304504454284478977L;

    public static final Code CODE_HEC = new Code("HEC");
    public static final Code CODE_IVM = new Code("IVM");

    /**
     * Codes of the IncomeTestSource rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = 6453608810833966803L;

        /**
         * Private, so only this class and its constants create Code objects.
         */
        private Code(String code)
        {
            super(code);
        }
    }
}
