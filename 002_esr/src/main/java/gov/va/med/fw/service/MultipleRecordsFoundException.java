package gov.va.med.fw.service;

/**
 * Raised when a search that must find one record finds several.
 */
public class MultipleRecordsFoundException extends ServiceException
{
    private static final long serialVersionUID = 23616360126127L;

    public MultipleRecordsFoundException(String message)
    {
        // Only a message: several matches are a result, not an underlying failure.
        super(message);
    }
}
