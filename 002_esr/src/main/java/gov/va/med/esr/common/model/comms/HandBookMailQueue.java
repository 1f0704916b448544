/*
 * Records one handbook waiting to be mailed to a person. It holds the person's numeric id, the
 * template, the release control, the mailing address and a status object. The fields are plain
 * references, and nothing here links the status back to this queue entry.
 */
package gov.va.med.esr.common.model.comms;

import gov.va.med.esr.common.model.lookup.HandBookReleaseControl;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.math.BigDecimal;

/**
 * A handbook queued for mailing to a person: template, release control, mailing address and
 * current status.
 */
public class HandBookMailQueue extends AbstractKeyedEntity {

    private static final long serialVersionUID = -477997243791502196L;

    /**
     * A BigDecimal id rather than a Person reference, so no person object is loaded through this
     * entity.
     */
    private BigDecimal personId = null;
    private CommsTemplate template = null;
    private HandBookReleaseControl handBookReleaseControl = null;
    private Address address = null;
    /**
     * Setting this does not set the status's own queue reference; each side must be set
     * separately.
     */
    private HandBookMailStatus handBookMailStatus = null;

    public BigDecimal getPersonId() {
        return personId;
    }

    public void setPersonId(BigDecimal personId) {
        this.personId = personId;
    }

    public CommsTemplate getTemplate() {
        return template;
    }

    public void setTemplate(CommsTemplate template) {
        this.template = template;
    }

    public HandBookReleaseControl getHandBookReleaseControl() {
        return handBookReleaseControl;
    }

    public void setHandBookReleaseControl(HandBookReleaseControl handBookReleaseControl) {
        this.handBookReleaseControl = handBookReleaseControl;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public HandBookMailStatus getHandBookMailStatus() {
        return handBookMailStatus;
    }

    public void setHandBookMailStatus(HandBookMailStatus handBookMailStatus) {
        this.handBookMailStatus = handBookMailStatus;
    }

    public BigDecimal getId() {
        // Casts the inherited identifier; a null identifier comes back as null, and an identifier
        // of any other type throws ClassCastException.
        return (BigDecimal) getIdentifier();
    }
}
