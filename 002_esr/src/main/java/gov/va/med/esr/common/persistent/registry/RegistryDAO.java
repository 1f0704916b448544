package gov.va.med.esr.common.persistent.registry;

import gov.va.med.esr.common.model.ee.PrisonerOfWar;
import gov.va.med.esr.common.model.ee.PurpleHeart;
import gov.va.med.esr.common.model.ee.SHAD;
import gov.va.med.esr.common.model.lookup.RegistryType;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.registry.Registry;
import gov.va.med.esr.common.model.registry.RegistryLoadStatistics;
import gov.va.med.esr.common.model.registry.RegistryTrait;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;
import gov.va.med.fw.persistent.MaxRecordsExceededException;
import gov.va.med.fw.service.pagination.SearchQueryInfo;

import java.util.List;

/**
 * Data access for the Purple Heart, Prisoner of War and SHAD registries.
 */
public interface RegistryDAO extends DAOOperations
{
    /**
     * The registry type decides which of the three registries the identifier is looked up in.
     */
    public Registry getById(EntityKey identifier, RegistryType registryType) throws DAOException;

    /**
     * Looks up by the registry entry's own key, not by a person.
     */
    public PurpleHeart getPHRegistryById(EntityKey identifier) throws DAOException;

    /**
     * Looks up by the registry entry's own key, not by a person.
     */
    public PrisonerOfWar getPOWRegistryById(EntityKey identifier) throws DAOException;

    /**
     * Looks up the Prisoner of War entry by the person's ICN instead of by the registry key.
     */
    public PrisonerOfWar getPOWRegistryByIcn(String icn) throws DAOException;

    public SHAD getSHADRegistryById(EntityKey identifier) throws DAOException;

    /**
     * @return the person's entry in the registry of the type, or null
     */
    public Registry getRegistry(Person person, RegistryType registryType) throws DAOException;

    /**
     * Saves an entry of any of the three registry kinds.
     */
    public void save(Registry registry) throws DAOException;

    /**
     * @return the registry trait matching the registry's trait, or null
     */
    public RegistryTrait getRegistryTrait(Registry registry) throws DAOException;

    /**
     * Paged search across the registries by a RegistrySearchCriteria.
     */
    public List find(SearchQueryInfo criteria) throws DAOException, MaxRecordsExceededException;

    /**
     * Returns the load statistics kept for the given registry type. Which load counts as most
     * recent is up to the implementation.
     */
    public RegistryLoadStatistics getMostRecentRegistrySummaryByType(RegistryType registryType) throws DAOException;
}
