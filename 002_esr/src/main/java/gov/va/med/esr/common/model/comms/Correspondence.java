/*
 * Holds one queued letter for a person as plain fields: template, status with its date, effective
 * date and produced document. The status history is the only collection, a transient ArrayList
 * created on first read and handed out as is. Callers therefore add to it directly, and Java
 * serialization drops it.
 */
package gov.va.med.esr.common.model.comms;

import gov.va.med.esr.common.model.lookup.CorrespondenceStatus;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.util.ArrayList;
import java.util.Date;

/**
 * A letter sent to a person through the correspondence queue: the template, its status and the
 * dates, and the document it produced. The status history is filled by the service that reads it.
 */
public class Correspondence extends AbstractKeyedEntity {

    private static final long serialVersionUID = 245675671506597920L;

    private Person person = null;
    private CommsTemplate letterTemplate = null;
    private CorrespondenceStatus status = null;
    /**
     * Set independently of status; changing the status here does not update this date.
     */
    private Date statusDate = null;
    private Date effectiveDate = null;
    private CorrespondenceDocument correspondenceDocument = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public CommsTemplate getLetterTemplate() {
        return letterTemplate;
    }

    public void setLetterTemplate(CommsTemplate letterTemplate) {
        this.letterTemplate = letterTemplate;
    }

    public CorrespondenceStatus getStatus() {
        return status;
    }

    public void setStatus(CorrespondenceStatus status) {
        this.status = status;
    }

    public Date getStatusDate() {
        return statusDate;
    }

    public void setStatusDate(Date statusDate) {
        this.statusDate = statusDate;
    }

    public Date getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(Date effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public CorrespondenceDocument getCorrespondenceDocument() {
        return correspondenceDocument;
    }

    public void setCorrespondenceDocument(CorrespondenceDocument correspondenceDocument) {
        this.correspondenceDocument = correspondenceDocument;
    }

    /**
     * Transient, so Java serialization does not write it and it reads back null, which
     * getStatusHistory turns into a new empty list.
     */
    private transient ArrayList statusHistory = null;

    public Correspondence() {
        super();
    }

    /**
     * Sets only the person; template, status and dates stay null.
     */
    public Correspondence(Person person) {
        super();
        this.person = person;
    }

    /**
     * Returns the live list itself, not a copy or read-only view, unlike the sets in the other
     * entities here.
     */
    public ArrayList getStatusHistory() {
        if (statusHistory == null) {
            statusHistory = new ArrayList();
        }
        return statusHistory;
    }

    /**
     * Passing null clears the history; the next getStatusHistory call then returns a new empty
     * list.
     */
    public void setStatusHistory(ArrayList statusHistory) {
        this.statusHistory = statusHistory;
    }
}
