/*
 * Exercises HbSystemOfInterestDAO against an in-memory H2 database in Oracle mode that
 * psim-schema.sql creates, with its url set as a system property before any session exists. Each
 * test starts from an emptied table and commits its rows through save, which closes the thread's
 * session so that the DAO calls afterwards open a new one. The maxSOIFetch cap is set as a system
 * property only inside tests and is cleared after each one. The station lookups depend on the SDS
 * delegate knowing stations 500 and 501 but not 999.
 */
package gov.va.med.person.idmgmt.db;

import static org.junit.jupiter.api.Assertions.*;

import gov.va.med.person.idmgmt.db.hb.SystemOfInterest;
import gov.va.med.person.idmgmt.exceptions.DataAccessException;
import gov.va.med.person.idmgmt.hibernate.HBSessionFactory;

import java.util.ArrayList;
import java.util.List;

import net.sf.hibernate.NonUniqueResultException;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** In-memory H2; the SDS stand-in knows station 500 as institution 1001, and no station 999. */
class HbSystemOfInterestDAOTest {
	/**
	 * Key of the fetch cap in PSIMSettings, where a system property of this key overrides
	 * psim.properties.
	 */
	private static final String MAX = PSDaoFactory.class.getName() + ".maxSOIFetch";
	private final HbSystemOfInterestDAO dao = new HbSystemOfInterestDAO();

	@BeforeAll
	static void inMemoryDatabase() {
		// This must be set before the first currentSession call because the session factory reads
		// the url once when it is built. DB_CLOSE_DELAY=-1 keeps the in-memory database alive
		// between connections.
		System.setProperty(HBSessionFactory.class.getName() + ".url",
			"jdbc:h2:mem:psim;MODE=Oracle;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:psim-schema.sql'");
	}

	@BeforeEach
	void emptyTable() throws Exception {
		Session session = HBSessionFactory.currentSession();
		Transaction tx = session.beginTransaction();
		session.delete("from SystemOfInterest");
		tx.commit();
		session.close();
	}

	@AfterEach
	void closeSession() throws Exception {
		System.clearProperty(MAX);
		// currentSession opens a new session if the last one was closed, so this call always
		// closes an open session and leaves none behind for the next test.
		HBSessionFactory.currentSession().close();
	}

	private static SystemOfInterest soi(String name, String description, Long institutionId, String afoid,
			String createdBy) {
		SystemOfInterest soi = new SystemOfInterest();
		soi.setName(name);
		soi.setDescription(description);
		soi.setInstitutionId(institutionId);
		soi.setAfoid(afoid);
		soi.getAuditInfo().setCreatedBy(createdBy);
		return soi;
	}

	/** Saves in one transaction; the next call gets a fresh session. */
	private void save(SystemOfInterest... sois) throws Exception {
		Session session = HBSessionFactory.currentSession();
		Transaction tx = session.beginTransaction();
		for (SystemOfInterest soi : sois) {
			dao.update(soi);
		}
		tx.commit();
		session.close();
	}

	/**
	 * The DAO's order is kept, so the list assertions also check ordering.
	 */
	private static List<String> names(List sois) {
		List<String> names = new ArrayList<String>();
		for (Object soi : sois) {
			names.add(((SystemOfInterest) soi).getName());
		}
		return names;
	}

	@Test
	void savesUpdatesAndFindsByIdAndAfoid() throws Exception {
		SystemOfInterest lab = soi("Lab", null, null, "AF1", "SYS1");
		// lab receives its id on the first save, so the second save after the rename updates the
		// same row instead of inserting a new one.
		save(lab, soi("Pharmacy", null, null, "AF2", null), soi("X-ray", null, null, "AF1", null));
		lab.setName("Lab 2");
		save(lab);

		SystemOfInterest found = dao.getSystemOfInterest(lab.getId());
		assertEquals("Lab 2", found.getName());
		assertEquals("SYS1", found.getAuditInfo().getCreatedBy());
		assertEquals(List.of("Lab 2", "X-ray"), names(dao.obtainByAFOID("AF1")));
		// Institution id 0 and null filters apply no filtering, so all three rows come back.
		assertEquals(3, dao.getSystemOfInterestList(null, null, 0, null, false).size());
	}

