/*
 * Two groups of methods share the person service of AbstractRuleAwareServiceImpl. The assess and
 * process methods take or load a person, validate its enrollment determination, run the rule
 * services on it and, in the process and update forms, save it through getPersonService. The
 * question methods read the person's past determinations through the private history, which runs
 * HISTORY_QUERY in the dao's session and evicts every row, and they answer by scanning that
 * oldest-first list with helpers such as isVerified, samePriority and mostRecentVerifiedBefore.
 * load accepts any EntityKey and turns a missing person into a ServiceException; the change-time
 * views delegate to the three HistoryDAO fields.
 */
package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.clock.Clock;
import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.ee.CombatEpisode;
import gov.va.med.esr.common.model.ee.EGTSetting;
import gov.va.med.esr.common.model.ee.Eligibility;
import gov.va.med.esr.common.model.ee.EnrollmentDetermination;
import gov.va.med.esr.common.model.ee.MECPeriod;
import gov.va.med.esr.common.model.ee.MilitaryServiceSiteRecord;
import gov.va.med.esr.common.model.ee.PriorEnrollmentRecords;
import gov.va.med.esr.common.model.financials.IncomeTest;
import gov.va.med.esr.common.model.lookup.EligibilityType;
import gov.va.med.esr.common.model.lookup.EnrollmentPriorityGroup;
import gov.va.med.esr.common.model.lookup.EnrollmentStatus;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.esr.common.persistent.ee.EGTSettingDAO;
import gov.va.med.esr.common.persistent.history.HistoryDAO;
import gov.va.med.esr.common.persistent.person.MECPeriodDAO;
import gov.va.med.esr.common.rule.service.EligibilityEnrollmentRuleService;
import gov.va.med.esr.common.rule.service.EligibilityFactorRuleService;
import gov.va.med.esr.service.EligibilityEnrollmentService;
import gov.va.med.esr.service.external.ExternalSummaryFactory;
import gov.va.med.esr.service.external.person.EESummary;
import gov.va.med.esr.service.external.person.EligibilitySummary;
import gov.va.med.esr.service.external.person.VPIDEntityKey;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;
import gov.va.med.fw.persistent.hibernate.AbstractDAOAction;
import gov.va.med.fw.service.ServiceException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.SerializationUtils;
import org.hibernate.Session;
import org.hibernate.query.Query;

/**
 * The eligibility and enrollment service: runs the eligibility/enrollment determination (the
 * eligibility enrollment rule flows) on a person and saves the result through the person service,
 * and answers questions about a person's past enrollment determinations from the enrollment
 * history (ENROLLMENT_DETERMINATION_H, read through the entity EnrollmentDeterminationHistory and
 * the enrollmentHistoryDAO).
 */
public class EligibilityEnrollmentServiceImpl extends AbstractRuleAwareServiceImpl implements EligibilityEnrollmentService {

    private static final long serialVersionUID = 5271553710230442341L;

    /** A person's enrollment determinations as they were over time, oldest first. */
    private static final String HISTORY_QUERY = "from EnrollmentDeterminationHistory h where h.person.identifier = :personId "
        + "order by h.modifiedOn, h.historyId";

    /**
     * Used only by history, to run the HQL query; the session it gives is where the rows are
     * evicted.
     */
    private DAOOperations dao = null;
    private HistoryDAO enrollmentHistoryDAO = null;
    private HistoryDAO eligibilityHistoryDAO = null;
    /**
     * Optional: the POW methods check it and raise a ServiceException when it is not set.
     */
    private HistoryDAO powHistoryDAO = null;
    /**
     * Used only by isApplicationDatePriortoEGTEffectiveDate, for the active EGT setting.
     */
    private EGTSettingDAO egtSettingDAO = null;
    /**
     * Used only by hasPriorValidEnrollmentMecPeriod.
     */
    private MECPeriodDAO mecPeriodDAO = null;
    private EligibilityEnrollmentRuleService eligibilityEnrollmentRuleService = null;
    private EligibilityFactorRuleService eligibilityFactorRuleService = null;
    /**
     * Builds the EESummary that getEligibilitySummary copies two parts from.
     */
    private ExternalSummaryFactory externalSummaryFactory = null;

    // ------------------------------------------------------------------ determination

    /**
     * Determines the person's eligibility and enrollment and saves the person: the form the
     * clock processes use, which do not save on their own.
     */
    public Person assessEEImpact(Person person) throws ServiceException {
        // calledFromBatch is false, so letters may be triggered; the rules change the person in
        // place and the saved person is returned.
        Person result = assess(person, false, false, false, null, null);
        return getPersonService().save(result);
    }

    /**
     * Determines the eligibility and enrollment of the person in place; the caller saves it.
     * Letters are triggered unless called from a batch process.
     */
    public Person assessEEImpact(Person person, boolean calledFromBatch) throws ServiceException {
        // No save here, unlike the one-argument form.
        return assess(person, calledFromBatch, false, false, null, null);
    }

    public Person assessEEImpact(Person person, boolean calledFromBatch, Clock.Type clockType) throws ServiceException {
        return assess(person, calledFromBatch, false, false, clockType, null);
    }

    public Person assessEEImpact(Person person, boolean calledFromBatch, boolean confirmOverride) throws ServiceException {
        return assess(person, calledFromBatch, confirmOverride, false, null, null);
    }

    public Person assessEEImpact(Person person, boolean calledFromBatch, boolean confirmOverride, boolean calledFromCleanup)
        throws ServiceException {
        return assess(person, calledFromBatch, confirmOverride, calledFromCleanup, null, null);
    }

    public Person assessEEImpact(Person person, boolean calledFromBatch, boolean confirmOverride, VAFacility resultingFacility)
        throws ServiceException {
        // The facility reaches calculateEE as the resulting facility; no clock type is passed.
        return assess(person, calledFromBatch, confirmOverride, false, null, resultingFacility);
    }

