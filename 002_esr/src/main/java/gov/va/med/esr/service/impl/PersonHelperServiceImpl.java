/*
 * Reads and sets values of a Person and its EnrollmentDetermination, turning codes into lookup
 * values through the LookupService. It adds and removes monetary benefits, and it creates the
 * holding EligibilityVerification, PurpleHeart, EnrollmentDetermination or MonetaryBenefitAward on
 * the person when one is missing. It also picks income tests by income year, orders persons by
 * their latest visit year and computes an ICN checksum. Identity traits and VHIC identifiers are
 * read through the PSDelegateService, SSN verification is queued through the generic DAO, and
 * on/off switches are read from system parameters. afterPropertiesSet requires only the
 * LookupService and the DAO; the PSDelegateService and SystemParameterDAO are checked only where
 * they are used.
 */
package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.ee.ClinicalDetermination;
import gov.va.med.esr.common.model.ee.Eligibility;
import gov.va.med.esr.common.model.ee.EligibilityVerification;
import gov.va.med.esr.common.model.ee.EnrollmentDetermination;
import gov.va.med.esr.common.model.ee.MilitaryService;
import gov.va.med.esr.common.model.ee.MilitaryServiceEpisode;
import gov.va.med.esr.common.model.ee.MilitaryServiceSiteRecord;
import gov.va.med.esr.common.model.ee.MonetaryBenefit;
import gov.va.med.esr.common.model.ee.MonetaryBenefitAward;
import gov.va.med.esr.common.model.ee.PurpleHeart;
import gov.va.med.esr.common.model.ee.ServiceConnectionAward;
import gov.va.med.esr.common.model.financials.IncomeTest;
import gov.va.med.esr.common.model.SiteYear;
import gov.va.med.esr.common.model.lookup.CloseApplicationReason;
import gov.va.med.esr.common.model.lookup.DecorationStatus;
import gov.va.med.esr.common.model.lookup.EligibilityStatus;
import gov.va.med.esr.common.model.lookup.EligibilityStatusPendVerfiReason;
import gov.va.med.esr.common.model.lookup.EligibilityType;
import gov.va.med.esr.common.model.lookup.EnrollmentCategory;
import gov.va.med.esr.common.model.lookup.EnrollmentPriorityGroup;
import gov.va.med.esr.common.model.lookup.EnrollmentPrioritySubGroup;
import gov.va.med.esr.common.model.lookup.EnrollmentStatus;
import gov.va.med.esr.common.model.lookup.MilitaryServiceQueryStatus;
import gov.va.med.esr.common.model.lookup.MonetaryBenefitType;
import gov.va.med.esr.common.model.lookup.SSNType;
import gov.va.med.esr.common.model.lookup.ServicePeriod;
import gov.va.med.esr.common.model.lookup.State;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.PersonTraits;
import gov.va.med.esr.common.model.person.SSN;
import gov.va.med.esr.common.model.person.SSNVerificationDetail;
import gov.va.med.esr.common.model.person.id.VPIDEntityKey;
import gov.va.med.esr.common.model.system.SystemParameter;
import gov.va.med.esr.common.persistent.system.SystemParameterDAO;
import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PSDelegateService;
import gov.va.med.esr.service.PersonHelperService;
import gov.va.med.esr.service.PersonIdentityTraits;
import gov.va.med.fw.model.lookup.Lookup;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;
import gov.va.med.fw.persistent.hibernate.AbstractDAOAction;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceException;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;
import org.hibernate.Session;

/**
 * Helpers that read, add and set values on a Person or its EnrollmentDetermination (values given as
 * codes are read through the LookupService), pick a person's income tests, and queue a person's SSN
 * for SSA verification. Values the person model does not keep (AAC indicator, verification
 * source/method/facility, enrollment category and source, pending-verification reason, close
 * application reason, MSDS query status, purple heart rejection remark) are refused with a
 * ServiceException.
 */
public class PersonHelperServiceImpl extends AbstractComponent implements PersonHelperService {

    private static final long serialVersionUID = 7418736117360127449L;

    /**
     * The pipes around each token make the indexOf test match whole values only: "YES" is found as
     * "|YES|", but "ES" gives "|ES|", which is not.
     */
    private static final String TRUE_VALUES = "|Y|YES|TRUE|1|ON|";

