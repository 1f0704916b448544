/*
 * Records how service at Camp Lejeune was verified. It keeps a verification type, the source, site
 * and date of the last change, comments, and a set of verification methods.
 * addCampLejeuneVerificationMethod links each method back to this record and adds it to the set,
 * and getCampLejeuneMethodByType searches that set by type code.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.lookup.CampLejeuneChangeSource;
import gov.va.med.esr.common.model.lookup.CampLejeuneVerificationType;
import gov.va.med.esr.common.model.lookup.VAFacility;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * Verification of service at Camp Lejeune: how it was verified, by which methods, where and when
 * the record changed, and comments.
 */
public class CampLejeuneVerification extends SpecialFactor {

    private static final long serialVersionUID = -1095886607166974779L;

    private CampLejeuneVerificationType verificationType = null;
    private CampLejeuneChangeSource changeSource = null;
    private VAFacility changeSite = null;
    private Date changeDate = null;
    private String comments = null;

    public CampLejeuneVerificationType getVerificationType() {
        return verificationType;
    }

    public void setVerificationType(CampLejeuneVerificationType verificationType) {
        this.verificationType = verificationType;
    }

    public CampLejeuneChangeSource getChangeSource() {
        return changeSource;
    }

    public void setChangeSource(CampLejeuneChangeSource changeSource) {
        this.changeSource = changeSource;
    }

    public VAFacility getChangeSite() {
        return changeSite;
    }

    public void setChangeSite(VAFacility changeSite) {
        this.changeSite = changeSite;
    }

    public Date getChangeDate() {
        return changeDate;
    }

    public void setChangeDate(Date changeDate) {
        this.changeDate = changeDate;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * Null until the getter first creates it.
     */
    private Set internalCampLejeuneVerificationMethods = null;

    /**
     * This getter is public and returns the set itself, not a read-only view, so a caller that
     * adds to it directly skips the back-reference set by addCampLejeuneVerificationMethod.
     */
    public Set getInternalCampLejeuneVerificationMethods() {
        if (internalCampLejeuneVerificationMethods == null) {
            internalCampLejeuneVerificationMethods = new HashSet();
        }
        return internalCampLejeuneVerificationMethods;
    }

    private void setInternalCampLejeuneVerificationMethods(Set methods) {
        this.internalCampLejeuneVerificationMethods = methods;
    }

    public void addCampLejeuneVerificationMethod(CampLejeuneVerificationMethod method) {
        Validate.notNull(method, "Null verification method specified.");
        // Links the method to this record first, then adds it; a method equal to one already in
        // the set is not added again, but its back-reference is still set.
        method.setCampLejeuneVerification(this);
        getInternalCampLejeuneVerificationMethods().add(method);
    }

    /**
     * The method of the given verification type code, or null.
     */
    public CampLejeuneVerificationMethod getCampLejeuneMethodByType(String typeCode) {
        // Walks a HashSet, whose order is not fixed, so if two methods share a type code it is not
        // defined which one is returned.
        for (Iterator i = getInternalCampLejeuneVerificationMethods().iterator(); i.hasNext();) {
            CampLejeuneVerificationMethod method = (CampLejeuneVerificationMethod) i.next();
            // Methods with no type are skipped; the first one whose type code equals the argument
            // is returned.
            if (method.getVerificationType() != null && method.getVerificationType().getCode().equals(typeCode)) {
                return method;
            }
        }
        // Returned when nothing matches, which includes an empty set.
        return null;
    }
}
