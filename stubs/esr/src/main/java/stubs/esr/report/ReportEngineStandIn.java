/*
 * Stand-in for the report engine (JasperReports with the program's report templates, which are not in
 * the repository) behind gov.va.med.fw.report.ReportService: it exports a report's rows, as the
 * report data DAOs read them, as CSV text or as a one-page text PDF.
 */
package stubs.esr.report;

import gov.va.med.fw.report.ReportConfiguration;
import gov.va.med.fw.report.ReportEngine;
import gov.va.med.fw.report.ReportExportedType;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
    private static final int COLUMNS = 90;

    private static final int LINES = 60;

    public byte[] export(ReportConfiguration configuration, List rows) throws IOException
    {
        ReportExportedType.Code format = configuration.getExportedType();
        if (ReportExportedType.CSV.equals(format))
        {
            return csv(rows).getBytes(StandardCharsets.UTF_8);
        }
        if (ReportExportedType.PDF.equals(format))
        {
            return pdf(text(configuration, rows));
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

    /*
     * Writes the text into a one-page PDF in 10 point Courier.
     */
    static byte[] pdf(String text)
    {
        StringBuilder content = new StringBuilder("BT /F1 10 Tf 12 TL 50 760 Td\n");
        for (String line : lines(text))
        {
            content.append('(').append(line.replaceAll("[\\\\()]", "\\\\$0")).append(") '\n");
        }
        content.append("ET\n");
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Courier >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "endstream"
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++)
        {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
            .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /*
     * The text's lines, tabs as spaces and other characters outside printable ASCII as '?', wrapped
     * at COLUMNS, at most LINES of them.
     */
    private static List<String> lines(String text)
    {
        List<String> lines = new ArrayList<String>();
        for (String line : text.replace("\r", "").replace('\t', ' ').replaceAll("[^\\x20-\\x7E\\n]", "?").split("\n", -1))
        {
            do
            {
                if (lines.size() == LINES)
                {
                    return lines;
                }
                lines.add(line.length() > COLUMNS ? line.substring(0, COLUMNS) : line);
                line = line.length() > COLUMNS ? line.substring(COLUMNS) : "";
            }
            while (line.length() > 0);
        }
        return lines;
    }
}
