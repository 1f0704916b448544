package gov.va.med.esr.ui.report.beans;

import gov.va.med.esr.common.model.report.SimpleCompletedReport;

/**
 * This serves as a wrapper for a SimpleCompletedReport which is used by
 * SimpleCompletedReport history as a container to store the parameters
 * of the report that has been ran and the Report Object.
 */
public class UISimpleCompletedReport
{
    /**
     * The class does not implement Serializable, so this identifier has no effect on the wrapper
     * itself.
     */
    private static final long serialVersionUID = -1351956312596811211L;
    
    /**
     * Both fields stay null until their setters are called; nothing here validates or links the
     * report to its parameter string.
     */
    private SimpleCompletedReport simpleCompletedReport = null;
    private String configParams = null;

    public UISimpleCompletedReport(){}

    /**
     * @param completedReport the simpleCompletedReport to set
     */
    public void setSimpleCompletedReport(SimpleCompletedReport completedReport)
    {
        this.simpleCompletedReport = completedReport;
    }

    /**
     * @return the simpleCompletedReport
     */
    public SimpleCompletedReport getSimpleCompletedReport()
    {
        return simpleCompletedReport;
    }
    
    /**
     * @return the configParams
     */
    public String getConfigParams()
    {
        return configParams;
    }

    /**
     * @param configParams the configParams to set
     */
    public void setConfigParams(String configParams)
    {
        this.configParams = configParams;
    }

}
