/*
 * Name type lookup row with thirteen single-letter code constants naming kinds of a person's name,
 * from alias and legal through maiden and tribal to unspecified.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Kind of a person's name (HL7 table 0200).
 */
public class NameType extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = 663150278266159457L;

    public static final Code ALIAS_NAME = new Code("A");
    public static final Code BIRTH_NAME = new Code("B");
    /**
     * Letters don't always follow the names: ADOPTED_NAME is C and LICENSING_NAME is I, so look up
     * the constant rather than guessing a letter from its name.
     */
    public static final Code ADOPTED_NAME = new Code("C");
    public static final Code DISPLAY_NAME = new Code("D");
    public static final Code LICENSING_NAME = new Code("I");
    public static final Code LEGAL_NAME = new Code("L");
    public static final Code MAIDEN_NAME = new Code("M");
    public static final Code NICKNAME = new Code("N");
    public static final Code PARTNER_SPOUSE_NAME = new Code("P");
    public static final Code REGISTERED_NAME = new Code("R");
    public static final Code CODED_PSEUDO_NAME = new Code("S");
    public static final Code TRIBAL_NAME = new Code("T");
    public static final Code UNSPECIFIED = new Code("U");

    /**
     * Codes of the NameType rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = -5867813268787758393L;

        /**
         * Private, so these constants are the only NameType codes built.
         */
        private Code(String code)
        {
            super(code);
        }
    }
}
