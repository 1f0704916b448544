/*
 * Holds one person's military service screen as strings: single values in plain fields and four
 * row tables (service episodes, combat services, OEF/OIF combat episodes, conflict episodes), each
 * a list of fixed-width String arrays indexed by row. Indexed getters read through cell, which
 * gives null past the last row. Indexed setters write through the other cell, which pads with
 * empty rows so indexes may arrive in any order. reset empties the tables before a request refills
 * them, and the add methods append whole rows in the column order the accessors use.
 */
package gov.va.med.esr.ui.militaryservice.action;

import gov.va.med.esr.common.model.ee.CombatEpisode;
import gov.va.med.esr.ui.common.util.JspUtils;
import gov.va.med.fw.ui.struts.AbstractForm;
import gov.va.med.fw.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

/**
 * Form of a person's military service: the HEC site record (period of service, Filipino veteran
 * proof, and the rows of the service episodes and future discharges, conflict episodes), the
 * combat services and OEF/OIF combat episodes, the disability indicators, class II dental, the
 * special factors (agent orange, radiation, contaminants, SHAD, Camp Lejeune) and the Medal of
 * Honor (with the values on file, to tell what the user changed). Each row is kept as strings,
 * by index; a service episode row's id is "e" and the episode id, a future discharge row's "f"
 * and the future discharge id, a new row's empty.
 */
public class MilitaryServiceInfoForm extends AbstractForm
{
    private static final long serialVersionUID = -6601874271418562316L;

    /**
     * Single values are kept as the page's strings, and this class's reset leaves them as they
     * are, so each keeps its value until set again.
     */
    private String ssn = null;
    private String birthDate = null;
    private String periodOfService = null;
    private String filipinoVeteranProof = null;
    private String dischargeDueToDisability = null;
    private String retirementDueToMilitaryDisability = null;
    private String eligibilityEndDate = null;
    private String eligibleForClassIIDental = null;
    private String classIIDentalApplicationDueBefore = null;
    private String agentOrangeExposureLocation = null;
    private String radiationExposureMethod = null;
    private String exposedToContaminants = null;
    private String shad = null;
    private String campLejeuneInd = null;
    private String campLejeuneVerificationMethod = null;
    /**
     * After reset this is an empty array, never null, but before the first reset it is still null.
     */
    private String[] campLejeuneVerificationMethods = null;
    private String campLejeuneVerificationComments = null;
    private String campLejeuneChangeDate = null;
    private String campLejeuneChangeSite = null;
    private String campLejeuneChangeSource = null;
    private String mohInd = null;
    /**
     * The onFile fields keep the values loaded from the record next to the edited ones. This form
     * only stores both and never compares them itself.
     */
    private String onFileMohInd = null;
    private String status = null;
    private String mhLastStatusUpdateDate = null;
    private String documentReceiptDate = null;
    private String onFileDocumentReceiptDate = null;
    private String documentType = null;
    private String onFileDocumentType = null;
    private String dataSource = null;
    private String onFileMohDataSource = null;
    /**
     * Plain booleans default to false and, like the other single values, are not cleared by this
     * class's reset.
     */
    private boolean msExisting = false;
    private String fddId = null;
    private boolean fddExisting = false;
    /**
     * The four tables are final and only cleared, never replaced. Their rows are String arrays of
     * 12, 5, 7 and 5 cells in declaration order, the same widths the add methods build and the
     * setters pass to cell.
     */
    private final List serviceEpisodes = new ArrayList();
    private final List combatServices = new ArrayList();
    private final List oefOifCombatEpisodes = new ArrayList();
    private final List conflictEpisodes = new ArrayList();

    /**
     * Appends a whole service episode row. The argument order is the column order, id at 0 through
     * hash code at 11, and it must stay in step with the indexed accessors, or the page reads
     * values from the wrong cells.
     */
    public void addServiceEpisode(String id, String militaryServiceNumber, String remarks, String branchOfService, String entryDate, String futureDischargeDate, String sourceOfInformation, String otherExplanation, String separationDate, String dischargeType, String serviceComponent, String hashCode)
    {
        serviceEpisodes.add(new String[] {id, militaryServiceNumber, remarks, branchOfService, entryDate, futureDischargeDate, sourceOfInformation, otherExplanation, separationDate, dischargeType, serviceComponent, hashCode});
    }

