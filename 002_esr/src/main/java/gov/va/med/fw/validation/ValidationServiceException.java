package gov.va.med.fw.validation;

import gov.va.med.fw.service.ServiceException;

/**
 * Raised when data fails validation; it carries the messages that tell what failed.
 */
public class ValidationServiceException extends ServiceException
{
    private static final long serialVersionUID = -2386441702214412906L;

    private ValidationMessages validationMessages;

    public ValidationServiceException(ValidationMessages validationMessages)
    {
        // The messages are turned into text now; messages added later appear in
        // getValidationMessages but not in getMessage.
        super("Validation failed: " + validationMessages);
        this.validationMessages = validationMessages;
    }

    public ValidationMessages getValidationMessages()
    {
        return validationMessages;
    }
}
