/*
 * Holds one race entry for a person, made of a race type lookup and the lookup for how the race
 * was collected. Each reference starts null, and the setters store what they are given without any
 * checks.
 */
package gov.va.med.esr.common.model.person;

import gov.va.med.esr.common.model.lookup.CollectionMethod;
import gov.va.med.esr.common.model.lookup.RaceType;
import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * A race of a person and how it was collected.
 */
public class Race extends AbstractKeyedEntity {

    private static final long serialVersionUID = -1045308863020967501L;

    /**
     * The owning person; setPerson sets only this field and does not add the race to anything on
     * the person.
     */
    private Person person = null;
    private RaceType raceType = null;
    private CollectionMethod collectionMethod = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public RaceType getRaceType() {
        return raceType;
    }

    public void setRaceType(RaceType raceType) {
        this.raceType = raceType;
    }

    public CollectionMethod getCollectionMethod() {
        return collectionMethod;
    }

    public void setCollectionMethod(CollectionMethod collectionMethod) {
        this.collectionMethod = collectionMethod;
    }
}
