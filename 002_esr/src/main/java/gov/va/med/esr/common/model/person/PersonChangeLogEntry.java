/*
 * Records one change to a person's data: the person it concerns, a description of the submitter,
 * when it was submitted and the income year involved. It is a plain holder with no logic.
 */
package gov.va.med.esr.common.model.person;

import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.util.Date;

/**
 * A record that a person's data changed: who submitted it, when, and the income year it concerns.
 */
public class PersonChangeLogEntry extends AbstractKeyedEntity {

    private static final long serialVersionUID = 206878986583400828L;

    /**
     * Refers to the person by key rather than by a Person object, so the entry holds only the
     * identifier.
     */
    private PersonEntityKey personEntityKey = null;
    /**
     * Free text describing the submitter; nothing here constrains its content.
     */
    private String submitterDescription = null;
    private Date submittedDate = null;
    /**
     * An Integer rather than an int, so null means no income year applies to this change.
     */
    private Integer incomeYear = null;

    public PersonEntityKey getPersonEntityKey() {
        return personEntityKey;
    }

    public void setPersonEntityKey(PersonEntityKey personEntityKey) {
        this.personEntityKey = personEntityKey;
    }

    public String getSubmitterDescription() {
        return submitterDescription;
    }

    public void setSubmitterDescription(String submitterDescription) {
        this.submitterDescription = submitterDescription;
    }

    public Date getSubmittedDate() {
        return submittedDate;
    }

    public void setSubmittedDate(Date submittedDate) {
        this.submittedDate = submittedDate;
    }

    public Integer getIncomeYear() {
        return incomeYear;
    }

    public void setIncomeYear(Integer incomeYear) {
        this.incomeYear = incomeYear;
    }
}
