package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.batchprocess.LoadVSSCDataResult;
import gov.va.med.esr.common.model.ee.MilitaryService;
import gov.va.med.esr.common.model.ee.MilitaryServiceEpisode;
import gov.va.med.esr.common.model.ee.MilitaryServiceSiteRecord;
import gov.va.med.esr.common.model.ee.fdd.FutureDischarge;
import gov.va.med.esr.common.model.lookup.ServicePeriod;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.rule.service.EligibilityEnrollmentRuleService;
import gov.va.med.esr.service.FutureDischargeDateService;
import gov.va.med.esr.service.MilitaryInfoService;
import gov.va.med.esr.service.MsdsResponseInfo;
import gov.va.med.esr.service.PersonService;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.service.ServiceException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Military service operations on a person's record: the ESR (HEC) managed military service site
 * record is updated from incoming data (edits, VSSC, MSDS, seeding), the period of service is
 * calculated from the service episodes, future discharge dates are kept in step with the sites'
 * updates, and after each change eligibility and enrollment are determined again through the
 * eligibility enrollment rules before the person is saved through the person service.
 */
public class MilitaryInfoServiceImpl extends AbstractHistoricalInfoServiceImpl implements MilitaryInfoService {

    private static final long serialVersionUID = 6403866313542227317L;

    /**
     * Periods of service by service dates: name (as the period's lookup name starts), first day,
     * last day (null: open). Wartime periods first, latest first; then the peacetime periods.
     */
    private static final String[][] PERIODS = {
        {"PERSIAN GULF WAR", "1990-08-02", null},
        {"VIETNAM ERA", "1964-08-05", "1975-05-07"},
        {"KOREAN", "1950-06-27", "1955-01-31"},
        {"WORLD WAR II", "1941-12-07", "1946-12-31"},
        {"WORLD WAR I", "1917-04-06", "1918-11-11"},
        {"POST-VIETNAM", "1975-05-08", "1990-08-01"},
        {"POST-KOREAN", "1955-02-01", "1964-08-04"},
        {"PRE-KOREAN", "1947-01-01", "1950-06-26"}};

    /** Camp Lejeune contamination window. */
    private static final String CLV_START = "1953-08-01";
    /**
     * day() parses to midnight at the start of the day, so the window ends at 1987-12-31 00:00.
     */
    private static final String CLV_END = "1987-12-31";
    /**
     * The value is 2,592,000,000 ms. The 30L keeps the product in long, because in int it would
     * overflow past 2,147,483,647.
     */
    private static final long THIRTY_DAYS = 30L * 24 * 60 * 60 * 1000;

    private PersonService personService = null;
    private EligibilityEnrollmentRuleService eligibilityEnrollmentRuleService = null;
    private FutureDischargeDateService futureDischargeDateService = null;

    /**
     * The past versions of the future discharge dates of the military service the site record
     * (named by its key) belongs to.
     */
    public Set getHistoricalMilitaryServiceBySite(EntityKey siteKey) throws ServiceException {
        try {
            // The DAO result is copied into a new set before it is returned.
            return new HashSet(futureDischargeDateService.getFutureDischargeFromHistoryByMilitaryServiceId(siteKey));
        } catch (DAOException e) {
            throw new ServiceException("Cannot read the military service history of site record " + siteKey, e);
        }
    }

    /**
     * Puts the incoming HEC (ESR managed) site record on the person on file, calculates the
     * period of service, determines eligibility and enrollment and saves.
     */
    public Person updateMilitaryServiceInformation(Person person) throws ServiceException {
        Person onFile = load(person);
        // When the person service returns the given instance, nothing is copied onto itself, but
        // the period, eligibility and save below still run.
        if (onFile != person) {
            MilitaryService incoming = person.getMilitaryService();
            if (incoming != null) {
                MilitaryService target = onFile.getMilitaryService();
                if (target == null) {
                    target = new MilitaryService();
                    onFile.setMilitaryService(target);
                }
                // These three fields are overwritten even when the incoming values are null.
                target.setDisabilityRetirementIndicator(incoming.getDisabilityRetirementIndicator());
                target.setDischargeDueToDisability(incoming.getDischargeDueToDisability());
                target.setCombatVeteranEligibilityEndDate(incoming.getCombatVeteranEligibilityEndDate());
                MilitaryServiceSiteRecord hec = incoming.getHECMilitaryServiceSiteRecord();
                if (hec != null) {
                    MilitaryServiceSiteRecord old = target.getHECMilitaryServiceSiteRecord();
                    // Only the HEC record is replaced (the old one removed, the incoming one
                    // added). The other site records are left as they are.
                    if (old != null) {
                        target.removeMilitaryServiceSiteRecord(old);
                    }
                    target.addMilitaryServiceSiteRecord(hec);
                }
            }
        }
        // The period is set before eligibility is determined, so the rules see it, and the save
        // comes last.
        calculatePeriodOfService(onFile);
        eligibilityEnrollmentRuleService.calculateEE(onFile, true, false);
        return personService.save(onFile);
    }

