/*
 * Joins ESR's stored Person records, which are read and written through the generic DAO inside
 * Hibernate session actions, with the identity records held by the MviPersonDirectory. Reads go
 * through loadPerson and then remember, which stores a clone in the entity cache. Changes to MVI
 * follow one pattern: find the held identity, copy it, change the copy, stamp it, then update the
 * directory. Where MVI holds no identity for the person, register creates one and the person takes
 * the VPID it returns. Writes to ESR end in save, which merges detached persons, flushes, and
 * turns version conflicts into ServiceOptimisticLockException.
 */
package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.batchprocess.AppointmentConversionResult;
import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.ee.EnrollmentDetermination;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.messaging.SiteIdentity;
import gov.va.med.esr.common.model.person.DeathRecord;
import gov.va.med.esr.common.model.person.FullyQualifiedIdentity;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKey;
import gov.va.med.esr.common.model.person.id.VPIDEntityKey;
import gov.va.med.esr.service.EEResult;
import gov.va.med.esr.service.EligibilityEnrollmentService;
import gov.va.med.esr.service.IdmServiceVO;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PSDelegateService;
import gov.va.med.esr.service.PersonIdentityTraits;
import gov.va.med.esr.service.PersonSearchQueryInfo;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.service.external.person.PersonLinkInfo;
import gov.va.med.esr.service.external.person.PersonMoveInfo;
import gov.va.med.esr.service.external.person.PersonPrimaryViewInfo;
import gov.va.med.fw.cache.EntityCacheManager;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;
import gov.va.med.fw.persistent.hibernate.AbstractDAOAction;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.service.ServiceOptimisticLockException;
import gov.va.med.fw.service.pagination.SearchQueryInfo;
import gov.va.med.ps.model.PatientIdentifier;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.hibernate.Session;
import org.hibernate.StaleStateException;
import org.springframework.dao.OptimisticLockingFailureException;

/**
 * The person domain service: ESR's Person records (stored through the generic DAO, found by
 * person id or by VPID) joined with the person's identity in the person service / MVI (through
 * 007_person's PSDelegate, see MviPersonDirectory): adding persons and stubs, the ESR and
 * preferred facility correlations, the profile updates sent to MVI and the trait searches.
 * Every person read is also kept, as read, in the entity cache manager, so that advice on save
 * (PersonSubmittedAdvice) can compare the saved person with the person before the change.
 */
public class PersonServiceImpl extends AbstractComponent implements PersonService, Serializable {

    private static final long serialVersionUID = -6618026418211853744L;

    /**
     * Used for getByKey, saveObject and the session actions run by save and query;
     * afterPropertiesSet requires it.
     */
    private DAOOperations dao = null;
    private LookupService lookupService = null;
    private PSDelegateService psDelegateService = null;
    private EligibilityEnrollmentService eligibilityEnrollmentService = null;
    /**
     * Optional: when it is null, remember keeps nothing and reads still succeed.
     */
    private EntityCacheManager entityCacheManager = null;
    /**
     * Built here rather than injected; every MVI read and write in this class goes through this
     * one instance.
     */
    private MviPersonDirectory directory = new MviPersonDirectory();

    /**
     * Only dao, lookupService and psDelegateService are required at start-up. A missing
     * EligibilityEnrollmentService is reported only when a method asks for it through
     * getEligibilityEnrollmentService.
     */
    public void afterPropertiesSet() throws Exception {
        super.afterPropertiesSet();
        Validate.notNull(dao, "A generic DAO is required");
        Validate.notNull(lookupService, "A LookupService is required");
        Validate.notNull(psDelegateService, "A PSDelegateService is required (it configures the person service client)");
    }

    // ------------------------------------------------------------------ reading persons

    public Person find(PersonIdentityTraits pit) throws ServiceException {
        // Null when no identity matches; findVPIDOnly throws when more than one matches, so no
        // person is picked from an ambiguous result.
        VPIDEntityKey vpid = findVPIDOnly(pit);
        return vpid == null ? null : getPersonWithCompositeCall(vpid);
    }

    public VPIDEntityKey findVPIDOnly(PersonIdentityTraits identityTraits) throws ServiceException {
        Validate.notNull(identityTraits, "Identity traits are required");
        // The directory returns a list of MviPersonIdentity objects for the criteria the mapper
        // builds from the traits.
        List matches = directory.search(getMapper().toCriteria(identityTraits, false));
        if (matches.isEmpty()) {
            return null;
        }
        // An ambiguous match is an error: two matching identities give "2 persons match the
        // identity traits ...".
        if (matches.size() > 1) {
            throw new ServiceException(matches.size() + " persons match the identity traits " + identityTraits);
        }
        return MviIdentityMapper.vpidKey(((MviPersonIdentity) matches.get(0)).getVpid());
    }

    public Person getPerson(PersonEntityKey entityKey) throws ServiceException {
        // loadPerson handles both person id keys and VPID keys and returns null when no record
        // exists; remember ignores null.
        Person person = loadPerson(entityKey);
        remember(person);
        return person;
    }

    /**
     * The traits are those the caller holds for the person: a person whose VPID differs from the
     * traits' VPID is refused.
     */
    public Person getPerson(PersonEntityKey entityKey, PersonIdentityTraits traits) throws ServiceException {
        Person person = getPerson(entityKey);
        // The check compares short VPIDs, so a long and a short form of the same VPID pass. It is
        // skipped when the person, the traits or either VPID is missing.
        if (person != null && traits != null && traits.getVpid() != null && person.getVPIDEntityKey() != null
            && !traits.getVpid().getShortVPID().equals(person.getVPIDEntityKey().getShortVPID())) {
            throw new ServiceException("Person " + entityKey.getKeyValueAsString() + " has VPID "
                + person.getVPIDValue() + ", not the traits' VPID " + traits.getVpid().getVPID());
        }
        return person;
    }