    /**
     * Runs the determination flow on the person (cleanup flow when called from cleanup).
     */
    protected Person assess(Person person, boolean calledFromBatch, boolean confirmOverride, boolean calledFromCleanup,
        Clock.Type clockType, VAFacility facility) throws ServiceException {
        // A null person is refused before validation.
        if (person == null) {
            throw new ServiceException("No person to assess");
        }
        validateEnrollmentDetermination(person);
        // The cleanup flow takes only the person: calledFromBatch, confirmOverride, clockType and
        // facility have no effect on it.
        if (calledFromCleanup) {
            eligibilityEnrollmentRuleService.calculateEEForCleanup(person);
        } else {
            // The second argument is the inverse of calledFromBatch, e.g. calledFromBatch false
            // passes true, which lets letters be triggered.
            eligibilityEnrollmentRuleService.calculateEE(person, !calledFromBatch, confirmOverride, clockType, facility);
        }
        // The same instance, changed in place by the rules.
        return person;
    }

    /**
     * Loads, runs the expired means test flow with a null second argument and saves; it returns
     * true in every case that does not throw.
     */
    public boolean processExpiredMeansTestForBatchProcess(PersonEntityKey personKey) throws ServiceException {
        Person person = load(personKey);
        validateEnrollmentDetermination(person);
        eligibilityEnrollmentRuleService.calculateEEForExpireMTBatchJob(person, null);
        getPersonService().save(person);
        return true;
    }

    public Person processCalculateEE(PersonEntityKey personKey, boolean voaPresent, boolean recalculateEE)
        throws ServiceException {
        Person person = load(personKey);
        validateEnrollmentDetermination(person);
        // voaPresent is inverted: voaPresent true passes false.
        eligibilityEnrollmentRuleService.calculateEE(person, !voaPresent, recalculateEE);
        return getPersonService().save(person);
    }

    public Person processCalculateEEForCleanup(PersonEntityKey personKey, boolean calledFromBatch, boolean confirmOverride)
        throws ServiceException {
        Person person = load(personKey);
        // assess with calledFromCleanup true runs the cleanup flow, so the batch and override
        // flags change nothing.
        assess(person, calledFromBatch, confirmOverride, true, null, null);
        return getPersonService().save(person);
    }

    /**
     * Like processCalculateEE, as a verified (override) determination.
     */
    public Person processCalculateEEOverride(PersonEntityKey personKey, boolean voaPresent, boolean recalculateEE)
        throws ServiceException {
        Person person = load(personKey);
        validateEnrollmentDetermination(person);
        eligibilityEnrollmentRuleService.calculateEE(person, !voaPresent, true);
        return getPersonService().save(person);
    }

    /**
     * Applies the edited person's application, received enrollment and health benefit profile to
     * the person on file, determines the enrollment and saves.
     */
    public Person updateEnrollmentData(Person person) throws ServiceException {
        // The edited person only supplies changes; the person on file is loaded, changed by the
        // rules and saved.
        Person onFile = load(person.getPersonEntityKey());
        validateEnrollmentDetermination(onFile);
        // The application step runs only when the edited person has one; the health benefit
        // profile step and the determination always run.
        if (person.getApplication() != null) {
            eligibilityEnrollmentRuleService.manageApplication(person.getApplication(), onFile);
        }
        eligibilityEnrollmentRuleService.manageHealthBenefitProfile(person, onFile);
        eligibilityEnrollmentRuleService.calculateEE(onFile, true, false);
        return getPersonService().save(onFile);
    }

    /**
     * Applies the edited eligibility data (received eligibilities, ineligibility, special
     * factors) to the person on file through the rules, determines eligibility and enrollment and
     * saves the person. No person (no proposal left) stores nothing and gives null.
     */
    public Person updateEligibilityData(Person person) throws ServiceException {
        if (person == null) {
            return null;
        }
        Person onFile = load(person.getPersonEntityKey());
        ensureEntityChanged(person, onFile);
        validateEnrollmentDetermination(onFile);
        // Received eligibilities, ineligibility and special factors are all applied before
        // calculateEE, so the determination sees all three changes.
        eligibilityEnrollmentRuleService.manageReceivedEligibilities(person, onFile);
        eligibilityEnrollmentRuleService.manageIneligibility(person, onFile);
        eligibilityFactorRuleService.manageSpecialFactors(person, onFile);
        eligibilityEnrollmentRuleService.calculateEE(onFile, true, false);
        return getPersonService().save(onFile);
    }

    /**
     * A veteran whose HEC military service record has service episodes but no period of service
     * needs one before the eligibility data can be committed.
     */
    public boolean isServicePeriodNeeded(Person person) throws ServiceException {
        // Only a veteran flag of exactly TRUE with a military service can need a period; a null
        // flag gives false.
        if (person == null || !Boolean.TRUE.equals(person.getVeteran()) || person.getMilitaryService() == null) {
            return false;
        }
        MilitaryServiceSiteRecord hec = person.getMilitaryService().getHECMilitaryServiceSiteRecord();
        // No HEC site record gives false; otherwise both are needed: no period of service and at
        // least one episode.
        return hec != null && hec.getServicePeriod() == null && !hec.getMilitaryServiceEpisodes().isEmpty();
    }

    public Person processCloseEnrollmentApplication(Person person) throws ServiceException {
        Person onFile = load(person.getPersonEntityKey());
        validateEnrollmentDetermination(onFile);
        if (person.getApplication() != null) {
            eligibilityEnrollmentRuleService.processApplication(person.getApplication(), onFile);
        }
        eligibilityEnrollmentRuleService.calculateEE(onFile, true, false);
        return getPersonService().save(onFile);
    }

    public void removeAllEligibilityFactorsFromNonVet(Person person) throws ServiceException {
        // Only a person flagged exactly FALSE loses the factors; a null flag keeps them.
        if (person != null && Boolean.FALSE.equals(person.getVeteran())) {
            removeAllEligibilityFactors(person);
        }
    }

