package gov.va.med.esr.messaging.xml;

/**
 * Thrown when an HL7 message can not be read, formatted or validated. Its message is meant for the
 * sender: found in the cause chain of an inbound failure, it becomes the error text sent back.
 */
public class HL7MessageException extends Exception {

    /**
     * Kept fixed so that serialized instances stay readable across builds of the class.
     */
    private static final long serialVersionUID = -2313962478513403585L;

    public HL7MessageException(String message) {
        super(message);
    }

    public HL7MessageException(String message, Throwable cause) {
        super(message, cause);
    }
}