    private LookupService lookupService = null;
    private DAOOperations dao = null;
    private PSDelegateService psDelegateService = null;
    private SystemParameterDAO systemParameterDAO = null;
    /**
     * Empty until configured, so until the bean configuration sets it no code counts as a
     * non-veteran eligibility.
     */
    private Set nonVeteranEligibilityCodes = new HashSet();

    /**
     * Only the LookupService and the DAO are required here. The PSDelegateService and
     * SystemParameterDAO may be absent, and the methods that use them either fail or read as false
     * at that point.
     */
    public void afterPropertiesSet() throws Exception {
        super.afterPropertiesSet();
        Validate.notNull(lookupService, "A LookupService is required");
        Validate.notNull(dao, "A generic DAO is required");
    }

    // ------------------------------------------------------------------ eligibility and enrollment

    public EligibilityStatus getEligibilityStatus(Person person) throws ServiceException {
        EligibilityVerification ev = person.getEligibilityVerification();
        return ev == null ? null : ev.getEligibilityStatus();
    }

    /**
     * A missing EligibilityVerification is attached before the code is looked up, so an unknown
     * code leaves a new, empty verification on the person. A null code sets the status to null.
     */
    public void setEligibilityStatus(String newValue, Person person) throws ServiceException {
        EligibilityVerification ev = person.getEligibilityVerification();
        if (ev == null) {
            ev = new EligibilityVerification();
            person.setEligibilityVerification(ev);
        }
        ev.setEligibilityStatus((EligibilityStatus) lookup(EligibilityStatus.class, newValue));
    }

    public EnrollmentDetermination getEnrollmentDetermination(Person person) {
        return person == null ? null : person.getEnrollmentDetermination();
    }

    public EnrollmentStatus getEnrollmentStatus(Person person) throws ServiceException {
        EnrollmentDetermination ed = getEnrollmentDetermination(person);
        return ed == null ? null : ed.getEnrollmentStatus();
    }

    public EnrollmentCategory getEnrollmentCategory(Person person) throws ServiceException {
        EnrollmentStatus status = getEnrollmentStatus(person);
        return status == null ? null : status.getEnrollmentCategory();
    }

    /**
     * Creates and attaches an EnrollmentDetermination when the person has none, then sets the
     * status looked up from the code.
     */
    public void setEnrollmentStatus(String newValue, Person person) throws ServiceException {
        setEnrollmentStatus(newValue, enrollmentDetermination(person));
    }

    public void setEnrollmentStatus(String newValue, EnrollmentDetermination enrollmentDetn) throws ServiceException {
        enrollmentDetn.setEnrollmentStatus((EnrollmentStatus) lookup(EnrollmentStatus.class, newValue));
    }

    public void setInitialEnrollmentPriority(String newValue, EnrollmentDetermination enrollmentDetn) throws ServiceException {
        enrollmentDetn.setInitialPriorityGroup((EnrollmentPriorityGroup) lookup(EnrollmentPriorityGroup.class, newValue));
    }

    public void setInitialEnrollmentPrioritySubGroup(String newValue, EnrollmentDetermination enrollmentDetn)
        throws ServiceException {
        enrollmentDetn.setInitialPrioritySubGroup((EnrollmentPrioritySubGroup) lookup(EnrollmentPrioritySubGroup.class, newValue));
    }

    public void setEnrollmentPrioritySubGroup(String newValue, EnrollmentDetermination enrollmentDetn) throws ServiceException {
        enrollmentDetn.setPrioritySubGroup((EnrollmentPrioritySubGroup) lookup(EnrollmentPrioritySubGroup.class, newValue));
    }

    public void setEnrollmentPriority(String newValue, EnrollmentDetermination enrollmentDetn) throws ServiceException {
        enrollmentDetn.setPriorityGroup((EnrollmentPriorityGroup) lookup(EnrollmentPriorityGroup.class, newValue));
    }

    public void setEnrollmentCategory(String newValue, Person person) throws ServiceException {
        setEnrollmentCategory(newValue, enrollmentDetermination(person));
    }

    /** The category follows from the enrollment status; the model keeps no category of its own. */
    public void setEnrollmentCategory(String newValue, EnrollmentDetermination enrollmentDetn) throws ServiceException {
        throw notKept("an enrollment category (it follows from the enrollment status)");
    }

