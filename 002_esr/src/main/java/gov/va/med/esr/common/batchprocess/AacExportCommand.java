package gov.va.med.esr.common.batchprocess;

import gov.va.med.esr.common.model.comms.AacLetterRequest;
import gov.va.med.esr.common.persistent.comms.AacLetterRequestDAO;
import gov.va.med.esr.common.persistent.comms.CommsLogEntryDAO;
import gov.va.med.esr.common.persistent.comms.CommsTemplateDAO;
import gov.va.med.esr.common.persistent.comms.CommsTransLogDAO;
import gov.va.med.esr.common.persistent.comms.ExportFileDAO;
import gov.va.med.esr.common.persistent.comms.ExportSnapshotDAO;
import gov.va.med.esr.service.EligibilityEnrollmentService;
import gov.va.med.esr.service.PersonHelperService;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;
import gov.va.med.fw.io.writer.FormattedFileWriter;

import java.io.Serializable;

/**
 * Command that exports the pending AAC letter requests for an InitiateAACLetterExportProcess. Each
 * request is exported through executeSingle on the command component, so that each runs on its
 * own.
 */
public interface AacExportCommand extends Serializable {

    /**
     * Exports the requests the arguments select and returns the statistics of the run, or null
     * when the run exported nothing (help or delete options).
     */
    public CommsExportStatistics execute(String[] args, DataProcessExecutionContext context,
        InitiateAACLetterExportProcess process) throws Exception;

    /**
     * Exports one letter request into the extract, recording its outcome in stats.
     */
    public void executeSingle(DataProcessExecutionContext context, InitiateAACLetterExportProcess process,
        AacLetterRequest request, CommsExportStatistics stats, String aacExtractId) throws Exception;

    /**
     * Because these accessors are on the interface, they can be set and read through the command
     * component's type, not only the implementation's. The command's collaborators are set here,
     * so executeSingle on the component uses the same DAOs, services, writer and batch size as
     * execute.
     */
    public CommsLogEntryDAO getCommsLogDAO();

    public void setCommsLogDAO(CommsLogEntryDAO commsLogDAO);

    public AacLetterRequestDAO getRequestDAO();

    public void setRequestDAO(AacLetterRequestDAO requestDAO);

    public ExportSnapshotDAO getSnapShotDAO();

    public void setSnapShotDAO(ExportSnapshotDAO snapShotDAO);

    public CommsTransLogDAO getTransDAO();

    public void setTransDAO(CommsTransLogDAO transDAO);

    public ExportFileDAO getFileDAO();

    public void setFileDAO(ExportFileDAO fileDAO);

    public EligibilityEnrollmentService getEligibilityEnrollmentService();

    public void setEligibilityEnrollmentService(EligibilityEnrollmentService eligibilityEnrollmentService);

    public CommsTemplateDAO getTemplateDAO();

    public void setTemplateDAO(CommsTemplateDAO templateDAO);

    public PersonHelperService getPersonHelperService();

    public void setPersonHelperService(PersonHelperService personHelperService);

    /**
     * Batch size of the run.
     */
    public int getBatchSize();

    public void setBatchSize(int batchSize);

    /**
     * Writer of the extract file.
     */
    public FormattedFileWriter getFileWriter();

    public void setFileWriter(FormattedFileWriter fileWriter);
}
