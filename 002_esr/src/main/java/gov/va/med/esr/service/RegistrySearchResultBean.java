package gov.va.med.esr.service;

import gov.va.med.esr.common.model.lookup.RegistryType;
import gov.va.med.esr.common.model.registry.Registry;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.model.EntityKeyFactory;

import java.io.Serializable;

/**
 * One registry entry found by a registry search. The search query builds it from the registry's
 * identifier, the traits, the registry type and the person's identifier, and for some registry
 * types one more indicator or status of the entry.
 */
public class RegistrySearchResultBean implements Serializable {

    private static final long serialVersionUID = -2766893413346226391L;

    /**
     * All fields are final and set once by the constructor, so a result never changes after the
     * query builds it.
     */
    private final Serializable registryId;
    private final String ssn;
    private final String firstName;
    private final String middleName;
    private final String lastName;
    private final RegistryType registryType;
    private final Serializable personId;
    /**
     * Object, because it holds a status for one registry type and an indicator for others.
     */
    private final Object indicator;

    public RegistrySearchResultBean(Serializable registryId, String ssn, String firstName, String middleName,
        String lastName, RegistryType registryType, Serializable personId) {
        // For registry types whose search selects no indicator; getIndicator then returns null.
        this(registryId, ssn, firstName, middleName, lastName, registryType, personId, null);
    }

    public RegistrySearchResultBean(Serializable registryId, String ssn, String firstName, String middleName,
        String lastName, RegistryType registryType, Serializable personId, Object indicator) {
        this.registryId = registryId;
        this.ssn = ssn;
        this.firstName = firstName;
        this.middleName = middleName;
        this.lastName = lastName;
        this.registryType = registryType;
        this.personId = personId;
        this.indicator = indicator;
    }

    /**
     * The key of the registry entry.
     */
    public EntityKey getEntityKey() {
        // Builds a new key on each call from registryId, always typed to Registry whatever the
        // registry type.
        return EntityKeyFactory.createEntityKey(registryId, Registry.class);
    }

    public String getSsn() {
        return ssn;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public RegistryType getRegistryType() {
        return registryType;
    }

    public Serializable getPersonId() {
        return personId;
    }

    /**
     * The status (Purple Heart) or indicator (prisoner of war, SHAD) of the entry, when the search
     * selected one.
     */
    public Object getIndicator() {
        return indicator;
    }
}
