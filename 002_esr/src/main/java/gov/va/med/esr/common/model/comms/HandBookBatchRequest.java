/*
 * Holds one batch release of handbooks: a release control, a status, release and cancel dates,
 * size limits, a note, and two child sets, one of facilities and one of priority groups. Each set
 * is created lazily by its private getter. Each public getter exposes the set only through a
 * read-only view. Each add method puts the child into the set and points the child back at this
 * request, so both directions stay linked.
 */
package gov.va.med.esr.common.model.comms;

import gov.va.med.esr.common.model.lookup.HandBookReleaseControl;
import gov.va.med.esr.common.model.lookup.HandBookRequestStatusType;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * A request to release handbooks in a batch, limited to facilities and priority groups.
 */
public class HandBookBatchRequest extends AbstractKeyedEntity {

    private static final long serialVersionUID = -303268250265732245L;

    private HandBookReleaseControl handBookReleaseControl = null;
    private HandBookRequestStatusType handBookRequestStatus = null;
    private Date batchReleaseDate = null;
    private Date batchCancelDate = null;
    /**
     * The release size is kept as text, and nothing here parses or range-checks it.
     */
    private String batchReleaseSize = null;
    /**
     * Kept as text like the release size, with no check that it is numeric.
     */
    private String maxPerJobNumber = null;
    private String requestNote = null;
    /**
     * Stays null until first used, because the private getter builds an empty HashSet on demand.
     */
    private Set internalBatchRequestFacilities = null;
    private Set internalBatchRequestPriortyGroups = null;

    public HandBookReleaseControl getHandBookReleaseControl() {
        return handBookReleaseControl;
    }

    public void setHandBookReleaseControl(HandBookReleaseControl handBookReleaseControl) {
        this.handBookReleaseControl = handBookReleaseControl;
    }

    public HandBookRequestStatusType getHandBookRequestStatus() {
        return handBookRequestStatus;
    }

    public void setHandBookRequestStatus(HandBookRequestStatusType handBookRequestStatus) {
        this.handBookRequestStatus = handBookRequestStatus;
    }

    public Date getBatchReleaseDate() {
        return batchReleaseDate;
    }

    public void setBatchReleaseDate(Date batchReleaseDate) {
        this.batchReleaseDate = batchReleaseDate;
    }

    public Date getBatchCancelDate() {
        return batchCancelDate;
    }

    public void setBatchCancelDate(Date batchCancelDate) {
        this.batchCancelDate = batchCancelDate;
    }

    public String getBatchReleaseSize() {
        return batchReleaseSize;
    }

    public void setBatchReleaseSize(String batchReleaseSize) {
        this.batchReleaseSize = batchReleaseSize;
    }

    public String getMaxPerJobNumber() {
        return maxPerJobNumber;
    }

    public void setMaxPerJobNumber(String maxPerJobNumber) {
        this.maxPerJobNumber = maxPerJobNumber;
    }

    public String getRequestNote() {
        return requestNote;
    }

    public void setRequestNote(String requestNote) {
        this.requestNote = requestNote;
    }

    /**
     * Callers never see null: an absent set becomes an empty HashSet that is then kept.
     */
    private Set getInternalBatchRequestFacilities() {
        if (internalBatchRequestFacilities == null) {
            internalBatchRequestFacilities = new HashSet();
        }
        return internalBatchRequestFacilities;
    }

    /**
     * Nothing in this class calls it; being private, it can be reached only from inside the class
     * or by reflection.
     */
    private void setInternalBatchRequestFacilities(Set batchRequestFacilities) {
        this.internalBatchRequestFacilities = batchRequestFacilities;
    }

    public Set getBatchRequestFacilities() {
        // The view is live, so later additions show through it, but adding or removing through the
        // view throws UnsupportedOperationException.
        return Collections.unmodifiableSet(getInternalBatchRequestFacilities());
    }

    public void addBatchRequestFacility(BatchRequestFacility batchRequestFacility) {
        // A null child fails here with IllegalArgumentException before the set is touched.
        Validate.notNull(batchRequestFacility, "Null batchRequestFacility specified.");
        // The HashSet ignores an element equal to one already present, but the back-reference
        // below is still set.
        getInternalBatchRequestFacilities().add(batchRequestFacility);
        // Sets the back-reference so the child knows which request it belongs to.
        batchRequestFacility.setHandBookBatchRequest(this);
    }

    /**
     * Lazily creates the priority-group set on the same terms as the facility set.
     */
    private Set getInternalBatchRequestPriortyGroups() {
        if (internalBatchRequestPriortyGroups == null) {
            internalBatchRequestPriortyGroups = new HashSet();
        }
        return internalBatchRequestPriortyGroups;
    }

    private void setInternalBatchRequestPriortyGroups(Set batchRequestPriortyGroups) {
        this.internalBatchRequestPriortyGroups = batchRequestPriortyGroups;
    }

    public Set getBatchRequestPriortyGroups() {
        // Read-only live view; changes must go through addBatchRequestPriortyGroup.
        return Collections.unmodifiableSet(getInternalBatchRequestPriortyGroups());
    }

    public void addBatchRequestPriortyGroup(BatchRequestPriortyGroup batchRequestPriortyGroup) {
        // Rejects null with IllegalArgumentException, then adds the group and links it back to
        // this request.
        Validate.notNull(batchRequestPriortyGroup, "Null batchRequestPriortyGroup specified.");
        getInternalBatchRequestPriortyGroups().add(batchRequestPriortyGroup);
        batchRequestPriortyGroup.setHandBookBatchRequest(this);
    }

    /**
     * Delegates to addBatchRequestFacility, so the null check and the back-link apply in the same
     * way.
     */
    public void addbatchRequestFacility(BatchRequestFacility batchRequestFacility) {
        addBatchRequestFacility(batchRequestFacility);
    }
}
