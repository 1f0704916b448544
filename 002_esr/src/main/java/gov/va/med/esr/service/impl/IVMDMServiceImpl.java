/*
 * Keeps each person's IVM migration records and works out the active IVM income year from the
 * stored cut-off date. The public calls read the cut-off date through the system parameter DAO,
 * read migrations through the HQL query run in a Hibernate session, and save migrations through
 * the DAO. Saving looks up the status entity first, then may reuse a pending record for the same
 * income year instead of adding a new one. The three collaborators are set through setters and
 * must be in place before any call.
 */
package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.ivmdm.IVMMigration;
import gov.va.med.esr.common.model.lookup.MessageStatus;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.esr.common.model.system.SystemParameter;
import gov.va.med.esr.common.persistent.system.SystemParameterDAO;
import gov.va.med.esr.service.IVMDMService;
import gov.va.med.esr.service.LookupService;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;
import gov.va.med.fw.persistent.hibernate.AbstractDAOAction;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.hibernate.Session;
import org.hibernate.query.Query;

/**
 * Keeps the records of income verification (IVM) data migrated for persons (IVM_MIGRATION). The
 * active IVM income year follows the system parameter "IVM DM IY Cut Off Date" (MM/dd/yyyy; its
 * month and day count): from that day of a calendar year on, the last year is the active income
 * year; before it, the year before last.
 */
public class IVMDMServiceImpl extends AbstractComponent implements IVMDMService {

    private static final long serialVersionUID = -5571207453226436121L;

    /** Statuses that count as complete or pending. */
    private static final List COMPLETE_OR_PENDING = Arrays.asList(new String[] {MessageStatus.COMPLETE.getCode(),
        MessageStatus.AWAITING_TRANSMISSION.getCode(), MessageStatus.AWAITING_ACKNOWLEDGEMENT.getCode(),
        MessageStatus.RETRANSMIT.getCode()});

    /** Statuses that count as pending (a migration not yet complete). */
    private static final List PENDING = Arrays.asList(new String[] {MessageStatus.AWAITING_TRANSMISSION.getCode(),
        MessageStatus.AWAITING_ACKNOWLEDGEMENT.getCode(), MessageStatus.RETRANSMIT.getCode()});

    /**
     * The `in` clause takes one of the status code lists above. Rows come back by income year and
     * then identifier, so a scan picks the earliest-identified record of a year first.
     */
    private static final String MIGRATIONS_QUERY = "from IVMMigration m where m.personEntityKey = :personKey "
        + "and m.status.code in (:codes) order by m.incomeYear, m.identifier";

    private DAOOperations dao = null;
    private SystemParameterDAO systemParameterDAO = null;
    private LookupService lookupService = null;

    /**
     * Only the month and day of the stored date count, because its year is swapped for the current
     * one. With a cut-off of 10/01 on 09/15/2024 the result is 2022, and from 10/01/2024 on it is
     * 2023.
     */
    public Integer getCurrentActiveIVMIncomeYear() throws ServiceException {
        Calendar now = Calendar.getInstance();
        Calendar cutOff = Calendar.getInstance();
        // The parsed date falls at midnight, so the whole cut-off day counts as on or after it.
        cutOff.setTime(cutOffDate());
        cutOff.set(Calendar.YEAR, now.get(Calendar.YEAR));
        int year = now.get(Calendar.YEAR);
        return Integer.valueOf(now.before(cutOff) ? year - 2 : year - 1);
    }

    /**
     * Reads the system parameter again through the active-year call, so it fails in the same ways.
     */
    public Integer getNextVMIncomeYear() throws ServiceException {
        return Integer.valueOf(getCurrentActiveIVMIncomeYear().intValue() + 1);
    }

    /**
     * A null key gives an empty set without a query. The set drops the query's ordering.
     */
    public Set findIVMMigrationsWithCompleteOrPendingStatus(PersonEntityKey personKey) throws ServiceException {
        if (personKey == null) {
            return new HashSet();
        }
        return new HashSet(migrations(personKey, COMPLETE_OR_PENDING));
    }

