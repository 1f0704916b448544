/*
 * Records a person's visits to one facility for an income year. It also offers two static filters
 * that pick summaries out of a collection, one by year and one by facility.
 */
package gov.va.med.esr.common.model.financials;

import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A person's visits to a facility in an income year.
 */
public class PatientVisitSummary extends AbstractKeyedEntity {

    private static final long serialVersionUID = -803828478583261809L;

    private Person person = null;
    private Integer incomeYear = null;
    private VAFacility facilityVisited = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public Integer getIncomeYear() {
        return incomeYear;
    }

    public void setIncomeYear(Integer incomeYear) {
        this.incomeYear = incomeYear;
    }

    public VAFacility getFacilityVisited() {
        return facilityVisited;
    }

    public void setFacilityVisited(VAFacility facilityVisited) {
        this.facilityVisited = facilityVisited;
    }

    /**
     * A new set of the summaries of the collection for the income year.
     */
    public static Set getPatientVisitSummaries(Collection summaries, Integer incomeYear) {
        // A fresh HashSet is made on each call, so the caller may change the result without
        // affecting the input collection.
        Set found = new HashSet();
        for (Iterator i = summaries.iterator(); i.hasNext();) {
            // Every element is cast, so a collection holding any other type throws
            // ClassCastException, and a null collection throws NullPointerException at iterator().
            PatientVisitSummary summary = (PatientVisitSummary) i.next();
            // A null year matches nothing and gives an empty set, even for summaries whose year is
            // also null. For example, with three summaries whose years are A, B and A, asking for
            // A returns the two A summaries.
            if (incomeYear != null && incomeYear.equals(summary.getIncomeYear())) {
                found.add(summary);
            }
        }
        return found;
    }

    /**
     * A new set of the summaries of the collection for the facility visited.
     */
    public static Set getPatientVisitSummaries(Collection summaries, VAFacility facilityVisited) {
        Set found = new HashSet();
        for (Iterator i = summaries.iterator(); i.hasNext();) {
            PatientVisitSummary summary = (PatientVisitSummary) i.next();
            // Matching uses the facility's equals. A null facility gives an empty set, and a
            // summary with no facility never matches.
            if (facilityVisited != null && facilityVisited.equals(summary.getFacilityVisited())) {
                found.add(summary);
            }
        }
        return found;
    }
}
