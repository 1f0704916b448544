package gov.va.med.person.idmgmt.hibernate;

import gov.va.med.person.idmgmt.db.hb.SystemOfInterest;
import gov.va.med.person.idmgmt.util.PSIMSettings;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.SessionFactory;
import net.sf.hibernate.cfg.Configuration;
import net.sf.hibernate.cfg.Environment;

/**
 * The PSIM Hibernate session factory and the session of the current thread. The factory is built on
 * first use from the mappings of the persistent classes and the PSIMSettings of this class: dialect,
 * driver, url, username, password. The session's transaction and closing belong to the caller; once
 * closed, the next currentSession() opens a new one.
 */
public class HBSessionFactory {

	/**
	 * Each thread has its own session; a session is never shared between threads.
	 */
	private static final ThreadLocal<Session> SESSION = new ThreadLocal<Session>();
	private static SessionFactory sessionFactory;

	private HBSessionFactory() {
	}

	/**
	 * The open session of the current thread, opened on demand.
	 */
	public static Session currentSession() throws HibernateException {
		Session session = SESSION.get();
		// A closed session is replaced, so a caller may close the session when done and the next
		// call still works.
		if (session == null || !session.isOpen()) {
			session = getSessionFactory().openSession();
			SESSION.set(session);
		}
		return session;
	}

	/**
	 * Synchronized so the factory is built only once when threads race on first use. If the build
	 * throws, the field stays null and the next call tries again.
	 */
	private static synchronized SessionFactory getSessionFactory() throws HibernateException {
		if (sessionFactory == null) {
			PSIMSettings settings = PSIMSettings.getInstance();
			Configuration cfg = new Configuration()
				.addClass(SystemOfInterest.class)
				.setProperty(Environment.DIALECT, settings.getValue(HBSessionFactory.class, "dialect"))
				.setProperty(Environment.DRIVER, settings.getValue(HBSessionFactory.class, "driver"))
				.setProperty(Environment.URL, settings.getValue(HBSessionFactory.class, "url"))
				.setProperty(Environment.USER, settings.getValue(HBSessionFactory.class, "username", ""))
				.setProperty(Environment.PASS, settings.getValue(HBSessionFactory.class, "password", ""));
			sessionFactory = cfg.buildSessionFactory();
		}
		return sessionFactory;
	}
}
