package gov.va.med.fw.security;

import gov.va.med.fw.service.ServiceException;

/**
 * Raised when a password may not be changed yet.
 */
public class PasswordChangeNotAllowedException extends ServiceException
{
    private static final long serialVersionUID = 24703833692579L;

    public PasswordChangeNotAllowedException(String message)
    {
        // No cause is kept, because the refusal is a rule and not an underlying failure.
        super(message);
    }
}
