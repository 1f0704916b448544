/*
 * Collects, through plain setters, the values a caller sends to identity management for one
 * person, so they travel as one serializable object. Scalar fields start null or false and the
 * collections start null. The two add methods create their set on first use, so callers can either
 * hand in whole sets or build them one element at a time. getLegalName derives its answer from the
 * names set, and idmMatchType is the only field with no explicit initializer.
 */
package gov.va.med.esr.service;

import gov.va.med.esr.common.model.lookup.Gender;
import gov.va.med.esr.common.model.lookup.NameType;
import gov.va.med.esr.common.model.lookup.SelfIdentifiedGenderIdentity;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.party.Phone;
import gov.va.med.esr.common.model.person.BirthRecord;
import gov.va.med.esr.common.model.person.DeathRecord;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.person.SSN;
import gov.va.med.esr.common.model.person.id.VPIDEntityKey;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * A person as ESR sends it to the identity management system (MVI) to add the person or update
 * the person's profile: identity traits, addresses, phones, death and the facts MVI keeps of
 * a patient. The match type is what MVI's search found when the person was added.
 */
public class IdmServiceVO implements Serializable {

    private static final long serialVersionUID = -1377455010913950367L;

    /**
     * Every reference field starts null, so a getter returns null for any value the caller never
     * set.
     */
    private VPIDEntityKey vpid = null;
    private Set names = null;
    private SSN ssn = null;
    private BirthRecord birthRecord = null;
    private Gender gender = null;
    private SelfIdentifiedGenderIdentity sigi = null;
    private String mothersMaidenName = null;
    private Set addresses = null;
    private Set phones = null;
    private DeathRecord deathRecord = null;
    private boolean deathEvent = false;
    private String patientType = null;
    private boolean veteran = false;
    private boolean serviceConnected = false;
    private String preferredFacilty = null;
    /**
     * An int with no initializer, so it reads 0 until setIdmMatchType is called.
     */
    private int idmMatchType;

    public VPIDEntityKey getVpid() {
        return vpid;
    }

    public void setVpid(VPIDEntityKey vpid) {
        this.vpid = vpid;
    }

    public Set getNames() {
        return names;
    }

    public void setNames(Set names) {
        // Stores the given set itself, not a copy, so later changes the caller makes to that set
        // show through getNames and getLegalName.
        this.names = names;
    }

    public Name getLegalName() {
        // Returns null when no names set was given; otherwise it delegates to Name.getNameOfType
        // with the set and the name of the legal name type.
        return names == null ? null : Name.getNameOfType(names, NameType.LEGAL_NAME.getName());
    }

    public SSN getSsn() {
        return ssn;
    }

    public void setSsn(SSN ssn) {
        this.ssn = ssn;
    }

    public BirthRecord getBirthRecord() {
        return birthRecord;
    }

    public void setBirthRecord(BirthRecord birthRecord) {
        this.birthRecord = birthRecord;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public SelfIdentifiedGenderIdentity getSigi() {
        return sigi;
    }

    public void setSigi(SelfIdentifiedGenderIdentity sigi) {
        this.sigi = sigi;
    }

    public String getMothersMaidenName() {
        return mothersMaidenName;
    }

    public void setMothersMaidenName(String mothersMaidenName) {
        this.mothersMaidenName = mothersMaidenName;
    }

    public Set getAddresses() {
        return addresses;
    }

    public void setAddresses(Set addresses) {
        // Keeps the caller's set itself, so a later addAddress adds into that same set.
        this.addresses = addresses;
    }

    public void addAddress(Address address) {
        // Creating the set on first add lets addAddress work whether or not setAddresses was
        // called; a HashSet keeps only one of two addresses that are equal by their equals method.
        if (addresses == null) {
            addresses = new HashSet();
        }
        addresses.add(address);
    }

    public Set getPhones() {
        return phones;
    }

    public void setPhones(Set phones) {
        this.phones = phones;
    }

    public void addPhone(Phone phone) {
        // Same lazy creation as for addresses; phones that are equal by equals collapse into one
        // entry.
        if (phones == null) {
            phones = new HashSet();
        }
        phones.add(phone);
    }

    public DeathRecord getDeathRecord() {
        return deathRecord;
    }

    public void setDeathRecord(DeathRecord deathRecord) {
        this.deathRecord = deathRecord;
    }

    /**
     * True when the update reports the person's death.
     */
    public boolean isDeathEvent() {
        return deathEvent;
    }

    public void setDeathEvent(boolean deathEvent) {
        // Stays false unless set, like the other two flags.
        this.deathEvent = deathEvent;
    }

    public String getPatientType() {
        return patientType;
    }

    public void setPatientType(String patientType) {
        this.patientType = patientType;
    }

    public boolean isVeteran() {
        return veteran;
    }

    public void setVeteran(boolean veteran) {
        this.veteran = veteran;
    }

    public boolean isServiceConnected() {
        return serviceConnected;
    }

    public void setServiceConnected(boolean serviceConnected) {
        this.serviceConnected = serviceConnected;
    }

    /**
     * The station number of the person's preferred facility.
     */
    public String getPreferredFacilty() {
        return preferredFacilty;
    }

    public void setPreferredFacilty(String preferredFacilty) {
        this.preferredFacilty = preferredFacilty;
    }

    public int getIdmMatchType() {
        return idmMatchType;
    }

    public void setIdmMatchType(int idmMatchType) {
        this.idmMatchType = idmMatchType;
    }
}
