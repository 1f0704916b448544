/*
 * Holds the applicant identity data as entered on one enrollment application, with the method,
 * status, application date and signature date of that application. The in-progress XML content is
 * reached through applicationInProcess, whose own enrollmentApplication field points back here.
 * The setters on each side set only their own field, so callers keep the two in step. No method
 * validates or derives anything, so every field may be null.
 */
package gov.va.med.esr.common.model.person;

import gov.va.med.esr.common.model.lookup.ApplicationMethod;
import gov.va.med.esr.common.model.lookup.ApplicationStatus;
import gov.va.med.esr.common.model.lookup.Gender;
import gov.va.med.esr.common.model.lookup.SelfIdentifiedGenderIdentity;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * An application for enrollment: who applied, how, when and its status.
 */
public class EnrollmentApplication extends AbstractKeyedEntity {

    private static final long serialVersionUID = 723463361837951691L;

    /**
     * The person is held only as a BigDecimal id, not as a Person reference.
     */
    private BigDecimal personId = null;
    private String icn = null;
    /**
     * A plain String, unlike the SSN type PersonTraits uses, so no format is enforced here.
     */
    private String ssn = null;
    private String firstName = null;
    private String middleName = null;
    private String lastName = null;
    /**
     * A full Date, unlike the ImpreciseDate BirthRecord uses, so a partial birth date cannot be
     * held here.
     */
    private Date dateOfBirth = null;
    private Gender gender = null;
    /**
     * Kept separately from gender; the two are set independently and nothing checks one against
     * the other.
     */
    private SelfIdentifiedGenderIdentity sigi = null;
    private ApplicationMethod applicationMethod = null;
    private ApplicationStatus applicationStatus = null;
    /**
     * The application date and the signature date are set independently; nothing checks their
     * order.
     */
    private Date applicationDate = null;
    private Date signatureDate = null;
    /**
     * One-to-one link to the saved XML content; see ApplicationInProcess for the back-reference.
     */
    private ApplicationInProcess applicationInProcess = null;

    public BigDecimal getPersonId() {
        return personId;
    }

    public void setPersonId(BigDecimal personId) {
        this.personId = personId;
    }

    public String getIcn() {
        return icn;
    }

    public void setIcn(String icn) {
        this.icn = icn;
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

    public SelfIdentifiedGenderIdentity getSigi() {
        return sigi;
    }

    public void setSigi(SelfIdentifiedGenderIdentity sigi) {
        this.sigi = sigi;
    }

    public ApplicationMethod getApplicationMethod() {
        return applicationMethod;
    }

    public void setApplicationMethod(ApplicationMethod applicationMethod) {
        this.applicationMethod = applicationMethod;
    }

    public ApplicationStatus getApplicationStatus() {
        return applicationStatus;
    }

    public void setApplicationStatus(ApplicationStatus applicationStatus) {
        this.applicationStatus = applicationStatus;
    }

    public Date getApplicationDate() {
        return applicationDate;
    }

    public void setApplicationDate(Date applicationDate) {
        this.applicationDate = applicationDate;
    }

    public Date getSignatureDate() {
        return signatureDate;
    }

    public void setSignatureDate(Date signatureDate) {
        this.signatureDate = signatureDate;
    }

    public ApplicationInProcess getApplicationInProcess() {
        return applicationInProcess;
    }

    public void setApplicationInProcess(ApplicationInProcess applicationInProcess) {
        this.applicationInProcess = applicationInProcess;
    }
}