    /**
     * Removes the eligibility factors of the person (in place): service connection and monetary
     * benefit awards, POW, purple heart, MST, incompetence ruling, special factors and received
     * eligibilities.
     */
    public void removeAllEligibilityFactors(Person person) throws ServiceException {
        if (person == null) {
            return;
        }
        // Every change is in memory on the given person; nothing is saved here.
        person.setServiceConnectionAward(null);
        person.setMonetaryBenefitAward(null);
        person.setPrisonerOfWar(null);
        person.setPurpleHeart(null);
        person.setMilitarySexualTrauma(null);
        person.setIncompetenceRuling(null);
        person.removeAllSpecialFactors();
        person.setReceivedPrimaryEligiblity(null);
        person.removeAllReceivedSecondaryEligibilities();
    }

    /**
     * The eligibility status and enrollment determination of the person with the VPID, as the
     * external summary factory builds them.
     */
    public EligibilitySummary getEligibilitySummary(VPIDEntityKey personKey) throws ServiceException {
        // A null key and a key with no VPID end in the same ServiceException.
        String vpid = personKey == null ? null : personKey.getVpid();
        if (vpid == null) {
            throw new ServiceException("No VPID given");
        }
        // The VPID is wrapped in a new key for the lookup; no match is an error, not a null
        // summary.
        PersonEntityKey key = getPersonService().getPersonIdByVPID(CommonEntityKeyFactory.createVPIDEntityKey(vpid));
        if (key == null) {
            throw new ServiceException("No person has the VPID " + vpid);
        }
        Person person = load(key);
        EESummary ee = externalSummaryFactory.createEESummary(person);
        // Only the eligibility status and enrollment determination parts of the EESummary are
        // copied.
        EligibilitySummary summary = new EligibilitySummary();
        summary.setEligibilityStatusInfo(ee.getEligibilityStatusInfo());
        summary.setEnrollmentDeterminationInfo(ee.getEnrollmentDeterminationInfo());
        return summary;
    }

    // ------------------------------------------------------------------ history views

    public Set getEligibilityHistoryChangeTimes(EntityKey personKey) throws ServiceException {
        try {
            return eligibilityHistoryDAO.getHistoryChangeTimes(personKey);
        } catch (DAOException e) {
            throw new ServiceException("Cannot read the eligibility history of " + personKey, e);
        }
    }

    public HistoricalInfo getEligibilityHistoryByChangeTime(ChangeEvent thisChange) throws ServiceException {
        try {
            return eligibilityHistoryDAO.getHistoryByChangeTime(thisChange);
        } catch (DAOException e) {
            throw new ServiceException("Cannot read the eligibility history at " + thisChange, e);
        }
    }

    public Set getEnrollmentHistoryChangeTimes(EntityKey personKey) throws ServiceException {
        try {
            return enrollmentHistoryDAO.getHistoryChangeTimes(personKey);
        } catch (DAOException e) {
            throw new ServiceException("Cannot read the enrollment history of " + personKey, e);
        }
    }

    public HistoricalInfo getEnrollmentHistoryByChangeTime(ChangeEvent thisChange) throws ServiceException {
        try {
            return enrollmentHistoryDAO.getHistoryByChangeTime(thisChange);
        } catch (DAOException e) {
            throw new ServiceException("Cannot read the enrollment history at " + thisChange, e);
        }
    }

    public Set getPOWHistoryChangeTimes(EntityKey personKey) throws ServiceException {
        // Checked first so that a missing DAO is reported as a ServiceException.
        if (powHistoryDAO == null) {
            throw new ServiceException("No POW history is kept (no powHistoryDAO is set)");
        }
        try {
            return powHistoryDAO.getHistoryChangeTimes(personKey);
        } catch (DAOException e) {
            throw new ServiceException("Cannot read the POW history of " + personKey, e);
        }
    }

    public HistoricalInfo getPOWHistoryByChangeTime(ChangeEvent thisChange) throws ServiceException {
        if (powHistoryDAO == null) {
            throw new ServiceException("No POW history is kept (no powHistoryDAO is set)");
        }
        try {
            return powHistoryDAO.getHistoryByChangeTime(thisChange);
        } catch (DAOException e) {
            throw new ServiceException("Cannot read the POW history at " + thisChange, e);
        }
    }

    // ------------------------------------------------------------------ questions on past enrollments

    /**
     * The person's past enrollment determinations, oldest first.
     */
    public List getEnrollmentDeterminationHistory(EntityKey personKey) throws ServiceException {
        return history(personKey);
    }

    public Date getAppDateFromEarliestUnverifiedEnrollment(EntityKey personKey) throws ServiceException {
        // History is oldest first, so the first unverified row with an enrollment date is the
        // earliest one; verified rows and rows without that date are skipped.
        for (Iterator i = history(personKey).iterator(); i.hasNext();) {
            EnrollmentDetermination ed = (EnrollmentDetermination) i.next();
            if (!isVerified(ed) && ed.getEnrollmentDate() != null) {
                return ed.getEnrollmentDate();
            }
        }
        return null;
    }

    public String[] getEnrollmentPriorityBeforePH(EntityKey personKey) throws ServiceException {
        // The cut-off is the earliest effective date of a granted hardship; with none the cut-off
        // is null and the latest verified row is used.
        EnrollmentDetermination ed = mostRecentVerifiedBefore(personKey, permanentHardshipDate(personKey));
        return priorities(ed);
    }

    public Date getFirstNotNullEffDate(EntityKey personKey) throws ServiceException {
        // The latest verified priority before the hardship is found first; then the earliest
        // effective date among verified rows with that same group and subgroup, anywhere in
        // history. Example: verified rows 2019 P5, 2020 P7a, 2021 P5 and a hardship in 2022 give
        // the 2021 row, then the 2019 date.
        EnrollmentDetermination last = mostRecentVerifiedBefore(personKey, permanentHardshipDate(personKey));
        if (last == null) {
            return null;
        }
        Date earliest = null;
        for (Iterator i = history(personKey).iterator(); i.hasNext();) {
            EnrollmentDetermination ed = (EnrollmentDetermination) i.next();
            if (isVerified(ed) && samePriority(ed, last) && ed.getEffectiveDate() != null
                && (earliest == null || ed.getEffectiveDate().before(earliest))) {
                earliest = ed.getEffectiveDate();
            }
        }
        return earliest;
    }

