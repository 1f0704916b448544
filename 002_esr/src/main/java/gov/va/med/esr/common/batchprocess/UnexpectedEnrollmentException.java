package gov.va.med.esr.common.batchprocess;

/**
 * Thrown when a veteran being reprocessed is calculated into a priority group or subgroup the
 * update does not handle.
 */
public class UnexpectedEnrollmentException extends Exception {

    /**
     * Only the implicit no-argument constructor exists, so it carries no message or cause.
     */
    private static final long serialVersionUID = -3385226413372581640L;
}
