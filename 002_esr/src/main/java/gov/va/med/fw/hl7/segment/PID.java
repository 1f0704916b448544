package gov.va.med.fw.hl7.segment;

import gov.va.med.fw.hl7.Segment;

/**
 * Patient identification segment.
 */
public class PID extends Segment {

    private static final long serialVersionUID = 3368611893394219946L;

    /** Sets the set id (PID-1). */
    public void setSetID(String setID) {
        // PID is not a header, so field n is list index n; setting a high field first pads the
        // lower ones with empty text.
        setField(1, setID);
    }

    /** @return the patient identifier list (PID-3) */
    public String getPatientIdentifierList() {
        return getField(3);
    }

    /**
     * A null value is stored as empty text.
     */
    public void setPatientIdentifierList(String patientIdentifierList) {
        setField(3, patientIdentifierList);
    }

    /** Sets the patient alias (PID-9). */
    public void setPatientAlias(String patientAlias) {
        setField(9, patientAlias);
    }

    /** @return the patient name (PID-5), components family~given~middle~suffix~prefix~degree */
    public String getPatientName() {
        // The whole field; split it at the component delimiter for the name's parts.
        return getField(5);
    }

    public void setPatientName(String patientName) {
        setField(5, patientName);
    }

    /** Sets the date of birth (PID-7). */
    public void setDOB(String dob) {
        setField(7, dob);
    }

    /** Sets the administrative sex (PID-8). */
    public void setSex(String sex) {
        setField(8, sex);
    }

    /** Sets the race (PID-10). */
    public void setRace(String race) {
        setField(10, race);
    }

    /** @return the patient address (PID-11), addresses separated by the repeat delimiter */
    public String getPatientAddress() {
        // The whole field with every repetition; split it at the repeat delimiter for each
        // address.
        return getField(11);
    }

    public void setPatientAddress(String patientAddress) {
        setField(11, patientAddress);
    }

    /** Sets the county code (PID-12). */
    public void setCountyCode(String countyCode) {
        setField(12, countyCode);
    }

    /** Sets the home phone numbers and e-mail addresses (PID-13). */
    public void setHomePhoneNumber(String homePhoneNumber) {
        setField(13, homePhoneNumber);
    }

    /** Sets the business phone number (PID-14). */
    public void setBusinessPhoneNumber(String businessPhoneNumber) {
        setField(14, businessPhoneNumber);
    }

    /** @return the social security number (PID-19) */
    public String getSSN() {
        // Null when the parsed segment has fewer than nineteen fields after its name.
        return getField(19);
    }

    public void setSSN(String ssn) {
        setField(19, ssn);
    }

    /** Sets the ethnic group (PID-22). */
    public void setEthnicity(String ethnicity) {
        setField(22, ethnicity);
    }
}
