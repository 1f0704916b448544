/*
 * Pairs a procedure with its affected extremity as two independent strings in a serializable bean.
 * Nothing links or checks the two, and either one may be null when its setter was never called.
 */
package gov.va.med.esr.service.external.person;

import java.io.Serializable;

/**
 * A procedure behind a catastrophic disability determination.
 */
public class CDProcedureInfo implements Serializable {

    private static final long serialVersionUID = -5181092682599329619L;

    private String procedure = null;
    private String affectedExtremity = null;

    public String getProcedure() {
        return procedure;
    }

    public void setProcedure(String procedure) {
        this.procedure = procedure;
    }

    public String getAffectedExtremity() {
        return affectedExtremity;
    }

    public void setAffectedExtremity(String affectedExtremity) {
        this.affectedExtremity = affectedExtremity;
    }
}
