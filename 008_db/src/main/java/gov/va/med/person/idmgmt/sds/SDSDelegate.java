package gov.va.med.person.idmgmt.sds;

import gov.va.med.sds.standin.StandardDataService;

/**
 * Station lookups in the Standard Data Service (SDS). The remote service can't be had here: the
 * stand-in gov.va.med.sds.standin.StandardDataService (module stubs) answers in its place.
 */
public class SDSDelegate {

	/**
	 * Only static lookups; no instances.
	 */
	private SDSDelegate() {
	}

	/**
	 * The institution with this station number, or null when the SDS knows none.
	 */
	public static IdmInstitution getInstitutionByStationNumber(String stationNumber) {
		StandardDataService.Institution inst = StandardDataService.getInstitutionByStationNumber(stationNumber);
		// A station the SDS doesn't know gives null, not an exception.
		return inst == null ? null : new IdmInstitution(inst.getId(), inst.getStationNumber(), inst.getName());
	}
}
