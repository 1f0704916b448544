/*
 * Ethnicity lookup row; only a serialization id is added to the named, active lookup base.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Ethnicity of a person.
 */
public class EthnicityType extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -2766376290335621651L;
}
