package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Where a veteran was exposed to Agent Orange.
 */
public class AgentOrangeExposureLocation extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = 7136189916098759881L;

    /**
     * Vietnam is the only location with a constant here.
     */
    public static final Code CODE_VIETNAM = new Code("V");

    /**
     * Codes of the AgentOrangeExposureLocation rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = 447079826096890159L;

        /**
         * Private, so codes can be created only inside this class.
         */
        private Code(String code)
        {
            super(code);
        }
    }
}
