package gov.va.med.esr.ui.admin.action;

import gov.va.med.fw.ui.struts.AbstractForm;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

/**
 * Form of a handbook batch request: the release date, the most records to release, the priority
 * group ("g", "g,sub" or "all") or the facilities (VISN / VAMC codes) to release to, the release
 * control number (and whether it becomes the default), and a note. The batch request id names the
 * request to cancel.
 */
public class HandBookBatchRequestForm extends AbstractForm
{
    /**
     * Serialized with the session-held form; kept fixed so a change of fields does not break
     * reading a stored form.
     */
    private static final long serialVersionUID = -1409125014512466717L;

    private String batchRequestId = null;
    private String releaseDate = null;
    private int maxRecord = 0;
    private String priorityGroup = null;
    /**
     * Null, not an empty array, stands for no facility chosen, as a multiple select with nothing
     * chosen sends no value.
     */
    private String[] visnVamc = null;
    private String releaseCtl = null;
    private String defaultReleaseCtl = null;
    private String releaseNote = null;
    private boolean updateReleaseCtl = false;

    /**
     * Clears the check box and the facility choice before the request fills the form: neither is
     * sent when nothing is chosen.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request)
    {
        super.reset(mapping, request);
        updateReleaseCtl = false;
        // Without this the facilities of the previous request would stay when none is chosen now.
        visnVamc = null;
    }

    /**
     * Empties the form.
     */
    public void initialize()
    {
        // Unlike reset, which clears only the check box and the facilities, this sets every field
        // back to its declared start value.
        batchRequestId = null;
        releaseDate = null;
        maxRecord = 0;
        priorityGroup = null;
        visnVamc = null;
        releaseCtl = null;
        defaultReleaseCtl = null;
        releaseNote = null;
        updateReleaseCtl = false;
    }

    public String getBatchRequestId() { return batchRequestId; }
    public void setBatchRequestId(String batchRequestId) { this.batchRequestId = batchRequestId; }

    public String getReleaseDate() { return releaseDate; }
    public void setReleaseDate(String releaseDate) { this.releaseDate = releaseDate; }

    public int getMaxRecord() { return maxRecord; }
    public void setMaxRecord(int maxRecord) { this.maxRecord = maxRecord; }

    public String getPriorityGroup() { return priorityGroup; }
    public void setPriorityGroup(String priorityGroup) { this.priorityGroup = priorityGroup; }

    public String[] getVisnVamc() { return visnVamc; }
    public void setVisnVamc(String[] visnVamc) { this.visnVamc = visnVamc; }

    public String getReleaseCtl() { return releaseCtl; }
    public void setReleaseCtl(String releaseCtl) { this.releaseCtl = releaseCtl; }

    public String getDefaultReleaseCtl() { return defaultReleaseCtl; }
    public void setDefaultReleaseCtl(String defaultReleaseCtl) { this.defaultReleaseCtl = defaultReleaseCtl; }

    public String getReleaseNote() { return releaseNote; }
    public void setReleaseNote(String releaseNote) { this.releaseNote = releaseNote; }

    public boolean isUpdateReleaseCtl() { return updateReleaseCtl; }
    public void setUpdateReleaseCtl(boolean updateReleaseCtl) { this.updateReleaseCtl = updateReleaseCtl; }
}