    public Person getPersonWithoutIdentityTraits(PersonEntityKey entityKey) throws ServiceException {
        // the ESR record as stored, without asking MVI for the current traits
        return getPerson(entityKey);
    }

    /**
     * A missing person gives null. A person who exists but has no site identity whose facility has
     * this station number is an error.
     */
    public Person getPersonFromSiteData(PersonEntityKey personId, String stationNumber) throws ServiceException {
        Person person = getPerson(personId);
        if (person == null) {
            return null;
        }
        if (!hasSiteIdentity(person, stationNumber)) {
            throw new ServiceException("Person " + personId.getKeyValueAsString() + " has no record at station " + stationNumber);
        }
        return person;
    }

    /**
     * Returns the same result as getPerson for the key.
     */
    public Person get200ESRPerson(PersonEntityKey personId) throws ServiceException {
        return getPerson(personId);
    }

    /**
     * Combines the ESR record found by VPID with MVI's identity for the same short VPID. Either
     * one alone is enough to return a person; null only when both are absent.
     */
    public Person getPersonWithCompositeCall(VPIDEntityKey vpidEntityKey) throws ServiceException {
        Validate.notNull(vpidEntityKey, "A VPID is required");
        Person person = loadPerson(vpidEntityKey);
        // The directory is keyed by short VPID, while loadPerson binds the long form.
        MviPersonIdentity identity = directory.find(vpidEntityKey.getShortVPID());
        if (person == null && identity == null) {
            return null;
        }
        if (person == null) {
            // known to MVI only: a person not yet stored in ESR
            person = new Person(MviIdentityMapper.vpidKey(identity.getVpid()));
        }
        // Traits and date of death are overlaid on the stored record but not saved; callers such
        // as processExternalPersonPrimaryview save afterwards.
        if (identity != null) {
            applyIdentity(identity, person);
            applyDeath(identity, person);
        }
        remember(person);
        return person;
    }

    public VPIDEntityKey getVPIDByPersonId(PersonIdEntityKey personId) throws ServiceException {
        Validate.notNull(personId, "A person id is required");
        // The key value goes through its string form into a BigDecimal, the type bound to the
        // identifier. A non-numeric key fails with a NumberFormatException rather than a
        // ServiceException.
        List found = query("select p.vpidValue from Person p where p.identifier = :id", "id",
            new BigDecimal(personId.getKeyValueAsString()));
        // Only the first row is used; a person with no stored VPID gives null just as a missing
        // person does.
        String vpid = found.isEmpty() ? null : (String) found.get(0);
        return vpid == null ? null : CommonEntityKeyFactory.createVPIDEntityKey(vpid);
    }

    public PersonIdEntityKey getPersonIdByVPID(VPIDEntityKey vpidKey) throws ServiceException {
        Validate.notNull(vpidKey, "A VPID is required");
        // Binds the long VPID form; a short-form key finds nothing here unless the stored value is
        // short.
        List found = query("select p.identifier from Person p where p.vpidValue = :vpid", "vpid", vpidKey.getVPID());
        return found.isEmpty() ? null : CommonEntityKeyFactory.createPersonIdEntityKey((Serializable) found.get(0));
    }

    public List search(SearchQueryInfo searchQueryInfo) throws ServiceException {
        // Only person searches are accepted; any other SearchQueryInfo, or null, is an error.
        if (!(searchQueryInfo instanceof PersonSearchQueryInfo)) {
            throw new ServiceException("Persons are searched by a PersonSearchQueryInfo, not " + searchQueryInfo);
        }
        // The generic entry point matches all traits, includes inactive and pending persons, and
        // takes its limit from the query info.
        return search((PersonSearchQueryInfo) searchQueryInfo, true, true, true, searchQueryInfo.getMaxAllowedRecords());
    }

    public List search(PersonSearchQueryInfo personData, boolean matchAllFlag, boolean includeInactive, int maxResults)
        throws ServiceException {
        return search(personData, matchAllFlag, includeInactive, true, maxResults);
    }

