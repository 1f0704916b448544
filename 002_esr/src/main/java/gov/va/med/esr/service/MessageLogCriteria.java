/*
 * Holds the filters of a message log search, with paging state inherited from SearchQueryInfo;
 * every field starts null and is set only through its setter. The single transmission date and the
 * start and end dates are separate fields. Nothing here clears one when the other is set, or
 * checks that the start comes before the end.
 */
package gov.va.med.esr.service;

import gov.va.med.esr.common.model.lookup.MessageStatus;
import gov.va.med.esr.common.model.lookup.MessageType;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.fw.service.pagination.SearchQueryInfo;

import java.math.BigDecimal;
import java.util.Date;

/**
 * What to search the HL7 message log by; a field left null does not restrict the search. A
 * transmission date searches that day; otherwise a start and end date search that range.
 */
public class MessageLogCriteria extends SearchQueryInfo {

    private static final long serialVersionUID = 7810005910102437067L;

    private Date transmissionDate = null;
    private Date transmissionStartDate = null;
    private Date transmissionEndDate = null;
    /**
     * The person is given by numeric id, not by a Person object.
     */
    private BigDecimal personId = null;
    private VAFacility facility = null;
    /**
     * type and status hold whole lookup rows rather than their codes.
     */
    private MessageType type = null;
    private MessageStatus status = null;

    public Date getTransmissionDate() {
        return transmissionDate;
    }

    public void setTransmissionDate(Date transmissionDate) {
        this.transmissionDate = transmissionDate;
    }

    public Date getTransmissionStartDate() {
        return transmissionStartDate;
    }

    public void setTransmissionStartDate(Date transmissionStartDate) {
        this.transmissionStartDate = transmissionStartDate;
    }

    public Date getTransmissionEndDate() {
        return transmissionEndDate;
    }

    public void setTransmissionEndDate(Date transmissionEndDate) {
        this.transmissionEndDate = transmissionEndDate;
    }

    public BigDecimal getPersonId() {
        return personId;
    }

    public void setPersonId(BigDecimal personId) {
        this.personId = personId;
    }

    public VAFacility getFacility() {
        return facility;
    }

    public void setFacility(VAFacility facility) {
        this.facility = facility;
    }

    public MessageType getType() {
        return type;
    }

    public void setType(MessageType type) {
        this.type = type;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public void setStatus(MessageStatus status) {
        this.status = status;
    }
}
