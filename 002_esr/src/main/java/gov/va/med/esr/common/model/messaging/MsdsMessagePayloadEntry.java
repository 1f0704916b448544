/*
 * Keyed entity pairing a person's identifier with the text payload of a military services data
 * message.
 */
package gov.va.med.esr.common.model.messaging;

import gov.va.med.fw.model.AbstractKeyedEntity;

import java.math.BigDecimal;

/**
 * The payload of a military services data message.
 */
public class MsdsMessagePayloadEntry extends AbstractKeyedEntity {

    private static final long serialVersionUID = 696804191038635378L;

    /**
     * Only the identifier is stored, not a Person object.
     */
    private BigDecimal personId = null;
    private String payload = null;

    public BigDecimal getPersonId() {
        return personId;
    }

    public void setPersonId(BigDecimal personId) {
        this.personId = personId;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
