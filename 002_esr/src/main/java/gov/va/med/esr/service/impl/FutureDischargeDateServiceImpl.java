/*
 * Handles future discharge dates that have matured and wraps single Hibernate session actions on
 * them. processMaturedFutureDischargeDates reads the matured dates through the DAO. For each date
 * it removes the date from the owning person's service site record, saves the person through the
 * person service and starts that person's clock. A date whose owner cannot be reached is deleted
 * directly through removeFutureDischargeDate. The history lookup first turns a site record key
 * into its military service key. All collaborators come in through setters, and no other state is
 * kept between calls.
 */
package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.ee.MilitaryServiceSiteRecord;
import gov.va.med.esr.common.model.ee.fdd.FutureDischarge;
import gov.va.med.esr.common.model.ee.fdd.FutureDischargeHistory;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.persistent.fdd.FutureDischargeDAO;
import gov.va.med.esr.common.persistent.fdd.FutureDischargeHistoryDAO;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.service.ScheduledTaskService;
import gov.va.med.esr.service.FutureDischargeDateService;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.hibernate.AbstractDAOAction;
import gov.va.med.fw.service.AbstractComponent;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.hibernate.Session;

/**
 * Keeps the future discharge dates (FDD) of persons' military service records through the
 * futureDischargeDAO and reads their past versions through the futureDischargeHistoryDAO. A
 * matured date (reached by today) is taken off the person's record, which keeps it in the
 * history, and the person's FDD clock is started: the clock process then waits for the separation
 * date and determines eligibility again.
 */
public class FutureDischargeDateServiceImpl extends AbstractComponent implements FutureDischargeDateService {

    /**
     * Used both for the matured query and for session actions. Through getByKey it also loads the
     * site records that the history lookup resolves.
     */
    private FutureDischargeDAO futureDischargeDAO = null;
    private FutureDischargeHistoryDAO futureDischargeHistoryDAO = null;
    /**
     * Loads and saves the whole person, so a matured date is removed from the person on file
     * rather than from the copy reached through the date.
     */
    private PersonService personService = null;
    private ScheduledTaskService scheduledTaskService = null;

    /**
     * Each matured date is handled on its own; a failure is logged and the next one goes on.
     */
    public void processMaturedFutureDischargeDates() {
        // A failed read ends the run at once, after logging; nothing has been changed at that
        // point.
        List matured;
        try {
            matured = futureDischargeDAO.getMaturedFutureDischargeDates();
        } catch (DAOException e) {
            logger.error("Cannot read the matured future discharge dates", e);
            return;
        }
        // Each date has its own try block, so one bad date does not stop the ones after it.
        for (Iterator i = matured.iterator(); i.hasNext();) {
            FutureDischarge fdd = (FutureDischarge) i.next();
            try {
                MilitaryServiceSiteRecord record = fdd.getMilitaryServiceSiteRecord();
                // The owner is reached through the date's site record and that record's military
                // service; a missing link anywhere gives no owner.
                Person owner = record == null || record.getMilitaryService() == null ? null
                    : record.getMilitaryService().getPerson();
                if (owner == null) {
                    // Without an owner there is no person to save and no clock to start, so the
                    // stored date is just deleted.
                    removeFutureDischargeDate(fdd);
                    continue;
                }
                // The person is reloaded by key so that the change and the save work on the person
                // service's own copy.
                Person person = personService.getPerson(owner.getPersonEntityKey());
                MilitaryServiceSiteRecord onFile = person.getMilitaryService()
                    .getMilitaryServiceSiteRecordByEntityKey(record.getEntityKey());
                // If the record is no longer on the person, nothing is removed here, but the
                // person is still saved and the clock still started.
                if (onFile != null) {
                    onFile.removeFutureDischargeByEntityKey(fdd.getEntityKey());
                }
                // The saved person returned here, not the one loaded above, is handed to the
                // clock.
                person = personService.save(person);
                scheduledTaskService.startFutureDischargeDateClock(person);
            } catch (Exception e) {
                // Any exception, including a runtime one, is logged with the date's key, and the
                // loop goes on to the next date.
                logger.error("Cannot process the matured future discharge date " + fdd.getEntityKey(), e);
            }
        }
    }

