package gov.va.med.esr.common.persistent.comms.hibernate;

import gov.va.med.esr.common.persistent.comms.ExportFileDAO;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes the letter export files (AAC, CMS, PLC and CC) under a folder. The folder is the
 * exportFilePath set from Spring; each stream has its own folder (aacFilePath, cmsFilePath,
 * plcFilePath, ccFilePath, ccExceptionFilePath), which defaults to a sub-folder of it (aac, cms,
 * plc, cc, cc/Exception) when not set.
 * <p>
 * Parameter order: the callers (AacExportCommandImpl, CcExportCommandImpl) pass the data first and
 * the file name or extract id second, the reverse of the names in ExportFileDAO. This class does
 * what the callers mean, so the save methods are declared here as save(data, extractId) and
 * saveCc/savePlc/saveCms(data, fileName).
 * <p>
 * Files: an extract id is FILE_PREFIX plus the time of the call (yyMMddHHmmss). The AAC and CMS
 * files are written as &lt;extractId&gt;.tmp and renamed to &lt;extractId&gt;.ltr at the end of the run
 * (changeTmpFilesToLtr, changeCmsTmpFilesToLtr); getAacFileName/getCmsFileName, which callers give
 * the extract id, return that final name, and getOriginal...FileName its full path. The CC and PLC
 * file names are FILE_PREFIX + "CC"/"PLC" + the time + ".txt", chosen on the first getCcFileName /
 * getPlcFileName call after the files were last moved; their data goes to &lt;name&gt;.tmp, which is
 * renamed to .txt and moved to the ToVendor (CC) or ToCMS (PLC) sub-folder at the end. Every save
 * appends the data, followed by LINE_BREAK unless it already ends with one.
 */
public class ExportFileDAOImpl extends AbstractComponent implements ExportFileDAO
{
    /**
     * Two digits each for year, month, day, hour, minute and second. Names made within the same
     * second are therefore equal.
     */
    private static final String TIME_FORMAT = "yyMMddHHmmss";

    private static final String CC_NAME_PART = "CC";

    private static final String PLC_NAME_PART = "PLC";

    private static final String TO_VENDOR_FOLDER = "ToVendor";

    private static final String TO_CMS_FOLDER = "ToCMS";

    private String exportFilePath = null;

    private String aacFilePath = null;

    private String cmsFilePath = null;

    private String plcFilePath = null;

    private String ccFilePath = null;

    private String ccExceptionFilePath = null;

    /** The CC file name of the current run, chosen by the first getCcFileName. */
    private String ccFileName = null;

    /** The PLC file name of the current run, chosen by the first getPlcFileName. */
    private String plcFileName = null;

    public String getExportFilePath()
    {
        return exportFilePath;
    }

    public void setExportFilePath(String exportFilePath)
    {
        this.exportFilePath = exportFilePath;
    }

    /**
     * Appends the AAC letter data to the .tmp file of the extract.
     *
     * @param data the letter text (the callers pass it first)
     * @param extractId the extract id from getAacExtractId (the callers pass it second)
     */
    public void save(String data, String extractId) throws ServiceException
    {
        // The extract id is used as is, with no extension stripped, unlike in savePlc and saveCc.
        append(getAacFilePath(), extractId + TEMP_FILE_EXTENSION, data);
    }

    /**
     * Appends the CMS letter data to the .tmp file of the extract.
     *
     * @param data the letter text
     * @param extractId the extract id from getCmsExtractId
     */
    public void saveCms(String data, String extractId) throws ServiceException
    {
        append(getCmsFilePath(), extractId + TEMP_FILE_EXTENSION, data);
    }

    /**
     * Appends the PLC data to the .tmp file of the PLC file.
     *
     * @param data the rows to write
     * @param fileName the PLC file name from getPlcFileName
     */
    public void savePlc(String data, String fileName) throws ServiceException
    {
        // baseName lets callers pass the .txt name from getPlcFileName; the data still goes to the
        // .tmp file with the same base.
        append(getPlcFilePath(), baseName(fileName) + TEMP_FILE_EXTENSION, data);
    }

    /**
     * Appends the CC request rows to the .tmp file of the CC file.
     *
     * @param data the rows to write
     * @param fileName the CC file name from getCcFileName
     */
    public void saveCc(String data, String fileName) throws ServiceException
    {
        append(getCcFilePath(), baseName(fileName) + TEMP_FILE_EXTENSION, data);
    }

    public String getAacFilePath()
    {
        return folder(aacFilePath, "aac");
    }

    public String getCmsFilePath()
    {
        return folder(cmsFilePath, "cms");
    }

    public String getPlcFilePath()
    {
        return folder(plcFilePath, "plc");
    }

    public String getCcFilePath()
    {
        return folder(ccFilePath, "cc");
    }