    public void setEnrollmentSource(String newValue, EnrollmentDetermination enrollmentDetn) throws ServiceException {
        throw notKept("an enrollment source");
    }

    /**
     * A null station number clears the facility; a station number the LookupService does not know
     * raises a ServiceException and leaves the current facility in place.
     */
    public void setFacilityReceivedFrom(String newValue, EnrollmentDetermination enrollmentDetn) throws ServiceException {
        VAFacility facility = newValue == null ? null : lookupService.getVaFacilityByStationNumber(newValue);
        if (newValue != null && facility == null) {
            throw new ServiceException("No facility with station number " + newValue);
        }
        enrollmentDetn.setFacilityReceived(facility);
    }

    /**
     * A null code gives an Eligibility with no type; an unknown code throws before any Eligibility
     * is returned.
     */
    public Eligibility createEligibility(String newValue) throws ServiceException {
        Eligibility eligibility = new Eligibility();
        eligibility.setType((EligibilityType) lookup(EligibilityType.class, newValue));
        return eligibility;
    }

    public Eligibility createOtherEligibility(String newValue) throws ServiceException {
        Eligibility eligibility = new Eligibility();
        eligibility.setType((EligibilityType) lookup(EligibilityType.class, newValue));
        return eligibility;
    }

    /**
     * Membership is exact and case-sensitive against the configured set; a null code is never
     * non-veteran.
     */
    public boolean isNonVeteranEligibilityCode(String eligibilityCode) {
        return eligibilityCode != null && nonVeteranEligibilityCodes.contains(eligibilityCode);
    }

    public boolean isNonVeteranPrimaryEligibility(Person person) {
        return isNonVeteranEligibilityCode(getPrimaryEligibilityCode(person));
    }

    /**
     * Null when there is no person, no determination, no primary eligibility or no type on it.
     */
    public String getPrimaryEligibilityCode(Person person) {
        EnrollmentDetermination ed = getEnrollmentDetermination(person);
        Eligibility primary = ed == null ? null : ed.getPrimaryEligibility();
        return primary == null || primary.getType() == null ? null : primary.getType().getCode();
    }

    /**
     * This method and the others that throw notKept below refuse every call whatever the
     * arguments, so a caller gets a ServiceException instead of a silently dropped value.
     */
    public EligibilityStatusPendVerfiReason getEligStatusPendingVerficationReason(Person person) throws ServiceException {
        throw notKept("an eligibility status pending verification reason");
    }

    public void setEligStatusPendingVerficationReason(String reason, Person person) throws ServiceException {
        throw notKept("an eligibility status pending verification reason");
    }

    public void setEligStatusPendVerfReasonExplain(String reasonExplain, Person person) throws ServiceException {
        throw notKept("an eligibility status pending verification explanation");
    }

    public void setCloseApplicationReasonType(String newValue, EnrollmentDetermination enrollmentDetermination)
        throws ServiceException {
        throw notKept("a close application reason");
    }

    public CloseApplicationReason getCloseApplicationReason(Person person) throws ServiceException {
        throw notKept("a close application reason");
    }

    public void setAACIndicator(String newValue, Person person) throws ServiceException {
        throw notKept("an AAC indicator");
    }

    public void setVerificationSource(String newValue, Person person) throws ServiceException {
        throw notKept("an eligibility verification source");
    }

    public void setVerificationMethod(String newValue, Person person) throws ServiceException {
        throw notKept("an eligibility verification method");
    }

    public void setVerificationFacility(String newValue, Person person) throws ServiceException {
        throw notKept("an eligibility verification facility");
    }

    public void setVerificationFacility(VAFacility newValue, Person person) throws ServiceException {
        throw notKept("an eligibility verification facility");
    }

    public MilitaryServiceQueryStatus getMSDSQueryStatus(Person person) throws ServiceException {
        throw notKept("an MSDS query status");
    }

    // ------------------------------------------------------------------ decorations, clinical determinations

    public PurpleHeart getPurpleHeart(Person person) {
        return person == null ? null : person.getPurpleHeart();
    }

