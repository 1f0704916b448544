/*
 * Subclasses the model Relationship lookup, adding only a serialization identifier.
 */
package gov.va.med.esr.ui.common.beans;

public class HandBookReleaseControl extends gov.va.med.esr.common.model.lookup.Relationship
{
    private static final long serialVersionUID = -3504925782742496210L;
    
}
