package gov.va.med.esr.common.batchprocess;

/**
 * Thrown when a veteran being reprocessed is calculated into the expected group but not into a
 * verified enrollment status.
 */
public class UnexpectedEnrollmentStatusException extends Exception {

    /**
     * Only the implicit no-argument constructor exists, so it carries no message or cause.
     */
    private static final long serialVersionUID = 6178832301546530527L;
}
