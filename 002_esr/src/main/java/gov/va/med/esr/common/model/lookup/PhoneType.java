/*
 * Phone type lookup row with ten code constants for home, business, mobile, pager, fax, temporary,
 * confidential, commercial and two other numbers.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Kind of a phone number.
 */
public class PhoneType extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = 9168368144428188424L;

    public static final Code CODE_HOME = new Code("H");
    public static final Code CODE_BUSINESS = new Code("B");
    public static final Code CODE_MOBILE = new Code("M");
    /**
     * Codes vary in length: most are one letter, but pager, confidential, commercial and the two
     * others use two characters, so compare whole strings, not first letters; M is mobile while CM
     * is commercial.
     */
    public static final Code CODE_PAGER = new Code("PG");
    public static final Code CODE_FAX = new Code("F");
    public static final Code CODE_TEMPORARY = new Code("T");
    public static final Code CODE_CONFIDENTIAL = new Code("CF");
    public static final Code CODE_COMMERCIAL = new Code("CM");
    public static final Code CODE_OTHER1 = new Code("O1");
    public static final Code CODE_OTHER2 = new Code("O2");

    /**
     * Codes of the PhoneType rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = 1698822344752772553L;

        private Code(String code)
        {
            super(code);
        }
    }
}