    public Person updateCalculatePeriodOfService(Person person) throws ServiceException {
        if (person == null) {
            throw new ServiceException("No person given");
        }
        calculatePeriodOfService(person);
        return personService.save(person);
    }

    public LoadVSSCDataResult processVSSCData(Person newVet) throws ServiceException {
        // The update's result is not used, and the returned result is always a new, empty
        // LoadVSSCDataResult.
        updateMilitaryServiceInformation(newVet);
        return new LoadVSSCDataResult();
    }

    public Person processMSDSData(Person esrPerson) throws ServiceException {
        Person result = updateMilitaryServiceInformation(esrPerson);
        // This runs after the save and may reload, recalculate and save the person a second time.
        processMSDSLogicForCLV(result);
        return result;
    }

    /**
     * A response info carries no person data of its own (the class declares no members), so
     * there is nothing it can update.
     */
    public Person processMSDSData(MsdsResponseInfo msdsInfo) throws ServiceException {
        throw new ServiceException("An MSDS response without a person cannot be processed");
    }

    public Person processSeeding(Person srcPerson) throws ServiceException {
        return updateMilitaryServiceInformation(srcPerson);
    }

    /**
     * Camp Lejeune eligibility by military service episodes: Marine Corps or Navy service of at
     * least 30 days between 08/01/1953 and 12/31/1987.
     */
    public boolean calculateCLVeligibilitybyMSE(Person person) throws ServiceException {
        Date from = day(CLV_START);
        Date to = day(CLV_END);
        for (Iterator i = episodes(person).iterator(); i.hasNext();) {
            MilitaryServiceEpisode e = (MilitaryServiceEpisode) i.next();
            // The branch name is matched case-insensitively by substring, so any name containing
            // MARINE or NAVY counts.
            String branch = e.getServiceBranch() == null || e.getServiceBranch().getName() == null ? ""
                : e.getServiceBranch().getName().toUpperCase();
            // Episodes without a start date are skipped.
            if ((branch.indexOf("MARINE") < 0 && branch.indexOf("NAVY") < 0) || e.getStartDate() == null
                || e.getStartDate().getDate() == null) {
                continue;
            }
            // Each episode is clipped to the window, and an open end counts as now. For example,
            // Navy service from 1987-12-01 to 1988-06-01 clips to 1987-12-01 through 1987-12-31
            // 00:00, which is exactly 30 days and qualifies because the test is >=.
            Date start = max(e.getStartDate().getDate(), from);
            Date end = min(e.getEndDate() == null || e.getEndDate().getDate() == null ? new Date() : e.getEndDate().getDate(), to);
            // Each episode must reach 30 days on its own, because separate episodes are not added
            // together. An episode entirely outside the window gives a negative span.
            if (end.getTime() - start.getTime() >= THIRTY_DAYS) {
                return true;
            }
        }
        return false;
    }

    /**
     * When the MSDS search completes: a person Camp Lejeune eligible by service episodes has
     * eligibility and enrollment determined again and is saved.
     */
    public void processMSDSLogicForCLV(Person person) throws ServiceException {
        if (calculateCLVeligibilitybyMSE(person)) {
            Person onFile = load(person);
            eligibilityEnrollmentRuleService.calculateEE(onFile, true, false);
            personService.save(onFile);
        }
    }

    public String getPreciseServiceEntryDate(String startDate) throws ServiceException {
        // The date is converted strictly from MM/dd/yyyy to yyyy-MM-dd: "03/05/1970" becomes
        // "1970-03-05" and "02/30/2001" is rejected. A blank or null input returns null.
        return reformat(startDate);
    }

    public String getPreciseServiceSeparationDate(String endDate) throws ServiceException {
        return reformat(endDate);
    }

