/*
 * Reads caret-delimited response files from three configured directories (AAC, CMS and CC), turns
 * each well-formed line into an entry object and collects them into a list. Each reader first asks
 * a lookup helper for one matching file. The helper passes the wanted suffix or name fragment to
 * an anonymous filter through the static FILE_TYPE field. When no file matches, the reader returns
 * null. Otherwise it records the file's name and modification time in the supplied statistics,
 * parses the lines, and then renames the file so the next lookup skips it. The AAC and CMS readers
 * drop malformed lines and append "~" to the name. The CC error, reject and returned-mail readers
 * reject the whole file on one malformed line and move it to an exception path, while good CC
 * files move to a processed path; the archive flag can switch off all renaming.
 */
package gov.va.med.esr.common.persistent.comms.hibernate;

import gov.va.med.esr.common.model.comms.CcErrorFileEntry;
import gov.va.med.esr.common.model.comms.CcRejectFileEntry;
import gov.va.med.esr.common.model.comms.CcReturnedByUSPSFileEntry;
import gov.va.med.esr.common.model.comms.CmsErrorFileEntry;
import gov.va.med.esr.common.model.comms.CmsMailedFileEntry;
import gov.va.med.esr.common.model.comms.CmsRejectFileEntry;
import gov.va.med.esr.common.model.comms.CmsReturnedByUSPSFileEntry;
import gov.va.med.esr.common.model.comms.CommsImportStatistics;
import gov.va.med.esr.common.model.comms.ErrorFileEntry;
import gov.va.med.esr.common.model.comms.MailedFileEntry;
import gov.va.med.esr.common.model.comms.RejectFileEntry;
import gov.va.med.esr.common.persistent.comms.ImportFileDAO;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.service.AbstractComponent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Date;

/**
 * Holds three independent directory settings. Each reader searches only the one that belongs to
 * its file family.
 */