    /**
     * The persons MVI finds for the traits given (all of them must agree; without matchAllFlag,
     * persons with the same SSN are found as well), at most maxResults (0: no limit). Each is the
     * ESR person when ESR has one, else a Person holding the MVI traits and VPID. MVI holds no
     * inactive or pending state, so includeInactive and includePending change nothing.
     */
    public List search(PersonSearchQueryInfo personData, boolean matchAllFlag, boolean includeInactive,
        boolean includePending, int maxResults) throws ServiceException {
        Validate.notNull(personData, "Search criteria are required");
        // First pass: identities matching all the given criteria.
        List identities = directory.search(getMapper().toCriteria(personData));
        // Second pass only when matchAllFlag is false and a non-blank SSN was given. It searches
        // by SSN alone and appends identities not already in the list.
        if (!matchAllFlag && personData.getUnformattedSsn() != null && personData.getUnformattedSsn().trim().length() > 0) {
            PersonSearchQueryInfo bySsn = new PersonSearchQueryInfo();
            bySsn.setUnformattedSsn(personData.getUnformattedSsn());
            List more = directory.search(getMapper().toCriteria(bySsn));
            for (Iterator i = more.iterator(); i.hasNext();) {
                Object identity = i.next();
                // Deduplicated by VPID. For example, if the traits find VPID A and the SSN search
                // finds A and B, the result holds A and then B.
                if (!containsVpid(identities, ((MviPersonIdentity) identity).getVpid())) {
                    identities.add(identity);
                }
            }
        }
        List persons = new ArrayList();
        // The limit is checked before each identity is taken. With maxResults 2 and five
        // identities, two persons come back; 0 or a negative value takes all of them.
        for (Iterator i = identities.iterator(); i.hasNext() && (maxResults <= 0 || persons.size() < maxResults);) {
            MviPersonIdentity identity = (MviPersonIdentity) i.next();
            VPIDEntityKey vpid = MviIdentityMapper.vpidKey(identity.getVpid());
            // An identity without a VPID cannot be looked up in ESR, so it becomes a bare Person
            // holding only the MVI traits.
            Person person = vpid == null ? null : loadPerson(vpid);
            if (person == null) {
                person = vpid == null ? new Person() : new Person(vpid);
            }
            // Every result carries MVI's current traits, whether or not an ESR record was found.
            applyIdentity(identity, person);
            persons.add(person);
        }
        return persons;
    }

    public PersonIdentityTraits getESRCorrelation(VPIDEntityKey vpidKey) throws ServiceException {
        MviPersonIdentity identity = directory.find(MviIdentityMapper.shortVpid(vpidKey));
        // Null unless MVI holds the person and a correlation at the ESR station.
        if (identity == null || identity.getCorrelation(MviPersonIdentity.ESR_STATION) == null) {
            return null;
        }
        PersonIdentityTraits traits = getMapper().toTraits(identity);
        Person person = loadPerson(vpidKey);
        if (person != null) {
            // The ESR record's site identities replace those in the mapped traits; without a
            // stored person the traits keep what the mapper set.
            traits.setSiteIdentities(person.getSiteIdentities());
        }
        return traits;
    }

    public List getCorrelationsForMemberId(VPIDEntityKey vpidKey) throws ServiceException {
        MviPersonIdentity identity = directory.find(MviIdentityMapper.shortVpid(vpidKey));
        // A new list, so the caller can change it without touching the identity's correlations.
        // Empty when MVI holds no such person.
        return identity == null ? new ArrayList() : new ArrayList(identity.getCorrelations());
    }

    public VAFacility getParentSite(VAFacility site) throws ServiceException {
        // A facility with no parent is its own parent site, and null stays null.
        if (site == null || site.getParentId() == null) {
            return site;
        }
        List parents = query("from VAFacility f where f.identifier = :id", "id", site.getParentId());
        // A parent id that matches no stored facility falls back to the facility itself.
        return parents.isEmpty() ? site : (VAFacility) parents.get(0);
    }

    // ------------------------------------------------------------------ saving persons

    public Person save(Person person) throws ServiceException {
        // Validation is not skipped by default.
        return save(person, false);
    }

    /**
     * Stores the person and flushes. A person not in the current session whose record is (it was
     * read in another unit of work) is merged: the stored instance is returned.
     */
    public Person save(Person person, boolean skipValidation) throws ServiceException {
        Validate.notNull(person, "A person is required");
        // The anonymous DAO action cannot read the parameter directly, so the person travels in
        // the action's context map.
        Map context = new HashMap();
        context.put("person", person);
        try {
            return (Person) dao.execute(new AbstractDAOAction(context) {
                public Object execute(Session session) {
                    Person p = (Person) getContextData().get("person");
                    // A person with an identifier that this session does not hold was read in
                    // another unit of work, so it is merged and the managed copy is returned.
                    // Callers must use the return value, because the instance passed in stays
                    // detached. New persons go through saveOrUpdate.
                    if (p.getIdentifier() != null && !session.contains(p)) {
                        p = (Person) session.merge(p);
                    } else {
                        session.saveOrUpdate(p);
                    }
                    // Flushing inside the action makes version and constraint failures surface
                    // here, within the try, so saveFailure can classify them.
                    session.flush();
                    return p;
                }
            });
        } catch (DAOException e) {
            // DAO failures and runtime failures, such as Hibernate's, are both turned into service
            // exceptions.
            throw saveFailure(person, e);
        } catch (RuntimeException e) {
            throw saveFailure(person, e);
        }
    }

    /**
     * @return the failure to save the person: a ServiceOptimisticLockException when someone else
     *         stored the person since it was read
     */
    private ServiceException saveFailure(Person person, Exception e) {
        // indexOfType searches the whole cause chain, so a stale-state or optimistic-locking
        // failure wrapped by the DAO layer is still detected.
        if (ExceptionUtils.indexOfType(e, StaleStateException.class) >= 0
            || ExceptionUtils.indexOfType(e, OptimisticLockingFailureException.class) >= 0) {
            return new ServiceOptimisticLockException("The person " + person.getEntityKey()
                + " was changed by someone else since it was read", e);
        }
        return new ServiceException("Could not save person " + person.getEntityKey() + ": " + e.getMessage(), e);
    }

    /**
     * Each entry is saved on its own. On failure the loop stops, and the entries before it have
     * already been passed to saveObject.
     */
    public void logChanges(Set entity) throws ServiceException {
        if (entity == null) {
            return;
        }
        try {
            for (Iterator i = entity.iterator(); i.hasNext();) {
                dao.saveObject(i.next());
            }
        } catch (DAOException e) {
            throw new ServiceException("Could not log the changes", e);
        }
    }

