/*
 * Subclasses the model VAFacility lookup, adding only a serialization identifier.
 */
package gov.va.med.esr.ui.common.beans;

public class ClaimFolderLocation  extends gov.va.med.esr.common.model.lookup.VAFacility
{
    private static final long serialVersionUID = -3257306959905566623L;

}
