package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Status of the enrollment process of a person.
 */
public class EnrollmentProcessStatus extends AbstractNamedActiveLookup
{
    /**
     * Fixed so serialized instances stay readable across builds.
     */
    private static final long serialVersionUID = 1054724301525861167L;
}
