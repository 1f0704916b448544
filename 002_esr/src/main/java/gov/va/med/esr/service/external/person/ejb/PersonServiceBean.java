/*
 * Serves remote requests about one person, signing each call on as the person service caller
 * before any person data is read. Most reads resolve the finder's VPID to a Person through
 * getPerson and hand it to the summary factory or to the handbook, comms log, eligibility,
 * financials or IVM services; the summaries echo the finder's VPID. Link, move and primary view
 * calls only wrap their keys into notice objects for the person service. Each service operation
 * catches any exception, its own ServiceExceptions included, logs it and rethrows it as an
 * ESRException naming the operation.
 */
package gov.va.med.esr.service.external.person.ejb;

import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.ivmdm.IVMMigration;
import gov.va.med.esr.common.model.lookup.MessageStatus;
import gov.va.med.esr.common.model.lookup.SSNType;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.SSN;
import gov.va.med.esr.service.ClinicalDeterminationService;
import gov.va.med.esr.service.CommsEmailBulletinService;
import gov.va.med.esr.service.CommsLogService;
import gov.va.med.esr.service.DemographicService;
import gov.va.med.esr.service.EligibilityEnrollmentService;
import gov.va.med.esr.service.FinancialsService;
import gov.va.med.esr.service.HandBookService;
import gov.va.med.esr.service.IVMDMService;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PersonIdentityTraits;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.service.external.ESRException;
import gov.va.med.esr.service.external.EntityFinder;
import gov.va.med.esr.service.external.ExternalHandBookFactory;
import gov.va.med.esr.service.external.ExternalServiceBean;
import gov.va.med.esr.service.external.ExternalSummaryFactory;
import gov.va.med.esr.service.external.HandBookRequestInfo;
import gov.va.med.esr.service.external.person.EESummary;
import gov.va.med.esr.service.external.person.EligibilitySummary;
import gov.va.med.esr.service.external.person.IVMSummary;
import gov.va.med.esr.service.external.person.MSSummary;
import gov.va.med.esr.service.external.person.PersonLinkInfo;
import gov.va.med.esr.service.external.person.PersonMoveInfo;
import gov.va.med.esr.service.external.person.PersonPrimaryViewInfo;
import gov.va.med.esr.service.external.person.SimpleEligibilitySummary;
import gov.va.med.esr.service.external.person.VPIDEntityKey;
import gov.va.med.esr.service.impl.IdmWebServiceDelegate;
import gov.va.med.fw.service.ServiceException;

import java.util.List;

/**
 * The person session bean: external systems read a person's eligibility, enrollment, military
 * service, delivery preference and handbooks through it, tell ESR of identity links, moves and
 * primary view updates, and exchange income verification (IVM) data. Each call is signed on as
 * the calling system and handed to the program's services; a service failure reaches the caller
 * as ESRException. Collaborators not set are taken from the application context by their bean
 * names.
 */
public class PersonServiceBean extends ExternalServiceBean {

    private static final long serialVersionUID = -4211538542883437617L;

    /**
     * The name under which each operation signs on through processAuthenticate.
     */
    private static final String CALLER = "Person service";

    /**
     * Collaborators start null and are filled by their setters; the ones read through a getter
     * below fall back to the application context while still null.
     */
    private PersonService personService = null;
    private DemographicService demographicService = null;
    private ClinicalDeterminationService clinicalDeterminationService = null;
    private CommsEmailBulletinService commsEmailBulletinService = null;
    private HandBookService handBookService = null;
    private IdmWebServiceDelegate idmServiceDelegate = null;
    private ExternalSummaryFactory externalSummaryFactory = null;
    private ExternalHandBookFactory externalHandBookFactory = null;

    /**
     * Reads through getPerson, so a missing VPID or an unknown person fails as an ESRException
     * before the factory runs.
     */
    public EESummary getEESummary(EntityFinder finder) throws ESRException {
        try {
            return getExternalSummaryFactory().createEESummary(getPerson(finder));
        } catch (Exception e) {
            throw failure("getEESummary", e);
        }
    }

    /**
     * Same lookup as getEESummary; only the factory method differs, createEDStatus instead of
     * createEESummary.
     */
    public EESummary getEDStatus(EntityFinder finder) throws ESRException {
        try {
            return getExternalSummaryFactory().createEDStatus(getPerson(finder));
        } catch (Exception e) {
            throw failure("getEDStatus", e);
        }
    }

