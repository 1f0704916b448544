package gov.va.med.esr.common.model.comms;

import gov.va.med.esr.common.model.lookup.EnrollmentPriorityGroup;
import gov.va.med.esr.common.model.lookup.EnrollmentPrioritySubGroup;
import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * A priority group (and optional sub group) a handbook batch request is limited to.
 */
public class BatchRequestPriortyGroup extends AbstractKeyedEntity {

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
}
