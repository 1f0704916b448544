/*
 * Turns one ZGD segment into a guardian Association, or null when the segment should not replace
 * the one on file. The ZGD-2 type is mapped through typeCodes and then resolved to an
 * AssociationType by the LookupService. Both are set through the setters and must be in place
 * before build is called. Name, institution and relationship are copied from ZGD-3 to ZGD-5, with
 * HL7 blanks stored as null.
 */
package gov.va.med.esr.messaging.builder.entity;

import gov.va.med.esr.common.builder.entity.metaData.AssociationMetaDataFromZGD;
import gov.va.med.esr.common.model.lookup.AssociationType;
import gov.va.med.esr.common.model.person.Association;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.messaging.util.HL7Fields;
import gov.va.med.esr.service.LookupService;
import gov.va.med.fw.hl7.segment.ZGD;
import gov.va.med.fw.util.builder.AbstractBuilder;
import gov.va.med.fw.util.builder.BuilderException;

import java.util.Date;
import java.util.Map;

/**
 * The Z05 parser's associationBuilder: a guardian association from a ZGD segment (ZGD-2 guardian type,
 * mapped to an AssociationType code by the typeCodes setting, e.g. 1 (VA) -> 6 GUARDIAN_VA; ZGD-3
 * name family~given~middle; ZGD-4 institution; ZGD-5 relationship). A ZGD whose type is not mapped
 * or that names nobody builds null and the association on file is kept.
 */
public class GuardianAssociationBuilder extends AbstractBuilder
{
    private static final long serialVersionUID = 5183306052873322170L;

    private LookupService lookupService;

    /**
     * Keyed by the first component of ZGD-2; a key with no entry makes build return null rather
     * than fail.
     */
    private Map typeCodes;

    public Association build(AssociationMetaDataFromZGD metaData) throws BuilderException
    {
        ZGD zgd = metaData.getZGD();
        String typeCode = (String)typeCodes.get(HL7Fields.component(zgd, 2, 1));
        String family = HL7Fields.component(zgd, 3, 1);
        String institution = HL7Fields.field(zgd, 4);
        // The segment is skipped when its type is unmapped or when both family name and
        // institution are blank, so a guardian with only a given name counts as naming nobody.
        if (typeCode == null || (isBlank(family) && isBlank(institution)))
        {
            return null;
        }
        try
        {
            Association association = new Association();
            // Any exception from the lookup is wrapped in a BuilderException by the catch below.
            association.setType((AssociationType)lookupService.getByCode(AssociationType.class, typeCode));
            if (!isBlank(family))
            {
                Name name = new Name();
                name.setFamilyName(family);
                name.setGivenName(HL7Fields.component(zgd, 3, 2));
                name.setMiddleName(HL7Fields.component(zgd, 3, 3));
                association.setRepresentativeName(name);
            }
            association.setOrganizationName(isBlank(institution) ? null : institution);
            String relationship = HL7Fields.field(zgd, 5);
            association.setRelationship(isBlank(relationship) ? null : relationship);
            association.setLastUpdateDate(new Date());
            return association;
        }
        catch (Exception e)
        {
            throw new BuilderException("Could not build the guardian of ZGD " + zgd, e);
        }
    }

    private static boolean isBlank(String value)
    {
        // Treats the two-character HL7 null value "" like an empty field, so it is never copied
        // onto the association.
        return value == null || value.trim().length() == 0 || "\"\"".equals(value);
    }

    public void setLookupService(LookupService lookupService)
    {
        this.lookupService = lookupService;
    }

    public void setTypeCodes(Map typeCodes)
    {
        this.typeCodes = typeCodes;
    }
}