    /**
     * The EE summary with the person's past enrollment determinations.
     */
    public EESummary getEESummaryHistory(EntityFinder finder) throws ESRException {
        try {
            Person person = getPerson(finder);
            // The summary is built first and the history is then set on it, looked up by the
            // person's entity key rather than by the VPID.
            EESummary summary = getExternalSummaryFactory().createEESummary(person);
            summary.setEnrollmentDeterminationHistory(((EligibilityEnrollmentService) getComponent(
                "eligibilityEnrollmentService")).getEnrollmentDeterminationHistory(person.getPersonEntityKey()));
            return summary;
        } catch (Exception e) {
            throw failure("getEESummaryHistory", e);
        }
    }

    public EligibilitySummary getEligibilitySummary(VPIDEntityKey vpidKey) throws ESRException {
        try {
            // No finder is involved, so sign-on is called directly and the key is passed on
            // unchanged.
            authenticate();
            return ((EligibilityEnrollmentService) getComponent("eligibilityEnrollmentService"))
                .getEligibilitySummary(vpidKey);
        } catch (Exception e) {
            throw failure("getEligibilitySummary", e);
        }
    }

    public SimpleEligibilitySummary getSimpleEligibilitySummary(String ssn) throws ESRException {
        try {
            authenticate();
            // An identity traits object holding only an SSN, typed as the active SSN type looked
            // up by its code, is the search criterion for the person service.
            PersonIdentityTraits traits = new PersonIdentityTraits();
            SSN ssnObj = new SSN();
            ssnObj.setType(getLookupService().getSSNTypeByCode(SSNType.CODE_ACTIVE.getName()));
            ssnObj.setSsnText(ssn);
            traits.setSsn(ssnObj);
            Person person = getPersonService().find(traits);
            // A miss becomes a ServiceException so that, like every failure here, it reaches the
            // caller wrapped as an ESRException.
            if (person == null) {
                throw new ServiceException("No person has the SSN");
            }
            return getExternalSummaryFactory().createSimpleEligibilitySummary(person);
        } catch (Exception e) {
            throw failure("getSimpleEligibilitySummary", e);
        }
    }

    public MSSummary getMSSummary(EntityFinder finder) throws ESRException {
        try {
            Person person = getPerson(finder);
            MSSummary summary = new MSSummary();
            // The VPID is copied from the finder, not read from the person.
            summary.setVpid(finder.getVpid());
            summary.setMilitaryService(person.getMilitaryService());
            return summary;
        } catch (Exception e) {
            throw failure("getMSSummary", e);
        }
    }

    public EESummary getDeliveryPreference(EntityFinder finder) throws ESRException {
        try {
            Person person = getPerson(finder);
            EESummary summary = new EESummary();
            summary.setVpid(finder.getVpid());
            // The handbook service is keyed by the person's internal entity key as a string, not
            // by the VPID.
            summary.setDeliveryPreference(getHandBookService().findDeliveryPreferenceByPersonId(
                person.getPersonEntityKey().getKeyValueAsString()));
            return summary;
        } catch (Exception e) {
            throw failure("getDeliveryPreference", e);
        }
    }

    /**
     * Replaces the person's delivery preference with the finder's and saves the person.
     */
    public EESummary updateDeliveryPreference(EntityFinder finder) throws ESRException {
        try {
            // The preference is checked before getPerson, so this failure comes before sign-on and
            // before any lookup.
            if (finder.getDeliveryPreference() == null) {
                throw new ServiceException("No delivery preference given");
            }
            Person person = getPerson(finder);
            // Clearing the stored preferences before adding makes the finder's preference replace,
            // not join, those on file.
            person.getInternalDeliveryPreferences().clear();
            person.addDeliveryPreference(finder.getDeliveryPreference());
            // The person returned by save is the one read back, so the summary shows what the save
            // produced.
            person = getPersonService().save(person);
            EESummary summary = new EESummary();
            summary.setVpid(finder.getVpid());
            summary.setDeliveryPreference(person.getDeliveryPreference());
            return summary;
        } catch (Exception e) {
            throw failure("updateDeliveryPreference", e);
        }
    }

    /**
     * The letters and notices sent to the person.
     */
    public EESummary getPersonNotificationStatus(EntityFinder finder) throws ESRException {
        try {
            Person person = getPerson(finder);
            EESummary summary = new EESummary();
            summary.setVpid(finder.getVpid());
            // Log entries are looked up by the person's entity key string; the comms log service
            // is taken from the context on each call.
            summary.setNotifications(((CommsLogService) getComponent("commsLogService"))
                .findLogEntriesByPersonId(person.getPersonEntityKey().getKeyValueAsString()));
            return summary;
        } catch (Exception e) {
            throw failure("getPersonNotificationStatus", e);
        }
    }

