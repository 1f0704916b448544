package gov.va.med.esr.common.model.insurance;

import gov.va.med.esr.common.model.party.Address;

/**
 * Medicare coverage of a person, with the address of the carrier.
 */
public class Medicare extends InsurancePolicy {

    private static final long serialVersionUID = 551158408701202422L;

    /**
     * Null until set. Each subclass holds its own address field.
     */
    private Address address = null;

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
