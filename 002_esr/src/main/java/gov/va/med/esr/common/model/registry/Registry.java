package gov.va.med.esr.common.model.registry;

/**
 * An entry of a registry (Purple Heart, prisoner of war, Project SHAD) for a person, with the
 * traits it was registered under.
 */
public interface Registry {

    /**
     * The trait holding the name, SSN and registry type of this entry.
     */
    RegistryTrait getRegistryTrait();

    void setRegistryTrait(RegistryTrait registryTrait);
}
