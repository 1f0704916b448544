package gov.va.med.esr.service.external;


/**
 * The failure of a call that an external system made on ESR; it keeps the cause.
 */
public class ESRException extends Exception {

    private static final long serialVersionUID = -2478116532389214658L;

    /**
     * Every instance carries both a message and a cause; there is no other constructor.
     */
    public ESRException(String message, Throwable cause) {
        super(message, cause);
    }
}
