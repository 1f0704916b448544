/*
 * Records a person's cancellation or decline of enrollment, with a flag, a reason lookup and
 * remarks.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.lookup.CancelDeclineReason;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * A person's cancellation or decline of enrollment, with its reason and remarks.
 */
public class CancelDecline extends AbstractKeyedEntity {

    private static final long serialVersionUID = 62539528702181688L;

    private Person person = null;
    /**
     * A Boolean object, so it can hold true, false, or null when not yet set.
     */
    private Boolean cancelDeclineIndicator = null;
    /**
     * A reason lookup; nothing here requires it to be set when the flag is true.
     */
    private CancelDeclineReason reason = null;
    /**
     * Free text with no check.
     */
    private String remarks = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public Boolean getCancelDeclineIndicator() {
        return cancelDeclineIndicator;
    }

    public void setCancelDeclineIndicator(Boolean cancelDeclineIndicator) {
        this.cancelDeclineIndicator = cancelDeclineIndicator;
    }

    public CancelDeclineReason getReason() {
        return reason;
    }

    public void setReason(CancelDeclineReason reason) {
        this.reason = reason;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
