package gov.va.med.person.idmgmt.db;

import gov.va.med.person.idmgmt.db.hb.SystemOfInterest;

import java.util.List;

/**
 * Saves and searches SystemOfInterest records. Failures come out as the unchecked
 * gov.va.med.person.idmgmt.exceptions.DataAccessException.
 */
public interface ISystemOfInterestDAO {

	/** Inserts the SystemOfInterest when its id is null, else updates it. */
	void update(SystemOfInterest soi);

	/** The SystemOfInterest with this id, or null. */
	SystemOfInterest getSystemOfInterest(Long psoiid);

	/** SystemOfInterest rows matching the non-blank filters, newest id first, capped at maxSOIFetch. */
	List getSystemOfInterestList(String name, String description, long institutionId, String siteCode,
			boolean exactMatch);

	/** The SystemOfInterest a station number resolves to, with siteCode and siteName set, or null. */
	SystemOfInterest obtainBySiteCode(String siteCode);

	/** SystemOfInterest rows with this AFOID. */
	List obtainByAFOID(String afOID);
}
