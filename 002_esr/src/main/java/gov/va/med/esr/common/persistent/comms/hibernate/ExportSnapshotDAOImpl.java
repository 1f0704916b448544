/*
 * Reads and stores export snapshots through Hibernate. getCurrentSnapshot builds an unsaved
 * snapshot from the present maximum ids of the letter requests and the comms log entries.
 * getPreviousSnapshot and getFirstSnapshotOnDate read stored snapshots through the shared helper
 * first, which returns at most one row of an ordered query. Every Spring data access failure is
 * rethrown as DAOException.
 */
package gov.va.med.esr.common.persistent.comms.hibernate;

import gov.va.med.esr.common.model.comms.ExportSnapshot;
import gov.va.med.esr.common.persistent.comms.ExportSnapshotDAO;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.hibernate.GenericDAOImpl;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.time.DateUtils;
import org.hibernate.Session;
import org.springframework.dao.DataAccessException;

/**
 * Hibernate DAO for the export snapshots: the highest letter request id and comms log id at the
 * moment an export ran, so that the next export starts after them.
 */
public class ExportSnapshotDAOImpl extends GenericDAOImpl implements ExportSnapshotDAO
{
    private static final long serialVersionUID = -6171983120409187208L;

    public ExportSnapshot getCurrentSnapshot() throws DAOException
    {
        try
        {
            // An aggregate without group by yields one row, so on an empty table the id arrives as
            // a null element; the isEmpty checks below only cover a result with no row at all.
            List maxRequest = getHibernateTemplate().find("select max(r.identifier) from AacLetterRequest r");
            List maxLog = getHibernateTemplate().find("select max(e.identifier) from CommsLogEntry e");
            ExportSnapshot snapshot = new ExportSnapshot();
            snapshot.setPrintRequestId(maxRequest.isEmpty() ? null : (BigDecimal)maxRequest.get(0));
            snapshot.setCommsLogId(maxLog.isEmpty() ? null : (BigDecimal)maxLog.get(0));
            return snapshot;
        }
        catch (DataAccessException e)
        {
            throw new DAOException("Failed to read the current export snapshot", e);
        }
    }

    public ExportSnapshot getPreviousSnapshot() throws DAOException
    {
        // Snapshots created at the same time are ordered by the higher identifier. The null dates
        // tell first to bind no parameters.
        return first("from ExportSnapshot s order by s.createdOn desc, s.identifier desc", null, null);
    }

    public ExportSnapshot getFirstSnapshotOnDate(Date date) throws DAOException
    {
        // The day is the half-open range from midnight to the next midnight. For example, a time
        // of 2:30 pm gives that day's 00:00 up to, but not including, the next day's 00:00.
        Date start = DateUtils.truncate(date, Calendar.DATE);
        return first("from ExportSnapshot s where s.createdOn >= :dayStart and s.createdOn < :dayEnd "
            + "order by s.createdOn, s.identifier", start, DateUtils.addDays(start, 1));
    }

    /**
     * Stores the snapshot; the same snapshot stored again during one export is updated in place.
     */
    public void insert(ExportSnapshot snapshot) throws DAOException
    {
        saveObject(snapshot);
    }

    private ExportSnapshot first(final String hql, final Date start, final Date end) throws DAOException
    {
        try
        {
            List list = (List)getHibernateTemplate().execute((Session session) -> {
                org.hibernate.Query q = session.createQuery(hql);
                // Only the by-date query declares dayStart and dayEnd, so the parameters are bound
                // only when a start is given.
                if (start != null)
                {
                    q.setParameter("dayStart", start);
                    q.setParameter("dayEnd", end);
                }
                return q.setMaxResults(1).list();
            });
            // The result is null when no snapshot matches.
            return list.isEmpty() ? null : (ExportSnapshot)list.get(0);
        }
        catch (DataAccessException e)
        {
            throw new DAOException("Failed to read an export snapshot", e);
        }
    }
}
