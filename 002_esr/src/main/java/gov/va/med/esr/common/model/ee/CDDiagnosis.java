/*
 * A catastrophic-disability descriptor that holds one diagnosis lookup.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.lookup.Diagnosis;

/**
 * A diagnosis of a catastrophic disability.
 */
public class CDDiagnosis extends CDDescriptor {

    private static final long serialVersionUID = -831915715582842435L;

    private Diagnosis diagnosis = null;

    public Diagnosis getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(Diagnosis diagnosis) {
        this.diagnosis = diagnosis;
    }
}
