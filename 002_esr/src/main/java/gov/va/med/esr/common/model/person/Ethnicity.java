/*
 * Pairs one person with an ethnicity type and the method by which that value was collected, both
 * lookup values. It has only accessors.
 */
package gov.va.med.esr.common.model.person;

import gov.va.med.esr.common.model.lookup.CollectionMethod;
import gov.va.med.esr.common.model.lookup.EthnicityType;
import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * A person's ethnicity and how it was collected.
 */
public class Ethnicity extends AbstractKeyedEntity {

    private static final long serialVersionUID = 39085414316466969L;

    private Person person = null;
    private EthnicityType ethnicityType = null;
    /**
     * Records how the ethnicity value was obtained. It is set independently of ethnicityType, so
     * one can be present without the other.
     */
    private CollectionMethod collectionMethod = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public EthnicityType getEthnicityType() {
        return ethnicityType;
    }

    public void setEthnicityType(EthnicityType ethnicityType) {
        this.ethnicityType = ethnicityType;
    }

    public CollectionMethod getCollectionMethod() {
        return collectionMethod;
    }

    public void setCollectionMethod(CollectionMethod collectionMethod) {
        this.collectionMethod = collectionMethod;
    }
}
