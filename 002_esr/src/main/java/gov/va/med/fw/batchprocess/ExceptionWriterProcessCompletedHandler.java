package gov.va.med.fw.batchprocess;

import gov.va.med.fw.io.writer.FormattedFileWriter;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Writes the exception data of a run to the exception file, named after the date that
 * {@link #getExceptionFileNameSuffixData(DataProcessExecutionContext)} gives. Without an exception
 * file writer the exception data are logged.
 */
public class ExceptionWriterProcessCompletedHandler implements DataProcessCompletedHandler {

    protected final Log logger = LogFactory.getLog(getClass());

    private FormattedFileWriter exceptionFileWriter;

    public void dataProcessingComplete(DataProcessExecutionContext context) {
        appendExceptionData(context);
    }

    /**
     * Writes the exception data gathered so far and removes them from the context, so they are
     * written once however often this is called during the run.
     */
    public void appendExceptionData(DataProcessExecutionContext context) {
        // Copy and clear happen under the list's lock, so an entry added meanwhile goes into this
        // batch or the next, never both and never lost.
        List data = takeAll(context.getExceptionData());
        if (data.isEmpty()) {
            return;
        }
        if (exceptionFileWriter == null) {
            for (Iterator i = data.iterator(); i.hasNext();) {
                logger.error(i.next());
            }
        } else {
            // An override of getExceptionFileNameSuffixData must return a Date, or this cast
            // throws ClassCastException.
            exceptionFileWriter.appendData(data, (Date) getExceptionFileNameSuffixData(context));
        }
    }

    /**
     * @return the date the exception file is named after: the start of the run
     */
    protected Object getExceptionFileNameSuffixData(DataProcessExecutionContext context) {
        // The start date never changes during a run, so every append of the run goes to the same
        // file.
        return context.getProcessStatistics().getProcessingStartDate();
    }

    /**
     * @return the entries of the list, which is emptied
     */
    static List takeAll(List list) {
        // A synchronized list locks on itself, so this blocks its add calls between the copy and
        // the clear.
        synchronized (list) {
            List entries = new ArrayList(list);
            list.clear();
            return entries;
        }
    }

    public void setExceptionFileWriter(FormattedFileWriter exceptionFileWriter) {
        this.exceptionFileWriter = exceptionFileWriter;
    }
}
