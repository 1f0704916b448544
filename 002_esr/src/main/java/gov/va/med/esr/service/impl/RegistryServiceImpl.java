package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.lookup.RegistryType;
import gov.va.med.esr.common.model.registry.Registry;
import gov.va.med.esr.common.persistent.registry.RegistryDAO;
import gov.va.med.esr.service.RegistrySearchCriteria;
import gov.va.med.esr.service.RegistryService;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceException;

import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Keeps the Purple Heart, prisoner of war and SHAD registries through registryDAO: searches the
 * entries by their traits, reads one by key and type, and stores a new or changed entry.
 */
public class RegistryServiceImpl extends AbstractComponent implements RegistryService {

    private static final long serialVersionUID = -7023498735632874107L;

    /**
     * The match limit of a search whose criteria set none (a limit of 0 would refuse every
     * match): the batch callers build their criteria without a limit.
     */
    public static final int DEFAULT_MAX_ALLOWED_RECORDS = 100;

    private RegistryDAO registryDAO = null;

    private int defaultMaxAllowedRecords = DEFAULT_MAX_ALLOWED_RECORDS;

    public void afterPropertiesSet() throws Exception {
        super.afterPropertiesSet();
        Validate.notNull(registryDAO, "registryDAO is required");
    }

    /**
     * {@inheritDoc} Matches on the criteria's SSN, names, service number and registry type (all
     * registries when the type is null). Criteria without a match limit get
     * defaultMaxAllowedRecords; more matches than the limit give a ServiceException.
     */
    public List search(RegistrySearchCriteria criteria) throws ServiceException {
        Validate.notNull(criteria, "The registry search criteria must not be null");
        // A limit of 0 or less counts as unset. The criteria object itself is changed to carry
        // defaultMaxAllowedRecords, so the caller sees afterwards the limit that was used.
        if (criteria.getMaxAllowedRecords() <= 0) {
            criteria.setMaxAllowedRecords(defaultMaxAllowedRecords);
        }
        try {
            return registryDAO.find(criteria);
        } catch (DAOException e) {
            throw new ServiceException("Failed to search the registries", e);
        }
    }

    /**
     * The entry of the registry of that type with the key, or null when there is none.
     */
    public Registry getRegistryById(EntityKey identifier, RegistryType registryType) throws ServiceException {
        Validate.notNull(identifier, "The registry key must not be null");
        // The DAO reads the entry by key within the registry of this type. The type's code also
        // names the registry in the error message.
        Validate.notNull(registryType, "The registry type must not be null");
        try {
            return registryDAO.getById(identifier, registryType);
        } catch (DAOException e) {
            throw new ServiceException("Failed to read the " + registryType.getCode() + " registry entry "
                + identifier.getKeyValueAsString(), e);
        }
    }

    /**
     * Stores the entry (inserted when new, updated otherwise) with its traits, and returns it.
     */
    public Registry updateRegistry(Registry registry) throws ServiceException {
        Validate.notNull(registry, "The registry must not be null");
        // The traits are stored with the entry, so an entry without them is refused before
        // anything is written.
        Validate.notNull(registry.getRegistryTrait(), "The registry's traits must not be null");
        try {
            registryDAO.save(registry);
            // Flushing makes the database writes happen within this call, so a failing insert or
            // update comes back here as a ServiceException rather than later at commit.
            registryDAO.flush();
        } catch (DAOException e) {
            throw new ServiceException("Failed to store the registry entry", e);
        }
        return registry;
    }

    public int getDefaultMaxAllowedRecords() {
        return defaultMaxAllowedRecords;
    }

    /**
     * The value is not checked. search hands it on even when it is 0 or less.
     */
    public void setDefaultMaxAllowedRecords(int defaultMaxAllowedRecords) {
        this.defaultMaxAllowedRecords = defaultMaxAllowedRecords;
    }

    public RegistryDAO getRegistryDAO() {
        return registryDAO;
    }

    public void setRegistryDAO(RegistryDAO registryDAO) {
        this.registryDAO = registryDAO;
    }
}