    /**
     * Columns are id, start date, end date, location and source, with no hash code cell.
     */
    public void addCombatService(String id, String startDate, String endDate, String location, String source)
    {
        combatServices.add(new String[] {id, startDate, endDate, location, source});
    }

    /**
     * Columns are id, start, end, location, source, pay type at 5 and hash code at 6, seven in
     * all.
     */
    public void addOefOifCombatEpisode(String id, String startDate, String endDate, String location, String source, String payType, String hashCode)
    {
        oefOifCombatEpisodes.add(new String[] {id, startDate, endDate, location, source, payType, hashCode});
    }

    /**
     * Columns are id, start, end, location and hash code at 4; there is no source cell, unlike a
     * combat service row.
     */
    public void addConflictEpisode(String id, String startDate, String endDate, String location, String hashCode)
    {
        conflictEpisodes.add(new String[] {id, startDate, endDate, location, hashCode});
    }

    /**
     * Empties the rows and the verification method choices before the request fills the form:
     * the page sends all the rows, and no method when none is checked.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request)
    {
        super.reset(mapping, request);
        // The tables are emptied because the indexed setters only pad and overwrite. Rows left
        // from an earlier fill would otherwise outlive rows the request no longer sends.
        serviceEpisodes.clear();
        combatServices.clear();
        oefOifCombatEpisodes.clear();
        conflictEpisodes.clear();
        campLejeuneVerificationMethods = new String[0];
    }

    /**
     * @return whether the row of the index is a service episode on file (not a future discharge)
     */
    public boolean isMSERecord(int index)
    {
        // Example: id "e1234" gives true, "f567" gives false, and a new row's empty id gives
        // false.
        return StringUtils.startsWith(getServiceEpisodeId(index), "e");
    }

    /**
     * @return whether the row of the index is (now) a service episode: one without a future
     *         discharge date
     */
    public boolean isMSEpisode(int index)
    {
        // Only the future discharge date cell decides. A row read from a future discharge whose
        // date was cleared counts as an episode, and one holding "06/30/2030" does not.
        return StringUtils.isBlank(getServiceEpisodeFutureDischargeDate(index));
    }

    /**
     * @return whether the OEF/OIF combat episode row of the index has no start date, end date,
     *         location and pay type
     */
    public boolean isOefOifCombatEpisodeEmpty(int index)
    {
        // Source and hash code are not looked at, so a row holding only those still counts as
        // empty.
        return StringUtils.isBlank(getOefOifCombatEpisodeStartDate(index)) && StringUtils.isBlank(getOefOifCombatEpisodeEndDate(index))
            && StringUtils.isBlank(getOefOifCombatEpisodeLocation(index)) && StringUtils.isBlank(getOefOifCombatPayType(index));
    }

    /**
     * @return whether the OEF/OIF combat episode row of the index differs from the episode on
     *         file: in start date, end date, location or pay type
     */
    public boolean isOefOifCombatEpisodeChanged(int index, CombatEpisode episode)
    {
        // The episode must not be null, or the first call on it throws. Its dates are shown as
        // MM/dd/yyyy by JspUtils.displayValue and its lookups reduced to their codes, and each
        // pair goes through same. So " 01/02/2003" against a start date of January 2, 2003 is no
        // change, while a different location code is.
        return !same(getOefOifCombatEpisodeStartDate(index), JspUtils.displayValue(episode.getStartDate(), "MM/dd/yyyy"))
            || !same(getOefOifCombatEpisodeEndDate(index), JspUtils.displayValue(episode.getEndDate(), "MM/dd/yyyy"))
            || !same(getOefOifCombatEpisodeLocation(index), episode.getConflictLocation() == null ? null : episode.getConflictLocation().getCode())
            || !same(getOefOifCombatPayType(index), episode.getCombatPayType() == null ? null : episode.getCombatPayType().getCode());
    }

