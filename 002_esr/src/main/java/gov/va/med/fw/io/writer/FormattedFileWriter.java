package gov.va.med.fw.io.writer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.springframework.core.io.FileSystemResource;

/**
 * Writes lines of data to files in the file location. A file's name comes from the file name
 * pattern (a {@link MessageFormat} pattern, argument 0 being a date, such as
 * <code>extract_{0,date,yyyyMMddHHmmss}.txt</code>), so the date given to a write chooses its file;
 * writes without a date use the current one. Each data item is one line (its text); by default
 * an empty line follows the data of each write.
 */
public class FormattedFileWriter {

    private String fileLocation;
    private String fileNamePattern;
    private boolean extraCarriageReturnAfterEachDataWrite = true;

    /**
     * @return the file that writes for the date go to
     */
    public FileSystemResource getFileSystemResource(Date date) {
        // Argument 0 is the date, so with extract_{0,date,yyyyMMddHHmmss}.txt writes within the
        // same second share one file.
        return new FileSystemResource(new File(fileLocation, MessageFormat.format(fileNamePattern, new Object[] {date})));
    }

    /**
     * Writes the data to a new file for the date, replacing any file of that name.
     */
    public void writeData(List data, Date date) {
        // Append is false, so an existing file of that name is truncated.
        write(data, date, false, true);
    }

    public void writeData(List data) {
        // Each call takes a new date, so with a pattern down to seconds two calls may land in
        // different files.
        writeData(data, new Date());
    }

    /**
     * Adds the data to the end of the file for the date, creating the file when there is none.
     */
    public void appendData(List data, Date date) {
        write(data, date, true, true);
    }

    public void appendData(List data) {
        appendData(data, new Date());
    }

    /**
     * Adds a line end to the file for the date.
     */
    public void println(Date date) {
        // With dataWrite false the line end is always written, whatever
        // extraCarriageReturnAfterEachDataWrite says.
        write(null, date, true, false);
    }

    /**
     * Renames the files in the file location whose names end with one extension to end with
     * another.
     */
    public void changeFileExtensions(String fromExtension, String toExtension) throws IOException {
        File[] files = new File(fileLocation).listFiles();
        // listFiles gives null when the location is not a readable directory; then nothing is
        // renamed.
        for (int i = 0; files != null && i < files.length; i++) {
            String name = files[i].getName();
            if (files[i].isFile() && name.endsWith(fromExtension)) {
                File renamed = new File(files[i].getParentFile(),
                        name.substring(0, name.length() - fromExtension.length()) + toExtension);
                // Stops at the first failed rename; files renamed before it keep the new
                // extension.
                if (!files[i].renameTo(renamed)) {
                    throw new IOException("Unable to rename " + files[i] + " to " + renamed);
                }
            }
        }
    }

    /**
     * Synchronized on this writer, so writes through one instance do not interleave; other
     * instances writing the same file are not held back.
     */
    private synchronized void write(List data, Date date, boolean append, boolean dataWrite) {
        File file = getFileSystemResource(date).getFile();
        // Creates the location's missing directories before the file is opened.
        file.getParentFile().mkdirs();
        try {
            // FileWriter uses the platform default encoding, and newLine the platform line
            // separator.
            BufferedWriter writer = new BufferedWriter(new FileWriter(file, append));
            try {
                for (Iterator i = data == null ? null : data.iterator(); i != null && i.hasNext();) {
                    // String.valueOf writes a null item as the text "null".
                    writer.write(String.valueOf(i.next()));
                    writer.newLine();
                }
                if (!dataWrite || extraCarriageReturnAfterEachDataWrite) {
                    writer.newLine();
                }
            } finally {
                // Closed in finally so the file is released even when a write fails.
                writer.close();
            }
        } catch (IOException e) {
            // The IOException is rethrown unchecked and names the file.
            throw new IllegalStateException("Unable to write to " + file, e);
        }
    }

    public String getFileLocation() {
        return fileLocation;
    }

    public void setFileLocation(String fileLocation) {
        this.fileLocation = fileLocation;
    }

    public void setFileNamePattern(String fileNamePattern) {
        this.fileNamePattern = fileNamePattern;
    }

    public void setExtraCarriageReturnAfterEachDataWrite(boolean extraCarriageReturnAfterEachDataWrite) {
        this.extraCarriageReturnAfterEachDataWrite = extraCarriageReturnAfterEachDataWrite;
    }
}
