/*
 * A persistent bean for a system of interest whose fields Hibernate reads and writes through the
 * getters and setters. The id is set only through the private setter, and auditInfo starts as an
 * empty AuditInfo so callers can set createdBy at once.
 */
package gov.va.med.person.idmgmt.db.hb;

import java.io.Serializable;

/**
 * A system of interest (SOI), mapped by SystemOfInterest.hbm.xml. A null id marks one not yet
 * saved. siteCode and siteName are not persisted: the DAO fills them in when it resolves a station.
 */
public class SystemOfInterest implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;
	private String description;
	private Long institutionId;
	private String afoid;
	/**
	 * A new instance never has a null auditInfo, so getAuditInfo().setCreatedBy works without
	 * setup, though setAuditInfo can replace it with null.
	 */
	private AuditInfo auditInfo = new AuditInfo();
	/**
	 * These stay null until the DAO resolves a station. For a row found through createdBy, the
	 * tests show siteName set to the row's own name.
	 */
	private String siteCode;
	private String siteName;

	public Long getId() {
		return id;
	}

	/**
	 * Private, so callers outside the class cannot set the id; a null id marks an object not yet
	 * saved.
	 */
	private void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getInstitutionId() {
		return institutionId;
	}

	public void setInstitutionId(Long institutionId) {
		this.institutionId = institutionId;
	}

	public String getAfoid() {
		return afoid;
	}

	public void setAfoid(String afoid) {
		this.afoid = afoid;
	}

	public AuditInfo getAuditInfo() {
		return auditInfo;
	}

	public void setAuditInfo(AuditInfo auditInfo) {
		this.auditInfo = auditInfo;
	}

	public String getSiteCode() {
		return siteCode;
	}

	public void setSiteCode(String siteCode) {
		this.siteCode = siteCode;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	/**
	 * Description, audit info and the site fields are left out.
	 */
	public String toString() {
		return new StringBuilder("SystemOfInterest[id=").append(id).append(", name=").append(name)
			.append(", institutionId=").append(institutionId).append(", afoid=").append(afoid).append(']')
			.toString();
	}
}