    /**
     * @return whether the conflict episode row of the index has no start date, end date and
     *         location
     */
    public boolean isConflictEpisodeEmpty(int index)
    {
        // The hash code cell is ignored, so a row keeping only its hash code still counts as
        // empty.
        return StringUtils.isBlank(getConflictEpisodeStartDate(index)) && StringUtils.isBlank(getConflictEpisodeEndDate(index))
            && StringUtils.isBlank(getConflictEpisodeLocation(index));
    }

    private static boolean same(String value1, String value2)
    {
        // Values are trimmed before equals, so surrounding spaces never count as a change.
        return StringUtils.trimToEmpty(value1).equals(StringUtils.trimToEmpty(value2));
    }

    private static List column(List rows, int column)
    {
        // Builds a new list of one cell from each row, in row order. For example, the id column of
        // three rows gives three ids, with null where a padded row never got one. Changing the
        // list does not touch the rows.
        List values = new ArrayList();
        for (Iterator i = rows.iterator(); i.hasNext();)
        {
            values.add(((String[])i.next())[column]);
        }
        return values;
    }

    private static String cell(List rows, int index, int column)
    {
        // Reading past the last row gives null instead of an exception, so a page may ask for a
        // row the request did not send; a negative index still fails in List.get.
        return index < rows.size() ? ((String[])rows.get(index))[column] : null;
    }

    private static void cell(List rows, int index, int column, int columns, String value)
    {
        // Pads with fresh all-null rows of the given width up to the index. For example, with one
        // row and index 3, three rows are added and the size becomes 4, then the cell is written.
        // The width passed must match the table's row width, or reads of higher columns on padded
        // rows fail.
        while (rows.size() <= index)
        {
            rows.add(new String[columns]);
        }
        ((String[])rows.get(index))[column] = value;
    }

    public String getSsn() { return ssn; }
    public void setSsn(String ssn) { this.ssn = ssn; }

    public String getBirthDate() { return birthDate; }
    public void setBirthDate(String birthDate) { this.birthDate = birthDate; }

    public String getPeriodOfService() { return periodOfService; }
    public void setPeriodOfService(String periodOfService) { this.periodOfService = periodOfService; }

    public String getFilipinoVeteranProof() { return filipinoVeteranProof; }
    public void setFilipinoVeteranProof(String filipinoVeteranProof) { this.filipinoVeteranProof = filipinoVeteranProof; }

    public String getDischargeDueToDisability() { return dischargeDueToDisability; }
    public void setDischargeDueToDisability(String dischargeDueToDisability) { this.dischargeDueToDisability = dischargeDueToDisability; }

    public String getRetirementDueToMilitaryDisability() { return retirementDueToMilitaryDisability; }
    public void setRetirementDueToMilitaryDisability(String retirementDueToMilitaryDisability) { this.retirementDueToMilitaryDisability = retirementDueToMilitaryDisability; }

    public String getEligibilityEndDate() { return eligibilityEndDate; }
    public void setEligibilityEndDate(String eligibilityEndDate) { this.eligibilityEndDate = eligibilityEndDate; }

    public String getEligibleForClassIIDental() { return eligibleForClassIIDental; }
    public void setEligibleForClassIIDental(String eligibleForClassIIDental) { this.eligibleForClassIIDental = eligibleForClassIIDental; }

    public String getClassIIDentalApplicationDueBefore() { return classIIDentalApplicationDueBefore; }
    public void setClassIIDentalApplicationDueBefore(String classIIDentalApplicationDueBefore) { this.classIIDentalApplicationDueBefore = classIIDentalApplicationDueBefore; }

    public String getAgentOrangeExposureLocation() { return agentOrangeExposureLocation; }
    public void setAgentOrangeExposureLocation(String agentOrangeExposureLocation) { this.agentOrangeExposureLocation = agentOrangeExposureLocation; }

