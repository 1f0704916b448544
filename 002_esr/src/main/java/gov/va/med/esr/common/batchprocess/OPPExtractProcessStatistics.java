/*
 * Adds fourteen int counters to the inherited ProcessStatistics counts, each with a plain getter
 * and setter; nothing here computes, adds or checks a value, so every number is exactly what the
 * caller last set.
 */
package gov.va.med.esr.common.batchprocess;

import gov.va.med.fw.batchprocess.ProcessStatistics;

/**
 * Statistics of an OPP extract run: the records written to each extract file and, for the main
 * file, the counts the completion report shows.
 */
public class OPPExtractProcessStatistics extends ProcessStatistics {

    /**
     * An explicit version id, so adding or removing a counter does not change the id implicitly.
     */
    private static final long serialVersionUID = 6601389412474329066L;

    /**
     * Each of these five counters covers one extract file; an int field starts at 0, so a file
     * whose counter is never set reports 0.
     */
    private int numberOfMainFileRecords;
    private int numberOfEligibilityFileRecords;
    private int numberOfPeriodOfServiceFileRecords;
    private int numberOfRatedDisabilitiesFileRecords;
    private int numberOfCombatEpisodeFileRecords;
    /**
     * These counters hold the category counts of the main file; none is derived from another, and
     * they are filled independently.
     */
    private int numberOfAutoEnrolledRecords;
    private int numberOfCanceledDeclinedEnrollees;
    private int numberOfDeceasedBeneficiaries;
    private int numberOfIneligibleEnrolees;
    private int numberOfActiveHealthInsuranceRecords;
    private int numberOfOfficialEnrollees;
    private int numberOfUnOfficialEnrollees;
    private int numberOfPendingMeansTestRecords;
    private int numberOfTotalEnrollees;

    /**
     * Each setter replaces the stored value rather than adding to it, so a caller counting record
     * by record must pass its running total (after 3 records, setNumberOfMainFileRecords(3), not
     * 1); negative values are stored unchanged.
     */
    public int getNumberOfMainFileRecords() { return numberOfMainFileRecords; }
    public void setNumberOfMainFileRecords(int n) { numberOfMainFileRecords = n; }
    public int getNumberOfEligibilityFileRecords() { return numberOfEligibilityFileRecords; }
    public void setNumberOfEligibilityFileRecords(int n) { numberOfEligibilityFileRecords = n; }
    public int getNumberOfPeriodOfServiceFileRecords() { return numberOfPeriodOfServiceFileRecords; }
    public void setNumberOfPeriodOfServiceFileRecords(int n) { numberOfPeriodOfServiceFileRecords = n; }
    public int getNumberOfRatedDisabilitiesFileRecords() { return numberOfRatedDisabilitiesFileRecords; }
    public void setNumberOfRatedDisabilitiesFileRecords(int n) { numberOfRatedDisabilitiesFileRecords = n; }
    public int getNumberOfCombatEpisodeFileRecords() { return numberOfCombatEpisodeFileRecords; }
    public void setNumberOfCombatEpisodeFileRecords(int n) { numberOfCombatEpisodeFileRecords = n; }
    public int getNumberOfAutoEnrolledRecords() { return numberOfAutoEnrolledRecords; }
    public void setNumberOfAutoEnrolledRecords(int n) { numberOfAutoEnrolledRecords = n; }
    public int getNumberOfCanceledDeclinedEnrollees() { return numberOfCanceledDeclinedEnrollees; }
    public void setNumberOfCanceledDeclinedEnrollees(int n) { numberOfCanceledDeclinedEnrollees = n; }
    public int getNumberOfDeceasedBeneficiaries() { return numberOfDeceasedBeneficiaries; }
    public void setNumberOfDeceasedBeneficiaries(int n) { numberOfDeceasedBeneficiaries = n; }
    public int getNumberOfIneligibleEnrolees() { return numberOfIneligibleEnrolees; }
    public void setNumberOfIneligibleEnrolees(int n) { numberOfIneligibleEnrolees = n; }
    public int getNumberOfActiveHealthInsuranceRecords() { return numberOfActiveHealthInsuranceRecords; }
    public void setNumberOfActiveHealthInsuranceRecords(int n) { numberOfActiveHealthInsuranceRecords = n; }
    public int getNumberOfOfficialEnrollees() { return numberOfOfficialEnrollees; }
    public void setNumberOfOfficialEnrollees(int n) { numberOfOfficialEnrollees = n; }
    public int getNumberOfUnOfficialEnrollees() { return numberOfUnOfficialEnrollees; }
    public void setNumberOfUnOfficialEnrollees(int n) { numberOfUnOfficialEnrollees = n; }
    public int getNumberOfPendingMeansTestRecords() { return numberOfPendingMeansTestRecords; }
    public void setNumberOfPendingMeansTestRecords(int n) { numberOfPendingMeansTestRecords = n; }
    /**
     * The total is stored as given and is not summed from the category counters, so it need not
     * equal official plus unofficial enrollees unless the caller sets it that way.
     */
    public int getNumberOfTotalEnrollees() { return numberOfTotalEnrollees; }
    public void setNumberOfTotalEnrollees(int n) { numberOfTotalEnrollees = n; }
}