    public DecorationStatus getPurpleHeartStatus(Person person) throws ServiceException {
        PurpleHeart ph = getPurpleHeart(person);
        return ph == null ? null : ph.getStatus();
    }

    /**
     * As with the eligibility status, a missing PurpleHeart is attached before the code is looked
     * up, so an unknown code leaves an empty one on the person.
     */
    public void setPurpleHeartStatus(String newValue, Person person) throws ServiceException {
        PurpleHeart ph = person.getPurpleHeart();
        if (ph == null) {
            ph = new PurpleHeart();
            person.setPurpleHeart(ph);
        }
        ph.setStatus((DecorationStatus) lookup(DecorationStatus.class, newValue));
    }

    public void setRejectionRemark(String newValue, PurpleHeart purpleHeart) throws ServiceException {
        throw notKept("a purple heart rejection remark type");
    }

    public ClinicalDetermination getClinicalDetermination(Class type, Person person) {
        return person == null ? null : person.getClinicalDeterminationByType(type);
    }

    // ------------------------------------------------------------------ monetary benefits, disabilities

    public Set getRatedDisabilities(Person person) {
        // Without an award or rated disabilities this is a new empty set that is not attached to
        // the person, so adding to it changes nothing; otherwise it is the set the award returns.
        ServiceConnectionAward award = person.getServiceConnectionAward();
        return award == null || award.getRatedDisabilities() == null ? new HashSet() : award.getRatedDisabilities();
    }

    public MonetaryBenefit getAABenefit(Person person) throws ServiceException {
        return benefit(person, MonetaryBenefitType.CODE_AID_AND_ATTENDANCE);
    }

    public MonetaryBenefit getHouseboundBenefit(Person person) throws ServiceException {
        return benefit(person, MonetaryBenefitType.CODE_HOUSEBOUND);
    }

    public MonetaryBenefit getVAPensionBenefit(Person person) throws ServiceException {
        return benefit(person, MonetaryBenefitType.CODE_VA_PENSION);
    }

    /** The person's VA disability benefit, or a new one (not added to the person). */
    public MonetaryBenefit getDisabilityBenefit(Person person) throws ServiceException {
        MonetaryBenefit benefit = benefit(person, MonetaryBenefitType.CODE_DISABILITY_COMPENSATION);
        return benefit != null ? benefit : newBenefit(MonetaryBenefitType.CODE_DISABILITY_COMPENSATION);
    }

    /**
     * Each add method returns the benefit of that type already held instead of adding a second
     * one.
     */
    public MonetaryBenefit addVAPension(Person person) throws ServiceException {
        return addBenefit(person, MonetaryBenefitType.CODE_VA_PENSION);
    }

    public MonetaryBenefit addAABenefit(Person person) throws ServiceException {
        return addBenefit(person, MonetaryBenefitType.CODE_AID_AND_ATTENDANCE);
    }

    /**
     * Does nothing when the person has no MonetaryBenefitAward.
     */
    public void removeAABenefit(Person person) throws ServiceException {
        removeBenefit(person, MonetaryBenefitType.CODE_AID_AND_ATTENDANCE);
    }

    public MonetaryBenefit addHouseboundBenefit(Person person) throws ServiceException {
        return addBenefit(person, MonetaryBenefitType.CODE_HOUSEBOUND);
    }

    public void removeHouseboundBenefit(Person person) throws ServiceException {
        removeBenefit(person, MonetaryBenefitType.CODE_HOUSEBOUND);
    }

    public MonetaryBenefit addVADisability(Person person) throws ServiceException {
        return addBenefit(person, MonetaryBenefitType.CODE_DISABILITY_COMPENSATION);
    }

    // ------------------------------------------------------------------ income tests

    /** The test of the most recent income year that is not a future test. */
    public IncomeTest getCurrentIncomeTest(Person person) {
        // Both flags false: future tests are skipped and a test without a status may still be
        // picked.
        return pickIncomeTest(person, false, false);
    }

    /** As getCurrentIncomeTest, among the tests that have a means test status. */
    public IncomeTest getCurrentIncomeTestForEE(Person person) {
        return pickIncomeTest(person, false, true);
    }

    /** The test of the most recent income year, future tests included. */
    public IncomeTest getLatestIncomeTest(Person person) {
        return pickIncomeTest(person, true, false);
    }

