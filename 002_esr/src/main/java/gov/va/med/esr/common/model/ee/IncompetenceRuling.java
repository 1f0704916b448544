/*
 * Links a person to the date of a competence rating; both fields start null and each setter stores
 * its argument as given.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.util.Date;

/**
 * A ruling on a person's competence.
 */
public class IncompetenceRuling extends AbstractKeyedEntity {

    private static final long serialVersionUID = -1141498680097534169L;

    private Person person = null;
    /**
     * The setter keeps the caller's mutable Date object, so later changes to it show here.
     */
    private Date ratingDate = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public Date getRatingDate() {
        return ratingDate;
    }

    public void setRatingDate(Date ratingDate) {
        this.ratingDate = ratingDate;
    }
}