	@Test
	void matchesNamesAndDescriptionsInPartOrExactly() throws Exception {
		save(soi("Lab System", "labs", null, null, null), soi("Pharmacy", "drugs", null, null, null));

		assertEquals(List.of("Lab System"), names(dao.getSystemOfInterestList("Sys", null, 0, null, false)));
		// Exact matching compares the whole name, so "Sys" finds nothing. The blank " " filters
		// used below count as no filter.
		assertEquals(List.of(), dao.getSystemOfInterestList("Sys", null, 0, null, true));
		assertEquals(List.of("Lab System"), names(dao.getSystemOfInterestList("Lab System", " ", 0, null, true)));
		assertEquals(List.of("Pharmacy"), names(dao.getSystemOfInterestList(" ", "rug", 0, null, false)));
		assertEquals(List.of(), dao.getSystemOfInterestList(null, "rug", 0, null, true));
	}

	@Test
	void filtersByInstitutionNewestFirstUpToTheCap() throws Exception {
		save(soi("A", null, 7L, null, null), soi("B", null, null, null, null), soi("C", null, 7L, null, null));

		// Only A and C have institution 7, and C was saved after A, so its newer id comes first.
		assertEquals(List.of("C", "A"), names(dao.getSystemOfInterestList(null, null, 7, null, false)));
		// Like 0, -1 applies no institution filter, so all rows come back newest first.
		assertEquals(List.of("C", "B", "A"), names(dao.getSystemOfInterestList(null, null, -1, null, false)));
		System.setProperty(MAX, "2");
		// With the cap at 2, only the two newest ids, C and B, are fetched.
		assertEquals(List.of("C", "B"), names(dao.getSystemOfInterestList(null, null, 0, null, false)));
	}

	@Test
	void resolvesAStationThroughSdsThenCreatedBy() throws Exception {
		save(soi("Central", null, 1001L, null, "X"), soi("PSOI", null, null, null, "999"));

		// SDS resolves station 500 to institution 1001, so the Central row is returned with the
		// station code and the SDS name filled in.
		SystemOfInterest byInstitution = dao.obtainBySiteCode("500");
		assertEquals(List.of("Central", "500", "CENTRAL VA MEDICAL CENTER"),
			List.of(byInstitution.getName(), byInstitution.getSiteCode(), byInstitution.getSiteName()));
		// SDS knows no station 999, so the row created by 999 is used instead, with its own name
		// as siteName.
		SystemOfInterest byCreatedBy = dao.obtainBySiteCode("999");
		assertEquals(List.of("999", "PSOI"), List.of(byCreatedBy.getSiteCode(), byCreatedBy.getSiteName()));
		// 501 is known to SDS, but no row has its institution
		assertNull(dao.obtainBySiteCode("501"));
		// Once a row created by 501 exists, the createdBy fallback finds it even though SDS
		// resolved the station.
		save(soi("By Creator", null, null, null, "501"));
		assertEquals("By Creator", dao.obtainBySiteCode("501").getSiteName());
	}

	@Test
	void listsBySiteCodeTheResolvedRowOrTheRowsCreatedByIt() throws Exception {
		save(soi("Central", null, 1001L, null, "X"), soi("Created", null, null, null, "500"),
			soi("Other", null, null, null, "501"));

		// For 500 the list holds both the row created by 500 and the row of institution 1001, and
		// Created comes first because it has the newer id.
		assertEquals(List.of("Created", "Central"), names(dao.getSystemOfInterestList(null, null, 0, "500", false)));
		assertEquals(List.of("Other"), names(dao.getSystemOfInterestList(null, null, 0, "501", false)));
	}

	@Test
	void failuresComeOutAsDataAccessException() throws Exception {
		// Two rows created by 999 make the single-row lookup fail, and the DAO wraps Hibernate's
		// NonUniqueResultException in a DataAccessException.
		save(soi("A", null, null, null, "999"), soi("B", null, null, null, "999"));

		assertInstanceOf(NonUniqueResultException.class,
			assertThrows(DataAccessException.class, () -> dao.obtainBySiteCode("999")).getCause());
		assertThrows(DataAccessException.class, () -> dao.getSystemOfInterestList(null, null, 0, "999", false));
		// A non-numeric cap fails when it is parsed, and the NumberFormatException comes out as
		// the cause of a DataAccessException.
		System.setProperty(MAX, "many");
		assertInstanceOf(NumberFormatException.class,
			assertThrows(DataAccessException.class, () -> dao.getSystemOfInterestList("A", null, 0, null, false))
				.getCause());
	}
}
