/*
 * Subclasses the model VAFacility lookup, declaring only a serialization identifier.
 */
package gov.va.med.esr.ui.common.beans;

public class PreferredFacility extends gov.va.med.esr.common.model.lookup.VAFacility
{
    private static final long serialVersionUID = -7177050036326154632L;
}
