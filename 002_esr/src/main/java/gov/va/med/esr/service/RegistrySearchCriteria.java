/*
 * Holds the registry search criteria as mutable properties on top of the paging state from
 * SearchQueryInfo. Each setter stores its value as given and each getter returns it. All five
 * fields start null, but an empty string is stored as it is and is not turned into null here.
 */
package gov.va.med.esr.service;

import gov.va.med.esr.common.model.lookup.RegistryType;
import gov.va.med.fw.service.pagination.SearchQueryInfo;

/**
 * What to search the registries (Purple Heart, prisoner of war, SHAD) by; a field left empty does not
 * restrict the search.
 */
public class RegistrySearchCriteria extends SearchQueryInfo {

    private static final long serialVersionUID = -5379172452694966948L;

    private String ssn = null;
    private String firstName = null;
    private String lastName = null;
    private String militaryServiceNumber = null;
    /**
     * The only criterion that is not a string; setting it to null clears a registry type that was
     * set before.
     */
    private RegistryType registryType = null;

    public String getSsn() {
        return ssn;
    }

    public void setSsn(String ssn) {
        this.ssn = ssn;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMilitaryServiceNumber() {
        return militaryServiceNumber;
    }

    public void setMilitaryServiceNumber(String militaryServiceNumber) {
        this.militaryServiceNumber = militaryServiceNumber;
    }

    public RegistryType getRegistryType() {
        return registryType;
    }

    public void setRegistryType(RegistryType registryType) {
        this.registryType = registryType;
    }
}