    /**
     * Brings the future discharge dates of the person on file in step with the incoming
     * person's (dates the sites took off are removed, new ones added), determines eligibility
     * and enrollment and saves the person.
     */
    public Person updateFutureDischargeInformation(Person person) throws ServiceException {
        Person onFile = load(person);
        // Dates are only brought in step when the instances differ and both persons have military
        // service.
        if (onFile != person && person.getMilitaryService() != null && onFile.getMilitaryService() != null) {
            for (Iterator i = person.getMilitaryService().getMilitaryServiceSiteRecords().iterator(); i.hasNext();) {
                MilitaryServiceSiteRecord incoming = (MilitaryServiceSiteRecord) i.next();
                // Incoming records without a key, or with no matching record on file, are skipped.
                MilitaryServiceSiteRecord target = incoming.getEntityKey() == null ? null
                    : onFile.getMilitaryService().getMilitaryServiceSiteRecordByEntityKey(incoming.getEntityKey());
                if (target == null) {
                    continue;
                }
                Set keep = new HashSet();
                for (Iterator j = incoming.getFutureDischargeDates().iterator(); j.hasNext();) {
                    FutureDischarge fdd = (FutureDischarge) j.next();
                    // Stored dates are kept by key value and unsaved ones by the object itself.
                    // The removal loop below tests each date the same way.
                    if (fdd.getEntityKey() != null) {
                        keep.add(fdd.getEntityKey().getKeyValue());
                    } else {
                        // A new date is added and marked as kept, so the loop below does not
                        // remove it.
                        target.addFutureDischarge(fdd);
                        keep.add(fdd);
                    }
                }
                // The loop iterates over a copy because removing from the set it walks would break
                // the iteration.
                List onFileDates = new ArrayList(target.getFutureDischargeDates());
                for (Iterator j = onFileDates.iterator(); j.hasNext();) {
                    FutureDischarge fdd = (FutureDischarge) j.next();
                    // On-file dates missing from the incoming record are removed. For example, on
                    // file {A, B} and incoming {A, new N} gives {A, N}. A kept date's fields are
                    // not copied, only its membership.
                    boolean kept = fdd.getEntityKey() == null ? keep.contains(fdd) : keep.contains(fdd.getEntityKey().getKeyValue());
                    if (!kept) {
                        target.removeFutureDischarge(fdd);
                    }
                }
            }
        }
        eligibilityEnrollmentRuleService.calculateEE(onFile, false, false);
        return personService.save(onFile);
    }

    // ------------------------------------------------------------------ helpers

    private Person load(Person person) throws ServiceException {
        // A person key is required, because the person on file is looked up by it.
        if (person == null || person.getPersonEntityKey() == null) {
            throw new ServiceException("No person (or person key) given");
        }
        Person onFile = personService.getPerson(person.getPersonEntityKey());
        if (onFile == null) {
            throw new ServiceException("No person has the key " + person.getPersonEntityKey().getKeyValueAsString());
        }
        return onFile;
    }

    /**
     * Sets the period of service of the HEC site record from its service episodes: the latest
     * wartime period served in, else the peacetime period of the latest service. Left unchanged
     * when no episode has dates or no period of that name is on file.
     */
    protected void calculatePeriodOfService(Person person) throws ServiceException {
        MilitaryService ms = person.getMilitaryService();
        MilitaryServiceSiteRecord hec = ms == null ? null : ms.getHECMilitaryServiceSiteRecord();
        // Without an HEC site record there is nothing to set.
        if (hec == null) {
            return;
        }
        String name = periodName(hec.getMilitaryServiceEpisodes());
        if (name == null) {
            return;
        }
        ServicePeriod period = servicePeriodNamed(name);
        if (period == null) {
            // A missing lookup leaves the period unchanged instead of failing the update.
            logger.warn("No period of service named " + name + " is on file");
            return;
        }
        hec.setServicePeriod(period);
    }

