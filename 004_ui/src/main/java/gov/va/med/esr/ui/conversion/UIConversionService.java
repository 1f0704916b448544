package gov.va.med.esr.ui.conversion;

import gov.va.med.esr.service.UserAdminService;
import gov.va.med.esr.ui.common.service.LookupCacheService;
import gov.va.med.fw.conversion.ConversionService;
import gov.va.med.fw.model.lookup.Lookup;

/**
 * Conversion service for the UI layer. It also gives implementations the lookup cache, lookup-code
 * extraction and the user admin service.
 */
public interface  UIConversionService extends ConversionService {

	/**
	 * Inject the lookup service to access lookups on the database based on code or descriptions.
	 * @param cacheService the cache service.
	 */
	public void setLookupCacheService(LookupCacheService cacheService);

	/**
	 * @return The following method will return a cache service to access lookups
	 */
	public LookupCacheService getLookupCacheService();

	/**
	 * The following method will return look up code
	 * @param sourceData the lookup data
	 * @return the lookup code
	 */
	public String getLookupCode(final Lookup sourceData);

	/**
	 * @return the user admin service
	 */
	public UserAdminService getUserAdminService();

}
