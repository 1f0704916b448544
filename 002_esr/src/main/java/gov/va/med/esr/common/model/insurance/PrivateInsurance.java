package gov.va.med.esr.common.model.insurance;

import gov.va.med.esr.common.model.party.Address;

/**
 * A private health insurance policy of a person, with the address of the company.
 */
public class PrivateInsurance extends InsurancePolicy {

    private static final long serialVersionUID = 172382055263555105L;

    /**
     * Stored as given and null until set. The base class has no address field.
     */
    private Address address = null;

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
