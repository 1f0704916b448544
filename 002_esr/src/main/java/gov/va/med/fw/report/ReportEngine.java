package gov.va.med.fw.report;

import java.io.IOException;
import java.util.List;

/**
 * The report engine: fills the report template the configuration names with the report's rows and
 * the configuration's title, user and resource mapping, and exports it in the configuration's format
 * (ReportExportedType.Code: PDF or CSV).
 */
public interface ReportEngine
{
    /**
     * @param configuration the report run (template name, id, title, user, resource mapping, format)
     * @param rows the report's data rows, each an Object[] of column values or a single value
     * @return the content of the exported report file
     */
    public byte[] export(ReportConfiguration configuration, List rows) throws IOException;
}
