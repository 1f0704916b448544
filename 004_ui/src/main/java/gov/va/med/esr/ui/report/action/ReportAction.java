package gov.va.med.esr.ui.report.action;

import gov.va.med.esr.ui.common.action.AbstractAction;

import org.apache.commons.lang.Validate;

/**
 * Base of the report actions, with the report constants (forwards, table ids, message keys).
 */
public abstract class ReportAction extends AbstractAction implements ReportConstants
{
    protected ReportAction()
    {
        super();
    }

    /**
     * Fails at startup when the standard report service, which the report actions work through,
     * is not injected.
     */
    public void afterPropertiesSet() throws Exception
    {
        Validate.notNull(getStandardReportService(), "A standard report service is required.");
    }
}