    /** The request's future test when it has one, else the response's current test. */
    public IncomeTest getCurrentOrFutureIncomeTest(Person personRequest, Person personResponse) {
        IncomeTest latest = personRequest == null ? null : getLatestIncomeTest(personRequest);
        if (latest != null && Boolean.TRUE.equals(latest.isFutureTest())) {
            return latest;
        }
        return personResponse == null ? null : getCurrentIncomeTest(personResponse);
    }

    // ------------------------------------------------------------------ identity

    public SSN getSSN(String newValue, Person person) throws ServiceException {
        // Dashes are stripped and the text trimmed, and held SSNs are compared with their own
        // dashes removed, so "123-45-6789" matches a held "123456789".
        String text = newValue == null ? null : newValue.replaceAll("-", "").trim();
        // The text != null test stops the loop at once for a null value, which then falls through
        // to a new SSN with null text.
        for (Iterator i = person.getSsns().iterator(); text != null && i.hasNext();) {
            SSN ssn = (SSN) i.next();
            if (ssn.getSsnText() != null && text.equals(ssn.getSsnText().replaceAll("-", ""))) {
                return ssn;
            }
        }
        // The new SSN gets the active SSN type and is not added to the person.
        SSN ssn = new SSN();
        ssn.setSsnText(text);
        ssn.setType(lookupService.getSSNTypeByCode(SSNType.CODE_ACTIVE.getCode()));
        return ssn;
    }

