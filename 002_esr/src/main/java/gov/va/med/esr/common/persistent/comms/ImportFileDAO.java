/*
 * Declares the reading of comms result files back into the system, one directory path each for
 * AAC, CC, CC exceptions and CMS. Each reader takes a CommsImportStatistics and returns an
 * ArrayList. AAC has error, reject and mailed readers; CC and CMS each add a returned-mail reader.
 * The file names are built from the prefix and extension constants.
 */
package gov.va.med.esr.common.persistent.comms;

import gov.va.med.esr.common.model.comms.CommsImportStatistics;
import gov.va.med.fw.persistent.DAOException;

import java.util.ArrayList;

/**
 * This interface describes an import file DAO which reloads comms log entries from an import file.
 * 
 */
public interface ImportFileDAO {

    /**
     * Same prefix value as ExportFileDAO.FILE_PREFIX.
     */
    public static final String FILE_PREFIX = "W";
    public static final String TEXT_FILE_EXTENSION = ".txt";
    /**
     * Each kind of result file has its own extension: .err for errors, .adr for mailed, .rej for
     * rejects and .ret for returned mail.
     */
    public static final String ERROR_FILE_EXTENSION = ".err";
    public static final String MAILED_FILE_EXTENSION = ".adr";
    public static final String REJECT_FILE_EXTENSION = ".rej";
    public static final String RETURNED_FILE_EXTENSION = ".ret";
    /**
     * The separator is a regular expression: a bare ^ is an anchor in java.util.regex, so it is
     * escaped. For example, "a^b^c".split(FIELD_SEPERATOR) gives three fields.
     */
    public static final String FIELD_SEPERATOR = "\\^";

    public String getAacFilePath();
    public void setAacFilePath(String value);
    public String getCcFilePath();
    public void setCcFilePath(String value);
    public String getCcExceptionFilePath();
    public void setCcExceptionFilePath(String value);
    public String getCmsFilePath();
    public void setCmsFilePath(String value);
    
    /**
     * The same statistics object is passed to each reader of a run.
     */
    public ArrayList readErrorFile(CommsImportStatistics stats) throws DAOException;
    public ArrayList readRejectFile(CommsImportStatistics stats) throws DAOException;
    public ArrayList readMailedFile(CommsImportStatistics stats) throws DAOException;

    public ArrayList readCcErrorFile(CommsImportStatistics stats) throws DAOException;
    public ArrayList readCcRejectFile(CommsImportStatistics stats) throws DAOException;
    public ArrayList readCcMailedFile(CommsImportStatistics stats) throws DAOException;
    /**
     * Only the CC and CMS groups have a returned-mail reader.
     */
    public ArrayList readCcReturnedMailFile(CommsImportStatistics stats) throws DAOException;

    public ArrayList readCmsErrorFile(CommsImportStatistics stats) throws DAOException;
    public ArrayList readCmsRejectFile(CommsImportStatistics stats) throws DAOException;
    public ArrayList readCmsMailedFile(CommsImportStatistics stats) throws DAOException;
    public ArrayList readCmsReturnedMailFile(CommsImportStatistics stats) throws DAOException;

}
