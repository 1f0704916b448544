package gov.va.med.person.idmgmt.db;

/**
 * Base of the DAOs that work on the Hibernate session of the current thread
 * (gov.va.med.person.idmgmt.hibernate.HBSessionFactory).
 */
public abstract class AbstractHbDAO {
}
