/*
 * Records a manual override for a person: an override indicator string, a reason lookup and
 * free-text comments. All fields start null, and the setters accept any value, null included.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.AbstractKeyedEntity;
import gov.va.med.fw.model.lookup.AbstractNamedLookup;

/**
 * A manual override of a person's eligibility, with its reason and comments.
 */
public class ManualOverride extends AbstractKeyedEntity {

    private static final long serialVersionUID = -1113444378476292831L;

    private Person person = null;
    /**
     * The indicator is a String rather than a Boolean, so its values are whatever the caller
     * stores; nothing here limits them.
     */
    private String overrideInd = null;
    /**
     * Typed by the abstract named lookup base class, so any of its subclasses may be stored.
     */
    private AbstractNamedLookup moReasonType = null;
    private String comments = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public String getOverrideInd() {
        return overrideInd;
    }

    public void setOverrideInd(String overrideInd) {
        this.overrideInd = overrideInd;
    }

    public AbstractNamedLookup getMoReasonType() {
        return moReasonType;
    }

    public void setMoReasonType(AbstractNamedLookup moReasonType) {
        this.moReasonType = moReasonType;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
