package gov.va.med.fw.hl7;

/**
 * Raised when an HL7 message lacks what is read from it or can not be parsed.
 */
public class InvalidMessageException extends Exception {

    private static final long serialVersionUID = 6614907322874391523L;

    /**
     * Keeps only a message; the exception holds no cause.
     */
    public InvalidMessageException(String message) {
        super(message);
    }
}