    /**
     * The person as on file, with the enrollment determination before the current one.
     */
    public Person getPersonForPriorEnrollment(EntityKey personKey) throws ServiceException {
        List history = history(personKey);
        // The last row is taken as the current determination, so fewer than two rows give null;
        // the one before it is set on a copy of the person.
        if (history.size() < 2) {
            return null;
        }
        return personWith(personKey, (EnrollmentDetermination) history.get(history.size() - 2));
    }

    public Person getPersonForPriorEnrollmentPLC(EntityKey personKey) throws ServiceException {
        List history = history(personKey);
        if (history.isEmpty()) {
            return null;
        }
        EnrollmentDetermination latest = (EnrollmentDetermination) history.get(history.size() - 1);
        // Walks back from the second-to-last row to the first whose priority group code differs
        // from the latest; subgroups are not compared. Groups 5, 7, 7 give the row with 5; all the
        // same give null.
        for (int i = history.size() - 2; i >= 0; i--) {
            EnrollmentDetermination ed = (EnrollmentDetermination) history.get(i);
            if (!sameLookup(ed.getPriorityGroup(), latest.getPriorityGroup())) {
                return personWith(personKey, ed);
            }
        }
        return null;
    }

    public Object[] getStatusAndAppDateForEarliest(EntityKey personKey) throws ServiceException {
        List history = history(personKey);
        if (history.isEmpty()) {
            return null;
        }
        EnrollmentDetermination latest = (EnrollmentDetermination) history.get(history.size() - 1);
        for (Iterator i = history.iterator(); i.hasNext();) {
            EnrollmentDetermination ed = (EnrollmentDetermination) i.next();
            // The first row, oldest first, with the latest row's group and subgroup and exactly
            // its effective date (both null are equal); the latest row matches itself, so a
            // non-empty history returns an array.
            if (samePriority(ed, latest) && sameDate(ed.getEffectiveDate(), latest.getEffectiveDate())) {
                // The array holds the status code (null when there is no status) and the
                // enrollment date.
                return new Object[] {ed.getEnrollmentStatus() == null ? null : ed.getEnrollmentStatus().getCode(),
                    ed.getEnrollmentDate()};
            }
        }
        return null;
    }

    public String[] getPriorityGrpsForMostRecent(EntityKey personKey) throws ServiceException {
        // No cut-off: the group and subgroup codes of the latest verified row, or null when none
        // is verified.
        return priorities(mostRecentVerifiedBefore(personKey, null));
    }

    public String[] getMostRecentVerifiedEnrollmentPriorityGroups(EntityKey personKey) throws ServiceException {
        return priorities(mostRecentVerifiedBefore(personKey, null));
    }

    public Date getEnrollmentDateForEarliestVerifiedUnlessCancelled(EntityKey personKey) throws ServiceException {
        // false: only a later cancellation clears the earliest verified row.
        EnrollmentDetermination ed = earliestVerified(personKey, false);
        return ed == null ? null : ed.getEnrollmentDate();
    }

    public Date getEffectiveDateForEarliestVerifiedUnlessCancelledOrRejectedBelowEnrollmentThreshold(EntityKey personKey)
        throws ServiceException {
        // true: a later rejection clears it as well.
        EnrollmentDetermination ed = earliestVerified(personKey, true);
        return ed == null ? null : ed.getEffectiveDate();
    }

    public EnrollmentDetermination getEnrollmentDeterminationForEarliestVerifiedUnlessCancelledOrRejectedBelowEnrollmentGroupThreshold(
        EntityKey personKey) throws ServiceException {
        return earliestVerified(personKey, true);
    }

    public boolean isApplicationDatePriortoEGTEffectiveDate(EntityKey personKey) throws ServiceException {
        EGTSetting egt;
        try {
            egt = egtSettingDAO.getActive();
        } catch (DAOException e) {
            throw new ServiceException("Cannot read the current EGT setting", e);
        }
        // No active setting, or one with no effective date, gives false rather than an error.
        if (egt == null || egt.getEffectiveDate() == null) {
            return false;
        }
        for (Iterator i = history(personKey).iterator(); i.hasNext();) {
            EnrollmentDetermination ed = (EnrollmentDetermination) i.next();
            // A verified row enrolled strictly before the EGT effective date; the same date does
            // not count.
            if (isVerified(ed) && ed.getEnrollmentDate() != null && ed.getEnrollmentDate().before(egt.getEffectiveDate())) {
                return true;
            }
        }
        return false;
    }

    public boolean hasAnyEnrollmentRecordBeforeDate(EntityKey personKey, Date serviceBeginDate) throws ServiceException {
        for (Iterator i = history(personKey).iterator(); i.hasNext();) {
            EnrollmentDetermination ed = (EnrollmentDetermination) i.next();
            // A row's date is its effective date, else its modified time. A null serviceBeginDate
            // makes any row match, so any history gives true and an empty one false.
            Date d = ed.getEffectiveDate() != null ? ed.getEffectiveDate() : ed.getModifiedOn();
            if (serviceBeginDate == null || (d != null && d.before(serviceBeginDate))) {
                return true;
            }
        }
        return false;
    }

