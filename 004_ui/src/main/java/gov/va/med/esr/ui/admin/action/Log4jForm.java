package gov.va.med.esr.ui.admin.action;

import gov.va.med.fw.ui.struts.AbstractForm;

/**
 * Form of the log level screen: the text the logger names are filtered by.
 */
public class Log4jForm extends AbstractForm
{
    private static final long serialVersionUID = 8818592770442364575L;

    /**
     * Null until the page sends a filter; reset leaves it as sent.
     */
    private String loggerFilter = null;

    public String getLoggerFilter() { return loggerFilter; }
    public void setLoggerFilter(String loggerFilter) { this.loggerFilter = loggerFilter; }
}
