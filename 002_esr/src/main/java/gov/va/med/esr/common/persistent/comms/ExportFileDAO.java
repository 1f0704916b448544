package gov.va.med.esr.common.persistent.comms;

import gov.va.med.fw.service.ServiceException;

import java.io.IOException;

/**
 * This interface describes an export file DAO which saves comms log entries to an export file.
 * 
 */
public interface ExportFileDAO {

    /**
     * A fixed "\n" gives the same line ending on every platform, unlike System.lineSeparator().
     */
    public static final String LINE_BREAK = "\n";
    /**
     * Same value as ImportFileDAO.FILE_PREFIX. The two are separate constants, so a change must be
     * made in both.
     */
    public static final String FILE_PREFIX = "W";
    public static final String FILE_EXTENSION = ".ltr";
    public static final String TEMP_FILE_EXTENSION = ".tmp";
    /**
     * Same value as ImportFileDAO.TEXT_FILE_EXTENSION, kept separately.
     */
    public static final String TEXT_FILE_EXTENSION = ".txt";
    /**
     * Writes the data in the specified string to the file identified by the specified file name.
     * 
     * @param fileName  a java.lang.String representation of the name of the file to write to.
     * @param data      the string to write to the specified file.
     * 
     * @throws ServiceException  if there is a problem writing to the specified file.
     */
    void save(String fileName, String data) throws ServiceException;

    public void saveCms(String fileName, String data) throws ServiceException;
    public void savePlc(String fileName, String data) throws ServiceException;
    public void saveCc(String fileName, String data) throws ServiceException;

    public String getAacFilePath();
    public String getCmsFilePath();
    public String getPlcFilePath();
    public String getCcFilePath();
    /**
     * Cc is the only stream with its own exception file path.
     */
    public String getCcExceptionFilePath();
    
    public void setAacFilePath(String value);
    public void setCmsFilePath(String value);
    public void setPlcFilePath(String value);
    public void setCcFilePath(String value);
    public void setCcExceptionFilePath(String value);
    
    /**
     * Aac and Cms file names depend on autoMarkFlag. Plc and Cc names take no argument.
     */
    public String getAacFileName(String autoMarkFlag);
    public String getCmsFileName(String autoMarkFlag);
    public String getPlcFileName();
    public String getCcFileName();
    
    public String getOriginalAacFileName(String autoMarkFlag);
    public String getOriginalCmsFileName(String autoMarkFlag);
    public String getOriginalPlcFileName();
    public String getOriginalCcFileName();
    
    public String getAacExtractId();
    public String getCmsExtractId();

    /**
     * These file renames and moves throw IOException, unlike the save methods, which throw
     * ServiceException.
     */
    public void changeTmpFilesToLtr() throws IOException;
    public void changeCmsTmpFilesToLtr() throws IOException;
    public void changePlcTmpFilesToLtr() throws IOException;
    public void changeCcTmpFilesToLtr() throws IOException;
    
    public void changePlcTmpFilesToTxt() throws IOException;
    public void changeCcTmpFilesToTxt() throws IOException;
    
    public void movePlcTxtFilesToToCMS() throws IOException;
    public void moveCcTxtFilesToToVendor() throws IOException;

}
