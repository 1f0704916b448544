/*
 * A keyed entity holding one priority group restriction of a handbook batch request, with a link
 * back to the request. compareTo orders rows by group code and then by sub group code, both
 * through compareCodes. A missing group is handled like a missing code.
 */
package gov.va.med.esr.common.model.comms;

import gov.va.med.esr.common.model.lookup.EnrollmentPriorityGroup;
import gov.va.med.esr.common.model.lookup.EnrollmentPrioritySubGroup;
import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * A priority group (and optional sub group) a handbook batch request is limited to. Ordered by the
 * group's code, then the sub group's (none first), as the batch request screen ranges them.
 */
public class BatchRequestPriortyGroup extends AbstractKeyedEntity implements Comparable {

    private static final long serialVersionUID = -640020024384757887L;

    private HandBookBatchRequest handBookBatchRequest = null;
    private EnrollmentPriorityGroup priorityGroup = null;
    private EnrollmentPrioritySubGroup prioritySubGroup = null;

    public HandBookBatchRequest getHandBookBatchRequest() {
        return handBookBatchRequest;
    }

    public void setHandBookBatchRequest(HandBookBatchRequest handBookBatchRequest) {
        this.handBookBatchRequest = handBookBatchRequest;
    }

    public EnrollmentPriorityGroup getPriorityGroup() {
        return priorityGroup;
    }

    public void setPriorityGroup(EnrollmentPriorityGroup priorityGroup) {
        this.priorityGroup = priorityGroup;
    }

    public EnrollmentPrioritySubGroup getPrioritySubGroup() {
        return prioritySubGroup;
    }

    public void setPrioritySubGroup(EnrollmentPrioritySubGroup prioritySubGroup) {
        this.prioritySubGroup = prioritySubGroup;
    }

    public int compareTo(Object o) {
        // The cast throws ClassCastException for any other type, and a null argument throws
        // NullPointerException once its fields are read.
        BatchRequestPriortyGroup other = (BatchRequestPriortyGroup) o;
        int result = compareCodes(priorityGroup == null ? null : priorityGroup.getCode(),
            other.priorityGroup == null ? null : other.priorityGroup.getCode());
        return result != 0 ? result : compareCodes(prioritySubGroup == null ? null : prioritySubGroup.getCode(),
            other.prioritySubGroup == null ? null : other.prioritySubGroup.getCode());
    }

    private static int compareCodes(String code1, String code2) {
        if (code1 == null || code2 == null) {
            // Two nulls compare equal and a single null sorts first. For example, null against "1"
            // gives -1, and "1" against null gives 1.
            return code1 == code2 ? 0 : (code1 == null ? -1 : 1);
        }
        // Codes compare as strings, not numbers, so "10" sorts before "2" because '1' comes before
        // '2'.
        return code1.compareTo(code2);
    }
}
