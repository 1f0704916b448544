/*
 * Holds the HL7 message log fields other than the body, which MessageLogEntry adds: control and
 * batch control identifiers, message type, facility, person identifier, transmission date, status,
 * acknowledgement type and date, retransmission count and error text. Each field has a plain
 * getter and setter, and the setters store what they are given without checks. All reference
 * fields start null, so readers must allow for unset values.
 */
package gov.va.med.esr.common.model.messaging;

import gov.va.med.esr.common.model.lookup.AckType;
import gov.va.med.esr.common.model.lookup.MessageStatus;
import gov.va.med.esr.common.model.lookup.MessageType;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * An HL7 message sent or received, without its body: control ids, type, site, person, status,
 * acknowledgement and retransmissions.
 */
public class MessageLogEntryLite extends AbstractKeyedEntity {

    private static final long serialVersionUID = 876620306864227686L;

    /**
     * Identifies this message; the batch control identifier below is a separate value with its own
     * setter.
     */
    private String controlIdentifier = null;
    private String batchControlIdentifier = null;
    private MessageType type = null;
    private VAFacility vaFacility = null;
    /**
     * Only the person's identifier is stored, not a Person object as SiteIdentity holds.
     */
    private BigDecimal personId = null;
    /**
     * Null until set, for example for an entry not yet sent.
     */
    private Date transmissionDate = null;
    private MessageStatus status = null;
    private AckType ackType = null;
    /**
     * Set independently of ackType, so one can be present without the other.
     */
    private Date ackDate = null;
    /**
     * A primitive int, so it starts at 0 and can never be null, unlike the other fields.
     */
    private int retransmissionCount;
    private String errorText = null;

    public String getControlIdentifier() {
        return controlIdentifier;
    }

    public void setControlIdentifier(String controlIdentifier) {
        this.controlIdentifier = controlIdentifier;
    }

    public String getBatchControlIdentifier() {
        return batchControlIdentifier;
    }

    public void setBatchControlIdentifier(String batchControlIdentifier) {
        this.batchControlIdentifier = batchControlIdentifier;
    }

    public MessageType getType() {
        return type;
    }

    public void setType(MessageType type) {
        this.type = type;
    }

    public VAFacility getVaFacility() {
        return vaFacility;
    }

    public void setVaFacility(VAFacility vaFacility) {
        this.vaFacility = vaFacility;
    }

    public BigDecimal getPersonId() {
        return personId;
    }

    public void setPersonId(BigDecimal personId) {
        this.personId = personId;
    }

    public Date getTransmissionDate() {
        return transmissionDate;
    }

    public void setTransmissionDate(Date transmissionDate) {
        this.transmissionDate = transmissionDate;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public void setStatus(MessageStatus status) {
        this.status = status;
    }

    public AckType getAckType() {
        return ackType;
    }

    public void setAckType(AckType ackType) {
        this.ackType = ackType;
    }

    public Date getAckDate() {
        return ackDate;
    }

    public void setAckDate(Date ackDate) {
        this.ackDate = ackDate;
    }

    public int getRetransmissionCount() {
        return retransmissionCount;
    }

    public void setRetransmissionCount(int retransmissionCount) {
        this.retransmissionCount = retransmissionCount;
    }

    public String getErrorText() {
        return errorText;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }
}
