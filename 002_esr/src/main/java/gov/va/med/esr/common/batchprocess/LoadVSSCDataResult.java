package gov.va.med.esr.common.batchprocess;

import java.io.Serializable;

/**
 * Result of loading the VSSC military service data of one veteran.
 */
public class LoadVSSCDataResult implements Serializable {

    /**
     * Explicit version id, so serialized results stay compatible while the class is unchanged.
     */
    private static final long serialVersionUID = -6412283577104958021L;
}
