package gov.va.med.esr.service.external.person.collections;

import gov.va.med.esr.service.external.person.CDProcedureInfo;

import java.io.Serializable;

/**
 * The catastrophic disability procedures of a person, as an array that travels to remote callers.
 */
public class CDProcedureCollection implements Serializable {

    private static final long serialVersionUID = -874051107241411139L;

    /**
     * The array is stored and returned as given, not copied; null and empty arrays are both
     * accepted.
     */
    private final CDProcedureInfo[] procedures;

    public CDProcedureCollection(CDProcedureInfo[] procedures) {
        this.procedures = procedures;
    }

    public CDProcedureInfo[] getProcedures() {
        return procedures;
    }
}
