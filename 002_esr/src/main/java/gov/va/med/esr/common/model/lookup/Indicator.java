package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Yes, no or unknown.
 */
public class Indicator extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = 552713385430162186L;

    /**
     * Numeric codes that getAlphaCode turns into letters: "1" gives Y, "2" gives N, anything else
     * gives U.
     */
    public static final Code YES = new Code("1");
    public static final Code NO = new Code("2");
    public static final Code UNKNOWN = new Code("3");

    /**
     * Y, N or U.
     */
    public String getAlphaCode()
    {
        Boolean value = toBoolean();
        return value == null ? "U" : (value.booleanValue() ? "Y" : "N");
    }

    /**
     * TRUE for yes, FALSE for no, null for any other row.
     */
    public Boolean toBoolean()
    {
        // Constant on the left, so a row whose code is null yields null instead of throwing.
        if (YES.getCode().equals(getCode()))
        {
            return Boolean.TRUE;
        }
        return NO.getCode().equals(getCode()) ? Boolean.FALSE : null;
    }

    /**
     * Codes of the Indicator rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = 6033979268430715513L;

        private Code(String code)
        {
            super(code);
        }
    }
}
