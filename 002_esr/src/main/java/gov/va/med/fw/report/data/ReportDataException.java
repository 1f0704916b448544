package gov.va.med.fw.report.data;

/**
 * Failure to gather the data of a report.
 */
public class ReportDataException extends Exception
{
    private static final long serialVersionUID = 32570256902604L;

    /**
     * Checked. ReportServiceImpl wraps it in a ServiceException naming the report.
     */
    public ReportDataException(String message)
    {
        super(message);
    }

    public ReportDataException(Throwable cause)
    {
        super(cause);
    }
}