    /**
     * Records the migration with the status. A pending migration of the same person and income
     * year on file takes the status instead of a second record being added.
     */
    public void saveIVMMigration(IVMMigration migration, MessageStatus.Code status) throws ServiceException {
        // Both arguments are checked before any lookup or query runs.
        if (migration == null || status == null) {
            throw new ServiceException("A migration and a status are needed");
        }
        MessageStatus messageStatus;
        try {
            // Any failure of the lookup, not only an unknown code, is reported as an unknown
            // status.
            messageStatus = lookupService.getMessageStatusByCode(status);
        } catch (Exception e) {
            throw new ServiceException("Unknown message status " + status.getCode(), e);
        }
        IVMMigration target = migration;
        // Only a migration not yet persisted (no entity key) with a person key is merged. An
        // already saved one is updated as passed in.
        if (migration.getEntityKey() == null && migration.getPersonEntityKey() != null) {
            for (Iterator i = migrations(migration.getPersonEntityKey(), PENDING).iterator(); i.hasNext();) {
                IVMMigration onFile = (IVMMigration) i.next();
                // The first pending record whose income year equals the new one's takes the
                // remigrate flag and load failure reason. Its other fields stay as on file, and
                // the passed migration is not saved.
                if (onFile.getIncomeYear() != null && onFile.getIncomeYear().equals(migration.getIncomeYear())) {
                    onFile.setRemigrate(migration.isRemigrate());
                    onFile.setLoadFailureReason(migration.getLoadFailureReason());
                    target = onFile;
                    break;
                }
            }
        }
        target.setStatus(messageStatus);
        // A reused record always gets a new migration date. A new record keeps a date it already
        // has and gets the current time otherwise.
        if (target.getMigrationDate() == null || target != migration) {
            target.setMigrationDate(new Date());
        }
        try {
            dao.saveObject(target);
        } catch (DAOException e) {
            throw new ServiceException("Cannot save the IVM migration", e);
        }
    }

    /**
     * Runs the query inside the DAO's session callback and returns the rows unchanged. A DAO
     * failure becomes a ServiceException naming the person key.
     */
    private List migrations(final PersonEntityKey personKey, final List codes) throws ServiceException {
        try {
            return (List) dao.execute(new AbstractDAOAction() {
                public Object execute(Session session) {
                    Query query = session.createQuery(MIGRATIONS_QUERY);
                    query.setParameter("personKey", personKey);
                    query.setParameterList("codes", codes);
                    return query.list();
                }
            });
        } catch (DAOException e) {
            throw new ServiceException("Cannot read the IVM migrations of " + personKey.getKeyValueAsString(), e);
        }
    }

    /**
     * Fails with a ServiceException when the parameter can't be read, is absent, has no value or
     * does not parse as MM/dd/yyyy. Surrounding spaces are trimmed before parsing. The default
     * lenient parser accepts some out-of-range values, such as month 13, by rolling them over.
     */
    private Date cutOffDate() throws ServiceException {
        SystemParameter p;
        try {
            p = systemParameterDAO.getByName(SystemParameter.IVM_DM_IY_CUTOFF_DATE);
        } catch (DAOException e) {
            throw new ServiceException("Cannot read the system parameter " + SystemParameter.IVM_DM_IY_CUTOFF_DATE, e);
        }
        if (p == null || p.getValue() == null) {
            throw new ServiceException("The system parameter " + SystemParameter.IVM_DM_IY_CUTOFF_DATE + " is not on file");
        }
        try {
            return new SimpleDateFormat("MM/dd/yyyy").parse(p.getValue().trim());
        } catch (ParseException e) {
            throw new ServiceException("The IVM cut off date " + p.getValue() + " is not MM/dd/yyyy", e);
        }
    }

    public DAOOperations getDao() {
        return dao;
    }

    public void setDao(DAOOperations dao) {
        this.dao = dao;
    }

    public SystemParameterDAO getSystemParameterDAO() {
        return systemParameterDAO;
    }

    public void setSystemParameterDAO(SystemParameterDAO systemParameterDAO) {
        this.systemParameterDAO = systemParameterDAO;
    }

    public LookupService getLookupService() {
        return lookupService;
    }

    public void setLookupService(LookupService lookupService) {
        this.lookupService = lookupService;
    }
}
