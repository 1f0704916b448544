package gov.va.med.fw.security;

import gov.va.med.fw.service.ServiceException;

/**
 * Raised when a password breaks the password rules (for example reuses a recent one).
 */
public class InvalidPasswordException extends ServiceException
{
    private static final long serialVersionUID = 9184181373281L;

    public InvalidPasswordException(String message)
    {
        // No cause is kept, because the rule break itself is the failure.
        super(message);
    }
}
