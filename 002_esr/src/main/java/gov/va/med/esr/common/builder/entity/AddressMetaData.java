package gov.va.med.esr.common.builder.entity;

import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.party.Address;

/**
 * The address fields a message holds, as text; codes are looked up by the builder.
 */
public interface AddressMetaData {

    /** The address to update, or null to build a new one. */
    Address getEntity();

    String getLine1();

    String getLine2();

    String getLine3();

    String getCity();

    /** State code. */
    String getState();

    /** County code, looked up within the state. */
    String getCounty();

    String getProvince();

    String getZipCode();

    /**
     * The last four digits of a nine-digit zip, kept apart from getZipCode.
     */
    String getZipPlus4();

    String getPostalCode();

    String getCountry();

    /** Address type code; a bad address code (VAB1 to VAB4) also gives the bad address reason. */
    String getType();

    /** Y or N: whether the address is active. */
    String getStatus();

    /** Start date (HL7 date). */
    String getStartDate();

    /** End date (HL7 date). */
    String getEndDate();

    /** Date and time of the change (HL7 time stamp). */
    String getChangeDate();

    /**
     * A facility object, not a code like the other fields, so there is nothing to look up.
     */
    VAFacility getChangeSite();

    /** Change source code. */
    String getChangeSource();

    String getTemporaryAddressPhoneNumber();
}
