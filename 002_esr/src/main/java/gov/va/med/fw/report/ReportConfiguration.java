package gov.va.med.fw.report;

import gov.va.med.fw.report.data.QueryCriteria;
import gov.va.med.fw.security.UserPrincipal;

import java.io.Serializable;
import java.util.Map;

/**
 * What a report run needs: the report template name, the report id, the output format and file,
 * the title, the user it runs for, the criteria its data query takes and the values (resource
 * mapping) shown with the report.
 */
public class ReportConfiguration implements Serializable
{
    private static final long serialVersionUID = 1140926391442566711L;

    private String reportName;

    private String reportID;

    private ReportExportedType.Code exportedType;

    /**
     * When the file goes to an output folder, only the last path part of this name is used.
     */
    private String outputFileName;

    private String reportTitle;

    /**
     * ReportServiceImpl records this user on the completed report only when it is an
     * ESRUserPrincipal.
     */
    private UserPrincipal reportUser;

    private QueryCriteria queryCriteria;

    /**
     * With no report data DAO, a non-null mapping becomes the report's rows in place of the query
     * criteria. Its keys are then sorted, so they must be mutually comparable.
     */
    private Map resourceMapping;

    /**
     * @param reportName the name of the report template
     * @param reportID the report's id (its code)
     * @param exportedType the output format
     * @param outputFileName the name of the file to write
     */
    public ReportConfiguration(String reportName, String reportID, ReportExportedType.Code exportedType, String outputFileName)
    {
        // Name, id, format and output file are fixed here. Title, user, criteria and mapping stay
        // null until set.
        this.reportName = reportName;
        this.reportID = reportID;
        this.exportedType = exportedType;
        this.outputFileName = outputFileName;
    }

    public String getReportName()
    {
        return reportName;
    }

    public String getReportID()
    {
        return reportID;
    }

    public ReportExportedType.Code getExportedType()
    {
        return exportedType;
    }

    public String getOutputFileName()
    {
        return outputFileName;
    }

    public String getReportTitle()
    {
        return reportTitle;
    }

    public void setReportTitle(String reportTitle)
    {
        this.reportTitle = reportTitle;
    }

    public UserPrincipal getReportUser()
    {
        return reportUser;
    }

    public void setReportUser(UserPrincipal reportUser)
    {
        this.reportUser = reportUser;
    }

    public QueryCriteria getQueryCriteria()
    {
        return queryCriteria;
    }

    public void setQueryCriteria(QueryCriteria queryCriteria)
    {
        this.queryCriteria = queryCriteria;
    }

    public Map getResourceMapping()
    {
        return resourceMapping;
    }

    public void setResourceMapping(Map resourceMapping)
    {
        this.resourceMapping = resourceMapping;
    }
}
