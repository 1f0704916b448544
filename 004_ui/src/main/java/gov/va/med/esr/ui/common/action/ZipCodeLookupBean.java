package gov.va.med.esr.ui.common.action;

import java.io.Serializable;

/**
 * One city of a zip code, with the zip code's county and state names, as offered to the user
 * who enters the zip code of an address.
 */
public class ZipCodeLookupBean implements Serializable
{
    private static final long serialVersionUID = -6815120584563306441L;

    /**
     * The fields are final and set only by the constructor, so an instance does not change once
     * made; any of them may be null.
     */
    private final String zipCode;
    private final String city;
    private final String county;
    private final String state;

    public ZipCodeLookupBean(String zipCode, String city, String county, String state)
    {
        this.zipCode = zipCode;
        this.city = city;
        this.county = county;
        this.state = state;
    }

    public String getZipCode() { return zipCode; }

    public String getCity() { return city; }

    public String getCounty() { return county; }

    public String getState() { return state; }
}