    public void link(VPIDEntityKey sourceKey, VPIDEntityKey targetKey) throws ESRException {
        try {
            authenticate();
            // The keys pass through without checks; a PersonLinkInfo carries them to the person
            // service.
            getPersonService().processExternalPersonLink(new PersonLinkInfo(sourceKey, targetKey));
        } catch (Exception e) {
            throw failure("link", e);
        }
    }

    public void move(String sourceIcn, String sourceSigi, VPIDEntityKey sourceKey, VPIDEntityKey targetKey)
        throws ESRException {
        try {
            authenticate();
            // All four values are passed as given inside a PersonMoveInfo.
            getPersonService().processExternalPersonMove(new PersonMoveInfo(sourceIcn, sourceSigi, sourceKey, targetKey));
        } catch (Exception e) {
            throw failure("move", e);
        }
    }

    public void primaryviewUpdate(VPIDEntityKey incoming) throws ESRException {
        try {
            authenticate();
            // Only the incoming VPID key is sent, wrapped in a PersonPrimaryViewInfo.
            getPersonService().processExternalPersonPrimaryview(new PersonPrimaryViewInfo(incoming));
        } catch (Exception e) {
            throw failure("primaryviewUpdate", e);
        }
    }

    /**
     * Assesses the person's income test of the finder's income year (the current IVM year when
     * none is given) and returns the person's IVM state.
     */
    public IVMSummary processIVMIncomeTest(EntityFinder finder) throws ESRException {
        try {
            Person person = getPerson(finder);
            // A finder with no income year falls back to the current active IVM income year from
            // the IVM service; a given year is used as is.
            Integer incomeYear = finder.getIncomeYear() != null ? finder.getIncomeYear()
                : getIvmDMService().getCurrentActiveIVMIncomeYear();
            ((FinancialsService) getComponent("financialsService")).updateFinancialAssessment(incomeYear, person);
            return getIVMSummary(finder.getVpid(), person);
        } catch (Exception e) {
            throw failure("processIVMIncomeTest", e);
        }
    }

    public IVMSummary retrieveIVMCandidates(EntityFinder finder) throws ESRException {
        try {
            // The same summary an income test returns, but nothing is changed.
            return getIVMSummary(finder.getVpid(), getPerson(finder));
        } catch (Exception e) {
            throw failure("retrieveIVMCandidates", e);
        }
    }

    public IVMSummary retrieveIVMLetterCandidates() throws ESRException {
        try {
            authenticate();
            // With no VPID and no person, the summary holds only the current and next income
            // years.
            return getIVMSummary(null, null);
        } catch (Exception e) {
            throw failure("retrieveIVMLetterCandidates", e);
        }
    }

    /**
     * Records the person's IVM migration of the finder's income year as complete.
     */
    public IVMSummary updateIVMStatus(EntityFinder finder) throws ESRException {
        try {
            // The income year is required here, unlike the income test, which falls back to the
            // current year; this check runs before sign-on.
            if (finder.getIncomeYear() == null) {
                throw new ServiceException("No income year given");
            }
            Person person = getPerson(finder);
            IVMMigration migration = new IVMMigration();
            // The migration is keyed by a person id key rebuilt from the person's entity key
            // string.
            migration.setPersonEntityKey(CommonEntityKeyFactory.createPersonIdEntityKey(
                person.getPersonEntityKey().getKeyValueAsString()));
            migration.setIncomeYear(finder.getIncomeYear());
            // remigrate is false and the status saved is COMPLETE.
            migration.setRemigrate(false);
            getIvmDMService().saveIVMMigration(migration, MessageStatus.COMPLETE);
            // The summary is built after the save, so its complete or pending migrations are read
            // once the new one is stored.
            return getIVMSummary(finder.getVpid(), person);
        } catch (Exception e) {
            throw failure("updateIVMStatus", e);
        }
    }

    /**
     * The person's stored handbook document receipts, newest first.
     */
    public List getHandBook(EntityFinder entityFinder, HandBookRequestInfo requestInfo) throws ESRException {
        try {
            authenticate();
            // Handbooks are looked up by the finder's VPID; sign-on is called directly since no
            // Person is loaded.
            return getHandBookService().getHandbookInformation(entityFinder.getVpid());
        } catch (Exception e) {
            throw failure("getHandBook", e);
        }
    }

    /**
     * The benefits data lines stored with the requested handbook of the person.
     */
    public List getHBDataString(EntityFinder entityFinder, HandBookRequestInfo requestInfo) throws ESRException {
        try {
            authenticate();
            // The VPID and the request's receipt id together pick the handbook whose data lines
            // are returned.
            return getHandBookService().getRawProfileData(entityFinder.getVpid(), requestInfo.getReceiptId());
        } catch (Exception e) {
            throw failure("getHBDataString", e);
        }
    }