    /**
     * Only the VOA indicator is copied onto the record on file, so other changes the caller made
     * to the passed person are not saved.
     */
    public void updateVOAIndicator(Person person) throws ServiceException {
        Validate.notNull(person, "A person is required");
        Person onFile = getPerson(person.getPersonEntityKey());
        if (onFile == null) {
            throw new ServiceException("No person " + person.getEntityKey() + " on file");
        }
        onFile.setVOAIndicator(person.getVOAIndicator());
        save(onFile);
    }

    public Person processDataSyncFromHECLegacy(Person dto) throws ServiceException {
        Validate.notNull(dto, "A person is required");
        // Here the EE assessment runs only when a service is configured; the other EE methods
        // require one through the getter.
        if (eligibilityEnrollmentService != null) {
            eligibilityEnrollmentService.assessEEImpact(dto, true);
        }
        Person saved = save(dto);
        // Rereads after the save, so the caller gets the stored record, which is also remembered
        // for the advice.
        return getPerson(saved.getPersonEntityKey());
    }

    public EEResult processEEForMigratedPerson(PersonEntityKey personKey) throws ServiceException {
        Person person = getPerson(personKey);
        if (person == null) {
            throw new ServiceException("No person " + personKey.getKeyValueAsString() + " on file");
        }
        // Failures in assessment or saving go into the result's CLV error reason instead of being
        // thrown. A missing EE service shows up as "No EligibilityEnrollmentService is set". A
        // person not on file still throws.
        EEResult result = new EEResult();
        try {
            getEligibilityEnrollmentService().assessEEImpact(person, true);
            person = save(person);
            EnrollmentDetermination ed = person.getEnrollmentDetermination();
            if (ed != null) {
                // Each code stays null when the determination lacks that status or group.
                result.setStatusCode(ed.getEnrollmentStatus() == null ? null : ed.getEnrollmentStatus().getCode());
                result.setGroupCode(ed.getPriorityGroup() == null ? null : ed.getPriorityGroup().getCode());
                // The effective date is copied through its milliseconds into a java.sql.Timestamp.
                result.setEffectiveDate(ed.getEffectiveDate() == null ? null
                    : new java.sql.Timestamp(ed.getEffectiveDate().getTime()));
            }
        } catch (ServiceException e) {
            result.setCLVErrorReason(e.getMessage());
        }
        return result;
    }

    /**
     * The model keeps no ECIS appointments, so converting them leaves the enrollment as the
     * eligibility and enrollment rules determine it: the person is assessed and saved.
     */
    public AppointmentConversionResult processAppointmentConversion(PersonEntityKey personKey) throws ServiceException {
        Person person = getPerson(personKey);
        if (person == null) {
            throw new ServiceException("No person " + personKey.getKeyValueAsString() + " on file");
        }
        // Unlike processEEForMigratedPerson, a missing EE service or a failed assessment is thrown
        // to the caller.
        getEligibilityEnrollmentService().assessEEImpact(person, true);
        save(person);
        return new AppointmentConversionResult();
    }

    // ------------------------------------------------------------------ adding persons (MVI + ESR)

    public VPIDEntityKey addPersonExplicit(Person person, IdMSearchInfo idmSearchInfo) throws ServiceException {
        Validate.notNull(person, "A person is required");
        // The MVI identity is built from the person's traits.
        MviPersonIdentity identity = new MviPersonIdentity();
        getMapper().applyPerson(person, identity);
        // The VPID is cleared so that register creates an identity instead of updating one.
        identity.setVpid(null);
        String vpid = register(identity);
        // The person stores the long form of whatever VPID register returned, which may be one MVI
        // already held.
        person.setVPIDValue(MviIdentityMapper.vpidKey(vpid).getVPID());
        if (idmSearchInfo != null) {
            person.setIdmMatchType(idmSearchInfo.getIdmMatchType());
        }
        save(person);
        return MviIdentityMapper.vpidKey(vpid);
    }

    public VPIDEntityKey addPerson(IdmServiceVO idmSvcToAdd) throws ServiceException {
        Validate.notNull(idmSvcToAdd, "The person to add is required");
        MviPersonIdentity identity = new MviPersonIdentity();
        getMapper().applyIdmServiceVO(idmSvcToAdd, identity);
        identity.setVpid(null);
        VPIDEntityKey vpid = MviIdentityMapper.vpidKey(register(identity));
        // The new VPID gets a matching ESR stub record; addPersonStub returns quietly when one
        // already exists.
        addPersonStub(vpid);
        return vpid;
    }

    public PersonEntityKey addPersonStub(VPIDEntityKey vpid) throws ServiceException {
        // Defaults: active, with no record status.
        return addPersonStub(vpid, Boolean.TRUE, null);
    }

    /**
     * The model keeps no active flag nor record status for a person, so isActive and recordStatus
     * are only logged.
     */
    public PersonEntityKey addPersonStub(VPIDEntityKey vpid, Boolean isActive, Character recordStatus) throws ServiceException {
        Validate.notNull(vpid, "A VPID is required");
        // Idempotent: an existing ESR person with this VPID is returned unchanged and nothing is
        // saved.
        Person existing = loadPerson(vpid);
        if (existing != null) {
            return existing.getPersonEntityKey();
        }
        Person stub = new Person(vpid);
        MviPersonIdentity identity = directory.find(vpid.getShortVPID());
        if (identity != null) {
            PersonIdentityTraits traits = getMapper().toTraits(identity);
            // The stub takes MVI's traits but no site identities from them.
            traits.setSiteIdentities(null);
            stub.setIdentityTraits(traits);
        }
        if (logger.isDebugEnabled()) {
            logger.debug("Adding a person stub for VPID " + vpid.getVPID() + " (active " + isActive + ", record status "
                + recordStatus + ")");
        }
        // The key comes from the saved instance, which holds the identifier assigned on save.
        return save(stub).getPersonEntityKey();
    }

