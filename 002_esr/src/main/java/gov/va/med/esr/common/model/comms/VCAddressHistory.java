/*
 * Records a person's address as it stood at a given time, keeping the address together with its
 * date.
 */
package gov.va.med.esr.common.model.comms;

import gov.va.med.esr.common.model.party.Address;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.util.Date;

/**
 * An address of a person as it stood when sent for geocoding.
 */
public class VCAddressHistory extends AbstractKeyedEntity {

    private static final long serialVersionUID = -220349280253968397L;

    private Address address = null;
    /**
     * The date the address applied, set by the caller; nothing here defaults it.
     */
    private Date addressDate = null;

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public Date getAddressDate() {
        return addressDate;
    }

    public void setAddressDate(Date addressDate) {
        this.addressDate = addressDate;
    }
}