public class ImportFileDAOImpl extends AbstractComponent implements
        ImportFileDAO {
    /**
     * Holds the suffix or name fragment for the lookup in progress. Each lookup helper writes it
     * just before listing a directory, and the anonymous filter reads it while that listing runs.
     * Because it is static, every instance of this class shares it.
     */
    private static String FILE_TYPE = null;
    /**
     * Appended to the full path of an AAC or CMS file once it is read. For example, "/in/x.err"
     * becomes "/in/x.err~", which no longer ends with ".err", so the suffix lookup does not return
     * it again.
     */
    private static String ARCHIVED_FILE_EXTENSION = "~";
    /**
     * Directory searched for AAC files. It must be set before any AAC reader runs, because the
     * lookup builds a File from it and a null path throws.
     */
    private String filePath = null;
    private String cmsFilePath = null;
    /**
     * Directory searched by name fragment for CC files. Its getter appends a trailing slash and
     * stores the result back here.
     */
    private String ccFilePath = null;
    private String ccExceptionFilePath = null;
    /**
     * When false, no reader renames its input, so the same file is found and parsed again on every
     * call.
     */
    private boolean archiveFileAfterProcessing = true;

    @Override
    public String getAacFilePath() {
        return filePath;
    }

    @Override
    public void setAacFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public ArrayList readErrorFile(CommsImportStatistics stat)
            throws DAOException {
        // Finds one file in the AAC directory whose name ends with ".err". A null result means
        // there is nothing to import, and the caller then sees null rather than an empty list.
        File file = getFileByExtension(".err");  
        
        if (file == null)
            return null;

        logger.info("ImportFileDAOImpl.readErrorFile name = "+file.getAbsolutePath());

        // Capture error file created date and file name info into statistics
        stat.setErrorFileReceivedDate(new Date(file.lastModified()));
        // stat is used only after a file is found, so it must be non-null whenever a matching file
        // exists.
        stat.setErrorFileName(file.getName());

        ArrayList errEntryLst = new ArrayList();
        String aLine = null;
        String[] fields = null;
        BufferedReader in = null;
        try {
            // open input stream
            in = new BufferedReader(new FileReader(file));

            // loop over the input file
            while ((aLine = in.readLine()) != null) {
                // String.split drops trailing empty strings. "a^b^c^d^e" yields 5 fields, but
                // "a^b^c^d^" yields only 4 and is skipped. A line with extra carets, such as
                // "a^b^c^d^e^f", also fails the count.
                fields = aLine.split("\\^");
                // Lines with any other field count are dropped without notice, and that includes
                // blank lines, which split into one field. The file is archived anyway.
                if (fields.length == 5) {
                    errEntryLst.add(new ErrorFileEntry(fields[0].trim(),
                            fields[1].trim(), fields[2].trim(), fields[3]
                                    .trim(), fields[4].trim()));
                }
            }
        } catch (java.io.FileNotFoundException fnfex) {
            throw new DAOException(
                    "#### Error reading AAC Error file: File Not Found",
                    fnfex);
        } catch (java.io.IOException ioex) {
            throw new DAOException(
                    "#### Error reading AAC Error file: IO Exception", ioex);
        } finally {
            // This runs after a normal finish and after a read error alike. Once the reader was
            // opened, the file is closed and renamed even while a DAOException is propagating.
            if (in != null) {
                try { // always close the file
                    in.close();
                    // The rename runs only after a successful close. If close throws, the error is
                    // logged and the file keeps its name.
                    archiveProcessedFile(file);
                } catch (java.io.IOException e) {
                    logger.error("Unable to close input file", e);
                }
            }
        }
        return errEntryLst;
    }

    @Override
    public ArrayList readRejectFile(CommsImportStatistics stat)
            throws DAOException {
        // Same flow as the error reader, but it looks for the ".rej" suffix, builds
        // RejectFileEntry objects from five-field lines and fills the reject slots of stat.
        File file = getFileByExtension(".rej");
        if (file == null)
            return null;

        // Capture file created date and file name info into statistics
        stat.setRejectFileReceivedDate(new Date(file.lastModified()));
        stat.setRejectFileName(file.getName());

        ArrayList rejEntryLst = new ArrayList();
        String aLine = null;
        String[] fields = null;
        BufferedReader in = null;
        try {
            // open input stream
            in = new BufferedReader(new FileReader(file));

            // loop over the input file
            while ((aLine = in.readLine()) != null) {
                fields = aLine.split("\\^");
                if (fields.length == 5) {
                    rejEntryLst.add(new RejectFileEntry(fields[0].trim(),
                            fields[1].trim(), fields[2].trim(), fields[3]
                                    .trim(), fields[4].trim()));
                }
            }
        } catch (java.io.FileNotFoundException fnfex) {
            throw new DAOException(
                    "#### Error reading AAC Reject file: File Not Found",
                    fnfex);
        } catch (java.io.IOException ioex) {
            throw new DAOException(
                    "#### Error reading AAC Reject file: IO Exception", ioex);
        } finally {
            if (in != null) {
                try { // always close the file
                    in.close();
                    archiveProcessedFile(file);
                } catch (java.io.IOException e) {
                    logger.error("Unable to close input file", e);
                }
            }
        }
        return rejEntryLst;
    }

    @Override
    public ArrayList readMailedFile(CommsImportStatistics stat)
            throws DAOException {
        // Looks in the AAC directory for the ".adr" suffix. Its lines carry more fields than the
        // error and reject files.
        File file = getFileByExtension(".adr");
        if (file == null)
            return null;

        // Capture file created date and file name info into statistics
        stat.setMailedFileReceivedDate(new Date(file.lastModified()));
        stat.setMailedFileName(file.getName());

        ArrayList addrEntryLst = new ArrayList();
        String aLine = null;
        String[] fields = null;
        BufferedReader in = null;
        try {
            // open input stream
            in = new BufferedReader(new FileReader(file));

            // loop over the input file
            while ((aLine = in.readLine()) != null) {
                fields = aLine.split("\\^");
                // The eleven fields map by position onto the MailedFileEntry constructor. A line
                // with 10 or 12 fields is skipped.
                if (fields.length == 11) {
                    addrEntryLst.add(new MailedFileEntry(fields[0].trim(),
                            fields[1].trim(), fields[2].trim(), fields[3]
                                    .trim(), fields[4].trim(), fields[5].trim(),
                            fields[6].trim(), fields[7].trim(),
                            fields[8].trim(), fields[9].trim(), fields[10]
                                    .trim()));
                }
            }
        } catch (java.io.FileNotFoundException fnfex) {
            throw new DAOException(
                    "#### Error reading AAC Mailed file: File Not Found", fnfex);
        } catch (java.io.IOException ioex) {
            throw new DAOException(
                    "#### Error reading AAC Mailed file: IO Exception", ioex);
        } finally {
            if (in != null) {
                try { // always close the file
                    in.close();
                    archiveProcessedFile(file);
                } catch (java.io.IOException e) {
                    logger.error("Unable to close input file", e);
                }
            }
        }
        return addrEntryLst;
    }

    @Override
    public ArrayList readCcMailedFile(CommsImportStatistics stat)
            throws DAOException {
        // Nothing in this reader sets the flag, so whenever the reader was opened the finally
        // block takes the archive branch and renames the file to its processed form.
        boolean hasProcessingError = false;
        // Matches any name in the CC directory that contains "address_file_" anywhere, not only
        // names that start with it.
        File file = getCcFileByFileNamePattern("address_file_");

        if (file == null) {
            return null;
        }

        // Capture import statistics
        stat.setMailedFileReceivedDate(new Date(file.lastModified()));
        stat.setMailedFileName(file.getName());

        ArrayList addrEntryLst = new ArrayList();
        String aLine = null;
        String[] fields = null;
        BufferedReader in = null;
        try {
            // open input stream
            in = new BufferedReader(new FileReader(file));

            // loop over the input file
            while ((aLine = in.readLine()) != null) {
                fields = aLine.split("\\^");
                // In this CC reader a line with the wrong count is skipped rather than failing the
                // whole file. Blank lines fall into the same skip because they split into a single
                // field.
                if (fields.length == 11) {
                    addrEntryLst.add(new MailedFileEntry(fields[0].trim(),
                            fields[1].trim(), fields[2].trim(), fields[3]
                                    .trim(), fields[4].trim(), fields[5].trim(),
                            fields[6].trim(), fields[7].trim(),
                            fields[8].trim(), fields[9].trim(), fields[10]
                                    .trim()));
                }
            }
        } catch (java.io.FileNotFoundException fnfex) {
            throw new DAOException(
                    "#### Error reading CMS CC Mailed file: File Not Found",
                    fnfex);
        } catch (java.io.IOException ioex) {
            throw new DAOException(
                    "#### Error reading CMS CC Mailed file: IO Exception", ioex);
        } finally {
            if (in != null) {
                try { // Close file and archive as "done"
                    in.close();
                    if (hasProcessingError) {
                        sidelineProcessedCcResponseFile(file);
                    } else {
                        archiveProcessedCcResponseFile(file);
                    }
                } catch (java.io.IOException e) {
                    logger.error(
                            "readCcMailedFile was unable to close CMS CC Mailed file",
                            e);
                }
            }
        }
        return addrEntryLst;
    }

    @Override
    public String getCmsFilePath() {
        return cmsFilePath;
    }

    @Override
    public String getCcFilePath() {
        // Normalises the path to end with a slash and writes it back into the field. For example,
        // "/data/cc" becomes "/data/cc/" on the first call, and later calls return it unchanged. A
        // null path stays null.
        if (ccFilePath != null && (!ccFilePath.endsWith("/"))) {
            ccFilePath += "/";
        }

        return ccFilePath;
    }

    @Override
    public String getCcExceptionFilePath() {
        // Same trailing-slash normalisation, applied to the exception directory and stored back
        // into its field.
        if (ccExceptionFilePath != null && (!ccExceptionFilePath.endsWith("/"))) {
            ccExceptionFilePath += "/";
        }

        return ccExceptionFilePath;
    }
    @Override
    public ArrayList readCmsErrorFile(CommsImportStatistics stat)
            throws DAOException {
        // CMS lookups match by suffix like the AAC ones, but they search the CMS directory and
        // expect six fields per line.
        File file = getCmsFileByExtension(".err");
        if (file == null) {
            return null;
        }

        // Capture error file created date and file name info into statistics
        stat.setErrorFileReceivedDate(new Date(file.lastModified()));
        stat.setErrorFileName(file.getName());

        ArrayList errEntryLst = new ArrayList();
        String aLine = null;
        String[] fields = null;
        BufferedReader in = null;
        try {
            // open input stream
            in = new BufferedReader(new FileReader(file));

            // loop over the input file
            while ((aLine = in.readLine()) != null) {
                fields = aLine.split("\\^");
                // Six caret-separated fields are required. "1^2^3^4^5^6" is kept, while a
                // five-field AAC-style line is dropped silently.
                if (fields.length == 6) {
                    errEntryLst.add(new CmsErrorFileEntry(fields[0].trim(),
                            fields[1].trim(), fields[2].trim(), fields[3]
                                    .trim(), fields[4].trim(), fields[5].trim()));
                }
            }
        } catch (java.io.FileNotFoundException fnfex) {
            throw new DAOException(
                    "#### Error reading CMS Error file: File Not Found", fnfex);
        } catch (java.io.IOException ioex) {
            throw new DAOException(
                    "#### Error reading CMS Error file: IO Exception", ioex);
        } finally {
            if (in != null) {
                try { 
                    in.close();
                    archiveProcessedFile(file);
                } catch (java.io.IOException e) {
                    logger.error("Unable to close input file", e);
                }
            }
        }
        return errEntryLst;
    }

    @Override
    public ArrayList readCcErrorFile(CommsImportStatistics stat)
            throws DAOException {
        // Set when a non-blank line has the wrong field count. In the finally block it decides
        // whether the file goes to the exception name or the processed name.
        boolean hasProcessingError = false;
        File file = getCcFileByFileNamePattern("error_file_");

        if (file == null) {
            return null;
        }

        // Capture import statistics
        stat.setErrorFileReceivedDate(new Date(file.lastModified()));
        stat.setErrorFileName(file.getName());

        ArrayList errEntryLst = new ArrayList();
        String aLine = null;
        String[] fields = null;
        BufferedReader in = null;
        try {
            // open input stream
            in = new BufferedReader(new FileReader(file));

            // loop over the input file
            while ((aLine = in.readLine()) != null) {
                // Only truly empty lines are skipped here. A line of spaces has a length above
                // zero, splits into one field and so reaches the failure branch.
                if (aLine.length() <= 0) {
                    // Skip over any blank lines
                    continue;
                }

                fields = aLine.split("\\^");
                // Four fields per line are required. "a^b^c^d" is kept, while "a^b^c" fails the
                // count.
                if (fields.length == 4) {
                    errEntryLst.add(new CcErrorFileEntry(fields[0].trim(),
                            fields[1].trim(), fields[2].trim(), fields[3]
                                    .trim()));
                } else {
                    hasProcessingError = true;
                    // One bad line rejects the whole file. Entries already parsed are discarded
                    // and the caller gets an empty list, which differs from the null returned when
                    // no file exists. This return still passes through the finally block, which
                    // sidelines the file.
                    errEntryLst.clear();
                    return errEntryLst;
                }
            }
        } catch (java.io.FileNotFoundException fnfex) {
            throw new DAOException(
                    "#### Error reading CMS CC Error file: File Not Found",
                    fnfex);
        } catch (java.io.IOException ioex) {
            throw new DAOException(
                    "#### Error reading CMS CC Error file: IO Exception", ioex);
        } finally {
            if (in != null) {
                try {
                    // Close file and archive as "done"
                    in.close();
                    if (hasProcessingError) {
                        sidelineProcessedCcResponseFile(file);
                    } else {
                        archiveProcessedCcResponseFile(file);
                    }
                } catch (java.io.IOException e) {
                    logger.error(
                            "readCcErrorFile was unable to close CMS CC Error file",
                            e);
                }
            }
        }
        return errEntryLst;
    }

    @Override
    public ArrayList readCmsMailedFile(CommsImportStatistics stat)
            throws DAOException {
        // Looks for ".adr" in the CMS directory. Six-field lines become CmsMailedFileEntry
        // objects; other lines are skipped.
        File file = getCmsFileByExtension(".adr");
        if (file == null) {
            return null;
        }

        // Capture file created date and file name info into statistics
        stat.setMailedFileReceivedDate(new Date(file.lastModified()));
        stat.setMailedFileName(file.getName());

        ArrayList addrEntryLst = new ArrayList();
        String aLine = null;
        String[] fields = null;
        BufferedReader in = null;
        try {
            // open input stream
            in = new BufferedReader(new FileReader(file));

            // loop over the input file
            while ((aLine = in.readLine()) != null) {
                fields = aLine.split("\\^");
                if (fields.length == 6) {
                    addrEntryLst.add(new CmsMailedFileEntry(fields[0].trim(),
                            fields[1].trim(), fields[2].trim(), fields[3]
                                    .trim(), fields[4].trim(), fields[5].trim()));
                }
            }
        } catch (java.io.FileNotFoundException fnfex) {
            throw new DAOException(
                    "#### Error reading CMS Mailed file: File Not Found", fnfex);
        } catch (java.io.IOException ioex) {
            throw new DAOException(
                    "#### Error reading CMS Mailed file: IO Exception", ioex);
        } finally {
            if (in != null) {
                try { // always close the file
                    in.close();
                    archiveProcessedFile(file);
                } catch (java.io.IOException e) {
                    logger.error("Unable to close input file", e);
                }
            }
        }
        return addrEntryLst;
    }

    @Override
    public ArrayList readCmsRejectFile(CommsImportStatistics stat)
            throws DAOException {
        // Looks for ".rej" in the CMS directory. It fills the reject slots of stat and keeps only
        // six-field lines.
        File file = getCmsFileByExtension(".rej");
        if (file == null) {
            return null;
        }

        // Capture file created date and file name info into statistics
        stat.setRejectFileReceivedDate(new Date(file.lastModified()));
        stat.setRejectFileName(file.getName());

        ArrayList rejEntryLst = new ArrayList();
        String aLine = null;
        String[] fields = null;
        BufferedReader in = null;
        try {
            // open input stream
            in = new BufferedReader(new FileReader(file));

            // loop over the input file
            while ((aLine = in.readLine()) != null) {
                fields = aLine.split("\\^");
                if (fields.length == 6) {
                    rejEntryLst.add(new CmsRejectFileEntry(fields[0].trim(),
                            fields[1].trim(), fields[2].trim(), fields[3]
                                    .trim(), fields[4].trim(), fields[5].trim()));
                }
            }
        } catch (java.io.FileNotFoundException fnfex) {
            throw new DAOException(
                    "#### Error reading CMS Reject file: File Not Found", fnfex);
        } catch (java.io.IOException ioex) {
            throw new DAOException(
                    "#### Error reading CMS Reject file: IO Exception", ioex);
        } finally {
            if (in != null) {
                try { // always close the file
                    in.close();
                    archiveProcessedFile(file);
                } catch (java.io.IOException e) {
                    logger.error("Unable to close input file", e);
                }
            }
        }
        return rejEntryLst;
    }

    @Override
    public ArrayList readCcRejectFile(CommsImportStatistics stat)
            throws DAOException {
        boolean hasProcessingError = false;
        File file = getCcFileByFileNamePattern("code1_reject_file_");
        if (file == null) {
            return null;
        }

        stat.setRejectFileReceivedDate(new Date(file.lastModified()));
        stat.setRejectFileName(file.getName());

        ArrayList rejEntryLst = new ArrayList();
        String aLine = null;
        String[] fields = null;
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(file));

            // loop over the input file
            while ((aLine = in.readLine()) != null) {
                if (aLine.length() <= 0) {
                    // Skip over any blank lines
                    continue;
                }
                fields = aLine.split("\\^");
                if (fields.length == 4) {
                    rejEntryLst.add(new CcRejectFileEntry(fields[0].trim(),
                            fields[1].trim(), fields[2].trim(), fields[3]
                                    .trim()));
                } else {
                    hasProcessingError = true;
                    rejEntryLst.clear();
                    return rejEntryLst;
                }
            }
        } catch (java.io.FileNotFoundException fnfex) {
            throw new DAOException(
                    "#### Error reading CMS CC Reject file: File Not Found",
                    fnfex);
        } catch (java.io.IOException ioex) {
            throw new DAOException(
                    "#### Error reading CMS CC Reject file: IO Exception", ioex);
        } finally {
            if (in != null) {
                try {
                    in.close();
                    if (hasProcessingError) {
                        sidelineProcessedCcResponseFile(file);
                    } else {
                        archiveProcessedCcResponseFile(file);
                    }
                } catch (java.io.IOException e) {
                    logger.error(
                            "readCcRejectFile was unable to close CMS CC Reject file",
                            e);
                }
            }
        }
        return rejEntryLst;
    }

    @Override
    public ArrayList readCmsReturnedMailFile(CommsImportStatistics stat)
            throws DAOException {
        // Reads ".ret" files but records their name and date in the reject slots of stat. With a
        // shared stat object, whichever of this reader and readCmsRejectFile runs later decides
        // what is kept.
        File file = getCmsFileByExtension(".ret");
        if (file == null) {
            return null;
        }

        // Capture file created date and file name info into statistics
        stat.setRejectFileReceivedDate(new Date(file.lastModified()));
        stat.setRejectFileName(file.getName());

        ArrayList rejEntryLst = new ArrayList();
        String aLine = null;
        String[] fields = null;
        BufferedReader in = null;
        try {
            // open input stream
            in = new BufferedReader(new FileReader(file));

            // loop over the input file
            while ((aLine = in.readLine()) != null) {
                fields = aLine.split("\\^");
                if (fields.length == 6) {
                    rejEntryLst
                            .add(new CmsReturnedByUSPSFileEntry(fields[0]
                                    .trim(), fields[1].trim(), fields[2].trim(),
                                    fields[3].trim(), fields[4].trim(),
                                    fields[5].trim()));
                }
            }
        } catch (java.io.FileNotFoundException fnfex) {
            throw new DAOException(
                    "#### Error reading CMS Returned Mail file: File Not Found",
                    fnfex);
        } catch (java.io.IOException ioex) {
            throw new DAOException(
                    "#### Error reading CMS Returned Mail file: IO Exception",
                    ioex);
        } finally {
            if (in != null) {
                try { // always close the file
                    in.close();
                    archiveProcessedFile(file);
                } catch (java.io.IOException e) {
                    logger.error("Unable to close input file", e);
                }
            }
        }
        return rejEntryLst;
    }

    @Override
    public ArrayList readCcReturnedMailFile(CommsImportStatistics stat)
            throws DAOException {
        boolean hasProcessingError = false;
        // The fragment is matched with contains, so any name holding "USPS_returns_" in the CC
        // directory qualifies.
        File file = getCcFileByFileNamePattern("USPS_returns_");
        if (file == null) {
            return null;
        }

        // Capture import statistics
        stat.setRejectFileReceivedDate(new Date(file.lastModified()));
        stat.setRejectFileName(file.getName());

        ArrayList returnedEntryLst = new ArrayList();
        String aLine = null;
        String[] fields = null;
        BufferedReader in = null;
        try {
            // open input stream
            in = new BufferedReader(new FileReader(file));

            // loop over the input file
            while ((aLine = in.readLine()) != null) {
                // This guard skips blank lines instead of using continue. The effect matches the
                // blank-line handling of the CC error and reject readers.
                if (aLine.length() > 0) {
                    // There is one or more returned mailed... parse those
                    // entries
                    fields = aLine.split("\\^");
                    // Eleven fields map by position onto the CcReturnedByUSPSFileEntry
                    // constructor. Any other count counts as a format failure.
                    if (fields.length == 11) {
                        returnedEntryLst.add(new CcReturnedByUSPSFileEntry(
                                fields[0].trim(), fields[1].trim(), fields[2]
                                        .trim(), fields[3].trim(), fields[4]
                                        .trim(), fields[5].trim(), fields[6]
                                        .trim(), fields[7].trim(), fields[8]
                                        .trim(), fields[9].trim(), fields[10]
                                        .trim()));
                    } else {
                        // Unexpected format
                        hasProcessingError = true;
                        // As in the other strict CC readers, one bad line empties the list and
                        // causes the whole file to be sidelined to the exception path.
                        returnedEntryLst.clear();
                        return returnedEntryLst;
                    }
                }
            }
        } catch (java.io.FileNotFoundException fnfex) {
            throw new DAOException(
                    "#### Error reading CMS CC Returned Mail file: File Not Found",
                    fnfex);
        } catch (java.io.IOException ioex) {
            throw new DAOException(
                    "#### Error reading CMS CC Returned Mail file: IO Exception",
                    ioex);
        } finally {
            if (in != null) {
                try {
                    // always close the file
                    in.close();
                    if (hasProcessingError) {
                        sidelineProcessedCcResponseFile(file);
                    } else {
                        archiveProcessedCcResponseFile(file);
                    }
                } catch (java.io.IOException e) {
                    logger.error(
                            "readCcReturnedMailFile was unable to close CMS CC Returned Mail file",
                            e);
                }
            }
        }
        return returnedEntryLst;
    }

    @Override
    public void setCmsFilePath(String cmsFilePath) {
        this.cmsFilePath = cmsFilePath;
    }

    @Override
    public void setCcFilePath(String ccFilePath) {
        this.ccFilePath = ccFilePath;
    }

    @Override
    public void setCcExceptionFilePath(String ccExceptionFilePath) {
        this.ccExceptionFilePath = ccExceptionFilePath;
    }

    /**
     * Renames an AAC or CMS file in place by appending "~". A failed rename is only logged, so the
     * file keeps its name and the suffix lookup can return it again on a later call.
     */
    private void archiveProcessedFile(File inputFile) {
        if (!archiveFileAfterProcessing) {
            // File archive is disabled - No file changes necessary
            return;
        }

        // Built from the absolute path, so the renamed file stays in the same directory as the
        // original.
        File archivedFile = new File(inputFile.getAbsolutePath()
                + ARCHIVED_FILE_EXTENSION);

        boolean result = inputFile.renameTo(archivedFile);
        if (!result) {
            logger.error("Unable to archive input file: " + inputFile);
        }
    }

    private void archiveProcessedCcResponseFile(File proccessedCcResponseFile) {
        if (!archiveFileAfterProcessing) {
            // Archiving disabled. No file changes necessary
            return;
        }

        // Moves a CC file by rewriting its path text. For example,
        // "/x/FromVendor/error_file_1.txt" becomes "/x/Processed/error_file_1.DONE".
        // String.replace changes every occurrence, so "FromVendor" or ".txt" appearing elsewhere
        // in the path is rewritten too.
        String oldFQN = proccessedCcResponseFile.getAbsolutePath();
        String newFQN = oldFQN.replace("FromVendor", "Processed").replace(
                ".txt", ".DONE");

        File archivedFile = new File(newFQN);

        // File.renameTo creates no directories, so the target directory must already exist or the
        // rename fails and is only logged. Because the CC lookup matches by substring, a file that
        // stays in the CC directory still matches the pattern and will be picked up again on a
        // later call.
        boolean result = proccessedCcResponseFile.renameTo(archivedFile);
        if (!result) {
            logger.error("Unable to archive processed CC file: "
                    + proccessedCcResponseFile);
        }
    }

    private void sidelineProcessedCcResponseFile(File faultyCcResponseFile) {
        if (!archiveFileAfterProcessing) {
            // Archiving disabled. No file changes necessary
            return;
        }

        // Rewrites the path toward the exception location. For example,
        // "/x/FromVendor/error_file_1.txt" becomes "/x/Exception/error_file_1.exception".
        String oldFQN = faultyCcResponseFile.getAbsolutePath();
        String newFQN = oldFQN.replace("FromVendor", "Exception").replace(
                ".txt", ".exception");

        File archivedFile = new File(newFQN);

        boolean result = faultyCcResponseFile.renameTo(archivedFile);
        if (!result) {
            logger.error("Unable to sideline faulty CC file: "
                    + faultyCcResponseFile);
        }
    }

    private File getFileByExtension(String fileType) {
        // The suffix reaches the filter through the static field, not a captured local, so the
        // filter sees whatever value was written last.
        FILE_TYPE = fileType;
        // The AAC path must be non-null here, because constructing a File from a null string
        // throws NullPointerException.
        File[] files = new File(getAacFilePath())
                .listFiles(new FilenameFilter() {

                    public boolean accept(File dir, String name) {
                        return name.endsWith(FILE_TYPE);
                    }
                });
        // listFiles returns null when the path is not a readable directory and an empty array when
        // nothing matches. Both cases mean no file to process.
        if (files == null || 0 == files.length) {
            // No files of given type..
            return null;
        }
        // listFiles guarantees no order, so with several matches it is unspecified which one is
        // taken. One file is handled per call, and any others wait for later calls.
        return files[0];
    }

    private File getCmsFileByExtension(String fileType) {
        // Same static-field hand-off as the AAC lookup, but against the CMS directory.
        FILE_TYPE = fileType;
        File[] files = new File(getCmsFilePath())
                .listFiles(new FilenameFilter() {

                    public boolean accept(File dir, String name) {
                        return name.endsWith(FILE_TYPE);
                    }
                });
        if (files == null || 0 == files.length) {
            // No files of given type..
            return null;
        }
        return files[0];
    }

    private File getCcFileByFileNamePattern(String fileType) {
        // Unlike the suffix lookups, the filter below matches when the fragment appears anywhere
        // in the name.
        FILE_TYPE = fileType;
        // Goes through the getter, so the path gains a trailing slash. A null CC path makes the
        // next line throw NullPointerException.
        String ccFilePath = getCcFilePath();

        // Rewrites one literal path spelled without separators into a slash-separated form. Any
        // other path passes through unchanged.
        ccFilePath = ccFilePath.replace("C:devdev-workspacesJupiter_DEV",
                "C:/dev/dev-workspaces/Jupiter_DEV");

        File[] files = new File(ccFilePath).listFiles(new FilenameFilter() {

            public boolean accept(File dir, String name) {
                return name.contains(FILE_TYPE);
            }
        });
        // A null or empty listing returns null, which every CC reader passes straight back to its
        // caller.
        if (files == null || 0 == files.length) {
            // No files of given type..
            return null;
        }
        return files[0];
    }

    public boolean isArchiveFileAfterProcessing() {
        return archiveFileAfterProcessing;
    }

    /**
     * Setting this to false makes every reader leave processed and rejected files under their
     * original names and locations.
     */
    public void setArchiveFileAfterProcessing(boolean archiveFileAfterProcessing) {
        this.archiveFileAfterProcessing = archiveFileAfterProcessing;
    }

}
