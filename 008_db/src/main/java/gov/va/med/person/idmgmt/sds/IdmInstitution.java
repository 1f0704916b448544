package gov.va.med.person.idmgmt.sds;

import java.io.Serializable;

/**
 * An institution of the Standard Data Service (SDS): its id, station number and name.
 */
public class IdmInstitution implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The fields are final and set only in the constructor, so an institution never changes.
	 */
	private final Long id;
	private final String stationNumber;
	private final String name;

	public IdmInstitution(Long id, String stationNumber, String name) {
		this.id = id;
		this.stationNumber = stationNumber;
		this.name = name;
	}

	public Long getId() {
		return id;
	}

	public String getStationNumber() {
		return stationNumber;
	}

	public String getName() {
		return name;
	}
}
