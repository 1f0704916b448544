/*
 * Carries seven address parts as search criteria on top of whatever SearchQueryInfo holds. Every
 * field is a plain string, null until set, and the setters store values as given without trimming
 * or checks.
 */
package gov.va.med.esr.common.model.comms;

import gov.va.med.fw.service.pagination.SearchQueryInfo;

/**
 * Search criteria for paged searches of the communications log: the parts of the address the
 * letters were mailed to (any left empty match every address).
 */
public class CommsLogSearchQueryInfo extends SearchQueryInfo {

    private static final long serialVersionUID = -665746425353887452L;

    /**
     * US-style parts (state, zipCode) and foreign-style parts (province, postalCode) sit side by
     * side; nothing here makes them exclusive.
     */
    private String line1 = null;
    private String city = null;
    private String state = null;
    private String zipCode = null;
    private String province = null;
    private String postalCode = null;
    /**
     * Free text, with no check against a country lookup.
     */
    private String country = null;

    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
