/*
 * Holds one online application: the applicant's person id, an identifier string, SSN, name parts,
 * birth date and gender, plus the form type, authentication level and preferred facility. It also
 * holds the processing status with its error text and response time, the data kept to resubmit the
 * application, and a set of file attachments. Every value is stored as given with no checks. The
 * attachment set is created on first use and exposed only as a read-only view; addFileAttachment
 * is the public way to grow it and also sets the attachment's back reference.
 */
package gov.va.med.esr.common.model.person;

import gov.va.med.esr.common.model.ee.VoaFileAttachment;
import gov.va.med.esr.common.model.lookup.AuthenticationLevel;
import gov.va.med.esr.common.model.lookup.Gender;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.lookup.VOAApplicationStatus;
import gov.va.med.esr.common.model.lookup.VOAFormType;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * An application submitted online: the applicant's identity, the form, its status and the data to
 * resubmit it.
 */
public class VOAApplication extends AbstractKeyedEntity {

    private static final long serialVersionUID = -935022093796419944L;

    /**
     * A numeric person id, not a Person link; it stays null until set.
     */
    private BigDecimal personId = null;
    private String fullQualifiedId = null;
    /**
     * The SSN as a plain string, unlike the SSN entity used for relations; no format is enforced
     * here.
     */
    private String ssn = null;
    private String firstName = null;
    private String middleName = null;
    private String lastName = null;
    private Date dateOfBirth = null;
    private Gender gender = null;
    private VOAFormType formType = null;
    private AuthenticationLevel authenticationLevel = null;
    private VAFacility preferredFacility = null;
    private VOAApplicationStatus applicationStatus = null;
    /**
     * Free text stored as given; nothing here ties it to the status value.
     */
    private String errorText = null;
    private Date responseTimeStamp = null;
    /**
     * A direct object reference, while VOAResubmissionData holds only the application's numeric
     * id; setting one side does not set the other.
     */
    private VOAResubmissionData vOAResubmissionData = null;
    /**
     * Null until getInternalFileAttachments first runs; setInternalFileAttachments swaps the whole
     * set without updating any attachment's back reference.
     */
    private Set internalFileAttachments = null;

    public BigDecimal getPersonId() {
        return personId;
    }

    public void setPersonId(BigDecimal personId) {
        this.personId = personId;
    }

    public String getFullQualifiedId() {
        return fullQualifiedId;
    }

    public void setFullQualifiedId(String fullQualifiedId) {
        this.fullQualifiedId = fullQualifiedId;
    }

    public String getSsn() {
        return ssn;
    }

    public void setSsn(String ssn) {
        this.ssn = ssn;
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

    public Date getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(Date dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public VOAFormType getFormType() {
        return formType;
    }

    public void setFormType(VOAFormType formType) {
        this.formType = formType;
    }

    public AuthenticationLevel getAuthenticationLevel() {
        return authenticationLevel;
    }

    public void setAuthenticationLevel(AuthenticationLevel authenticationLevel) {
        this.authenticationLevel = authenticationLevel;
    }

    public VAFacility getPreferredFacility() {
        return preferredFacility;
    }

    public void setPreferredFacility(VAFacility preferredFacility) {
        this.preferredFacility = preferredFacility;
    }

    public VOAApplicationStatus getApplicationStatus() {
        return applicationStatus;
    }

    public void setApplicationStatus(VOAApplicationStatus applicationStatus) {
        this.applicationStatus = applicationStatus;
    }

    public String getErrorText() {
        return errorText;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    public Date getResponseTimeStamp() {
        return responseTimeStamp;
    }

    public void setResponseTimeStamp(Date responseTimeStamp) {
        this.responseTimeStamp = responseTimeStamp;
    }

    public VOAResubmissionData getVOAResubmissionData() {
        return vOAResubmissionData;
    }

    public void setVOAResubmissionData(VOAResubmissionData vOAResubmissionData) {
        this.vOAResubmissionData = vOAResubmissionData;
    }

    private Set getInternalFileAttachments() {
        if (internalFileAttachments == null) {
            internalFileAttachments = new HashSet();
        }
        return internalFileAttachments;
    }

    private void setInternalFileAttachments(Set fileAttachments) {
        this.internalFileAttachments = fileAttachments;
    }

    public Set getFileAttachments() {
        // The view wraps the live set instead of copying it, so it reflects attachments added
        // later.
        return Collections.unmodifiableSet(getInternalFileAttachments());
    }

    public void addFileAttachment(VoaFileAttachment fileAttachment) {
        // A null attachment throws IllegalArgumentException before the set changes.
        Validate.notNull(fileAttachment, "Null fileAttachment specified.");
        // An attachment equal to one already present leaves a single entry in the set, but its
        // back reference is still set again.
        getInternalFileAttachments().add(fileAttachment);
        fileAttachment.setVoaApplication(this);
    }
}
