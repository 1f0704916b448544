package gov.va.med.esr.ui.comms.action;

/**
 * Thrown when the handbook is not available.
 * 
 *
 */
public class HandbookNotAvailableException extends Exception
{
    /**
     * Fixed so serialized instances stay compatible while the class shape is unchanged.
     */
    private static final long serialVersionUID = 1487319099376862185L;

    public HandbookNotAvailableException()
    {
        super();
    }

    /**
     * @param msg the message.
     */
    public HandbookNotAvailableException(String msg)
    {
        super(msg);
    }

}
