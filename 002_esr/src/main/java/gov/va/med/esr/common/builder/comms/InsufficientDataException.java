package gov.va.med.esr.common.builder.comms;

/**
 * Thrown when a letter can not be built because data it needs is missing.
 */
public class InsufficientDataException extends Exception {

    /**
     * Keep this unchanged so serialized instances stay readable.
     */
    private static final long serialVersionUID = -4467412385218835209L;

    public InsufficientDataException(String message) {
        super(message);
    }
}
