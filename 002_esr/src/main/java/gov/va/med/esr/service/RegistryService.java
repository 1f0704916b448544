package gov.va.med.esr.service;

import gov.va.med.esr.common.model.lookup.RegistryType;
import gov.va.med.esr.common.model.registry.Registry;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.service.ServiceException;

import java.io.Serializable;
import java.util.List;

/**
 * Keeps the Purple Heart, prisoner of war and SHAD registries.
 */
public interface RegistryService extends Serializable {

    /**
     * The registry entries matching the criteria, as RegistrySearchResultBeans.
     */
    public List search(RegistrySearchCriteria criteria) throws ServiceException;

    /**
     * Both the key and the registry type are passed to find the entry.
     */
    public Registry getRegistryById(EntityKey identifier, RegistryType registryType) throws ServiceException;

    /**
     * Returns a Registry; callers should carry on with the returned object.
     */
    public Registry updateRegistry(Registry registry) throws ServiceException;
}