    // ------------------------------------------------------------------ correlations and profiles (MVI)

    public VPIDEntityKey addESRCorrelation(Person person) throws ServiceException {
        Validate.notNull(person, "A person is required");
        // MVI is asked only when the person has a VPID; otherwise the person is registered as new.
        MviPersonIdentity identity = person.getVPIDEntityKey() == null ? null
            : directory.find(person.getVPIDEntityKey().getShortVPID());
        if (identity == null) {
            identity = new MviPersonIdentity();
            getMapper().applyPerson(person, identity);
            identity.setVpid(null);
            // When MVI does not hold the person's VPID, a new identity is registered and the
            // person is moved to the VPID MVI returns. A mismatch is only logged.
            String vpid = register(identity);
            if (person.getVPIDEntityKey() != null && !person.getVPIDEntityKey().getShortVPID().equals(vpid)) {
                logger.warn("MVI holds no person with VPID " + person.getVPIDValue() + "; the person takes the VPID MVI assigned, " + vpid);
            }
            person.setVPIDValue(MviIdentityMapper.vpidKey(vpid).getVPID());
            // Re-read so that the identity includes the VPID and MVI_STATION correlation that
            // register added, or the identity MVI already held.
            identity = directory.find(vpid);
        }
        // The ESR correlation is added only once. The copy is changed, stamped and sent, so the
        // held identity is not altered before the update.
        if (identity.getCorrelation(MviPersonIdentity.ESR_STATION) == null) {
            MviPersonIdentity changed = identity.copy();
            // The ESR correlation's identifier is the person's long VPID.
            changed.putCorrelation(new PatientIdentifier(person.getVPIDEntityKey().getVPID(), MviPersonIdentity.ESR_STATION));
            MviIdentityMapper.stamp(changed);
            directory.update(changed);
        }
        // The ESR record gets a matching site identity. addSiteIdentity skips it when one exists
        // or when the ESR station has no facility on file.
        addSiteIdentity(person, MviPersonIdentity.ESR_STATION, person.getVPIDEntityKey().getVPID());
        person.setEsrCorrelationAdded(true);
        return person.getVPIDEntityKey();
    }

    public void checkAndAddESRCorrelation(Person person) throws ServiceException {
        Validate.notNull(person, "A person is required");
        MviPersonIdentity identity = person.getVPIDEntityKey() == null ? null
            : directory.find(person.getVPIDEntityKey().getShortVPID());
        // Re-adds when MVI lacks the person, MVI lacks the ESR correlation, or the person lacks an
        // ESR site identity; addESRCorrelation itself skips whatever already exists.
        if (identity == null || identity.getCorrelation(MviPersonIdentity.ESR_STATION) == null
            || !hasSiteIdentity(person, MviPersonIdentity.ESR_STATION)) {
            addESRCorrelation(person);
        }
    }

    public Person addESRCorrelation(Person personAdd, Person personDest) throws ServiceException {
        Validate.notNull(personAdd, "The person to add is required");
        Validate.notNull(personDest, "The receiving person is required");
        Validate.notNull(personDest.getVPIDEntityKey(), "The receiving person must have a VPID");
        // The receiving person must be held by MVI, or findHeld throws.
        MviPersonIdentity dest = findHeld(personDest.getVPIDEntityKey()).copy();
        MviPersonIdentity add = personAdd.getVPIDEntityKey() == null ? null
            : directory.find(personAdd.getVPIDEntityKey().getShortVPID());
        if (add != null) {
            for (Iterator i = add.getCorrelations().iterator(); i.hasNext();) {
                PatientIdentifier id = (PatientIdentifier) i.next();
                // Copies each correlation of the added person that is not at MVI_STATION and that
                // dest has nothing for at that station, so dest's own correlations win. For
                // example, if add has stations X and Y and dest has Y, only X is copied.
                if (!MviPersonIdentity.MVI_STATION.equals(id.getStationNumber()) && dest.getCorrelation(id.getStationNumber()) == null) {
                    dest.putCorrelation(id);
                }
            }
        }
        // The ESR correlation is added when neither identity supplied one.
        if (dest.getCorrelation(MviPersonIdentity.ESR_STATION) == null) {
            dest.putCorrelation(new PatientIdentifier(personDest.getVPIDEntityKey().getVPID(), MviPersonIdentity.ESR_STATION));
        }
        MviIdentityMapper.stamp(dest);
        directory.update(dest);
        // Returns the receiving person freshly combined with MVI's updated identity and remembered
        // as read.
        return getPersonWithCompositeCall(personDest.getVPIDEntityKey());
    }

    /** Sends the person's identity traits (and date of death, preferred facility) to MVI. */
    public void updateProfileForESRCorrelation(Person person) throws ServiceException {
        // A null person is logged and ignored, unlike the death-event and AAP updates, which
        // reject null.
        if (person == null) {
            logger.warn("No person to update the MVI profile for");
            return;
        }
        sendProfile(person);
    }

    public void updateProfileForDeathEvent(Person person) throws ServiceException {
        Validate.notNull(person, "A person is required");
        sendProfile(person);
    }

