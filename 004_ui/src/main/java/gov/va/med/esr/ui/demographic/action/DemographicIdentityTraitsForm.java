/*
 * Holds a person's identity traits as the screen shows them, with one private field and a plain
 * getter and setter for each trait, and no checks or conversion. Every text field starts null and
 * both flags start false. Names, SSN details, dates and birth place are all kept as strings, so
 * parsing and formatting are not done by this class. SubmittedIdentityTraitsForm extends this
 * class and reuses all of these fields.
 */
package gov.va.med.esr.ui.demographic.action;

import gov.va.med.fw.ui.struts.AbstractForm;

/**
 * Form of a person's identity traits: legal name, SSN (with its pseudo SSN reason, source of
 * change and SSA verification), gender, birth (date, place, multiple birth "y" / "n" / "nd"),
 * mother's maiden name, VPID, and ethnicity and races (codes), which are edited only while the
 * person is being added.
 */
public class DemographicIdentityTraitsForm extends AbstractForm
{
    /**
     * Fixed version id for Java serialization of the form; changing it makes forms serialized
     * before the change unreadable.
     */
    private static final long serialVersionUID = -2650616598870294311L;

    private String prefix = null;
    private String firstName = null;
    private String middleName = null;
    private String lastName = null;
    private String suffix = null;
    /**
     * Held as set, with no format check here; ssn and otherSSN are separate fields that nothing in
     * this class ties together.
     */
    private String ssn = null;
    private String otherSSN = null;
    private String pseudoSsnReason = null;
    private String ssnSourceOfChange = null;
    /**
     * The SSA verification status, date and message are three independent strings, and the date is
     * text rather than a Date, so no date arithmetic applies to it here.
     */
    private String ssaVerificationStatus = null;
    private String ssaVerificationDate = null;
    private String ssaMessage = null;
    private String gender = null;
    private String selfIdentifiedGenderIdentity = null;
    /**
     * The birth date is a string as well, and an empty or malformed value is stored as given.
     */
    private String dateOfBirth = null;
    private String birthCity = null;
    private String birthState = null;
    /**
     * Holds the multiple birth choice as text, and the setter accepts any string, not only the
     * three values named in the class comment.
     */
    private String multipleBirth = null;
    /**
     * A flag kept apart from multipleBirth; setting one changes nothing in the other.
     */
    private boolean disabledMultipleBirthIndicator = false;
    private String mothersMaidenName = null;
    private String vpidValue = null;
    private String ethnicity = null;
    /**
     * The chosen race codes, one per element; null until set, and it may also be set to an empty
     * array.
     */
    private String[] raceSelections = null;
    /**
     * Marks that the form serves adding a person; false unless set.
     */
    private boolean addAPerson = false;

    public String getPrefix() { return prefix; }
    public void setPrefix(String prefix) { this.prefix = prefix; }

    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }

    public String getMiddleName() { return middleName; }
    public void setMiddleName(String middleName) { this.middleName = middleName; }

    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }

    public String getSuffix() { return suffix; }
    public void setSuffix(String suffix) { this.suffix = suffix; }

    public String getSsn() { return ssn; }
    public void setSsn(String ssn) { this.ssn = ssn; }

    public String getOtherSSN() { return otherSSN; }
    public void setOtherSSN(String otherSSN) { this.otherSSN = otherSSN; }

    public String getPseudoSsnReason() { return pseudoSsnReason; }
    public void setPseudoSsnReason(String pseudoSsnReason) { this.pseudoSsnReason = pseudoSsnReason; }

    public String getSsnSourceOfChange() { return ssnSourceOfChange; }
    public void setSsnSourceOfChange(String ssnSourceOfChange) { this.ssnSourceOfChange = ssnSourceOfChange; }

    public String getSsaVerificationStatus() { return ssaVerificationStatus; }
    public void setSsaVerificationStatus(String ssaVerificationStatus) { this.ssaVerificationStatus = ssaVerificationStatus; }

    public String getSsaVerificationDate() { return ssaVerificationDate; }
    public void setSsaVerificationDate(String ssaVerificationDate) { this.ssaVerificationDate = ssaVerificationDate; }

    public String getSsaMessage() { return ssaMessage; }
    public void setSsaMessage(String ssaMessage) { this.ssaMessage = ssaMessage; }

    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }

    public String getSelfIdentifiedGenderIdentity() { return selfIdentifiedGenderIdentity; }
    public void setSelfIdentifiedGenderIdentity(String selfIdentifiedGenderIdentity) { this.selfIdentifiedGenderIdentity = selfIdentifiedGenderIdentity; }

    public String getDateOfBirth() { return dateOfBirth; }
    public void setDateOfBirth(String dateOfBirth) { this.dateOfBirth = dateOfBirth; }

    public String getBirthCity() { return birthCity; }
    public void setBirthCity(String birthCity) { this.birthCity = birthCity; }

    public String getBirthState() { return birthState; }
    public void setBirthState(String birthState) { this.birthState = birthState; }

    public String getMultipleBirth() { return multipleBirth; }
    public void setMultipleBirth(String multipleBirth) { this.multipleBirth = multipleBirth; }

    public boolean isDisabledMultipleBirthIndicator() { return disabledMultipleBirthIndicator; }
    public void setDisabledMultipleBirthIndicator(boolean disabledMultipleBirthIndicator) { this.disabledMultipleBirthIndicator = disabledMultipleBirthIndicator; }

    public String getMothersMaidenName() { return mothersMaidenName; }
    public void setMothersMaidenName(String mothersMaidenName) { this.mothersMaidenName = mothersMaidenName; }

    public String getVpidValue() { return vpidValue; }
    public void setVpidValue(String vpidValue) { this.vpidValue = vpidValue; }

    public String getEthnicity() { return ethnicity; }
    public void setEthnicity(String ethnicity) { this.ethnicity = ethnicity; }

    /**
     * Returns the array reference itself, not a copy, so a caller that changes an element changes
     * the form.
     */
    public String[] getRaceSelections() { return raceSelections; }
    /**
     * Keeps the passed array by reference, so later changes to the caller's array show up in the
     * form.
     */
    public void setRaceSelections(String[] raceSelections) { this.raceSelections = raceSelections; }

    public boolean isAddAPerson() { return addAPerson; }
    public void setAddAPerson(boolean addAPerson) { this.addAPerson = addAPerson; }
}
