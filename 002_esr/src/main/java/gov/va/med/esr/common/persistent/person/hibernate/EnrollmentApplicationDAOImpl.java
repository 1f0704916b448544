package gov.va.med.esr.common.persistent.person.hibernate;

import gov.va.med.esr.common.model.person.EnrollmentApplication;
import gov.va.med.esr.common.persistent.person.EnrollmentApplicationDAO;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.hibernate.GenericDAOImpl;

import java.sql.Clob;
import java.util.List;

import org.hibernate.engine.jdbc.ClobProxy;
import org.springframework.dao.DataAccessException;

/**
 * Hibernate DAO for the enrollment applications, found by ICN, with the in-process person XML of
 * the application.
 */
public class EnrollmentApplicationDAOImpl extends GenericDAOImpl implements EnrollmentApplicationDAO
{
    private static final long serialVersionUID = -8862270402236036116L;

    public EnrollmentApplication getByIcn(String icn) throws DAOException
    {
        // Several applications can share an ICN; the one with the highest identifier is taken as
        // the current one.
        List list = find("from EnrollmentApplication a where a.icn = :icn order by a.identifier desc", icn);
        return list.isEmpty() ? null : (EnrollmentApplication)list.get(0);
    }

    /**
     * @return the XML of the application in process as a Clob, or null when there is none
     */
    public Clob getInProcessPersonXmlByIcn(String icn) throws DAOException
    {
        // Applications without an in-process part are left out. If the newest remaining one has
        // null XML, null is returned rather than the XML of an older application.
        List list = find("select a.applicationInProcess.applicationContentXML from EnrollmentApplication a "
            + "where a.icn = :icn and a.applicationInProcess is not null order by a.identifier desc", icn);
        if (list.isEmpty() || list.get(0) == null)
        {
            return null;
        }
        // a Clob that, as the database's own, also gives its text as an ASCII stream (SerialClob built from
        // characters does not)
        return ClobProxy.generateProxy((String)list.get(0));
    }

    public List getApplicationStatusCodeListByIcn(String icn) throws DAOException
    {
        // One code per application of the ICN, newest first. The inner join leaves out
        // applications without a status.
        return find("select s.code from EnrollmentApplication a join a.applicationStatus s where a.icn = :icn "
            + "order by a.identifier desc", icn);
    }

    /**
     * Spring's DataAccessException is wrapped, so callers only handle DAOException.
     */
    private List find(String hql, String icn) throws DAOException
    {
        try
        {
            return getHibernateTemplate().findByNamedParam(hql, "icn", icn);
        }
        catch (DataAccessException e)
        {
            throw new DAOException("Failed to read the enrollment application of ICN " + icn, e);
        }
    }
}
