package gov.va.med.fw.report.data;

import java.io.Serializable;

/**
 * Base of the criteria a report's data query is built from.
 */
public class QueryCriteria implements Serializable
{
    /**
     * The base has no fields; each report's subclass carries its own. It is Serializable because a
     * ReportConfiguration holds it.
     */
    private static final long serialVersionUID = -5790153227113958390L;
}