    public String getRadiationExposureMethod() { return radiationExposureMethod; }
    public void setRadiationExposureMethod(String radiationExposureMethod) { this.radiationExposureMethod = radiationExposureMethod; }

    public String getExposedToContaminants() { return exposedToContaminants; }
    public void setExposedToContaminants(String exposedToContaminants) { this.exposedToContaminants = exposedToContaminants; }

    public String getShad() { return shad; }
    public void setShad(String shad) { this.shad = shad; }

    public String getCampLejeuneInd() { return campLejeuneInd; }
    public void setCampLejeuneInd(String campLejeuneInd) { this.campLejeuneInd = campLejeuneInd; }

    public String getCampLejeuneVerificationMethod() { return campLejeuneVerificationMethod; }
    public void setCampLejeuneVerificationMethod(String campLejeuneVerificationMethod) { this.campLejeuneVerificationMethod = campLejeuneVerificationMethod; }

    /**
     * Returns the held array itself, so changes to its cells show in the form.
     */
    public String[] getCampLejeuneVerificationMethods() { return campLejeuneVerificationMethods; }
    public void setCampLejeuneVerificationMethods(String[] campLejeuneVerificationMethods) { this.campLejeuneVerificationMethods = campLejeuneVerificationMethods; }

    public String getCampLejeuneVerificationComments() { return campLejeuneVerificationComments; }
    public void setCampLejeuneVerificationComments(String campLejeuneVerificationComments) { this.campLejeuneVerificationComments = campLejeuneVerificationComments; }

    public String getCampLejeuneChangeDate() { return campLejeuneChangeDate; }
    public void setCampLejeuneChangeDate(String campLejeuneChangeDate) { this.campLejeuneChangeDate = campLejeuneChangeDate; }

    public String getCampLejeuneChangeSite() { return campLejeuneChangeSite; }
    public void setCampLejeuneChangeSite(String campLejeuneChangeSite) { this.campLejeuneChangeSite = campLejeuneChangeSite; }

    public String getCampLejeuneChangeSource() { return campLejeuneChangeSource; }
    public void setCampLejeuneChangeSource(String campLejeuneChangeSource) { this.campLejeuneChangeSource = campLejeuneChangeSource; }

    public String getMohInd() { return mohInd; }
    public void setMohInd(String mohInd) { this.mohInd = mohInd; }

