package gov.va.med.fw.persistent.hibernate;

import org.springframework.orm.hibernate5.support.HibernateDaoSupport;

/**
 * Base of the Hibernate DAOs: a HibernateTemplate on the session factory it is given, and the
 * inherited logger.
 */
public abstract class AbstractDAOImpl extends HibernateDaoSupport
{
    public AbstractDAOImpl()
    {
        // A session factory must be set before use. HibernateDaoSupport checks for one on
        // initialisation.
        super();
    }
}
