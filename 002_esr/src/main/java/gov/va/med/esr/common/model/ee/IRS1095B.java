/*
 * Holds the data reported on a 1095-B form for one person: name parts, gender, identifiers, date
 * of birth, a mailing address and the coverage period. Name parts, gender, identifiers and date of
 * birth are free strings with no parsing or checks, and the covered months come from the linked
 * MECPeriod. An instance can be built empty or already tied to a person.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.party.SimpleAddress;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * The data of a 1095-B form sent to the IRS for a person: names, identifiers, address and the
 * months of minimum essential coverage.
 */
public class IRS1095B extends AbstractKeyedEntity {

    private static final long serialVersionUID = 1005899820173408524L;

    private Person person = null;
    private String namePrefix = null;
    private String firstName = null;
    private String middleName = null;
    private String lastName = null;
    private String nameSuffix = null;
    /**
     * Gender is a free string here rather than a lookup, so any value is accepted.
     */
    private String gender = null;
    private SimpleAddress address = null;
    /**
     * The period object is held by reference, so changes made to it through another holder show
     * here.
     */
    private MECPeriod mecPeriod = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public String getNamePrefix() {
        return namePrefix;
    }

    public void setNamePrefix(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getNameSuffix() {
        return nameSuffix;
    }

    public void setNameSuffix(String nameSuffix) {
        this.nameSuffix = nameSuffix;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public SimpleAddress getAddress() {
        return address;
    }

    public void setAddress(SimpleAddress address) {
        this.address = address;
    }

    public MECPeriod getMecPeriod() {
        return mecPeriod;
    }

    public void setMecPeriod(MECPeriod mecPeriod) {
        this.mecPeriod = mecPeriod;
    }

    private String ssn = null;

    private String ien = null;

    /**
     * The date of birth is stored as a string, not a Date, so its format is whatever the caller
     * supplies.
     */
    private String dob = null;

    public IRS1095B() {
        super();
    }

    public IRS1095B(Person person) {
        super();
        // Only the person is set; the name parts, address, period and identifiers stay null until
        // their setters are called.
        this.person = person;
    }

    /**
     * Because the first two letters are upper case, JavaBeans introspection names this property
     * SSN rather than ssn; the same holds for IEN and DOB.
     */
    public String getSSN() {
        return ssn;
    }

    public void setSSN(String ssn) {
        this.ssn = ssn;
    }

    public String getIEN() {
        return ien;
    }

    public void setIEN(String ien) {
        this.ien = ien;
    }

    public String getDOB() {
        return dob;
    }

    public void setDOB(String dob) {
        this.dob = dob;
    }
}
