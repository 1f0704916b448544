/*
 * Holds the identity values of a registry entry: its registry type, its SSN, and its first, middle
 * and last names as plain strings. Each field starts null and is stored as given with no checks.
 */
package gov.va.med.esr.common.model.registry;

import gov.va.med.esr.common.model.lookup.RegistryType;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.util.Set;

/**
 * The identity a registry entry was recorded with: registry type, name, SSN and the service
 * numbers of its details (the registry search matches them).
 */
public class RegistryTrait extends AbstractKeyedEntity {

    private static final long serialVersionUID = -162536202361787679L;

    private RegistryType registryType = null;
    /**
     * A plain string, not the SSN entity; no formatting or validation happens here, so code that
     * compares these values has to agree on one format.
     */
    private String ssn = null;
    private String firstName = null;
    private String middleName = null;
    private String lastName = null;
    private Set internalRegistryTraitDetails = null;

    public RegistryType getRegistryType() {
        return registryType;
    }

    public void setRegistryType(RegistryType registryType) {
        this.registryType = registryType;
    }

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

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
