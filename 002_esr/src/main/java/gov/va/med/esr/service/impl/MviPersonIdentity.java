package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.person.idmgmt.IPersonIdentity;
import gov.va.med.ps.model.PatientIdentifier;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The program's identity type for the person service (MVI) reached through 007_person's PSDelegate:
 * the identity traits of one person (names, SSN with its SSA verification state, birth, gender,
 * date of death), the person's correlations (PatientIdentifiers: the ICN at 200M, ESR at 200ESR,
 * the sites' DFNs), its ID state and who changed it when. Only plain values and codes are held,
 * so the identity travels by value to the person service; PersonServiceImpl and
 * PSDelegateServiceImpl map it to and from the program's PersonIdentityTraits and Person.
 *
 * The person service tells persons apart by the identity's equals: two identities that both carry
 * a VPID are the same person when the VPIDs are equal; otherwise they are the same person when
 * SSN, family and given name, date of birth and gender are equal (so an identity created without
 * a VPID is found again by its traits, and once it holds its VPID an update may change the
 * traits).
 */
public class MviPersonIdentity implements IPersonIdentity {

    /**
     * When the identity is serialized, this value must stay fixed, or identities written with the
     * old value can no longer be read back.
     */
    private static final long serialVersionUID = 4471950833260193417L;

    /** The station of the ICN (the MVI itself). */
    public static final String MVI_STATION = "200M";
    /** The station of ESR's own correlation. */
    public static final String ESR_STATION = "200ESR";

    private String vpid;
    /**
     * Never null: setNames swaps a null for an empty list, so the lookups below can iterate
     * without a check.
     */
    private List names = new ArrayList();
    private String ssnText;
    private String ssnTypeCode;
    private String ssaVerificationStatusCode;
    private Date ssaVerificationDate;
    private Date ssaReceivedDate;
    private String ssaMessageCode;
    private ImpreciseDate birthDate;
    private String birthCity;
    private String birthState;
    private String genderCode;
    private String sigiCode;
    private String mothersMaidenName;
    private String edipi;
    private ImpreciseDate dateOfDeath;
    private Date deathReportDate;
    private String preferredFacility;
    private String idState;
    private List correlations = new ArrayList();
    private Date changeDate;
    private String changeUser;
    private String submittedBy;

    /** One name of the person, by name type code. */
    public static class NameValue implements Serializable {
        private static final long serialVersionUID = -2264313396123457201L;
        /**
         * All name fields are final, so the same NameValue can be shared between an identity and
         * its copy without one changing the other.
         */
        private final String typeCode;
        private final String prefix;
        private final String givenName;
        private final String middleName;
        private final String familyName;
        private final String suffix;

        public NameValue(String typeCode, String prefix, String givenName, String middleName, String familyName,
            String suffix) {
            this.typeCode = typeCode;
            this.prefix = prefix;
            this.givenName = givenName;
            this.middleName = middleName;
            this.familyName = familyName;
            this.suffix = suffix;
        }

        public String getTypeCode() { return typeCode; }
        public String getPrefix() { return prefix; }
        public String getGivenName() { return givenName; }
        public String getMiddleName() { return middleName; }
        public String getFamilyName() { return familyName; }
        public String getSuffix() { return suffix; }
    }

    /** The name of the given type code (the legal name is "L"), or null. */
    public NameValue getName(String typeCode) {
        for (Iterator i = names.iterator(); i.hasNext();) {
            NameValue name = (NameValue) i.next();
            // A null type code matches nothing, even a held name whose own type code is null.
            if (typeCode != null && typeCode.equals(name.getTypeCode())) {
                return name;
            }
        }
        return null;
    }

    /** The first name held: the legal name when the person has one. */
    public NameValue getPrimaryName(String legalTypeCode) {
        NameValue legal = getName(legalTypeCode);
        // Without a legal name, the first name in list order is returned. An empty list gives
        // null.
        return legal != null ? legal : (names.isEmpty() ? null : (NameValue) names.get(0));
    }