    public void updateProfileForAAP(Person person) throws ServiceException {
        Validate.notNull(person, "A person is required");
        sendProfile(person);
    }

    public void updateProfileForESRCorrelation(IdmServiceVO idm) throws ServiceException {
        Validate.notNull(idm, "The identity to update is required");
        Validate.notNull(idm.getVpid(), "The identity to update must have a VPID");
        // The identity must already be held; the VO's values are applied to a copy before the
        // update.
        MviPersonIdentity identity = findHeld(idm.getVpid()).copy();
        getMapper().applyIdmServiceVO(idm, identity);
        directory.update(identity);
    }

    public FullyQualifiedIdentity addPreferredFacilityCorrelation(Person person) throws ServiceException {
        return addPreferredFacilityCorrelation(person, null);
    }

    /**
     * Correlates the person with the parent site of the person's (most recent) preferred facility:
     * returns the identifier (DFN) the person has at that station, adding one in MVI when neither
     * the correlations given nor MVI hold one (the new DFN is the person's ESR id, or the ICN's
     * number for a person not yet stored). Null when the person has no preferred facility.
     */
    public FullyQualifiedIdentity addPreferredFacilityCorrelation(Person person, List<PatientIdentifier> correlations)
        throws ServiceException {
        Validate.notNull(person, "A person is required");
        // The most recent preferred facility is used when set, otherwise the preferred facility.
        VAFacility facility = person.getMostRecentPreferredFacility() != null ? person.getMostRecentPreferredFacility()
            : person.getPreferredFacility();
        if (facility == null) {
            return null;
        }
        // The correlation belongs to the parent site's station, not the facility's own.
        VAFacility site = getParentSite(facility);
        String station = site.getStationNumber();
        // The correlations the caller passed are checked first; a match at the station returns
        // without any MVI call.
        for (Iterator i = correlations == null ? null : correlations.iterator(); i != null && i.hasNext();) {
            PatientIdentifier id = (PatientIdentifier) i.next();
            if (station != null && station.equals(id.getStationNumber())) {
                return new FullyQualifiedIdentity(id.getIdentity(), station);
            }
        }
        // A VPID is required only when the given correlations had no match.
        Validate.notNull(person.getVPIDEntityKey(), "The person must have a VPID");
        MviPersonIdentity identity = directory.find(person.getVPIDEntityKey().getShortVPID());
        if (identity == null) {
            identity = new MviPersonIdentity();
            getMapper().applyPerson(person, identity);
            identity.setVpid(null);
            String vpid = register(identity);
            person.setVPIDValue(MviIdentityMapper.vpidKey(vpid).getVPID());
            // findHeld throws when the registered VPID cannot be read back.
            identity = findHeld(person.getVPIDEntityKey());
        }
        PatientIdentifier held = identity.getCorrelation(station);
        if (held != null) {
            return new FullyQualifiedIdentity(held.getIdentity(), station);
        }
        // The new DFN is the ESR identifier when the person is stored, for example 12345 gives
        // "12345". Otherwise it is the short VPID with every non-digit removed, for example
        // "12V34" gives "1234".
        String dfn = person.getIdentifier() != null ? person.getIdentifier().toString()
            : person.getVPIDEntityKey().getShortVPID().replaceAll("\\D", "");
        MviPersonIdentity changed = identity.copy();
        changed.putCorrelation(new PatientIdentifier(dfn, station));
        // The preferred facility sent to MVI is the facility's own station number, while the
        // correlation is at its parent site.
        changed.setPreferredFacility(facility.getStationNumber());
        MviIdentityMapper.stamp(changed);
        directory.update(changed);
        return new FullyQualifiedIdentity(dfn, station);
    }

    // ------------------------------------------------------------------ messages from MVI

    /** The source record's correlations are added to the target's. */
    public void processExternalPersonLink(PersonLinkInfo linkInfo) throws ServiceException {
        Validate.notNull(linkInfo, "The link is required");
        // Source and target must both be held by MVI. Only the target is copied and updated; the
        // source is left as it is.
        MviPersonIdentity source = findHeld(internalKey(linkInfo.getSourceKey()));
        MviPersonIdentity target = findHeld(internalKey(linkInfo.getTargetKey())).copy();
        for (Iterator i = source.getCorrelations().iterator(); i.hasNext();) {
            PatientIdentifier id = (PatientIdentifier) i.next();
            // The same rule as when merging correlations: MVI_STATION correlations and stations
            // the target already holds are skipped.
            if (!MviPersonIdentity.MVI_STATION.equals(id.getStationNumber()) && target.getCorrelation(id.getStationNumber()) == null) {
                target.putCorrelation(id);
            }
        }
        MviIdentityMapper.stamp(target);
        directory.update(target);
    }

    /** The correlation at the source station (sigi) moves from the source record to the target. */
    public void processExternalPersonMove(PersonMoveInfo moveInfo) throws ServiceException {
        Validate.notNull(moveInfo, "The move is required");
        // Both sides are copied because both may be updated.
        MviPersonIdentity source = findHeld(internalKey(moveInfo.getSourceKey())).copy();
        MviPersonIdentity target = findHeld(internalKey(moveInfo.getTargetKey())).copy();
        PatientIdentifier moved = source.getCorrelation(moveInfo.getSourceSigi());
        // When the source holds nothing at that station, the moved correlation is built from the
        // source ICN and the source is not updated.
        if (moved == null) {
            moved = new PatientIdentifier(moveInfo.getSourceIcn(), moveInfo.getSourceSigi());
        } else {
            // Removed from the copy's list; the source is sent before the target, so the
            // correlation is briefly held by neither.
            source.getCorrelations().remove(moved);
            MviIdentityMapper.stamp(source);
            directory.update(source);
        }
        target.putCorrelation(moved);
        MviIdentityMapper.stamp(target);
        directory.update(target);
    }

