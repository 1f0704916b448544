package gov.va.med.esr.common.batchprocess;

import gov.va.med.fw.batchprocess.DataQueryProcessExecutionContext;
import gov.va.med.fw.io.writer.FormattedFileWriter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.text.SimpleDateFormat;

/**
 * Writes the rows of a TPA extract to its output file, one caret-delimited line per row (Object[]
 * of the query's columns, or a single value): null as an empty field, dates as yyyyMMdd. The
 * subclass counts the rows written in the run's statistics.
 */
public abstract class AbstractTPAPositiveOutputFileProducer implements TPAProcessOutputFileProducer {

    private static final String DELIMITER = "^";

    private FormattedFileWriter outputFileWriter;

    public void generateOutputFile(DataQueryProcessExecutionContext context, List data) {
        // A null or empty list writes no line and counts nothing.
        if (data == null || data.isEmpty()) {
            return;
        }
        List lines = new ArrayList(data.size());
        // SimpleDateFormat is not thread-safe, so each call makes its own.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        for (int i = 0; i < data.size(); i++) {
            Object row = data.get(i);
            // A row that is not an array becomes a line of one field.
            Object[] columns = (row instanceof Object[]) ? (Object[]) row : new Object[] {row};
            StringBuffer line = new StringBuffer();
            for (int j = 0; j < columns.length; j++) {
                if (j > 0) {
                    line.append(DELIMITER);
                }
                Object value = columns[j];
                // For example, {"A", null, 7} gives "A^^7".
                line.append(value == null ? "" : (value instanceof Date) ? dateFormat.format((Date) value) : value.toString());
            }
            lines.add(line.toString());
        }
        outputFileWriter.appendData(lines);
        // Counted only after appendData returns, so a failed write leaves the statistics as they
        // were. The context must be a TPAFileProcessExecutionContext, or the cast fails after the
        // lines are written.
        incrementStatistics((TPAFileProcessExecutionContext) context, lines.size());
    }

    /**
     * Counts the rows just written in the run's statistics.
     */
    protected abstract void incrementStatistics(TPAFileProcessExecutionContext context, int datalength);

    public FormattedFileWriter getOutputFileWriter() {
        return outputFileWriter;
    }

    public void setOutputFileWriter(FormattedFileWriter outputFileWriter) {
        this.outputFileWriter = outputFileWriter;
    }
}
