/*
 * A service exception telling that a report could not be produced or handled, with a message and
 * optionally the underlying cause.
 */
package gov.va.med.fw.report;

import gov.va.med.fw.service.ServiceException;

/**
 * Failure to produce or handle a report.
 */
public class ReportException extends ServiceException
{
    private static final long serialVersionUID = 11541831706490L;

    public ReportException(String message)
    {
        super(message);
    }

    public ReportException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
