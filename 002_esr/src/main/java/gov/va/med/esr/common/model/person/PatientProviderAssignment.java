/*
 * Records that a named provider is assigned to one person at one facility. It has plain accessors
 * and no checks.
 */
package gov.va.med.esr.common.model.person;

import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * A primary care provider assigned to a person at a facility.
 */
public class PatientProviderAssignment extends AbstractKeyedEntity {

    private static final long serialVersionUID = -117307207371763331L;

    private Person person = null;
    private VAFacility facility = null;
    /**
     * The provider is held only as a name string, not as a reference to another entity.
     */
    private String providerName = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public VAFacility getFacility() {
        return facility;
    }

    public void setFacility(VAFacility facility) {
        this.facility = facility;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }
}