    private void authenticate() throws ServiceException {
        // Any sign-on failure propagates as a ServiceException to the calling operation's catch.
        processAuthenticate(CALLER);
    }

    private Person getPerson(EntityFinder finder) throws ServiceException {
        // Sign-on comes first, so a call that cannot sign on fails before the VPID is checked or a
        // person is read.
        authenticate();
        if (finder == null || finder.getVpid() == null) {
            throw new ServiceException("No VPID given");
        }
        // The finder's VPID string becomes a common VPID entity key for the person service.
        Person person = getPersonService().getPerson(CommonEntityKeyFactory.createVPIDEntityKey(finder.getVpid()));
        if (person == null) {
            throw new ServiceException("No person has the VPID " + finder.getVpid());
        }
        return person;
    }

    /**
     * vpid and person may both be null; the income years are always filled, the migrations only
     * when a person is given.
     */
    private IVMSummary getIVMSummary(String vpid, Person person) throws ServiceException {
        IVMSummary summary = new IVMSummary();
        summary.setVpid(vpid);
        summary.setCurrentIncomeYear(getIvmDMService().getCurrentActiveIVMIncomeYear());
        summary.setNextIncomeYear(getIvmDMService().getNextVMIncomeYear());
        if (person != null) {
            summary.setMigrations(getIvmDMService().findIVMMigrationsWithCompleteOrPendingStatus(person.getPersonEntityKey()));
        }
        return summary;
    }

    private IVMDMService getIvmDMService() {
        return (IVMDMService) getComponent("ivmDMService");
    }

    private ESRException failure(String operation, Exception e) {
        // Logs the stack trace, then returns the wrapped exception rather than throwing it, so
        // each catch writes throw failure(...) and the operation still ends in a throw. Example:
        // getEESummary with no VPID gives the message "Unable to process getEESummary: No VPID
        // given", with the ServiceException kept as the cause.
        logger.error(operation + " failed", e);
        return new ESRException("Unable to process " + operation + ": " + e.getMessage(), e);
    }

    private Object lookup(Object current, String name) {
        // Returns the field's value when set, else asks the application context by bean name; the
        // getters below assign the result back to their field, so the context is asked once per
        // collaborator until a setter replaces it.
        return current != null ? current : getComponent(name);
    }

    public PersonService getPersonService() {
        return personService = (PersonService) lookup(personService, "personService");
    }

    public void setPersonService(PersonService personService) {
        this.personService = personService;
    }

    public void setDemographicService(DemographicService demographicService) {
        this.demographicService = demographicService;
    }

    public void setClinicalDeterminationService(ClinicalDeterminationService clinicalDeterminationService) {
        this.clinicalDeterminationService = clinicalDeterminationService;
    }

    public CommsEmailBulletinService getCommsEmailBulletinService() {
        return commsEmailBulletinService = (CommsEmailBulletinService) lookup(commsEmailBulletinService,
            "commsEmailBulletinService");
    }

    public void setCommsEmailBulletinService(CommsEmailBulletinService commsEmailBulletinService) {
        this.commsEmailBulletinService = commsEmailBulletinService;
    }

    public HandBookService getHandBookService() {
        return handBookService = (HandBookService) lookup(handBookService, "handBookService");
    }

    public void setHandBookService(HandBookService handBookService) {
        this.handBookService = handBookService;
    }

    public IdmWebServiceDelegate getIdmServiceDelegate() {
        return idmServiceDelegate = (IdmWebServiceDelegate) lookup(idmServiceDelegate, "idmServiceDelegate");
    }

    public void setIdmServiceDelegate(IdmWebServiceDelegate idmServiceDelegate) {
        this.idmServiceDelegate = idmServiceDelegate;
    }

    public ExternalSummaryFactory getExternalSummaryFactory() {
        return externalSummaryFactory = (ExternalSummaryFactory) lookup(externalSummaryFactory,
            "externalSummaryFactory");
    }

    public void setExternalSummaryFactory(ExternalSummaryFactory externalSummaryFactory) {
        this.externalSummaryFactory = externalSummaryFactory;
    }

    public ExternalHandBookFactory getExternalHandBookFactory() {
        return externalHandBookFactory = (ExternalHandBookFactory) lookup(externalHandBookFactory,
            "externalHandBookFactory");
    }

    public void setExternalHandBookFactory(ExternalHandBookFactory externalHandBookFactory) {
        this.externalHandBookFactory = externalHandBookFactory;
    }

    public LookupService getLookupService() {
        // Unlike the other getters, the lookup service is not kept in a field and is fetched from
        // the context on each call.
        return (LookupService) getComponent("lookupService");
    }
}
