package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Status of a decoration (Purple Heart, Medal of Honor).
 */
public class DecorationStatus extends AbstractNamedActiveLookup
{
    /**
     * Fixed so serialized instances stay readable across builds; changing it breaks their
     * deserialization.
     */
    private static final long serialVersionUID = -4894641161194772484L;

    public static final Code CODE_CONFIRMED = new Code("C");

    /**
     * Codes of the DecorationStatus rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = 4914889215989396793L;

        /**
         * Private, so codes can only be declared as constants in this file.
         */
        private Code(String code)
        {
            super(code);
        }
    }
}
