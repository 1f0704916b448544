/*
 * Records a person's beneficiary travel for a year and the facility visited. All three fields are
 * plain references that start as null.
 */
package gov.va.med.esr.common.model.financials;

import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * Beneficiary travel of a person in a year to a facility.
 */
public class BeneficiaryTravel extends AbstractKeyedEntity {

    private static final long serialVersionUID = 383741032126476537L;

    private Person person = null;
    /**
     * An Integer, so null is possible, and no range is checked.
     */
    private Integer year = null;
    private VAFacility facilityVisited = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public VAFacility getFacilityVisited() {
        return facilityVisited;
    }

    public void setFacilityVisited(VAFacility facilityVisited) {
        this.facilityVisited = facilityVisited;
    }
}