    public String getOnFileMohInd() { return onFileMohInd; }
    public void setOnFileMohInd(String onFileMohInd) { this.onFileMohInd = onFileMohInd; }

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }

    public String getMhLastStatusUpdateDate() { return mhLastStatusUpdateDate; }
    public void setMhLastStatusUpdateDate(String mhLastStatusUpdateDate) { this.mhLastStatusUpdateDate = mhLastStatusUpdateDate; }

    public String getDocumentReceiptDate() { return documentReceiptDate; }
    public void setDocumentReceiptDate(String documentReceiptDate) { this.documentReceiptDate = documentReceiptDate; }

    public String getOnFileDocumentReceiptDate() { return onFileDocumentReceiptDate; }
    public void setOnFileDocumentReceiptDate(String onFileDocumentReceiptDate) { this.onFileDocumentReceiptDate = onFileDocumentReceiptDate; }

    public String getDocumentType() { return documentType; }
    public void setDocumentType(String documentType) { this.documentType = documentType; }

    public String getOnFileDocumentType() { return onFileDocumentType; }
    public void setOnFileDocumentType(String onFileDocumentType) { this.onFileDocumentType = onFileDocumentType; }

    public String getDataSource() { return dataSource; }
    public void setDataSource(String dataSource) { this.dataSource = dataSource; }

    public String getOnFileMohDataSource() { return onFileMohDataSource; }
    public void setOnFileMohDataSource(String onFileMohDataSource) { this.onFileMohDataSource = onFileMohDataSource; }

    public boolean isMsExisting() { return msExisting; }
    public void setMsExisting(boolean msExisting) { this.msExisting = msExisting; }

    public String getFddId() { return fddId; }
    public void setFddId(String fddId) { this.fddId = fddId; }

    public boolean isFddExisting() { return fddExisting; }
    public void setFddExisting(boolean fddExisting) { this.fddExisting = fddExisting; }

    /**
     * Service episode rows are twelve wide: id at 0 through hash code at 11. Every setter passes
     * width 12 so padded rows match those built by addServiceEpisode.
     */
    public List getServiceEpisodeIdList() { return column(serviceEpisodes, 0); }
    public String getServiceEpisodeId(int index) { return cell(serviceEpisodes, index, 0); }
    public void setServiceEpisodeId(int index, String value) { cell(serviceEpisodes, index, 0, 12, value); }
    public String getServiceEpisodeMilitaryServiceNumber(int index) { return cell(serviceEpisodes, index, 1); }
    public void setServiceEpisodeMilitaryServiceNumber(int index, String value) { cell(serviceEpisodes, index, 1, 12, value); }
    public String getServiceEpisodeRemarks(int index) { return cell(serviceEpisodes, index, 2); }
    public void setServiceEpisodeRemarks(int index, String value) { cell(serviceEpisodes, index, 2, 12, value); }
    public String getServiceEpisodeBranchOfService(int index) { return cell(serviceEpisodes, index, 3); }
    public void setServiceEpisodeBranchOfService(int index, String value) { cell(serviceEpisodes, index, 3, 12, value); }
    public String getServiceEpisodeEntryDate(int index) { return cell(serviceEpisodes, index, 4); }
    public void setServiceEpisodeEntryDate(int index, String value) { cell(serviceEpisodes, index, 4, 12, value); }
    /**
     * Column 5 is the cell isMSEpisode tests; a blank value here turns the row into a service
     * episode.
     */
    public String getServiceEpisodeFutureDischargeDate(int index) { return cell(serviceEpisodes, index, 5); }
    public void setServiceEpisodeFutureDischargeDate(int index, String value) { cell(serviceEpisodes, index, 5, 12, value); }
    public String getServiceEpisodeSourceOfInformation(int index) { return cell(serviceEpisodes, index, 6); }
    public void setServiceEpisodeSourceOfInformation(int index, String value) { cell(serviceEpisodes, index, 6, 12, value); }
    public String getServiceEpisodeOtherExplanation(int index) { return cell(serviceEpisodes, index, 7); }
    public void setServiceEpisodeOtherExplanation(int index, String value) { cell(serviceEpisodes, index, 7, 12, value); }
    public String getServiceEpisodeSeparationDate(int index) { return cell(serviceEpisodes, index, 8); }
    public void setServiceEpisodeSeparationDate(int index, String value) { cell(serviceEpisodes, index, 8, 12, value); }
    public String getServiceEpisodeDischargeType(int index) { return cell(serviceEpisodes, index, 9); }
    public void setServiceEpisodeDischargeType(int index, String value) { cell(serviceEpisodes, index, 9, 12, value); }
    public String getServiceEpisodeServiceComponent(int index) { return cell(serviceEpisodes, index, 10); }
    public void setServiceEpisodeServiceComponent(int index, String value) { cell(serviceEpisodes, index, 10, 12, value); }
    public String getServiceEpisodeHashCode(int index) { return cell(serviceEpisodes, index, 11); }
    public void setServiceEpisodeHashCode(int index, String value) { cell(serviceEpisodes, index, 11, 12, value); }

    /**
     * Combat service rows are five wide with no hash code: id, start, end, location and source.
     */
    public List getCombatServiceIdList() { return column(combatServices, 0); }
    public String getCombatServiceId(int index) { return cell(combatServices, index, 0); }
    public void setCombatServiceId(int index, String value) { cell(combatServices, index, 0, 5, value); }
    public String getCombatServiceStartDate(int index) { return cell(combatServices, index, 1); }
    public void setCombatServiceStartDate(int index, String value) { cell(combatServices, index, 1, 5, value); }
    public String getCombatServiceEndDate(int index) { return cell(combatServices, index, 2); }
    public void setCombatServiceEndDate(int index, String value) { cell(combatServices, index, 2, 5, value); }
    public String getCombatServiceLocation(int index) { return cell(combatServices, index, 3); }
    public void setCombatServiceLocation(int index, String value) { cell(combatServices, index, 3, 5, value); }
    public String getCombatServiceSource(int index) { return cell(combatServices, index, 4); }
    public void setCombatServiceSource(int index, String value) { cell(combatServices, index, 4, 5, value); }

    /**
     * OEF/OIF rows are seven wide; pay type sits at column 5, between source and hash code.
     */
    public List getOefOifCombatEpisodeIdList() { return column(oefOifCombatEpisodes, 0); }
    public String getOefOifCombatEpisodeId(int index) { return cell(oefOifCombatEpisodes, index, 0); }
    public void setOefOifCombatEpisodeId(int index, String value) { cell(oefOifCombatEpisodes, index, 0, 7, value); }
    public String getOefOifCombatEpisodeStartDate(int index) { return cell(oefOifCombatEpisodes, index, 1); }
    public void setOefOifCombatEpisodeStartDate(int index, String value) { cell(oefOifCombatEpisodes, index, 1, 7, value); }
    public String getOefOifCombatEpisodeEndDate(int index) { return cell(oefOifCombatEpisodes, index, 2); }
    public void setOefOifCombatEpisodeEndDate(int index, String value) { cell(oefOifCombatEpisodes, index, 2, 7, value); }
    public String getOefOifCombatEpisodeLocation(int index) { return cell(oefOifCombatEpisodes, index, 3); }
    public void setOefOifCombatEpisodeLocation(int index, String value) { cell(oefOifCombatEpisodes, index, 3, 7, value); }
    public String getOefOifCombatEpisodeSource(int index) { return cell(oefOifCombatEpisodes, index, 4); }
    public void setOefOifCombatEpisodeSource(int index, String value) { cell(oefOifCombatEpisodes, index, 4, 7, value); }
    /**
     * Reads column 5, the same cell the empty and changed tests above use for the pay type.
     */
    public String getOefOifCombatPayType(int index) { return cell(oefOifCombatEpisodes, index, 5); }
    public void setOefOifCombatPayType(int index, String value) { cell(oefOifCombatEpisodes, index, 5, 7, value); }
    public String getOefOifCombatEpisodeHashCode(int index) { return cell(oefOifCombatEpisodes, index, 6); }
    public void setOefOifCombatEpisodeHashCode(int index, String value) { cell(oefOifCombatEpisodes, index, 6, 7, value); }

    /**
     * Conflict rows are five wide like combat service rows, but column 4 holds a hash code, not a
     * source.
     */
    public List getConflictEpisodeIdList() { return column(conflictEpisodes, 0); }
    public String getConflictEpisodeId(int index) { return cell(conflictEpisodes, index, 0); }
    public void setConflictEpisodeId(int index, String value) { cell(conflictEpisodes, index, 0, 5, value); }
    public String getConflictEpisodeStartDate(int index) { return cell(conflictEpisodes, index, 1); }
    public void setConflictEpisodeStartDate(int index, String value) { cell(conflictEpisodes, index, 1, 5, value); }
    public String getConflictEpisodeEndDate(int index) { return cell(conflictEpisodes, index, 2); }
    public void setConflictEpisodeEndDate(int index, String value) { cell(conflictEpisodes, index, 2, 5, value); }
    public String getConflictEpisodeLocation(int index) { return cell(conflictEpisodes, index, 3); }
    public void setConflictEpisodeLocation(int index, String value) { cell(conflictEpisodes, index, 3, 5, value); }
    public String getConflictEpisodeHashCode(int index) { return cell(conflictEpisodes, index, 4); }
    public void setConflictEpisodeHashCode(int index, String value) { cell(conflictEpisodes, index, 4, 5, value); }
}
