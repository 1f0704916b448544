/*
 * OEF/OIF combat data source lookup row; its one code constant, CEV, names the centralized
 * eligibility verification source.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Source of OEF/OIF combat data.
 */
public class OEFOIFSource extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -4160217923417839401L;

    public static final Code CODE_CENTRALIZED_ELIGIBILITY_VERIFICATION = new Code("CEV");

    /**
     * Codes of the OEFOIFSource rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = 34027959218614408L;

        /**
         * Private, so CODE_CENTRALIZED_ELIGIBILITY_VERIFICATION is the only Code instance this
         * class creates.
         */
        private Code(String code)
        {
            super(code);
        }
    }
}
