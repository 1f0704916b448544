/*
 * Records one geocoding transmission for a person as plain fields: the person, the send date and
 * the VCAddressHistory address that was sent.
 */
package gov.va.med.esr.common.model.comms;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.util.Date;

/**
 * A person's address sent for geocoding, with the date it was sent.
 */
public class GeocodeTransmit extends AbstractKeyedEntity {

    private static final long serialVersionUID = 1106839424933090228L;

    private Person person = null;
    private Date geocodeDate = null;
    /**
     * A VCAddressHistory reference kept separate from the person field; this class does not check
     * that it belongs to that person.
     */
    private VCAddressHistory historicAddress = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public Date getGeocodeDate() {
        return geocodeDate;
    }

    public void setGeocodeDate(Date geocodeDate) {
        this.geocodeDate = geocodeDate;
    }

    public VCAddressHistory getHistoricAddress() {
        return historicAddress;
    }

    public void setHistoricAddress(VCAddressHistory historicAddress) {
        this.historicAddress = historicAddress;
    }
}