    public String getCcExceptionFilePath()
    {
        return folder(ccExceptionFilePath, "cc" + File.separator + "Exception");
    }

    public void setAacFilePath(String value)
    {
        this.aacFilePath = value;
    }

    public void setCmsFilePath(String value)
    {
        this.cmsFilePath = value;
    }

    public void setPlcFilePath(String value)
    {
        this.plcFilePath = value;
    }

    public void setCcFilePath(String value)
    {
        this.ccFilePath = value;
    }

    public void setCcExceptionFilePath(String value)
    {
        this.ccExceptionFilePath = value;
    }

    /**
     * @param extractId the extract id (callers pass the id from getAacExtractId)
     * @return the name of the final letter file of the extract
     */
    public String getAacFileName(String extractId)
    {
        // Only adds the extension; nothing here checks that the file exists.
        return extractId + FILE_EXTENSION;
    }

    /**
     * @param extractId the extract id from getCmsExtractId
     * @return the name of the final letter file of the extract
     */
    public String getCmsFileName(String extractId)
    {
        return extractId + FILE_EXTENSION;
    }

    /**
     * Synchronized with the reset in movePlcTxtFilesToToCMS, so every save of one run uses the
     * same name until the files are moved.
     */
    public synchronized String getPlcFileName()
    {
        if (plcFileName == null)
        {
            plcFileName = FILE_PREFIX + PLC_NAME_PART + now() + TEXT_FILE_EXTENSION;
        }
        return plcFileName;
    }

    public synchronized String getCcFileName()
    {
        if (ccFileName == null)
        {
            ccFileName = FILE_PREFIX + CC_NAME_PART + now() + TEXT_FILE_EXTENSION;
        }
        return ccFileName;
    }

    /**
     * @return the full path of the final letter file of the extract
     */
    public String getOriginalAacFileName(String extractId)
    {
        // Built from the same name getAacFileName gives, so it is where the file lands after
        // changeTmpFilesToLtr.
        return new File(getAacFilePath(), getAacFileName(extractId)).getPath();
    }

    public String getOriginalCmsFileName(String extractId)
    {
        return new File(getCmsFilePath(), getCmsFileName(extractId)).getPath();
    }

    /**
     * @return the full path the PLC file gets once moved to ToCMS
     */
    public String getOriginalPlcFileName()
    {
        // Calls getPlcFileName, so it fixes the run's name if none was chosen yet.
        return new File(new File(getPlcFilePath(), TO_CMS_FOLDER), getPlcFileName()).getPath();
    }

    /**
     * @return the full path the CC file gets once moved to ToVendor
     */
    public String getOriginalCcFileName()
    {
        return new File(new File(getCcFilePath(), TO_VENDOR_FOLDER), getCcFileName()).getPath();
    }

    /**
     * A new id on every call. Two calls in the same second return the same id and so append to the
     * same file.
     */
    public String getAacExtractId()
    {
        return FILE_PREFIX + now();
    }

    public String getCmsExtractId()
    {
        return FILE_PREFIX + now();
    }

    /**
     * Renames every .tmp file in the AAC folder, including any left by earlier runs, not just the
     * current extract.
     */
    public void changeTmpFilesToLtr() throws IOException
    {
        renameAll(getAacFilePath(), TEMP_FILE_EXTENSION, FILE_EXTENSION);
    }

    public void changeCmsTmpFilesToLtr() throws IOException
    {
        renameAll(getCmsFilePath(), TEMP_FILE_EXTENSION, FILE_EXTENSION);
    }

    public void changePlcTmpFilesToLtr() throws IOException
    {
        renameAll(getPlcFilePath(), TEMP_FILE_EXTENSION, FILE_EXTENSION);
    }

    public void changeCcTmpFilesToLtr() throws IOException
    {
        renameAll(getCcFilePath(), TEMP_FILE_EXTENSION, FILE_EXTENSION);
    }

    public void changePlcTmpFilesToTxt() throws IOException
    {
        renameAll(getPlcFilePath(), TEMP_FILE_EXTENSION, TEXT_FILE_EXTENSION);
    }

    public void changeCcTmpFilesToTxt() throws IOException
    {
        renameAll(getCcFilePath(), TEMP_FILE_EXTENSION, TEXT_FILE_EXTENSION);
    }

    /**
     * Renames the PLC .tmp files to .txt and moves every .txt file of the PLC folder to its ToCMS
     * sub-folder. The next getPlcFileName chooses a new name.
     */
    public void movePlcTxtFilesToToCMS() throws IOException
    {
        // Renamed first so that this run's .tmp data is moved along with any earlier .txt files.
        changePlcTmpFilesToTxt();
        moveAll(getPlcFilePath(), TEXT_FILE_EXTENSION, TO_CMS_FOLDER);
        // Reset after the move so the next run starts a new file instead of appending to one
        // already handed to ToCMS.
        synchronized (this)
        {
            plcFileName = null;
        }
    }

