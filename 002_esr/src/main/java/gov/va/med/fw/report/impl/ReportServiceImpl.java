package gov.va.med.fw.report.impl;

import gov.va.med.esr.common.model.report.CompletedReport;
import gov.va.med.esr.common.model.security.ESRUserPrincipal;
import gov.va.med.esr.common.persistent.report.ReportDAO;
import gov.va.med.esr.common.report.data.StandardReportCriteria;
import gov.va.med.esr.common.report.data.impl.AbstractStandardReportDataDAOImpl;
import gov.va.med.esr.service.LookupService;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.report.ReportConfiguration;
import gov.va.med.fw.report.ReportEngine;
import gov.va.med.fw.report.ReportService;
import gov.va.med.fw.report.data.ReportDataException;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.Validate;

/**
 * Produces the standard reports: reads the report's rows through the report data DAO configured
 * for its id (reportDataDAOs: report code to DAO; a report with none, like the OPP completion
 * reports, has its criteria, name and value, as its rows), hands them to the report engine, which
 * exports them in the configured format, and keeps the result as a completed report (report, user,
 * file type, completion date and file content) through the report DAO. When an output folder is
 * configured the file is also written there under the configuration's output file name with the
 * completed report's id.
 */
public class ReportServiceImpl extends AbstractComponent implements ReportService
{
    private ReportEngine reportEngine;

    private ReportDAO reportDAO;

    private LookupService lookupService;

    /**
     * Starts empty, so a service with no data DAOs produces every report from its criteria. A null
     * map behaves the same.
     */
    private Map reportDataDAOs = new HashMap();

    private String outputFolder;

    public void afterPropertiesSet() throws Exception
    {
        super.afterPropertiesSet();
        // Checked once the container has set the properties. The data DAOs and the output folder
        // are optional.
        Validate.notNull(reportEngine, "A report engine must be configured");
        Validate.notNull(reportDAO, "A report DAO must be configured");
        Validate.notNull(lookupService, "A lookup service must be configured");
    }

    public void generateReport(ReportConfiguration configuration) throws IOException, ServiceException
    {
        Validate.notNull(configuration, "A report configuration must not be null");
        // Both are needed for the lookups below, and the report id is also the data DAO key.
        Validate.notNull(configuration.getReportID(), "A report configuration must name its report");
        Validate.notNull(configuration.getExportedType(), "A report configuration must name its format");

        // Rows are read and exported before anything is saved, so a failing read or export leaves
        // no completed report.
        List rows = getRows(configuration);
        byte[] content = reportEngine.export(configuration, rows);

        CompletedReport report = new CompletedReport();
        try
        {
            // Any failure in either lookup becomes one ServiceException that names both codes.
            report.setStandardReport(lookupService.getStandardReportByCode(configuration.getReportID()));
            report.setFileType(lookupService.getReportExportedTypeByCode(configuration.getExportedType().getCode()));
        }
        catch (Exception e)
        {
            throw new ServiceException("Unknown report " + configuration.getReportID() + " or format "
                + configuration.getExportedType().getCode(), e);
        }
        // A user of any other principal type is not recorded, and the completed report then has no
        // user.
        if (configuration.getReportUser() instanceof ESRUserPrincipal)
        {
            report.setUser((ESRUserPrincipal)configuration.getReportUser());
        }
        report.setCompletedDate(new Date());
        report.setReportFileContent(content);
        try
        {
            // writeFile puts the completed report's key in the file name, so the save must come
            // first.
            reportDAO.saveCompletedReport(report);
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to save the completed report " + configuration.getReportID(), e);
        }
        // If the write fails, the IOException propagates while the completed report stays saved.
        writeFile(configuration, report, content);
        if (logger.isInfoEnabled())
        {
            logger.info("Completed report " + configuration.getReportID() + " (" + rows.size() + " rows, "
                + content.length + " bytes)");
        }
    }

    /**
     * @return the rows of the report's data DAO, or the report's criteria when it has none
     */
    protected List getRows(ReportConfiguration configuration) throws ServiceException
    {
        // DAOs are keyed by report id. A null map and a missing entry both fall back to rows built
        // from the criteria.
        AbstractStandardReportDataDAOImpl dataDAO = (reportDataDAOs == null) ? null
            : (AbstractStandardReportDataDAOImpl)reportDataDAOs.get(configuration.getReportID());
        if (dataDAO != null)
        {
            try
            {
                List rows = dataDAO.getReportData(configuration);
                // A null result becomes an empty list, so the export and the logged row count
                // always get a list.
                return (rows == null) ? new ArrayList() : rows;
            }
            catch (ReportDataException e)
            {
                throw new ServiceException("Failed to read the data of report " + configuration.getReportID(), e);
            }
        }
        // The rows come out sorted by key. Keys must be mutually comparable and non-null, or
        // putAll throws.
        Map criteria = new TreeMap();
        // The resource mapping wins over the criteria. With neither, the report has no rows.
        if (configuration.getResourceMapping() != null)
        {
            criteria.putAll(configuration.getResourceMapping());
        }
        else if (configuration.getQueryCriteria() instanceof StandardReportCriteria)
        {
            criteria.putAll(((StandardReportCriteria)configuration.getQueryCriteria()).getCriteria());
        }
        List rows = new ArrayList();
        for (Iterator i = criteria.entrySet().iterator(); i.hasNext();)
        {
            Map.Entry entry = (Map.Entry)i.next();
            // Each row is a two-column Object[]: name, then value.
            rows.add(new Object[] {entry.getKey(), entry.getValue()});
        }
        return rows;
    }

    /*
     * The file of each completed report has its own name: the output file name with the report's id before the
     * extension (QM10-QM10.csv of report 100001 is QM10-QM10-100001.csv).
     */
    private void writeFile(ReportConfiguration configuration, CompletedReport report, byte[] content) throws IOException
    {
        // With no folder (null or blank) or no output file name, the report is kept only through
        // the report DAO.
        if (outputFolder == null || outputFolder.trim().length() == 0 || configuration.getOutputFileName() == null)
        {
            return;
        }
        File folder = new File(outputFolder);
        // mkdirs also returns false when the folder exists, so its result is ignored. A folder
        // that cannot be made makes Files.write throw instead.
        folder.mkdirs();
        // Only the last path part is kept, so the file always lands directly in the output folder.
        String name = new File(configuration.getOutputFileName()).getName();
        // A name without a dot gets the id at the end: QM10 of report 100001 becomes QM10-100001.
        int dot = name.lastIndexOf('.') < 0 ? name.length() : name.lastIndexOf('.');
        name = name.substring(0, dot) + "-" + report.getEntityKey().getKeyValueAsString() + name.substring(dot);
        // Creates the file, or truncates and overwrites an existing one of the same name.
        Files.write(new File(folder, name).toPath(), content);
    }

    public void setReportEngine(ReportEngine reportEngine)
    {
        this.reportEngine = reportEngine;
    }

    public void setReportDAO(ReportDAO reportDAO)
    {
        this.reportDAO = reportDAO;
    }

    public void setLookupService(LookupService lookupService)
    {
        this.lookupService = lookupService;
    }

    /**
     * @param reportDataDAOs report code (e.g. "EED 10") to the report data DAO supplying its rows
     */
    public void setReportDataDAOs(Map reportDataDAOs)
    {
        this.reportDataDAOs = reportDataDAOs;
    }

    /**
     * @param outputFolder the folder the report files are also written to; none when empty
     */
    public void setOutputFolder(String outputFolder)
    {
        this.outputFolder = outputFolder;
    }
}