    /** The correlation (identifier) the person has at the station, or null. */
    public PatientIdentifier getCorrelation(String stationNumber) {
        for (Iterator i = correlations.iterator(); i.hasNext();) {
            PatientIdentifier id = (PatientIdentifier) i.next();
            // A null station number matches nothing and gives null.
            if (stationNumber != null && stationNumber.equals(id.getStationNumber())) {
                return id;
            }
        }
        return null;
    }

    /** Adds a correlation, replacing the one held at the same station. */
    public void putCorrelation(PatientIdentifier identifier) {
        for (Iterator i = correlations.iterator(); i.hasNext();) {
            PatientIdentifier id = (PatientIdentifier) i.next();
            // Removes every held entry at the new identifier's station, so at most one correlation
            // per station remains. Iterator.remove avoids a ConcurrentModificationException. An
            // identifier with a null station replaces nothing.
            if (id.getStationNumber() != null && id.getStationNumber().equals(identifier.getStationNumber())) {
                i.remove();
            }
        }
        // Always appended, so a replaced correlation moves to the end of the list.
        correlations.add(identifier);
    }

    /** A new identity holding the same values (correlations and names copied). */
    public MviPersonIdentity copy() {
        MviPersonIdentity copy = new MviPersonIdentity();
        copy.vpid = vpid;
        // Only the lists are new. The NameValue, PatientIdentifier, Date and ImpreciseDate objects
        // are shared with the original.
        copy.names = new ArrayList(names);
        copy.ssnText = ssnText;
        copy.ssnTypeCode = ssnTypeCode;
        copy.ssaVerificationStatusCode = ssaVerificationStatusCode;
        copy.ssaVerificationDate = ssaVerificationDate;
        copy.ssaReceivedDate = ssaReceivedDate;
        copy.ssaMessageCode = ssaMessageCode;
        copy.birthDate = birthDate;
        copy.birthCity = birthCity;
        copy.birthState = birthState;
        copy.genderCode = genderCode;
        copy.sigiCode = sigiCode;
        copy.mothersMaidenName = mothersMaidenName;
        copy.edipi = edipi;
        copy.dateOfDeath = dateOfDeath;
        copy.deathReportDate = deathReportDate;
        copy.preferredFacility = preferredFacility;
        copy.idState = idState;
        copy.correlations = new ArrayList(correlations);
        copy.changeDate = changeDate;
        copy.changeUser = changeUser;
        copy.submittedBy = submittedBy;
        return copy;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MviPersonIdentity)) {
            return false;
        }
        MviPersonIdentity that = (MviPersonIdentity) o;
        // VPIDs decide only when both sides hold one. If either lacks a VPID, the traits decide.
        if (vpid != null && that.vpid != null) {
            return vpid.equals(that.vpid);
        }
        return sameTraits(that);
    }

    /** SSN, family and given name (ignoring case), date of birth and gender are equal. */
    protected boolean sameTraits(MviPersonIdentity that) {
        // Only the legal name "L" takes part. If either side has no legal name, the traits never
        // match, and only the same instance is equal.
        NameValue a = getName("L");
        NameValue b = that.getName("L");
        // The SSN is compared exactly as text, while the names ignore case. Birth dates are
        // compared by their standard-format text, and null on both sides counts as equal for each
        // field.
        return same(ssnText, that.ssnText) && a != null && b != null && sameIgnoreCase(a.familyName, b.familyName)
            && sameIgnoreCase(a.givenName, b.givenName) && same(birthDate == null ? null : birthDate.toStandardFormat(),
                that.birthDate == null ? null : that.birthDate.toStandardFormat()) && same(genderCode, that.genderCode);
    }

    /**
     * Equality is by VPID or by traits (see the class comment), so no hash can follow both: all
     * identities share one hash bucket.
     */
    public int hashCode() {
        // A constant hash keeps hash-based sets and maps correct for both kinds of equality. The
        // cost is that each lookup compares against every held identity.
        return MviPersonIdentity.class.getName().hashCode();
    }

    protected static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    protected static boolean sameIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public String toString() {
        NameValue name = getName("L");
        // Shows only the VPID, the legal family and given name, and the number of correlations.
        return "MviPersonIdentity[vpid=" + vpid + ", name=" + (name == null ? null : name.familyName + "," + name.givenName)
            + ", correlations=" + correlations.size() + "]";
    }

    public String getVpid() { return vpid; }
    public void setVpid(String vpid) { this.vpid = vpid; }
    /**
     * Returns the held list itself: changes made by the caller change this identity.
     */
    public List getNames() { return names; }
    /**
     * The given list is kept as is, not copied. A null becomes an empty list.
     */
    public void setNames(List names) { this.names = names == null ? new ArrayList() : names; }
    public String getSsnText() { return ssnText; }
    public void setSsnText(String ssnText) { this.ssnText = ssnText; }
    public String getSsnTypeCode() { return ssnTypeCode; }
    public void setSsnTypeCode(String ssnTypeCode) { this.ssnTypeCode = ssnTypeCode; }
    public String getSsaVerificationStatusCode() { return ssaVerificationStatusCode; }
    public void setSsaVerificationStatusCode(String code) { this.ssaVerificationStatusCode = code; }
    public Date getSsaVerificationDate() { return ssaVerificationDate; }
    public void setSsaVerificationDate(Date date) { this.ssaVerificationDate = date; }
    public Date getSsaReceivedDate() { return ssaReceivedDate; }
    public void setSsaReceivedDate(Date date) { this.ssaReceivedDate = date; }
    public String getSsaMessageCode() { return ssaMessageCode; }
    public void setSsaMessageCode(String code) { this.ssaMessageCode = code; }
    public ImpreciseDate getBirthDate() { return birthDate; }
    public void setBirthDate(ImpreciseDate birthDate) { this.birthDate = birthDate; }
    public String getBirthCity() { return birthCity; }
    public void setBirthCity(String birthCity) { this.birthCity = birthCity; }
    public String getBirthState() { return birthState; }
    public void setBirthState(String birthState) { this.birthState = birthState; }
    public String getGenderCode() { return genderCode; }
    public void setGenderCode(String genderCode) { this.genderCode = genderCode; }
    public String getSigiCode() { return sigiCode; }
    public void setSigiCode(String sigiCode) { this.sigiCode = sigiCode; }
    public String getMothersMaidenName() { return mothersMaidenName; }
    public void setMothersMaidenName(String name) { this.mothersMaidenName = name; }
    public String getEdipi() { return edipi; }
    public void setEdipi(String edipi) { this.edipi = edipi; }
    public ImpreciseDate getDateOfDeath() { return dateOfDeath; }
    public void setDateOfDeath(ImpreciseDate dateOfDeath) { this.dateOfDeath = dateOfDeath; }
    public Date getDeathReportDate() { return deathReportDate; }
    public void setDeathReportDate(Date deathReportDate) { this.deathReportDate = deathReportDate; }
    public String getPreferredFacility() { return preferredFacility; }
    public void setPreferredFacility(String preferredFacility) { this.preferredFacility = preferredFacility; }
    public String getIdState() { return idState; }
    public void setIdState(String idState) { this.idState = idState; }
    /**
     * Returns the held list itself, as getNames does.
     */
    public List getCorrelations() { return correlations; }
    /**
     * Null becomes an empty list, so getCorrelation and putCorrelation never meet a null list.
     */
    public void setCorrelations(List correlations) { this.correlations = correlations == null ? new ArrayList() : correlations; }
    public Date getChangeDate() { return changeDate; }
    public void setChangeDate(Date changeDate) { this.changeDate = changeDate; }
    public String getChangeUser() { return changeUser; }
    public void setChangeUser(String changeUser) { this.changeUser = changeUser; }
    public String getSubmittedBy() { return submittedBy; }
    public void setSubmittedBy(String submittedBy) { this.submittedBy = submittedBy; }
}
