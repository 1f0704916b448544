/*
 * Holds one site restriction of a handbook batch request as a keyed entity. It links back to the
 * owning request and names the requested and parent facilities; each is set on its own and is null
 * until set.
 */
package gov.va.med.esr.common.model.comms;

import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * A facility a handbook batch request is limited to, with the parent site it belongs to.
 */
public class BatchRequestFacility extends AbstractKeyedEntity {

    private static final long serialVersionUID = -468863036021354826L;

    private HandBookBatchRequest handBookBatchRequest = null;
    private VAFacility requestSite = null;
    private VAFacility parentSite = null;

    public HandBookBatchRequest getHandBookBatchRequest() {
        return handBookBatchRequest;
    }

    /**
     * The setter only assigns this field and does not update the request object, so both sides
     * must be linked by the caller.
     */
    public void setHandBookBatchRequest(HandBookBatchRequest handBookBatchRequest) {
        this.handBookBatchRequest = handBookBatchRequest;
    }

    public VAFacility getRequestSite() {
        return requestSite;
    }

    public void setRequestSite(VAFacility requestSite) {
        this.requestSite = requestSite;
    }

    public VAFacility getParentSite() {
        return parentSite;
    }

    public void setParentSite(VAFacility parentSite) {
        this.parentSite = parentSite;
    }
}
