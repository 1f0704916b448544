/*
 * Stand-in for the report engine (JasperReports with the program's report templates, which are not in
 * the repository) behind gov.va.med.fw.report.ReportService: it exports a report's rows, as the
 * report data DAOs read them, as CSV text or as a one-page text PDF.
 */
package stubs.esr.report;

import gov.va.med.fw.report.ReportConfiguration;
import gov.va.med.fw.report.ReportEngine;
import gov.va.med.fw.report.ReportExportedType;
import stubs.handbook.HandbookStandIn;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Exports a report in the configured format. CSV: one line per row, its column values separated by
 * commas (quoted when they hold a comma, quote or line break). PDF: one page in 10 point Courier
 * showing the report's title, user, criteria (resource mapping) and rows as CSV lines, wrapped at 90
 * columns; what does not fit on the page is left out (like the handbook stand-in's PDF).
 */
public class ReportEngineStandIn implements ReportEngine
{
    public byte[] export(ReportConfiguration configuration, List rows) throws IOException
    {
        ReportExportedType.Code format = configuration.getExportedType();
        if (ReportExportedType.CSV.equals(format))
        {
            return csv(rows).getBytes(StandardCharsets.UTF_8);
        }
        if (ReportExportedType.PDF.equals(format))
        {
            return HandbookStandIn.pdf(text(configuration, rows));
        }
        throw new IOException("Report " + configuration.getReportID() + ": unknown format "
            + (format == null ? null : format.getCode()));
    }

    /*
     * The report's rows as CSV lines.
     */
    private String csv(List rows)
    {
        StringBuilder csv = new StringBuilder();
        for (Iterator i = (rows == null) ? null : rows.iterator(); i != null && i.hasNext();)
        {
            Object row = i.next();
            Object[] values = (row instanceof Object[]) ? (Object[])row : new Object[] {row};
            for (int v = 0; v < values.length; v++)
            {
                if (v > 0)
                {
                    csv.append(',');
                }
                String value = format(values[v]);
                csv.append(value.matches("(?s).*[,\"\r\n].*") ? "\"" + value.replace("\"", "\"\"") + "\"" : value);
            }
            csv.append("\r\n");
        }
        return csv.toString();
    }

    private String format(Object value)
    {
        if (value == null)
        {
            return "";
        }
        if (value instanceof Date)
        {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date)value);
        }
        return String.valueOf(value);
    }

    /*
     * The text of the PDF page: title, user, criteria, then the rows.
     */
    private String text(ReportConfiguration configuration, List rows)
    {
        StringBuilder text = new StringBuilder();
        text.append(configuration.getReportTitle() == null ? configuration.getReportID() : configuration.getReportTitle())
            .append('\n');
        text.append("Run: ").append(format(new Date()));
        if (configuration.getReportUser() != null)
        {
            text.append("  User: ").append(configuration.getReportUser().getName());
        }
        text.append("\n\n");
        if (configuration.getResourceMapping() != null)
        {
            Map criteria = new TreeMap();
            for (Iterator i = configuration.getResourceMapping().entrySet().iterator(); i.hasNext();)
            {
                Map.Entry entry = (Map.Entry)i.next();
                criteria.put(String.valueOf(entry.getKey()), entry.getValue());
            }
            for (Iterator i = criteria.entrySet().iterator(); i.hasNext();)
            {
                Map.Entry entry = (Map.Entry)i.next();
                text.append(entry.getKey()).append(": ").append(format(entry.getValue())).append('\n');
            }
            text.append('\n');
        }
        text.append(csv(rows));
        text.append('\n').append(rows == null ? 0 : rows.size()).append(" rows\n");
        return text.toString();
    }
}
