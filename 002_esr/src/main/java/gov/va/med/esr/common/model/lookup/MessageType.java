package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Type of a logged message: the HL7 or file message type with "-E" for a message to this system
 * and "-S" for one to a site.
 */
public class MessageType extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -2566835195753893726L;

    /**
     * The suffix gives direction: ORUZ07-E comes to this system and ORUZ06-S goes to a site; the
     * part before it is the message type.
     */
    public static final Code CODE_ORUZ07_TO_ESR = new Code("ORUZ07-E");
    public static final Code CODE_ORFZ07_TO_ESR = new Code("ORFZ07-E");
    public static final Code CODE_ORUZ06_TO_SITE = new Code("ORUZ06-S");
    public static final Code CODE_ORUZ11_TO_SITE = new Code("ORUZ11-S");
    public static final Code CODE_MFNZEG_TO_SITE = new Code("MFNZEG-S");

    /**
     * Codes of the MessageType rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = 6713417182166864178L;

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
