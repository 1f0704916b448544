package gov.va.med.fw.report;

import gov.va.med.fw.service.ServiceException;

import java.io.IOException;

/**
 * Produces report files.
 */
public interface ReportService
{
    /**
     * Fills the configured report with its data and writes it to the configured output file in
     * the configured format.
     */
    public void generateReport(ReportConfiguration configuration) throws IOException, ServiceException;
}
