package gov.va.med.person.idmgmt.db.hb;

import java.io.Serializable;

/**
 * Audit component of a persistent object. For a PSIM system of interest (one with no institution)
 * createdBy holds the site code it stands for.
 */
public class AuditInfo implements Serializable {

	/**
	 * Changing this makes forms serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String createdBy;

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
}
