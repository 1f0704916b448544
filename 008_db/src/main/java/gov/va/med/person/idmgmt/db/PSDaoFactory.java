package gov.va.med.person.idmgmt.db;

/**
 * Owner of the DAO settings in PSIMSettings (keys gov.va.med.person.idmgmt.db.PSDaoFactory.*:
 * cacheRegionPrefix, maxSOIFetch).
 */
public class PSDaoFactory {
}