    private String periodName(Set episodes) throws ServiceException {
        // Periods are tried in array order and the first overlap wins, so any wartime overlap
        // beats a peacetime one and later wars beat earlier ones. For example, service from 1965
        // to 1980 gives VIETNAM ERA, not POST-VIETNAM.
        for (int p = 0; p < PERIODS.length; p++) {
            Date from = day(PERIODS[p][1]);
            Date to = PERIODS[p][2] == null ? null : day(PERIODS[p][2]);
            for (Iterator i = episodes.iterator(); i.hasNext();) {
                MilitaryServiceEpisode e = (MilitaryServiceEpisode) i.next();
                if (e.getStartDate() == null || e.getStartDate().getDate() == null) {
                    continue;
                }
                Date start = e.getStartDate().getDate();
                // An episode with no end date runs to now.
                Date end = e.getEndDate() == null || e.getEndDate().getDate() == null ? new Date() : e.getEndDate().getDate();
                // The overlap includes both ends, so an episode that ends on 1990-08-02 falls in
                // PERSIAN GULF WAR.
                if (!end.before(from) && (to == null || !start.after(to))) {
                    return PERIODS[p][0];
                }
            }
        }
        return null;
    }

    private ServicePeriod servicePeriodNamed(String name) throws ServiceException {
        List all;
        try {
            // All period lookups are read on every call.
            all = getLookupService().findAll(ServicePeriod.class);
        } catch (Exception e) {
            throw new ServiceException("Cannot read the periods of service", e);
        }
        ServicePeriod prefixed = null;
        for (Iterator i = all.iterator(); i.hasNext();) {
            ServicePeriod sp = (ServicePeriod) i.next();
            String n = sp.getName() == null ? "" : sp.getName().trim().toUpperCase();
            // An exact name match wins even when a word-prefix match came earlier, and among
            // prefix matches the first one is kept.
            if (n.equals(name)) {
                return sp;
            }
            // Prefixes are checked both ways: the lookup name may start with the period's words,
            // or the period's name may start with the lookup name's words.
            if (prefixed == null && (wordPrefix(n, name) || wordPrefix(name, n))) {
                prefixed = sp;
            }
        }
        return prefixed;
    }

    /**
     * Whether the text starts with the given words (so "WORLD WAR I" is no prefix of "WORLD WAR II").
     */
    private static boolean wordPrefix(String text, String words) {
        // Empty words are never a prefix, so a lookup with a blank name never matches by prefix.
        return words.length() > 0 && text.startsWith(words) && (text.length() == words.length() || text.charAt(words.length()) == ' ');
    }

    private List episodes(Person person) {
        List all = new ArrayList();
        if (person != null && person.getMilitaryService() != null) {
            for (Iterator i = person.getMilitaryService().getMilitaryServiceSiteRecords().iterator(); i.hasNext();) {
                // Episodes come from every site record, whereas the period of service uses only
                // the HEC record's episodes.
                all.addAll(((MilitaryServiceSiteRecord) i.next()).getMilitaryServiceEpisodes());
            }
        }
        return all;
    }

    private String reformat(String date) throws ServiceException {
        if (date == null || date.trim().length() == 0) {
            return null;
        }
        try {
            SimpleDateFormat in = new SimpleDateFormat("MM/dd/yyyy");
            in.setLenient(false);
            return new SimpleDateFormat("yyyy-MM-dd").format(in.parse(date.trim()));
        } catch (ParseException e) {
            throw new ServiceException("The date " + date + " is not MM/dd/yyyy", e);
        }
    }

    private Date day(String iso) throws ServiceException {
        try {
            // The date is parsed as midnight at the start of that day in the default time zone.
            return new SimpleDateFormat("yyyy-MM-dd").parse(iso);
        } catch (ParseException e) {
            throw new ServiceException("Bad date " + iso, e);
        }
    }

    private static Date max(Date a, Date b) {
        return a.after(b) ? a : b;
    }

    private static Date min(Date a, Date b) {
        return a.before(b) ? a : b;
    }

    // ------------------------------------------------------------------ properties

    public PersonService getPersonService() {
        return personService;
    }

    public void setPersonService(PersonService personService) {
        this.personService = personService;
    }

    public EligibilityEnrollmentRuleService getEligibilityEnrollmentRuleService() {
        return eligibilityEnrollmentRuleService;
    }

    public void setEligibilityEnrollmentRuleService(EligibilityEnrollmentRuleService eligibilityEnrollmentRuleService) {
        this.eligibilityEnrollmentRuleService = eligibilityEnrollmentRuleService;
    }

    public FutureDischargeDateService getFutureDischargeDateService() {
        return futureDischargeDateService;
    }

    public void setFutureDischargeDateService(FutureDischargeDateService futureDischargeDateService) {
        this.futureDischargeDateService = futureDischargeDateService;
    }
}
