/*
 * Holds one SSA verification request: the date it was sent and a set of detail entries. The set is
 * created on first use and exposed only as a read-only view. addDetail is the one public way to
 * grow it, and it also sets each detail's back reference to this request.
 */
package gov.va.med.esr.common.model.person;

import gov.va.med.fw.model.AbstractKeyedEntity;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * A request to the SSA to verify SSNs, and when it was sent.
 */
public class SSNVerification extends AbstractKeyedEntity {

    private static final long serialVersionUID = -440824313354002158L;

    private Date requestDate = null;
    /**
     * Null until getInternalDetails first runs; setInternalDetails swaps the whole set without
     * updating detail back references.
     */
    private Set internalDetails = null;

    public Date getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(Date requestDate) {
        this.requestDate = requestDate;
    }

    private Set getInternalDetails() {
        if (internalDetails == null) {
            internalDetails = new HashSet();
        }
        return internalDetails;
    }

    private void setInternalDetails(Set details) {
        this.internalDetails = details;
    }

    public Set getDetails() {
        return Collections.unmodifiableSet(getInternalDetails());
    }

    public void addDetail(SSNVerificationDetail detail) {
        // A null detail throws IllegalArgumentException from Validate before the set is touched.
        Validate.notNull(detail, "Null detail specified.");
        getInternalDetails().add(detail);
        detail.setSsnVerification(this);
    }
}
