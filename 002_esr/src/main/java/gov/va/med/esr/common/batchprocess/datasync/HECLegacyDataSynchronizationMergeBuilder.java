package gov.va.med.esr.common.batchprocess.datasync;

import gov.va.med.esr.common.model.lookup.RegistryType;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.registry.Registry;
import gov.va.med.esr.common.model.registry.RegistryTrait;
import gov.va.med.esr.service.LookupService;
import gov.va.med.fw.util.builder.Builder;
import gov.va.med.fw.util.builder.BuilderException;

import java.util.List;

/**
 * The merge builder of the HEC legacy data synchronization consumer (its mergeBuilder): overlays the rows of one
 * entity on the ESR record matched for it. Input: {the Person or Registry, the entity's rows, the comms-only flag
 * (null for a registry)}. The one row type the file holds in the repository is the identity row
 * (HECLegacyIdentityFileData, always first): a registry takes from it its traits (SSN, legal name, and the registry
 * type as the stored lookup); a person's identity traits are MVI's, so nothing of the row is overlaid on a person.
 */
public class HECLegacyDataSynchronizationMergeBuilder implements Builder {

    private LookupService lookupService;

    public Object build(Object input) throws BuilderException {
        Object[] args = (Object[]) input;
        Object onFile = args[0];
        // The identity row must come first. Another row type there fails with a
        // ClassCastException, and an empty list fails with an IndexOutOfBoundsException.
        HECLegacyIdentityFileData identityData = (HECLegacyIdentityFileData) ((List) args[1]).get(0);
        // A Person is returned unchanged.
        if (onFile instanceof Registry) {
            mergeRegistryTrait(((Registry) onFile).getRegistryTrait(), identityData);
        }
        return onFile;
    }

    private void mergeRegistryTrait(RegistryTrait trait, HECLegacyIdentityFileData identityData)
            throws BuilderException {
        // The row must carry a legal name; a null name fails below with a NullPointerException.
        Name name = identityData.getLegalName();
        // Overwrites the trait of the registry that was passed in, in place.
        trait.setSsn(identityData.getSSN());
        trait.setLastName(name.getFamilyName());
        trait.setFirstName(name.getGivenName());
        trait.setMiddleName(name.getMiddleName());
        // Stores the repository's lookup for the row's code rather than the row's own object. Any
        // lookup failure is rethrown with that code in its message.
        try {
            trait.setRegistryType((RegistryType) lookupService.getByCode(RegistryType.class,
                    identityData.getRegistryType().getCode()));
        } catch (Exception e) {
            throw new BuilderException("Unknown registry type " + identityData.getRegistryType().getCode(), e);
        }
    }

    public void setLookupService(LookupService lookupService) {
        this.lookupService = lookupService;
    }
}