    public boolean isVerifiedEnrollmentExistsForEligibilityCode(EntityKey personKey, String code) throws ServiceException {
        for (Iterator i = history(personKey).iterator(); i.hasNext();) {
            EnrollmentDetermination ed = (EnrollmentDetermination) i.next();
            // The code is matched against the row's primary, secondary and other eligibilities.
            if (isVerified(ed) && hasEligibility(ed, code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A verified enrollment with the eligibility named Medicaid.
     */
    public boolean isVerifiedEnrollmentExistsForMedicaidEligibility(EntityKey personKey) throws ServiceException {
        for (Iterator i = history(personKey).iterator(); i.hasNext();) {
            EnrollmentDetermination ed = (EnrollmentDetermination) i.next();
            // Matched by the upper-cased type name containing MEDICAID, not by a code.
            if (isVerified(ed) && hasEligibilityNamed(ed, "MEDICAID")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The earliest effective date of a verified enrollment with the Agent Orange (AO) eligibility
     * exposure at the DMZ.
     */
    public Date getEarliestEnrollmentEffectiveDatewithAOWatDMZ(EntityKey personKey) throws ServiceException {
        // Returns the first verified DMZ row with an effective date in history order (modifiedOn,
        // then historyId); that is the earliest by record time, which need not be the smallest
        // effective date.
        for (Iterator i = history(personKey).iterator(); i.hasNext();) {
            EnrollmentDetermination ed = (EnrollmentDetermination) i.next();
            if (isVerified(ed) && ed.getEffectiveDate() != null && hasEligibilityNamed(ed, "DMZ")) {
                return ed.getEffectiveDate();
            }
        }
        return null;
    }

    /**
     * A verified enrollment with a service connected eligibility while the person's rated
     * percentage is the given one (any percentage when null).
     */
    public boolean isVerifiedEnrollmentExistsforSvcConnPercent(EntityKey personKey, Integer percent) throws ServiceException {
        // The percentage is checked against the current award on the person, not the one in force
        // at each past enrollment.
        Person person = load(personKey);
        Integer current = person.getServiceConnectionAward() == null ? null
            : person.getServiceConnectionAward().getServiceConnectedPercentage();
        // A given percent that differs from the current one, or a missing current one, gives false
        // at once.
        if (percent != null && !percent.equals(current)) {
            return false;
        }
        // Either service connected code counts.
        return isVerifiedEnrollmentExistsForEligibilityCode(personKey, EligibilityType.SERVICE_CONNECTED_50_TO_100_PERCENT.getCode())
            || isVerifiedEnrollmentExistsForEligibilityCode(personKey, EligibilityType.SC_LESS_THAN_50_PERCENT.getCode());
    }

    public Integer getIncomeYearForVerifiedMT(EntityKey personKey) throws ServiceException {
        List years = getIncomeYearsForVerifiedMT(personKey);
        // The list is latest first, so the first element is the latest year.
        return years.isEmpty() ? null : (Integer) years.get(0);
    }

    /**
     * The income years of the person's completed means tests that have a status, latest first.
     */
    public List getIncomeYearsForVerifiedMT(EntityKey personKey) throws ServiceException {
        Person person = load(personKey);
        // A reverse-ordered set collapses duplicate years and yields the latest first: tests for
        // 2021, 2019 and 2021 give [2021, 2019].
        TreeSet years = new TreeSet(Collections.reverseOrder());
        for (Iterator i = person.getIncomeTests().values().iterator(); i.hasNext();) {
            IncomeTest test = (IncomeTest) i.next();
            if (isVerifiedMT(test)) {
                years.add(test.getIncomeYear());
            }
        }
        return new ArrayList(years);
    }

    /**
     * The income years of verified means tests in force while a verified enrollment had priority
     * group 8.
     */
    public List getIncomeYearsFromVerifiedEnrollmentDueToP8(EntityKey personKey) throws ServiceException {
        List result = new ArrayList();
        boolean p8 = false;
        for (Iterator i = history(personKey).iterator(); i.hasNext();) {
            EnrollmentDetermination ed = (EnrollmentDetermination) i.next();
            // Any verified row with group 8 anywhere in history sets the flag, which is never
            // cleared.
            p8 |= isVerified(ed) && ed.getPriorityGroup() != null
                && EnrollmentPriorityGroup.GROUP_8.getCode().equals(ed.getPriorityGroup().getCode());
        }
        if (p8) {
            // Then all verified means test years are added, not only those of the group 8 period.
            result.addAll(getIncomeYearsForVerifiedMT(personKey));
        }
        return result;
    }

    /**
     * A verified means test completed within the given number of months.
     */
    public boolean hasIncomeTestMeetingP8RecheckCriteria(EntityKey personKey, float monthsAgo) throws ServiceException {
        Person person = load(personKey);
        Calendar since = Calendar.getInstance();
        // Months become days at 30.4375 a month, rounded: 12 months gives 365.25, so 365 days back
        // from now; 6 gives 182.625, so 183.
        since.add(Calendar.DAY_OF_YEAR, -Math.round(monthsAgo * 30.4375f));
        for (Iterator i = person.getIncomeTests().values().iterator(); i.hasNext();) {
            IncomeTest test = (IncomeTest) i.next();
            // Completed on or after the cut-off counts; isVerifiedMT has already required a
            // completed date.
            if (isVerifiedMT(test) && !test.getCompletedDate().before(since.getTime())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The income years of verified means tests before the current one.
     */
    public List getHistoricalIncomeYearsForVerifiedMT(EntityKey personKey) throws ServiceException {
        List years = new ArrayList(getIncomeYearsForVerifiedMT(personKey));
        if (!years.isEmpty()) {
            // Drops the latest year; a single year leaves an empty list.
            years.remove(0);
        }
        return years;
    }

    /**
     * A verified enrollment while the person has combat service (a combat episode or a combat
     * veteran eligibility end date).
     */
    public boolean isVerifiedEnrollmentExistsforCombatVeteran(EntityKey personKey) throws ServiceException {
        Person person = load(personKey);
        if (person.getMilitaryService() == null) {
            return false;
        }
        // A combat end date alone is enough; otherwise the loop stops at the first episode with a
        // start date.
        boolean combat = person.getMilitaryService().getCombatVeteranEligibilityEndDate() != null;
        for (Iterator i = person.getMilitaryService().getCombatEpisodes().iterator(); i.hasNext() && !combat;) {
            combat = ((CombatEpisode) i.next()).getStartDate() != null;
        }
        // A verified enrollment at any time in history counts, unrelated to the combat dates.
        return combat && isVerifiedEnrollmentExists(personKey);
    }

    /**
     * The earliest verified determination of the latest unbroken run of verified determinations.
     */
    public EnrollmentDetermination getMostRecentEnrollmentforContinuousEnrollment(EntityKey personKey) throws ServiceException {
        List history = history(personKey);
        EnrollmentDetermination start = null;
        // Walks back from the latest row: unverified rows at the end are skipped, then start moves
        // back over verified rows until an unverified one. Statuses V, U, V, V, U (oldest first)
        // give the third row.
        for (int i = history.size() - 1; i >= 0; i--) {
            EnrollmentDetermination ed = (EnrollmentDetermination) history.get(i);
            if (!isVerified(ed)) {
                if (start != null) {
                    break;
                }
                continue;
            }
            start = ed;
        }
        return start;
    }

    public boolean isVerifiedEnrollmentExists(EntityKey personKey) throws ServiceException {
        return mostRecentVerifiedBefore(personKey, null) != null;
    }

    public String getMostRecentNonNullPriorityCode(EntityKey personKey) throws ServiceException {
        return getMostRecentNonNullPriorityLevelByDate(personKey, null);
    }

    /**
     * The priority group code (with its sub group code, e.g. "7a") of the latest determination
     * with a priority group, recorded by the given date (any time when null).
     */
    public String getMostRecentNonNullPriorityLevelByDate(EntityKey personKey, Date migrationDate) throws ServiceException {
        List history = history(personKey);
        // Latest row first; rows without a group are skipped, and with a migration date so are
        // rows modified after it, while rows with no modified time are kept.
        for (int i = history.size() - 1; i >= 0; i--) {
            EnrollmentDetermination ed = (EnrollmentDetermination) history.get(i);
            if (ed.getPriorityGroup() == null) {
                continue;
            }
            if (migrationDate != null && ed.getModifiedOn() != null && ed.getModifiedOn().after(migrationDate)) {
                continue;
            }
            return priorityLevel(ed);
        }
        // No history row qualifies (none recorded yet): the determination on file, if it was
        // made by the date.
        EnrollmentDetermination current = personKey == null ? null : load(personKey).getEnrollmentDetermination();
        // The current determination counts when its modified time is missing or not after the
        // date.
        if (current != null && current.getPriorityGroup() != null
            && (migrationDate == null || current.getModifiedOn() == null || !current.getModifiedOn().after(migrationDate))) {
            return priorityLevel(current);
        }
        return null;
    }

    private String priorityLevel(EnrollmentDetermination ed) {
        // Group code plus the subgroup letter: group 7 with subgroup code 1 gives "7a"; no
        // subgroup gives "7".
        return ed.getPriorityGroup().getCode()
            + (ed.getPrioritySubGroup() == null || ed.getPrioritySubGroup().getCode() == null ? ""
                : subGroupLetter(ed.getPrioritySubGroup().getCode()));
    }

    /** The subgroup's letter: a subgroup's code is the letter's place in the alphabet ("1" is "a"). */
    private static String subGroupLetter(String code) {
        try {
            int place = Integer.parseInt(code.trim());
            // Only 1 to 26 become letters; other numbers, such as 0 or 27, fall through to the
            // trimmed, lower-cased code.
            if (place >= 1 && place <= 26) {
                return String.valueOf((char) ('a' + place - 1));
            }
        } catch (NumberFormatException e) {
            // not a number: the code is the letter
        }
        return code.trim().toLowerCase();
    }

    /**
     * Whether a determination was recorded between the civilian entry date and the separation
     * date (either bound open when null).
     */
    public boolean getPriorToEnrDetermHistory(EntityKey personKey, Date civilianEntryDate, Date separationDate)
        throws ServiceException {
        for (Iterator i = history(personKey).iterator(); i.hasNext();) {
            EnrollmentDetermination ed = (EnrollmentDetermination) i.next();
            // Both bounds are inclusive; a row with neither date never matches.
            Date d = ed.getEffectiveDate() != null ? ed.getEffectiveDate() : ed.getModifiedOn();
            if (d != null && (civilianEntryDate == null || !d.before(civilianEntryDate))
                && (separationDate == null || !d.after(separationDate))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A MEC period of the person that started before today and does not end before it starts.
     */
    public boolean hasPriorValidEnrollmentMecPeriod(PersonEntityKey personKey) throws ServiceException {
        List periods;
        try {
            // The person key's value is given to the DAO as a BigDecimal.
            periods = mecPeriodDAO.getByPersonId(toBigDecimal(personKey));
        } catch (DAOException e) {
            throw new ServiceException("Cannot read the MEC periods of " + personKey, e);
        }
        Date now = new Date();
        for (Iterator i = periods.iterator(); i.hasNext();) {
            MECPeriod p = (MECPeriod) i.next();
            // Start strictly before now, and an open end or one not before the start; the period
            // need not still be running.
            if (p.getMecStartDate() != null && p.getMecStartDate().before(now)
                && (p.getMecEndDate() == null || !p.getMecEndDate().before(p.getMecStartDate()))) {
                return true;
            }
        }
        return false;
    }

    public PriorEnrollmentRecords getInitialEnrollmentRecordsForPersonId(EntityKey personKey) throws ServiceException {
        List history = history(personKey);
        PriorEnrollmentRecords records = new PriorEnrollmentRecords();
        List initial = new ArrayList();
        if (!history.isEmpty()) {
            // The leading run of rows with the first row's group and subgroup; it stops at the
            // first change, so a later return to that priority is not included. An empty history
            // gives an empty list.
            EnrollmentDetermination first = (EnrollmentDetermination) history.get(0);
            for (Iterator i = history.iterator(); i.hasNext();) {
                EnrollmentDetermination ed = (EnrollmentDetermination) i.next();
                if (!samePriority(ed, first)) {
                    break;
                }
                initial.add(ed);
            }
        }
        records.setEnrollmentDeterminations(initial);
        return records;
    }

    public PriorEnrollmentRecords getRecentEnrollmentRecordsForPersonId(EntityKey personKey) throws ServiceException {
        List history = history(personKey);
        PriorEnrollmentRecords records = new PriorEnrollmentRecords();
        List recent = new ArrayList();
        if (!history.isEmpty()) {
            EnrollmentDetermination last = (EnrollmentDetermination) history.get(history.size() - 1);
            // The trailing run with the latest row's priority, each inserted at the front so the
            // list stays oldest first.
            for (int i = history.size() - 1; i >= 0; i--) {
                EnrollmentDetermination ed = (EnrollmentDetermination) history.get(i);
                if (!samePriority(ed, last)) {
                    break;
                }
                recent.add(0, ed);
            }
        }
        records.setEnrollmentDeterminations(recent);
        return records;
    }

    // ------------------------------------------------------------------ helpers

    protected Person load(EntityKey key) throws ServiceException {
        if (key == null) {
            throw new ServiceException("No person key given");
        }
        // Any other key type is rebuilt as a person id key from its raw value.
        PersonEntityKey personKey = key instanceof PersonEntityKey ? (PersonEntityKey) key
            : CommonEntityKeyFactory.createPersonIdEntityKey(key.getKeyValue());
        Person person = getPersonService().getPerson(personKey);
        if (person == null) {
            throw new ServiceException("No person has the key " + key.getKeyValueAsString());
        }
        return person;
    }

    /**
     * The person's enrollment determinations as recorded over time, oldest first.
     */
    protected List history(EntityKey personKey) throws ServiceException {
        // A null key or key value gives an empty list without a query.
        if (personKey == null || personKey.getKeyValue() == null) {
            return new ArrayList();
        }
        final BigDecimal personId = toBigDecimal(personKey);
        try {
            return (List) dao.execute(new AbstractDAOAction() {
                public Object execute(Session session) {
                    Query query = session.createQuery(HISTORY_QUERY);
                    query.setParameter("personId", personId);
                    List rows = query.list();
                    // Rows of one determination share its id and so the same collections: kept
                    // in the session they would fail its flush ("shared references to a
                    // collection"). They are read-only snapshots: detached at once.
                    for (Iterator i = rows.iterator(); i.hasNext();) {
                        session.evict(i.next());
                    }
                    return rows;
                }
            });
        } catch (DAOException e) {
            throw new ServiceException("Cannot read the enrollment history of " + personKey.getKeyValueAsString(), e);
        }
    }

    private BigDecimal toBigDecimal(EntityKey key) {
        Object value = key.getKeyValue();
        // Other values go through their text: a Long 42 becomes "42", then 42; a value that is not
        // a number throws NumberFormatException.
        return value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(String.valueOf(value));
    }

    /**
     * A copy of the person on file holding the given past determination (the person on file,
     * possibly attached to the session, is left as it is).
     */
    private Person personWith(EntityKey personKey, EnrollmentDetermination ed) throws ServiceException {
        // Copies by serialization, so the person and the determination must be serializable, and
        // changes to the copy do not reach the person on file.
        Person person = (Person) SerializationUtils.clone(load(personKey));
        person.setEnrollmentDetermination((EnrollmentDetermination) SerializationUtils.clone(ed));
        return person;
    }

    private boolean isVerified(EnrollmentDetermination ed) {
        // Verified means the status code equals CODE_VERIFIED's; a null determination or status is
        // not verified.
        return ed != null && ed.getEnrollmentStatus() != null
            && EnrollmentStatus.CODE_VERIFIED.getCode().equals(ed.getEnrollmentStatus().getCode());
    }

    private boolean isCancelledOrRejected(EnrollmentDetermination ed) {
        // Matched by the upper-cased status name containing CANCEL or REJECT; no status or no name
        // matches neither.
        String name = ed.getEnrollmentStatus() == null || ed.getEnrollmentStatus().getName() == null ? ""
            : ed.getEnrollmentStatus().getName().toUpperCase();
        return name.indexOf("CANCEL") >= 0 || name.indexOf("REJECT") >= 0;
    }

    private boolean isVerifiedMT(IncomeTest test) {
        // Here a verified means test is one with an income year, a status and a completed date;
        // the status value itself is not checked.
        return test != null && test.getIncomeYear() != null && test.getStatus() != null && test.getCompletedDate() != null;
    }

    /**
     * The earliest verified determination, if the person's enrollment was never cancelled
     * (or, with belowThreshold, rejected) after it.
     */
    private EnrollmentDetermination earliestVerified(EntityKey personKey, boolean rejectedToo) throws ServiceException {
        EnrollmentDetermination earliest = null;
        for (Iterator i = history(personKey).iterator(); i.hasNext();) {
            EnrollmentDetermination ed = (EnrollmentDetermination) i.next();
            // The first verified row becomes the candidate; a later cancelled row, or a rejected
            // one with rejectedToo, clears it, and the next verified row becomes the new
            // candidate. V1, C, V2 give V2; V1, R, V2 with rejectedToo false give V1.
            if (earliest == null && isVerified(ed)) {
                earliest = ed;
            } else if (earliest != null && isCancelledOrRejected(ed)) {
                // The name is not null here, since isCancelledOrRejected matched on it.
                String name = ed.getEnrollmentStatus().getName().toUpperCase();
                if (name.indexOf("CANCEL") >= 0 || rejectedToo) {
                    earliest = null;
                }
            }
        }
        return earliest;
    }

    private EnrollmentDetermination mostRecentVerifiedBefore(EntityKey personKey, Date before) throws ServiceException {
        List history = history(personKey);
        for (int i = history.size() - 1; i >= 0; i--) {
            EnrollmentDetermination ed = (EnrollmentDetermination) history.get(i);
            // A row's date is its effective date, else its modified time; with a cut-off, a row
            // with neither never qualifies.
            Date d = ed.getEffectiveDate() != null ? ed.getEffectiveDate() : ed.getModifiedOn();
            if (isVerified(ed) && (before == null || (d != null && d.before(before)))) {
                return ed;
            }
        }
        return null;
    }

    /**
     * The earliest effective date of a granted hardship on the person's income tests, or null.
     */
    private Date permanentHardshipDate(EntityKey personKey) throws ServiceException {
        Person person = load(personKey);
        Date earliest = null;
        for (Iterator i = person.getIncomeTests().values().iterator(); i.hasNext();) {
            IncomeTest test = (IncomeTest) i.next();
            // Only granted hardships with an effective date count, and the earliest wins.
            if (test.getHardship() != null && Boolean.TRUE.equals(test.getHardship().getHardshipGranted())) {
                Date d = test.getHardship().getEffectiveDate();
                if (d != null && (earliest == null || d.before(earliest))) {
                    earliest = d;
                }
            }
        }
        return earliest;
    }

    private String[] priorities(EnrollmentDetermination ed) {
        if (ed == null) {
            return null;
        }
        // Group and subgroup codes, each null when missing; the array itself is null only when
        // there is no determination.
        return new String[] {ed.getPriorityGroup() == null ? null : ed.getPriorityGroup().getCode(),
            ed.getPrioritySubGroup() == null ? null : ed.getPrioritySubGroup().getCode()};
    }

    private boolean samePriority(EnrollmentDetermination a, EnrollmentDetermination b) {
        return sameLookup(a.getPriorityGroup(), b.getPriorityGroup()) && sameLookup(a.getPrioritySubGroup(), b.getPrioritySubGroup());
    }

    private boolean sameLookup(gov.va.med.fw.model.lookup.Lookup a, gov.va.med.fw.model.lookup.Lookup b) {
        String x = a == null ? null : a.getCode();
        String y = b == null ? null : b.getCode();
        // A missing lookup counts as a null code, so two missing lookups are equal.
        return x == null ? y == null : x.equals(y);
    }

    private boolean sameDate(Date a, Date b) {
        // Equal to the millisecond; two nulls are equal.
        return a == null ? b == null : (b != null && a.getTime() == b.getTime());
    }

    private boolean hasEligibility(EnrollmentDetermination ed, String code) {
        List all = eligibilities(ed);
        for (Iterator i = all.iterator(); i.hasNext();) {
            Eligibility e = (Eligibility) i.next();
            if (e.getType() != null && code != null && code.equals(e.getType().getCode())) {
                return true;
            }
        }
        return false;
    }

    private boolean hasEligibilityNamed(EnrollmentDetermination ed, String part) {
        for (Iterator i = eligibilities(ed).iterator(); i.hasNext();) {
            Eligibility e = (Eligibility) i.next();
            String name = e.getType() == null || e.getType().getName() == null ? "" : e.getType().getName().toUpperCase();
            if (name.indexOf(part) >= 0) {
                return true;
            }
        }
        return false;
    }

    private List eligibilities(EnrollmentDetermination ed) {
        // Primary, then secondary, then other eligibilities, each added only when present.
        List all = new ArrayList();
        if (ed.getPrimaryEligibility() != null) {
            all.add(ed.getPrimaryEligibility());
        }
        if (ed.getSecondaryEligibilities() != null) {
            all.addAll(ed.getSecondaryEligibilities());
        }
        if (ed.getOtherEligibilities() != null) {
            all.addAll(ed.getOtherEligibilities());
        }
        return all;
    }

    // ------------------------------------------------------------------ properties

    public DAOOperations getDao() {
        return dao;
    }

    public void setDao(DAOOperations dao) {
        this.dao = dao;
    }

    public HistoryDAO getEnrollmentHistoryDAO() {
        return enrollmentHistoryDAO;
    }

    public void setEnrollmentHistoryDAO(HistoryDAO enrollmentHistoryDAO) {
        this.enrollmentHistoryDAO = enrollmentHistoryDAO;
    }

    public HistoryDAO getEligibilityHistoryDAO() {
        return eligibilityHistoryDAO;
    }

    public void setEligibilityHistoryDAO(HistoryDAO eligibilityHistoryDAO) {
        this.eligibilityHistoryDAO = eligibilityHistoryDAO;
    }

    public HistoryDAO getPowHistoryDAO() {
        return powHistoryDAO;
    }

    public void setPowHistoryDAO(HistoryDAO powHistoryDAO) {
        this.powHistoryDAO = powHistoryDAO;
    }

    public EGTSettingDAO getEgtSettingDAO() {
        return egtSettingDAO;
    }

    public void setEgtSettingDAO(EGTSettingDAO egtSettingDAO) {
        this.egtSettingDAO = egtSettingDAO;
    }

    public MECPeriodDAO getMecPeriodDAO() {
        return mecPeriodDAO;
    }

    public void setMecPeriodDAO(MECPeriodDAO mecPeriodDAO) {
        this.mecPeriodDAO = mecPeriodDAO;
    }

    public EligibilityEnrollmentRuleService getEligibilityEnrollmentRuleService() {
        return eligibilityEnrollmentRuleService;
    }

    public void setEligibilityEnrollmentRuleService(EligibilityEnrollmentRuleService eligibilityEnrollmentRuleService) {
        this.eligibilityEnrollmentRuleService = eligibilityEnrollmentRuleService;
    }

    public EligibilityFactorRuleService getEligibilityFactorRuleService() {
        return eligibilityFactorRuleService;
    }

    public void setEligibilityFactorRuleService(EligibilityFactorRuleService eligibilityFactorRuleService) {
        this.eligibilityFactorRuleService = eligibilityFactorRuleService;
    }

    public ExternalSummaryFactory getExternalSummaryFactory() {
        return externalSummaryFactory;
    }

    public void setExternalSummaryFactory(ExternalSummaryFactory externalSummaryFactory) {
        this.externalSummaryFactory = externalSummaryFactory;
    }
}
