package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Self-identified gender identity of a person.
 */
public class SelfIdentifiedGenderIdentity extends AbstractNamedActiveLookup
{
    /**
     * A new value makes older serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 8587083054316230970L;
}
