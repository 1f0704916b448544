/*
 * Holds one person's identity as read from or sent to identity management, and compares two such
 * snapshots. equals looks only at identity data: names through sameNames, SSN and birth record
 * through AbstractEntity.matchesDomainValues, and gender, self-identified gender identity,
 * mother's maiden name and EDIPI through null-safe equals. VPID, audit info, site identities and
 * the flags play no part in the comparison. hashCode uses only the SSN text and the mother's
 * maiden name, and has200ESRCorrelation scans the site identities for the ESR station.
 */
package gov.va.med.esr.service;

import gov.va.med.esr.common.model.lookup.Gender;
import gov.va.med.esr.common.model.lookup.NameType;
import gov.va.med.esr.common.model.lookup.SelfIdentifiedGenderIdentity;
import gov.va.med.esr.common.model.messaging.SiteIdentity;
import gov.va.med.esr.common.model.person.BirthRecord;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.person.SSN;
import gov.va.med.esr.common.model.person.id.VPIDEntityKey;
import gov.va.med.fw.model.AbstractEntity;
import gov.va.med.fw.model.AuditInfo;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * The identity of a person as the identity management system (MVI) keeps it: names, SSN, birth
 * record, gender and the like, the VPID, the sites that know the person (site identities) and
 * the audit of the last change. Two traits are equal when their identity data (names, SSN, birth
 * record, gender, self-identified gender identity, mother's maiden name, EDIPI) are.
 */
public class PersonIdentityTraits implements Serializable {

    private static final long serialVersionUID = -4929437081546716230L;

    /**
     * The station number of ESR's own correlation in identity management.
     */
    private static final String ESR_STATION_NUMBER = "200ESR";

    /**
     * Fields start null or false; setters store what they are given, sets included, without
     * copying.
     */
    private Set names = null;
    private SSN ssn = null;
    private BirthRecord birthRecord = null;
    private Gender gender = null;
    private SelfIdentifiedGenderIdentity sigi = null;
    private String mothersMaidenName = null;
    private String edipi = null;
    private VPIDEntityKey vpid = null;
    private AuditInfo auditInfo = null;
    private Set siteIdentities = null;
    private String patientType = null;
    private String preferredFacilty = null;
    private boolean veteran = false;
    private boolean serviceConnected = false;
    private boolean deprecated = false;
    private boolean hasPendingUpdates = false;

    public Set getNames() {
        return names;
    }

    public void setNames(Set names) {
        this.names = names;
    }

    public void addName(Name name) {
        // Creating the set on first add lets addName work whether or not setNames was called; when
        // a set was given, the name goes into the caller's set.
        if (names == null) {
            names = new HashSet();
        }
        names.add(name);
    }

    public Name getLegalName() {
        return names == null ? null : Name.getNameOfType(names, NameType.LEGAL_NAME.getName());
    }

    public SSN getSsn() {
        return ssn;
    }

    public void setSsn(SSN ssn) {
        this.ssn = ssn;
    }

    public String getSsnText() {
        // Null-safe shortcut, also used by hashCode.
        return ssn == null ? null : ssn.getSsnText();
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

    public String getEdipi() {
        return edipi;
    }

    public void setEdipi(String edipi) {
        this.edipi = edipi;
    }

    public VPIDEntityKey getVpid() {
        return vpid;
    }

    public void setVpid(VPIDEntityKey vpid) {
        this.vpid = vpid;
    }

    public AuditInfo getAuditInfo() {
        return auditInfo;
    }

    public void setAuditInfo(AuditInfo auditInfo) {
        this.auditInfo = auditInfo;
    }

    public Set getSiteIdentities() {
        return siteIdentities;
    }

    public void setSiteIdentities(Set siteIdentities) {
        this.siteIdentities = siteIdentities;
    }

    /**
     * "Y" when one of the site identities is ESR's own (station 200ESR), else "N".
     */
    public String has200ESRCorrelation() {
        // A null set yields a null iterator and the loop condition stops at once, so a null or
        // empty set returns "N".
        for (Iterator i = siteIdentities == null ? null : siteIdentities.iterator(); i != null && i.hasNext();) {
            Object identity = i.next();
            // Elements that are not a SiteIdentity, or whose facility is null, are skipped rather
            // than causing a cast or null pointer failure; the first match returns without
            // scanning the rest.
            if (identity instanceof SiteIdentity && ((SiteIdentity) identity).getVaFacility() != null
                && ESR_STATION_NUMBER.equals(((SiteIdentity) identity).getVaFacility().getStationNumber())) {
                return "Y";
            }
        }
        return "N";
    }

    public String getPatientType() {
        return patientType;
    }

    public void setPatientType(String patientType) {
        this.patientType = patientType;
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
     * True when a merge deprecated the person's record.
     */
    public boolean isDeprecated() {
        return deprecated;
    }

    public void setDeprecated(boolean deprecated) {
        this.deprecated = deprecated;
    }

    /**
     * True when updates of these traits wait for identity management's approval.
     */
    public boolean isHasPendingUpdates() {
        return hasPendingUpdates;
    }

    public void setHasPendingUpdates(boolean hasPendingUpdates) {
        this.hasPendingUpdates = hasPendingUpdates;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PersonIdentityTraits)) {
            return false;
        }
        PersonIdentityTraits that = (PersonIdentityTraits) o;
        // Each test short-circuits, so a names mismatch skips the other checks. Fields outside
        // this chain do not count: two traits with the same identity data but different VPIDs
        // compare equal.
        return sameNames(names, that.names) && AbstractEntity.matchesDomainValues(ssn, that.ssn)
            && AbstractEntity.matchesDomainValues(birthRecord, that.birthRecord) && same(gender, that.gender)
            && same(sigi, that.sigi) && same(mothersMaidenName, that.mothersMaidenName) && same(edipi, that.edipi);
    }

    public int hashCode() {
        String ssnText = getSsnText();
        // Combines the two values with the usual multiplier of 31. With no SSN and no maiden name
        // the hash is 0; with SSN text hash h and no maiden name it is 31 * h.
        return (ssnText == null ? 0 : ssnText.hashCode()) * 31 + (mothersMaidenName == null ? 0 : mothersMaidenName.hashCode());
    }

    public String toString() {
        // Includes only VPID, names, gender, birth record and SSN; the other fields do not appear
        // in the text.
        return new ToStringBuilder(this).append("vpid", vpid).append("names", names).append("gender", gender)
            .append("birthRecord", birthRecord).append("ssn", ssn).toString();
    }

    private static boolean same(Object a, Object b) {
        // Two nulls match; a null and a non-null do not.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * The same number of names, and each name of one set matching a name of the other.
     */
    private static boolean sameNames(Set a, Set b) {
        // A null set counts as size 0, so a null set and an empty set compare equal.
        int sizeA = a == null ? 0 : a.size();
        int sizeB = b == null ? 0 : b.size();
        if (sizeA != sizeB) {
            return false;
        }
        // When both sizes are 0 the iterator is null and the method returns true.
        for (Iterator i = sizeA == 0 ? null : a.iterator(); i != null && i.hasNext();) {
            Object name = i.next();
            boolean found = false;
            // The inner loop stops at the first match. One name of b may match several names of a,
            // so names are not paired one to one: for a = {n1, n2}, where both match m1 of b =
            // {m1, m2}, the check passes even if m2 matches nothing in a.
            for (Iterator j = b.iterator(); j.hasNext() && !found;) {
                found = AbstractEntity.matchesDomainValues(name, j.next());
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }
}
