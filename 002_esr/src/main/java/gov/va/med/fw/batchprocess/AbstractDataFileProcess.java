package gov.va.med.fw.batchprocess;

import gov.va.med.fw.io.ClassMapping;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.springframework.core.io.FileSystemResource;

/**
 * A data process whose data are the rows of the files in an input folder. Each file whose name
 * matches the input file name pattern (in name order) is a run of its own: its rows are read into
 * data container beans by the class mapping, processed, and the completion is handled; then the
 * file is moved to the folder processed of the input folder.
 */
public abstract class AbstractDataFileProcess extends AbstractDataProcess {

    private String inputFileLocation;
    /**
     * Matches every file name unless set.
     */
    private Pattern inputFileNamePattern = Pattern.compile(".*");
    private ClassMapping classMapping;

    protected DataProcessExecutionContext createDataProcessExecutionContext() {
        DataFileProcessExecutionContext context = new DataFileProcessExecutionContext();
        context.setProcessStatistics(createProcessStatistics());
        return context;
    }

    protected void executeProcess(DataProcessExecutionContext context) throws Exception {
        // listFiles gives null when the path is not a folder or cannot be read.
        File[] files = new File(inputFileLocation).listFiles();
        if (files == null) {
            throw new IOException("Input file location " + inputFileLocation + " is not a readable folder");
        }
        // File sorts by path name, so the files run in name order.
        Arrays.sort(files);
        // An interruption stops the loop before the next file.
        for (int i = 0; i < files.length && !isInterrupted(context); i++) {
            if (files[i].isFile() && inputFileNamePattern.matcher(files[i].getName()).matches()) {
                if (logger.isInfoEnabled()) {
                    logger.info(getJobName(context) + " processing file " + files[i]);
                }
                // The cast needs createDataProcessExecutionContext to return a
                // DataFileProcessExecutionContext; an override must still return one.
                DataFileProcessExecutionContext fileContext = (DataFileProcessExecutionContext) context;
                // Each file starts with fresh statistics and empty failed and exception data, so
                // one file's counts and failures do not carry into the next.
                fileContext.setProcessStatistics(createProcessStatistics());
                fileContext.getFailedData().clear();
                fileContext.getExceptionData().clear();
                fileContext.setCurrentFile(files[i]);
                super.executeProcess(context);
                // An interrupted file stays in the input folder, so a later run reads it again.
                if (!isInterrupted(context)) {
                    moveToProcessed(files[i]);
                }
            }
        }
    }

    /**
     * Moves a file read to the folder processed of the input folder, so that a later run does not
     * read it again; a name already there gets the time appended.
     */
    private void moveToProcessed(File file) throws IOException {
        File processed = new File(new File(inputFileLocation, "processed"), file.getName());
        // A name already taken gets the current milliseconds appended, so "a.txt" becomes
        // "a.txt.<milliseconds>" and no earlier file is overwritten.
        if (processed.exists()) {
            processed = new File(processed.getPath() + "." + System.currentTimeMillis());
        }
        // The processed folder is created on first use. Files.move fails with an exception if the
        // target appears in the meantime.
        Files.createDirectories(processed.getParentFile().toPath());
        Files.move(file.toPath(), processed.toPath());
    }

    protected List acquireData(DataProcessExecutionContext context) throws Exception {
        return doAcquireData(context, new FileSystemResource(((DataFileProcessExecutionContext) context).getCurrentFile()));
    }

    /**
     * Reads the rows of the file into data container beans. A row that can not be read counts as
     * an error: its text goes to the failed data and the reason to the exception data.
     */
    protected List doAcquireData(DataProcessExecutionContext context, FileSystemResource fileSystemResource)
            throws Exception {
        DataFileProcessExecutionContext fileContext = (DataFileProcessExecutionContext) context;
        // Row texts recorded for an earlier file are dropped before this file's rows are recorded.
        fileContext.clearRowRawData();
        List records = new ArrayList();
        // Reads with the platform's default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(fileSystemResource.getInputStream()));
        try {
            for (String row = reader.readLine(); row != null; row = reader.readLine()) {
                // Blank rows, including rows of only spaces, are skipped and count neither as
                // records nor as errors.
                if (row.trim().length() == 0) {
                    continue;
                }
                try {
                    Object record = classMapping.createDataContainer(row);
                    // Each record keeps its row text, which the failure reports use later.
                    fileContext.setRowRawData(record, row);
                    records.add(record);
                } catch (Exception e) {
                    fileContext.getFailedData().add(row);
                    // The row and the reason are joined by "^".
                    fileContext.getExceptionData().add("Error processing data: " + row + "^" + e);
                    context.getProcessStatistics().incrementNumberOfErrorRecords();
                }
            }
        } finally {
            // The reader is closed even when reading fails. A bad row does not stop the file, but
            // an IOException does.
            reader.close();
        }
        return records;
    }

    /**
     * Records that a record could not be processed.
     */
    void recordFailure(DataFileProcessExecutionContext context, Object record, Exception e) {
        // Package-private so AbstractDataFileMREProcess can report an entity's failure against its
        // first record.
        String rawData = context.getRowRawData(record);
        logger.error("Failed to process " + rawData, e);
        context.getFailedData().add(rawData);
        context.getExceptionData().add(rawData + "^" + e);
        context.getProcessStatistics().incrementNumberOfErrorRecords();
    }

    public void afterPropertiesSet() {
        super.afterPropertiesSet();
        // Checked at startup, so a missing setting fails the configuration instead of the first
        // run.
        if (inputFileLocation == null || classMapping == null) {
            throw new IllegalStateException(getClass().getName() + " needs an inputFileLocation and a classMapping");
        }
    }

    public void setInputFileLocation(String inputFileLocation) {
        this.inputFileLocation = inputFileLocation;
    }

    /**
     * @param inputFileNamePattern regular expression the names of the files to read match
     */
    public void setInputFileNamePattern(String inputFileNamePattern) {
        // Compiled when set, so an invalid expression fails at configuration with a
        // PatternSyntaxException. matches() needs the whole file name to match.
        this.inputFileNamePattern = Pattern.compile(inputFileNamePattern);
    }

    public void setClassMapping(ClassMapping classMapping) {
        this.classMapping = classMapping;
    }
}
