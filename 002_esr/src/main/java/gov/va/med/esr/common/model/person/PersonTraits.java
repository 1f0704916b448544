/*
 * Holds a person's identity traits as one value object: vpid, legal name, SSN, birth record and
 * gender. It is not a keyed entity and has no equality or validation of its own.
 */
package gov.va.med.esr.common.model.person;

import gov.va.med.esr.common.model.lookup.Gender;

/**
 * Identity traits of a person as the identity service reports them.
 */
public class PersonTraits {

    private String vpid = null;
    /**
     * Holds a Name, so the type and parts come from that object.
     */
    private Name legalName = null;
    /**
     * An SSN object here, whereas EnrollmentApplication keeps the SSN as a plain String.
     */
    private SSN ssn = null;
    private BirthRecord birthRecord = null;
    private Gender gender = null;

    public String getVpid() {
        return vpid;
    }

    public void setVpid(String vpid) {
        this.vpid = vpid;
    }

    public Name getLegalName() {
        return legalName;
    }

    public void setLegalName(Name legalName) {
        this.legalName = legalName;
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
}