    /** The ESR person takes the traits of MVI's primary view and is saved. */
    public void processExternalPersonPrimaryview(PersonPrimaryViewInfo primaryViewInfo) throws ServiceException {
        Validate.notNull(primaryViewInfo, "The primary view is required");
        // The composite call overlays MVI's traits and date of death. A person with no identifier
        // exists only in MVI and cannot be saved here.
        Person person = getPersonWithCompositeCall(internalKey(primaryViewInfo.getVpidKey()));
        if (person == null || person.getIdentifier() == null) {
            throw new ServiceException("No person on file for VPID " + primaryViewInfo.getVpidKey());
        }
        save(person);
    }

    // ------------------------------------------------------------------ helpers

    /** The program's VPID key for an external system's VPID. */
    private static VPIDEntityKey internalKey(gov.va.med.esr.service.external.person.VPIDEntityKey key) {
        Validate.notNull(key, "A VPID is required");
        // The external key is converted through its VPID string.
        return CommonEntityKeyFactory.createVPIDEntityKey(key.getVpid());
    }

    /** The person by person id or VPID (short or long), or null. */
    protected Person loadPerson(PersonEntityKey key) throws ServiceException {
        if (key == null) {
            return null;
        }
        if (key instanceof VPIDEntityKey) {
            // Rebuilding the key normalises a short or long VPID to the long form that is stored,
            // so either form finds the person.
            String vpid = CommonEntityKeyFactory.createVPIDEntityKey(((VPIDEntityKey) key).getVPID()).getVPID();
            List found = query("from Person p where p.vpidValue = :vpid", "vpid", vpid);
            return found.isEmpty() ? null : (Person) found.get(0);
        }
        try {
            // Any other key type is read by primary key.
            return (Person) dao.getByKey(key);
        } catch (DAOException e) {
            throw new ServiceException("Could not read person " + key.getKeyValueAsString(), e);
        }
    }

    /** Keeps the person as read, for the advice run after a save. */
    protected void remember(Person person) {
        if (person != null && entityCacheManager != null && person.getEntityKey() != null) {
            try {
                // A clone is stored rather than the returned instance, so later changes by the
                // caller do not reach the copy kept as read.
                entityCacheManager.storeItem((Person) person.clone());
            } catch (RuntimeException e) {
                // A caching failure is only logged; the read itself still succeeds.
                logger.warn("Could not keep person " + person.getEntityKey() + " as read: " + e.getMessage());
            }
        }
    }

    /** Applies MVI's traits to the person when they differ from the person's (site identities kept). */
    protected void applyIdentity(MviPersonIdentity identity, Person person) throws ServiceException {
        PersonIdentityTraits traits = getMapper().toTraits(identity);
        // The person's own site identities are copied into the traits first, so they play no part
        // in the equality check and are never replaced.
        traits.setSiteIdentities(person.getSiteIdentities());
        if (!traits.equals(person.getIdentityTraits())) {
            person.setIdentityTraits(traits);
        }
        // A VPID is filled in only when the person has none; an existing VPID is never
        // overwritten.
        if (person.getVPIDValue() == null && traits.getVpid() != null) {
            person.setVPIDValue(traits.getVpid().getVPID());
        }
    }

    /**
     * Applies the date of death MVI holds (and the date it was reported) to the person's death
     * record when it differs from the person's; a person MVI holds no date of death for keeps
     * the death record it has.
     */
    protected void applyDeath(MviPersonIdentity identity, Person person) {
        if (identity.getDateOfDeath() == null) {
            return;
        }
        DeathRecord death = person.getDeathRecord();
        if (death != null && identity.getDateOfDeath().equals(death.getDeathDate())) {
            return;
        }
        if (death == null) {
            death = new DeathRecord();
            person.setDeathRecord(death);
        }
        death.setDeathDate(identity.getDateOfDeath());
        // When MVI gives no report date, the current time is used.
        death.setDeathReportDate(identity.getDeathReportDate() != null ? identity.getDeathReportDate() : new Date());
    }

    /** Adds the person to MVI; returns the VPID, which the identity then holds with its ICN correlation. */
    protected String register(MviPersonIdentity identity) throws ServiceException {
        // Identities without an id state are registered as temporary.
        if (identity.getIdState() == null) {
            identity.setIdState(PSDelegateService.ID_STATE_TEMPORARY);
        }
        MviIdentityMapper.stamp(identity);
        // The directory returns a VPID. When find shows an identity already holding that VPID, it
        // is returned as is; otherwise the new identity takes the VPID, gets its MVI_STATION
        // correlation (the VPID itself) and is updated.
        String vpid = directory.create(identity);
        MviPersonIdentity held = directory.find(vpid);
        if (held != null && held.getVpid() != null) {
            return vpid; // a person MVI already held
        }
        identity.setVpid(vpid);
        identity.putCorrelation(new PatientIdentifier(vpid, MviPersonIdentity.MVI_STATION));
        directory.update(identity);
        return vpid;
    }

