/*
 * Lookup type with three fixed code constants, AA, AE and AR. getByCode maps a code string back to
 * a Code through the inherited getCode.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * HL7 acknowledgement code of a message (HL7 table 0008).
 */
public class AckType extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = 4369370152299445493L;

    public static final Code CODE_AA = new Code("AA");
    public static final Code CODE_AE = new Code("AE");
    public static final Code CODE_AR = new Code("AR");

    /**
     * Codes of the AckType rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = 3436559117327215472L;

        /**
         * Private, so Code instances can be created only here and in AckType.
         */
        private Code(String code)
        {
            super(code);
        }

        /**
         * Returns whatever the base class finds for Code.class and this string; the cast requires
         * that result to be a Code.
         */
        public static Code getByCode(String code)
        {
            return (Code)getCode(Code.class, code);
        }
    }
}
