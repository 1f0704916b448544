package gov.va.med.esr.common.rule.service;

import gov.va.med.fw.validation.ValidationMessages;
import gov.va.med.fw.validation.ValidationServiceException;

/**
 * Thrown when data fails the consistency checks; the messages name the failed checks. A blocking
 * failure stops the data from being sent.
 */
public class ConsistencyCheckException extends ValidationServiceException
{
    private static final long serialVersionUID = -1405936413526411306L;

    /**
     * Whether the failure must stop the data from being sent; the messages alone do not say so.
     */
    private final boolean blocking;

    public ConsistencyCheckException(ValidationMessages messages, boolean blocking)
    {
        super(messages);
        this.blocking = blocking;
    }

    public boolean isBlocking()
    {
        return blocking;
    }
}
