/*
 * Carries a person search's criteria as mutable properties on top of the paging state inherited
 * from SearchQueryInfo. Each setter stores its argument unchanged and each getter returns it, with
 * no validation, trimming or formatting, so callers must supply values already in the expected
 * form. No field depends on another: setting zipCode leaves postalCode as it was, and setting
 * country does not touch state.
 */
package gov.va.med.esr.service;

import gov.va.med.fw.service.pagination.SearchQueryInfo;

/**
 * The traits to search persons by; the identity management (MVI) trait search matches on them.
 */
public class PersonSearchQueryInfo extends SearchQueryInfo {

    private static final long serialVersionUID = 8852771014380129035L;

    /**
     * Every text trait starts null, so a trait the caller never set reads back as null, not as an
     * empty string.
     */
    private String givenName = null;
    private String middleName = null;
    private String familyName = null;
    private String dateOfBirth = null;
    private String gender = null;
    private String unformattedSsn = null;
    private String address = null;
    private String city = null;
    private String state = null;
    private String zipCode = null;
    private String postalCode = null;
    private String country = null;
    private String homePhoneNumber = null;
    /**
     * Both flags take the Java default of false, so isCaseSensitive and isAddAPerson return false
     * until set.
     */
    private boolean caseSensitive;
    private boolean addAPerson;

    public String getGivenName() {
        return givenName;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    /**
     * The date of birth in the standard (imprecise date) format.
     */
    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        // No parsing happens here, so a malformed date is accepted and passed on exactly as given.
        this.dateOfBirth = dateOfBirth;
    }

    /**
     * The gender code.
     */
    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * The SSN without dashes.
     */
    public String getUnformattedSsn() {
        return unformattedSsn;
    }

    public void setUnformattedSsn(String unformattedSsn) {
        // The setter does not strip dashes, so "123-45-6789" would be kept with its dashes;
        // callers must pass the digits-only form themselves.
        this.unformattedSsn = unformattedSsn;
    }

    /**
     * The first line of the street address.
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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
        // Zip code and postal code are two separate fields; this class never copies one into the
        // other.
        this.zipCode = zipCode;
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

    public String getHomePhoneNumber() {
        return homePhoneNumber;
    }

    public void setHomePhoneNumber(String homePhoneNumber) {
        this.homePhoneNumber = homePhoneNumber;
    }

    /**
     * Whether names must match in case too.
     */
    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    public void setCaseSensitive(boolean caseSensitive) {
        // A plain flag with no effect inside this class; it only records the caller's choice.
        this.caseSensitive = caseSensitive;
    }

    /**
     * Whether the search is made to add the person when none is found.
     */
    public boolean isAddAPerson() {
        return addAPerson;
    }

    /**
     * Like caseSensitive, this flag changes nothing in this class.
     */
    public void setAddAPerson(boolean addAPerson) {
        this.addAPerson = addAPerson;
    }
}
