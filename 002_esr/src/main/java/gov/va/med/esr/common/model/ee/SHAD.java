/*
 * Ties a person to a SHAD record, holding a registry trait, an indicator lookup and a claim
 * number. Because it implements Registry, it can be passed wherever a Registry is expected.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.lookup.Indicator;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.registry.Registry;
import gov.va.med.esr.common.model.registry.RegistryTrait;
import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * A person's Project SHAD record and claim number.
 */
public class SHAD extends AbstractKeyedEntity implements Registry {

    private static final long serialVersionUID = -258718746013995237L;

    private Person person = null;
    private RegistryTrait registryTrait = null;
    private Indicator shadIndicator = null;
    /**
     * Kept as a free string with no format check, and it stays null when no claim number has been
     * set.
     */
    private String claimNumber = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public RegistryTrait getRegistryTrait() {
        return registryTrait;
    }

    public void setRegistryTrait(RegistryTrait registryTrait) {
        this.registryTrait = registryTrait;
    }

    public Indicator getShadIndicator() {
        return shadIndicator;
    }

    public void setShadIndicator(Indicator shadIndicator) {
        this.shadIndicator = shadIndicator;
    }

    public String getClaimNumber() {
        return claimNumber;
    }

    public void setClaimNumber(String claimNumber) {
        this.claimNumber = claimNumber;
    }
}
