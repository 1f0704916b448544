/*
 * Lookup row for how a report shows facilities, with one code constant, V, for display by VISN.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * How a report shows facilities.
 */
public class ReportFacilityDisplayBy extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -8183641277304008425L;

    public static final Code CODE_VISN = new Code("V");

    /**
     * Codes of the ReportFacilityDisplayBy rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = 3528614596411977096L;

        /**
         * Private, so CODE_VISN is the only Code this class creates.
         */
        private Code(String code)
        {
            super(code);
        }
    }
}
