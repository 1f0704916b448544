/*
 * A catastrophic-disability descriptor that holds a procedure and the extremity it affected.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.fw.model.lookup.AbstractLookup;

/**
 * A procedure of a catastrophic disability and the extremity it affected.
 */
public class CDProcedure extends CDDescriptor {

    private static final long serialVersionUID = 840041226982816197L;

    /**
     * Both fields take any lookup subtype, since they are typed as the general lookup base.
     */
    private AbstractLookup procedure = null;
    private AbstractLookup affectedExtremity = null;

    public AbstractLookup getProcedure() {
        return procedure;
    }

    public void setProcedure(AbstractLookup procedure) {
        this.procedure = procedure;
    }

    public AbstractLookup getAffectedExtremity() {
        return affectedExtremity;
    }

    public void setAffectedExtremity(AbstractLookup affectedExtremity) {
        this.affectedExtremity = affectedExtremity;
    }
}