    /**
     * The ICN (from a long or short VPID) followed by "V" and a six-digit checksum: the sum of each
     * ICN digit times its position (1-based), weighted 3 at odd and 7 at even positions, modulo
     * 1,000,000. Null for a null VPID.
     */
    public String getICNChecksum(String icn) {
        if (icn == null) {
            return null;
        }
        // The VPID is reduced to its short form, and only the part before the first "V" is used;
        // with no "V" the whole short text is used.
        String shortIcn = CommonEntityKeyFactory.createVPIDEntityKey(icn).getShortVPID();
        int v = shortIcn.indexOf('V');
        String digits = v < 0 ? shortIcn : shortIcn.substring(0, v);
        long sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            // A non-digit character adds nothing to the sum but still uses up its position, so the
            // digits after it keep their original weights.
            int d = Character.digit(digits.charAt(i), 10);
            if (d < 0) {
                continue;
            }
            // Example with digits "1234": 1·1·3 + 2·2·7 + 3·3·3 + 4·4·7 = 3 + 28 + 27 + 112 = 170.
            sum += (long) d * (i + 1) * ((i % 2 == 0) ? 3 : 7);
        }
        // Adding 1,000,000 and dropping the leading "1" pads the remainder to six digits: 170
        // becomes "1000170" and then "000170", so "1234" gives "1234V000170". The sum is never
        // negative, so this always leaves six digits.
        String checksum = String.valueOf(1000000 + (sum % 1000000)).substring(1);
        return digits + "V" + checksum;
    }

    public PersonTraits getPersonTraitsByVPID(String vpidStr) throws ServiceException {
        Validate.notNull(vpidStr, "A VPID is required");
        // The VPID put on the result is the key's VPID, not the text as given.
        VPIDEntityKey key = CommonEntityKeyFactory.createVPIDEntityKey(vpidStr);
        PersonIdentityTraits traits = getPsDelegateService().getIdentityTraits(key);
        // Null when the person service returns no traits; a missing PSDelegateService throws
        // before this point.
        if (traits == null) {
            return null;
        }
        PersonTraits personTraits = new PersonTraits();
        personTraits.setVpid(key.getVPID());
        personTraits.setLegalName(traits.getLegalName());
        personTraits.setSsn(traits.getSsn());
        personTraits.setBirthRecord(traits.getBirthRecord());
        personTraits.setGender(traits.getGender());
        return personTraits;
    }

    public String getVhicIdByVPID(String vpidStr) throws ServiceException {
        Validate.notNull(vpidStr, "A VPID is required");
        return getPsDelegateService().getVhicId(CommonEntityKeyFactory.createVPIDEntityKey(vpidStr));
    }

    /**
     * The text is tried as a state code first and then as a state name.
     */
    public State getStateFromCodeOrName(String codeOrName) throws ServiceException {
        if (codeOrName == null) {
            return null;
        }
        State state = lookupService.getStateByCode(codeOrName);
        return state != null ? state : (State) lookupService.getByName(State.class, codeOrName);
    }

    /**
     * Queues the person's SSN for verification by SSA: an SSN verification detail for the person
     * not yet part of a request (the next SSA request takes it). A person already queued is not
     * queued twice.
     */
    public void addToSSNVerificationQueue(final Person person) throws ServiceException {
        Validate.notNull(person, "A person is required");
        Validate.notNull(person.getIdentifier(), "Only a stored person can be queued for SSN verification");
        // The identifier's text must be a number, otherwise the BigDecimal constructor throws
        // NumberFormatException.
        final BigDecimal personId = new BigDecimal(person.getIdentifier().toString());
        Map context = new HashMap();
        context.put("personId", personId);
        try {
            // The person id reaches the query through the action's context map, since the action
            // reads it back with getContextData.
            List queued = (List) dao.execute(new AbstractDAOAction(context) {
                public Object execute(Session session) {
                    return session.createQuery(
                        "from SSNVerificationDetail d where d.personId = :personId and d.ssnVerification is null")
                        .setParameter("personId", getContextData().get("personId")).list();
                }
            });
            // A detail with no ssnVerification yet means the person is already waiting, so a
            // second one is not saved.
            if (!queued.isEmpty()) {
                return;
            }
            SSNVerificationDetail detail = new SSNVerificationDetail();
            detail.setPersonId(personId);
            dao.saveObject(detail);
        } catch (DAOException e) {
            throw new ServiceException("Could not queue person " + personId + " for SSN verification", e);
        }
    }

    /**
     * Copies the source's identity traits (and VPID, when the target has none) onto the target.
     */
    public Person uploadData(Person targetPerson, Person sourcePerson) throws ServiceException {
        Validate.notNull(targetPerson, "A target person is required");
        Validate.notNull(sourcePerson, "A source person is required");
        PersonIdentityTraits traits = sourcePerson.getIdentityTraits();
        // The traits object the source returns is given the target's site identities before it is
        // set on the target, so the target keeps its own sites while taking the source's other
        // traits.
        traits.setSiteIdentities(targetPerson.getSiteIdentities());
        targetPerson.setIdentityTraits(traits);
        // An existing VPID on the target is never overwritten.
        if (targetPerson.getVPIDValue() == null) {
            targetPerson.setVPIDValue(sourcePerson.getVPIDValue());
        }
        return targetPerson;
    }

    // ------------------------------------------------------------------ military service, visits

    /** The service period of the HEC site record, else of the site record with the latest episode. */
    public ServicePeriod getCurrentServicePeriod(MilitaryService currentMilitaryService) {
        if (currentMilitaryService == null) {
            return null;
        }
        MilitaryServiceSiteRecord hec = currentMilitaryService.getHECMilitaryServiceSiteRecord();
        if (hec != null && hec.getServicePeriod() != null) {
            return hec.getServicePeriod();
        }
        // Records are visited in the set's iteration order, and a record with no episodes is never
        // picked.
        ServicePeriod period = null;
        Date latest = null;
        Set records = currentMilitaryService.getMilitaryServiceSiteRecords();
        for (Iterator i = records == null ? null : records.iterator(); i != null && i.hasNext();) {
            MilitaryServiceSiteRecord record = (MilitaryServiceSiteRecord) i.next();
            for (Iterator j = record.getMilitaryServiceEpisodes().iterator(); j.hasNext();) {
                MilitaryServiceEpisode episode = (MilitaryServiceEpisode) j.next();
                Date end = episode.getEndDate() == null ? null : episode.getEndDate().getDate();
                // The first episode whose record has a period is taken even if its end date is
                // null. After that a record replaces it only through an episode with a non-null
                // end date that is later than the one held, or when the held end is null. Example:
                // A's episode has no end, so A is held with latest null; B's episode has an end,
                // so B replaces A. An equal end date does not replace the held record.
                if (record.getServicePeriod() != null && (period == null || (end != null && (latest == null || end.after(latest))))) {
                    period = record.getServicePeriod();
                    latest = end;
                }
            }
        }
        return period;
    }

    /**
     * The persons ordered by their most recent visit (the latest income year of their patient
     * visit summaries), most recent first; persons without visits last.
     */
    public List sortLastVisitDateRecentToOld(Collection newPersons) {
        // A null collection gives an empty list; the given collection itself is never reordered.
        List sorted = new ArrayList(newPersons == null ? Collections.EMPTY_LIST : newPersons);
        Collections.sort(sorted, new Comparator() {
            public int compare(Object a, Object b) {
                // Comparing b with a gives descending order. A person without visit summaries
                // scores Integer.MIN_VALUE and sorts last, and Collections.sort keeps persons with
                // equal years in their input order.
                return Integer.compare(lastVisitYear((Person) b), lastVisitYear((Person) a));
            }
        });
        return sorted;
    }

    // ------------------------------------------------------------------ switches

    public boolean isMVIDateOfDeathServiceActive() {
        // Without a SystemParameterDAO, without the parameter, or on a read error the value is
        // null and the service reads as off. Otherwise the value is trimmed and upper-cased, so "
        // yes " counts as true.
        String value = parameterValue(SystemParameter.DOD_INDICATOR);
        return value != null && TRUE_VALUES.indexOf("|" + value.trim().toUpperCase() + "|") >= 0;
    }

    /** Active when the Manage Pending release date is set and has come. */
    public boolean isManagePendingActive(Person person) throws ServiceException {
        String value = parameterValue(SystemParameter.MP_RELEASE_DATE);
        // An unset or blank release date means the feature is off; a value that no format can read
        // is an error, not a false.
        if (value == null || value.trim().length() == 0) {
            return false;
        }
        Date release = parseDate(value.trim());
        if (release == null) {
            throw new ServiceException("Not a date: " + SystemParameter.MP_RELEASE_DATE + " = " + value);
        }
        // Active from the parsed release instant onward, the start of that day in the default time
        // zone, including the instant itself.
        return !new Date().before(release);
    }

    // ------------------------------------------------------------------ helpers

    private EnrollmentDetermination enrollmentDetermination(Person person) {
        EnrollmentDetermination ed = person.getEnrollmentDetermination();
        if (ed == null) {
            ed = new EnrollmentDetermination();
            person.setEnrollmentDetermination(ed);
        }
        return ed;
    }

    /**
     * A null code returns null, so every setter built on this clears its value when given null. An
     * unknown code throws a ServiceException naming the lookup type and the code.
     */
    private Lookup lookup(Class type, String code) throws ServiceException {
        if (code == null) {
            return null;
        }
        Lookup lookup = lookupService.getByCode(type, code);
        if (lookup == null) {
            throw new ServiceException("No " + type.getName() + " with code " + code);
        }
        return lookup;
    }

    private MonetaryBenefit benefit(Person person, MonetaryBenefitType.Code code) {
        MonetaryBenefitAward award = person.getMonetaryBenefitAward();
        return award == null ? null : award.getMonetaryBenefitByType(code);
    }

    private MonetaryBenefit newBenefit(MonetaryBenefitType.Code code) throws ServiceException {
        MonetaryBenefit benefit = new MonetaryBenefit();
        benefit.setType((MonetaryBenefitType) lookup(MonetaryBenefitType.class, code.getCode()));
        return benefit;
    }

    /**
     * When a benefit of the type is already held it is returned unchanged. Otherwise the award is
     * created if needed, and the new benefit's type is looked up before it is added.
     */
    private MonetaryBenefit addBenefit(Person person, MonetaryBenefitType.Code code) throws ServiceException {
        MonetaryBenefit held = benefit(person, code);
        if (held != null) {
            return held;
        }
        MonetaryBenefitAward award = person.getMonetaryBenefitAward();
        if (award == null) {
            award = new MonetaryBenefitAward();
            person.setMonetaryBenefitAward(award);
        }
        MonetaryBenefit benefit = newBenefit(code);
        award.addMonetaryBenefit(benefit);
        return benefit;
    }

    private void removeBenefit(Person person, MonetaryBenefitType.Code code) {
        MonetaryBenefitAward award = person.getMonetaryBenefitAward();
        if (award != null) {
            award.removeMonetaryBenefitByType(code);
        }
    }

    /**
     * Keeps the test with the highest income year. Tests with no income year are skipped, as are
     * future tests unless includeFuture is set and tests without a status when withStatusOnly is
     * set. On equal years the first met in the map's value order stays.
     */
    private IncomeTest pickIncomeTest(Person person, boolean includeFuture, boolean withStatusOnly) {
        Map tests = person == null ? null : person.getIncomeTests();
        IncomeTest picked = null;
        for (Iterator i = tests == null ? null : tests.values().iterator(); i != null && i.hasNext();) {
            IncomeTest test = (IncomeTest) i.next();
            if (test == null || test.getIncomeYear() == null) {
                continue;
            }
            if ((!includeFuture && Boolean.TRUE.equals(test.isFutureTest())) || (withStatusOnly && test.getStatus() == null)) {
                continue;
            }
            if (picked == null || test.getIncomeYear().intValue() > picked.getIncomeYear().intValue()) {
                picked = test;
            }
        }
        return picked;
    }

    private static int lastVisitYear(Person person) {
        int latest = Integer.MIN_VALUE;
        Map summaries = person == null ? null : person.getPatientVisitSummaries();
        // Only the keys' years are used; the summaries themselves are not read.
        for (Iterator i = summaries == null ? null : summaries.keySet().iterator(); i != null && i.hasNext();) {
            SiteYear siteYear = (SiteYear) i.next();
            if (siteYear != null && siteYear.getYear() != null) {
                latest = Math.max(latest, siteYear.getYear().intValue());
            }
        }
        return latest;
    }

    private String parameterValue(String name) {
        if (systemParameterDAO == null) {
            return null;
        }
        try {
            SystemParameter parameter = systemParameterDAO.getByName(name);
            return parameter == null ? null : parameter.getValue();
        } catch (DAOException e) {
            // Read errors are logged and treated as an unset parameter, so the switches read as
            // off instead of failing.
            logger.error("Could not read system parameter " + name, e);
            return null;
        }
    }

    private static Date parseDate(String value) {
        // The formats are tried in order and the first that parses wins. Non-lenient parsing
        // rejects out-of-range fields such as month 13 instead of rolling them over.
        String[] formats = {"MM/dd/yyyy", "yyyy-MM-dd", "yyyyMMdd"};
        for (int i = 0; i < formats.length; i++) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(formats[i]);
                format.setLenient(false);
                return format.parse(value);
            } catch (ParseException e) {
                // next format
            }
        }
        return null;
    }

    /**
     * Returns the exception instead of throwing it, so callers write "throw notKept(...)" and the
     * compiler sees that the method ends there.
     */
    private static ServiceException notKept(String what) {
        return new ServiceException("The person model keeps no " + what);
    }

    /**
     * This is the only check on the PSDelegateService, since afterPropertiesSet does not require
     * it; the VPID methods fail here when it is unset.
     */
    private PSDelegateService getPsDelegateService() throws ServiceException {
        if (psDelegateService == null) {
            throw new ServiceException("No PSDelegateService is set");
        }
        return psDelegateService;
    }

    public LookupService getLookupService() {
        return lookupService;
    }

    public void setLookupService(LookupService lookupService) {
        this.lookupService = lookupService;
    }

    public DAOOperations getDao() {
        return dao;
    }

    public void setDao(DAOOperations dao) {
        this.dao = dao;
    }

    public void setPsDelegateService(PSDelegateService psDelegateService) {
        this.psDelegateService = psDelegateService;
    }

    public SystemParameterDAO getSystemParameterDAO() {
        return systemParameterDAO;
    }

    public void setSystemParameterDAO(SystemParameterDAO systemParameterDAO) {
        this.systemParameterDAO = systemParameterDAO;
    }

    public Set getNonVeteranEligibilityCodes() {
        return nonVeteranEligibilityCodes;
    }

    /** The eligibility codes that are not veteran eligibilities (bean configuration). */
    public void setNonVeteranEligibilityCodes(Set nonVeteranEligibilityCodes) {
        // A null set is replaced by an empty one, so isNonVeteranEligibilityCode never meets a
        // null set.
        this.nonVeteranEligibilityCodes = nonVeteranEligibilityCodes == null ? new HashSet() : nonVeteranEligibilityCodes;
    }
}
