/*
 * Reads MEC periods through the 1095-B records that hold them: by person, by person and a date
 * inside the period, or for a batch run on a date. Dates arrive as text and pass through parse
 * before binding. Spring data-access failures are rewrapped as DAOException, with the query in the
 * message.
 */
package gov.va.med.esr.common.persistent.person.hibernate;

import gov.va.med.esr.common.persistent.person.MECPeriodDAO;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.hibernate.GenericDAOImpl;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.springframework.dao.DataAccessException;

/**
 * Hibernate DAO for the MEC (minimum essential coverage) periods of a person. A period belongs to
 * the person through the 1095-B record that holds it. Dates come as text, yyyyMMdd or MM/dd/yyyy.
 */
public class MECPeriodDAOImpl extends GenericDAOImpl implements MECPeriodDAO
{
    private static final long serialVersionUID = -2406813546212016312L;

    public List getByPersonId(BigDecimal personId) throws DAOException
    {
        return find("select b.mecPeriod from IRS1095B b where b.person.identifier = :personId order by b.mecPeriod.mecStartDate",
            new String[] {"personId"}, new Object[] {personId});
    }

    /**
     * @return the periods covering mecDate that changed after mecDateCheckProcessed (the last run)
     */
    public List getMECRecordsToProcess(String mecDate, String mecDateCheckProcessed) throws DAOException
    {
        // The distinct keeps a period that several 1095-B records hold from appearing more than
        // once. A null end date counts as open-ended, and a null modifiedOn is always included, so
        // periods that were never stamped are never skipped.
        return find("select distinct b.mecPeriod from IRS1095B b where b.mecPeriod.mecStartDate <= :mecDate "
            + "and (b.mecPeriod.mecEndDate is null or b.mecPeriod.mecEndDate >= :mecDate) "
            + "and (b.mecPeriod.modifiedOn is null or b.mecPeriod.modifiedOn > :processed)",
            new String[] {"mecDate", "processed"}, new Object[] {parse(mecDate), parse(mecDateCheckProcessed)});
    }

    public List getMECPeriodByDate(BigDecimal personId, String mecDate) throws DAOException
    {
        return find("select b.mecPeriod from IRS1095B b where b.person.identifier = :personId "
            + "and b.mecPeriod.mecStartDate <= :mecDate and (b.mecPeriod.mecEndDate is null or b.mecPeriod.mecEndDate >= :mecDate)",
            new String[] {"personId", "mecDate"}, new Object[] {personId, parse(mecDate)});
    }

    private Date parse(String date) throws DAOException
    {
        // Text with a slash after its first character is read as MM/dd/yyyy. Anything else, null
        // included, is read as yyyyMMdd.
        String pattern = date != null && date.indexOf('/') > 0 ? "MM/dd/yyyy" : "yyyyMMdd";
        try
        {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
            // them into a later date.
            format.setLenient(false);
            return format.parse(date);
        }
        catch (ParseException | NullPointerException e)
        {
            // A null date makes format.parse throw NullPointerException, which is caught so that a
            // missing date also surfaces as DAOException.
            throw new DAOException("Not a date: " + date, e);
        }
    }

    private List find(String hql, String[] names, Object[] values) throws DAOException
    {
        try
        {
            return getHibernateTemplate().findByNamedParam(hql, names, values);
        }
        catch (DataAccessException e)
        {
            throw new DAOException("Failed to find MEC periods: " + hql, e);
        }
    }
}
