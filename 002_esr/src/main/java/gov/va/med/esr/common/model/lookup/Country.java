/*
 * Country lookup that adds short, postal and three-letter names, readable but not settable here,
 * and a static test for the United States code that works on plain strings.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

import org.apache.commons.lang.StringUtils;

/**
 * A country.
 */
public class Country extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = 6219093695893328930L;

    private static final String USA = "USA";

    private String shortName = null;

    private String postalName = null;

    private String alpha3Code = null;

    /**
     * True for the country code of the United States, "USA" in any case.
     */
    public static boolean isUSAddress(String country)
    {
        // Trims first, then compares ignoring case, so " usa " gives true. Null gives false
        // because trimming keeps null and equalsIgnoreCase(null) is false.
        return USA.equalsIgnoreCase(StringUtils.trim(country));
    }

    public String getShortName()
    {
        return shortName;
    }

    public String getPostalName()
    {
        return postalName;
    }

    public String getAlpha3Code()
    {
        return alpha3Code;
    }
}