    /**
     * Renames the CC .tmp files to .txt and moves every .txt file of the CC folder to its ToVendor
     * sub-folder. The next getCcFileName chooses a new name.
     */
    public void moveCcTxtFilesToToVendor() throws IOException
    {
        changeCcTmpFilesToTxt();
        moveAll(getCcFilePath(), TEXT_FILE_EXTENSION, TO_VENDOR_FOLDER);
        synchronized (this)
        {
            ccFileName = null;
        }
    }

    private void append(String folder, String fileName, String data) throws ServiceException
    {
        // Null or empty data writes nothing and creates no file.
        if (data == null || data.length() == 0)
        {
            return;
        }
        // A name with a path separator is refused, so files are only written directly in the
        // stream folder.
        if (fileName == null || fileName.trim().length() == 0 || fileName.indexOf('/') >= 0
            || fileName.indexOf('\\') >= 0)
        {
            throw new ServiceException("Not an export file name: " + fileName);
        }
        // "A" is written as "A" plus LINE_BREAK, while data already ending with LINE_BREAK is
        // written unchanged, so rows never get a doubled break.
        String text = data.endsWith(LINE_BREAK) ? data : data + LINE_BREAK;
        Path file = new File(folder, fileName.trim()).toPath();
        try
        {
            // The stream folder is created on the first write if it is missing.
            Files.createDirectories(file.getParent());
            // CREATE with APPEND adds to an existing file or starts a new one, so repeated saves
            // of one extract accumulate.
            Files.write(file, text.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
                StandardOpenOption.APPEND, StandardOpenOption.WRITE);
        }
        catch (IOException e)
        {
            throw new ServiceException("Failed to write the export file " + file, e);
        }
        if (logger.isDebugEnabled())
        {
            logger.debug("Appended " + text.length() + " characters to " + file);
        }
    }

    private void renameAll(String folder, String fromExtension, String toExtension) throws IOException
    {
        File[] files = new File(folder).listFiles((dir, name) -> name.endsWith(fromExtension));
        // listFiles gives null when the folder is missing or is not a directory; there is then
        // nothing to rename.
        if (files == null)
        {
            return;
        }
        for (File file : files)
        {
            String name = file.getName();
            // Only the final extension is swapped: "<extractId>.tmp" becomes "<extractId>.ltr".
            Path target = new File(folder, name.substring(0, name.length() - fromExtension.length()) + toExtension).toPath();
            // An existing file with the target name is overwritten.
            Files.move(file.toPath(), target, StandardCopyOption.REPLACE_EXISTING);
            logger.info("Renamed export file " + file + " to " + target);
        }
    }

    private void moveAll(String folder, String extension, String subFolder) throws IOException
    {
        File[] files = new File(folder).listFiles((dir, name) -> name.endsWith(extension));
        if (files == null)
        {
            return;
        }
        Path targetFolder = new File(folder, subFolder).toPath();
        // The sub-folder is created, if missing, before any move.
        Files.createDirectories(targetFolder);
        for (File file : files)
        {
            // Entries that end with the extension but are folders are left in place.
            if (file.isFile())
            {
                Path target = targetFolder.resolve(file.getName());
                // A file of the same name already in the sub-folder is overwritten.
                Files.move(file.toPath(), target, StandardCopyOption.REPLACE_EXISTING);
                logger.info("Moved export file " + file + " to " + target);
            }
        }
    }

    /**
     * The file name without its .txt, .ltr or .tmp extension.
     */
    private static String baseName(String fileName)
    {
        if (fileName == null)
        {
            return null;
        }
        String name = fileName.trim();
        // Only one extension is stripped: "x.txt.tmp" becomes "x.txt".
        for (String extension : new String[] {TEXT_FILE_EXTENSION, FILE_EXTENSION, TEMP_FILE_EXTENSION})
        {
            if (name.endsWith(extension))
            {
                return name.substring(0, name.length() - extension.length());
            }
        }
        return name;
    }

    private String folder(String configured, String subFolder)
    {
        // A configured folder wins over the default sub-folder.
        if (configured != null && configured.trim().length() > 0)
        {
            return configured.trim();
        }
        // Without exportFilePath the working directory is the base, so the AAC folder is then aac
        // under it.
        String base = exportFilePath == null || exportFilePath.trim().length() == 0 ? "." : exportFilePath.trim();
        return new File(base, subFolder).getPath();
    }

    private static String now()
    {
        // A new SimpleDateFormat is made on every call because one shared instance must not be
        // used by several threads at once.
        return new SimpleDateFormat(TIME_FORMAT).format(new Date());
    }
}
