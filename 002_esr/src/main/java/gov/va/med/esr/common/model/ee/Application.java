/*
 * Records a person's application and the date it was made.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.util.Date;

/**
 * A person's application for health care: when it was made.
 */
public class Application extends AbstractKeyedEntity {

    private static final long serialVersionUID = 822689644982323424L;

    /**
     * Back-reference to the applicant; setting it does not add this application to the person.
     */
    private Person person = null;
    /**
     * Null until set; nothing here defaults it to the current date.
     */
    private Date applicationDate = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public Date getApplicationDate() {
        return applicationDate;
    }

    public void setApplicationDate(Date applicationDate) {
        this.applicationDate = applicationDate;
    }
}