    public void removeFutureDischargeDate(final FutureDischarge futureDischargeDate) throws DAOException {
        if (futureDischargeDate == null) {
            return;
        }
        // Runs inside one session, so the stored copy that is loaded, detached from its record and
        // deleted all belong to that session rather than to the argument.
        futureDischargeDAO.execute(new AbstractDAOAction() {
            public Object execute(Session session) {
                // A date with no key, or one no longer stored, is left alone and nothing is
                // deleted.
                Object onFile = futureDischargeDate.getEntityKey() == null ? null
                    : session.get(FutureDischarge.class, futureDischargeDate.getEntityKey().getKeyValue());
                if (onFile != null) {
                    MilitaryServiceSiteRecord record = ((FutureDischarge) onFile).getMilitaryServiceSiteRecord();
                    if (record != null) {
                        // The date is taken out of its record's collection before the delete, so
                        // the loaded record does not keep holding a deleted date.
                        record.removeFutureDischarge((FutureDischarge) onFile);
                    }
                    session.delete(onFile);
                }
                return null;
            }
        });
    }

    public void saveFutureDischarge(FutureDischarge futureDischarge) throws DAOException {
        futureDischargeDAO.saveObject(futureDischarge);
    }

    public void evictFutureDischarges(final Set<FutureDischarge> futureDischarges) throws DAOException {
        if (futureDischarges == null || futureDischarges.isEmpty()) {
            return;
        }
        // Only instances the current session holds are evicted; eviction stops the session from
        // flushing later changes to them.
        futureDischargeDAO.execute(new AbstractDAOAction() {
            public Object execute(Session session) {
                for (Iterator i = futureDischarges.iterator(); i.hasNext();) {
                    Object fdd = i.next();
                    if (session.contains(fdd)) {
                        session.evict(fdd);
                    }
                }
                return null;
            }
        });
    }

    /**
     * The past versions of the future discharge dates of a military service, the latest first.
     * The key may name the MilitaryService or (as the FDD clock passes it) one of its
     * MilitaryServiceSiteRecords, whose military service is then used.
     */
    public List<FutureDischargeHistory> getFutureDischargeFromHistoryByMilitaryServiceId(EntityKey key) throws DAOException {
        EntityKey serviceKey = key;
        // isAssignableFrom also accepts subclasses of the site record; any other key, or a key
        // with no class, is used as it stands as a military service key.
        if (key != null && key.getEntityClass() != null && MilitaryServiceSiteRecord.class.isAssignableFrom(key.getEntityClass())) {
            MilitaryServiceSiteRecord record = (MilitaryServiceSiteRecord) futureDischargeDAO.getByKey(key);
            if (record == null || record.getMilitaryService() == null) {
                // A site record key that names no stored record, or a record without a military
                // service, fails here instead of looking up history under the wrong key.
                throw new DAOException("No military service site record has the key " + key.getKeyValueAsString());
            }
            serviceKey = record.getMilitaryService().getEntityKey();
        }
        return futureDischargeHistoryDAO.getByMilitaryServiceId(serviceKey);
    }

    public FutureDischargeDAO getFutureDischargeDAO() {
        return futureDischargeDAO;
    }

    public void setFutureDischargeDAO(FutureDischargeDAO futureDischargeDAO) {
        this.futureDischargeDAO = futureDischargeDAO;
    }

    public FutureDischargeHistoryDAO getFutureDischargeHistoryDAO() {
        return futureDischargeHistoryDAO;
    }

    public void setFutureDischargeHistoryDAO(FutureDischargeHistoryDAO futureDischargeHistoryDAO) {
        this.futureDischargeHistoryDAO = futureDischargeHistoryDAO;
    }

    public PersonService getPersonService() {
        return personService;
    }

    public void setPersonService(PersonService personService) {
        this.personService = personService;
    }

    public ScheduledTaskService getScheduledTaskService() {
        return scheduledTaskService;
    }

    public void setScheduledTaskService(ScheduledTaskService scheduledTaskService) {
        this.scheduledTaskService = scheduledTaskService;
    }
}
