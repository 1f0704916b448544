/*
 * A field-bound JAXB type that carries one person's 1095-B data in the records list of an
 * IRSSubmission. Every value except the all-year flag is text, already in the form the
 * transmission service expects. No setter checks or formats anything, so the code that builds the
 * submission owns the formats and keeps the values consistent.
 */
package gov.va.med.esr.service.external.irs;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * One 1095-B record of a submission. recordId is the sender's id of the record (the id of the
 * transmission log detail entry), by which the IRS reports an error on it; coveredMonths holds
 * twelve Y/N flags, January first.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "record", namespace = IRS1095BTransmissionPort.NAMESPACE)
public class IRSSubmissionRecord implements Serializable
{
    private static final long serialVersionUID = -2771040455092617370L;

    /**
     * The IRS reports errors by this value, so it must be unique within a submission for an error
     * to point to a single record.
     */
    private String recordId = null;
    private String ssn = null;
    private String ien = null;
    /**
     * This is text, not a Date, so the date format is whatever the submission's builder writes.
     */
    private String dateOfBirth = null;
    private String firstName = null;
    private String middleName = null;
    private String lastName = null;
    private String nameSuffix = null;
    /**
     * Only one street line is carried, so any second address line is not sent.
     */
    private String addressLine1 = null;
    private String city = null;
    private String state = null;
    private String zipCode = null;
    private String country = null;
    /**
     * A primitive that defaults to false, so a record never set says not covered all year; with
     * field access JAXB always writes it. Nothing keeps it in step with coveredMonths: a person
     * covered all year would have true here and YYYYYYYYYYYY there.
     */
    private boolean coveredAll12Months = false;
    /**
     * Index 0 is January and index 11 December, so charAt(month - 1) gives a month's flag. For
     * example, coverage from January to March reads YYYNNNNNNNNN, and charAt(2) is March's Y.
     */
    private String coveredMonths = null;

    public String getRecordId() { return recordId; }
    public void setRecordId(String recordId) { this.recordId = recordId; }
    public String getSsn() { return ssn; }
    public void setSsn(String ssn) { this.ssn = ssn; }
    public String getIen() { return ien; }
    public void setIen(String ien) { this.ien = ien; }
    public String getDateOfBirth() { return dateOfBirth; }
    public void setDateOfBirth(String dateOfBirth) { this.dateOfBirth = dateOfBirth; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getMiddleName() { return middleName; }
    public void setMiddleName(String middleName) { this.middleName = middleName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getNameSuffix() { return nameSuffix; }
    public void setNameSuffix(String nameSuffix) { this.nameSuffix = nameSuffix; }
    public String getAddressLine1() { return addressLine1; }
    public void setAddressLine1(String addressLine1) { this.addressLine1 = addressLine1; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getZipCode() { return zipCode; }
    public void setZipCode(String zipCode) { this.zipCode = zipCode; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public boolean isCoveredAll12Months() { return coveredAll12Months; }
    public void setCoveredAll12Months(boolean coveredAll12Months) { this.coveredAll12Months = coveredAll12Months; }
    public String getCoveredMonths() { return coveredMonths; }
    public void setCoveredMonths(String coveredMonths) { this.coveredMonths = coveredMonths; }
}
