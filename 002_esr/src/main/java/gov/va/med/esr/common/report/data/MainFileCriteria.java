/*
 * Builds the criteria of the main extract file's completion report. The type is fixed to
 * MAIN_FILE, and each setter stores one enrollee count in the criteria map under its own key.
 */
package gov.va.med.esr.common.report.data;

import org.springframework.context.MessageSource;

/**
 * The criteria of the completion report of the OPP main extract file: besides the records
 * written, the enrollee counts of the file.
 */
public class MainFileCriteria extends CommonExtractFileCriteria {

    private static final long serialVersionUID = -6307548617640451826L;

    public MainFileCriteria(MessageSource messageSource) {
        // With MAIN_FILE the title is looked up under opp.report.OPP 1, falling back to Main File
        // when the message source has no entry.
        super(MAIN_FILE, messageSource);
    }

    public void setAutoEnrolledRecords(Integer count) {
        // Each setter overwrites any earlier value of its key, and a null count is stored as null,
        // since the map is a HashMap.
        getCriteria().put("autoEnrolledRecords", count);
    }

    public void setCancelledDeclinedEnrollees(Integer count) {
        getCriteria().put("cancelledDeclinedEnrollees", count);
    }

    public void setDeceasedBeneficiaries(Integer count) {
        getCriteria().put("deceasedBeneficiaries", count);
    }

    public void setIneligibleBeneficiaries(Integer count) {
        getCriteria().put("ineligibleBeneficiaries", count);
    }

    public void setInsurances(Integer count) {
        getCriteria().put("insurances", count);
    }

    public void setOfficialEnrollees(Integer count) {
        getCriteria().put("officialEnrollees", count);
    }

    public void setUnOfficialEnrollees(Integer count) {
        getCriteria().put("unOfficialEnrollees", count);
    }

    public void setRequiredMeansTests(Integer count) {
        getCriteria().put("requiredMeansTests", count);
    }

    public void setTotalEnrollees(Integer count) {
        getCriteria().put("totalEnrollees", count);
    }
}