    /** Sends the person's current traits to MVI, adding the person to MVI when it is not held. */
    protected void sendProfile(Person person) throws ServiceException {
        // A person without a VPID, or with one MVI does not hold, is registered, and the person
        // takes the new VPID.
        VPIDEntityKey vpid = person.getVPIDEntityKey();
        MviPersonIdentity held = vpid == null ? null : directory.find(vpid.getShortVPID());
        if (held == null) {
            MviPersonIdentity identity = new MviPersonIdentity();
            getMapper().applyPerson(person, identity);
            identity.setVpid(null);
            String added = register(identity);
            if (vpid != null && !vpid.getShortVPID().equals(added)) {
                logger.warn("MVI holds no person with VPID " + vpid.getVPID() + "; the person takes the VPID MVI assigned, " + added);
            }
            person.setVPIDValue(MviIdentityMapper.vpidKey(added).getVPID());
            return;
        }
        MviPersonIdentity identity = held.copy();
        getMapper().applyPerson(person, identity);
        // The held VPID is restored after applyPerson, so the update targets the record MVI holds
        // even when the person carries a different value.
        identity.setVpid(held.getVpid());
        directory.update(identity);
    }

    private MviPersonIdentity findHeld(VPIDEntityKey vpid) throws ServiceException {
        Validate.notNull(vpid, "A VPID is required");
        MviPersonIdentity identity = directory.find(vpid.getShortVPID());
        if (identity == null) {
            throw new ServiceException("The person service holds no person with VPID " + vpid.getVPID());
        }
        return identity;
    }

    private void addSiteIdentity(Person person, String stationNumber, String dfn) throws ServiceException {
        // Does nothing when the person already has a site identity at this station.
        if (hasSiteIdentity(person, stationNumber)) {
            return;
        }
        // The facility comes from the lookup service; an unknown station number is logged and no
        // site identity is added.
        VAFacility facility = lookupService.getVaFacilityByStationNumber(stationNumber);
        if (facility == null) {
            logger.warn("No facility " + stationNumber + " on file; the person keeps no site identity for it");
            return;
        }
        SiteIdentity siteIdentity = new SiteIdentity();
        siteIdentity.setPerson(person);
        siteIdentity.setVaFacility(facility);
        siteIdentity.setDfn(dfn);
        Set siteIdentities = person.getSiteIdentities();
        // A person with no set yet gets a new one, so the site identity is never lost.
        if (siteIdentities == null) {
            siteIdentities = new HashSet();
            person.setSiteIdentities(siteIdentities);
        }
        siteIdentities.add(siteIdentity);
    }

    private static boolean hasSiteIdentity(Person person, String stationNumber) {
        Set siteIdentities = person.getSiteIdentities();
        // A null set, a null station number or site identities without a facility all count as no
        // match.
        for (Iterator i = siteIdentities == null ? null : siteIdentities.iterator(); i != null && i.hasNext();) {
            SiteIdentity si = (SiteIdentity) i.next();
            if (si.getVaFacility() != null && stationNumber != null && stationNumber.equals(si.getVaFacility().getStationNumber())) {
                return true;
            }
        }
        return false;
    }

    private static boolean containsVpid(List identities, String vpid) {
        for (Iterator i = identities.iterator(); i.hasNext();) {
            String held = ((MviPersonIdentity) i.next()).getVpid();
            // Identities without a VPID never match, so they are always appended by the SSN pass.
            if (held != null && held.equals(vpid)) {
                return true;
            }
        }
        return false;
    }

    /** Runs the HQL with one named parameter. */
    private List query(String hql, String name, Object value) throws ServiceException {
        // The query, the parameter name and its value travel to the anonymous action in its
        // context map.
        Map context = new HashMap();
        context.put("hql", hql);
        context.put("name", name);
        context.put("value", value);
        try {
            return (List) dao.execute(new AbstractDAOAction(context) {
                public Object execute(Session session) {
                    return session.createQuery((String) getContextData().get("hql"))
                        .setParameter((String) getContextData().get("name"), getContextData().get("value")).list();
                }
            });
        } catch (DAOException e) {
            throw new ServiceException("Query failed: " + hql, e);
        }
    }

    private MviIdentityMapper getMapper() {
        // A new mapper, built on the lookup service, is created on each call; it keeps no state
        // between calls.
        return new MviIdentityMapper(lookupService);
    }

    public DAOOperations getDao() {
        return dao;
    }

    public void setDao(DAOOperations dao) {
        this.dao = dao;
    }

    public LookupService getLookupService() {
        return lookupService;
    }

    public void setLookupService(LookupService lookupService) {
        this.lookupService = lookupService;
    }

    public PSDelegateService getPsDelegateService() {
        return psDelegateService;
    }

    public void setPsDelegateService(PSDelegateService psDelegateService) {
        this.psDelegateService = psDelegateService;
    }

    public EligibilityEnrollmentService getEligibilityEnrollmentService() throws ServiceException {
        // Callers that require EE assessment get a ServiceException here when none is set;
        // processDataSyncFromHECLegacy reads the field directly so that it can skip the
        // assessment.
        if (eligibilityEnrollmentService == null) {
            throw new ServiceException("No EligibilityEnrollmentService is set");
        }
        return eligibilityEnrollmentService;
    }

    public void setEligibilityEnrollmentService(EligibilityEnrollmentService eligibilityEnrollmentService) {
        this.eligibilityEnrollmentService = eligibilityEnrollmentService;
    }

    public EntityCacheManager getEntityCacheManager() {
        return entityCacheManager;
    }

    public void setEntityCacheManager(EntityCacheManager entityCacheManager) {
        this.entityCacheManager = entityCacheManager;
    }
}
