/*
 * Records for a person a free-text reason for ineligibility, the date it applies from, a VARO
 * decision string and the facility that received it. All fields start null, and the setters store
 * what they are given without checks or links between fields.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.util.Date;

/**
 * Why a person is ineligible, since when, and the VARO decision.
 */
public class IneligibilityFactor extends AbstractKeyedEntity {

    private static final long serialVersionUID = 785793663150333973L;

    private Person person = null;
    /**
     * Reason and decision are free strings, not lookups, so no fixed value set limits them.
     */
    private String reason = null;
    /**
     * Stored as the caller's mutable Date object rather than a copy.
     */
    private Date ineligibleDate = null;
    private String varoDecision = null;
    private VAFacility facilityReceived = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public Date getIneligibleDate() {
        return ineligibleDate;
    }

    public void setIneligibleDate(Date ineligibleDate) {
        this.ineligibleDate = ineligibleDate;
    }

    public String getVaroDecision() {
        return varoDecision;
    }

    public void setVaroDecision(String varoDecision) {
        this.varoDecision = varoDecision;
    }

    public VAFacility getFacilityReceived() {
        return facilityReceived;
    }

    public void setFacilityReceived(VAFacility facilityReceived) {
        this.facilityReceived = facilityReceived;
    }
}
