package gov.va.med.person.idmgmt;

import java.io.Serializable;

/**
 * An identifier qualified by the authority that assigned it, such as a VPID. It crosses RMI to
 * and from the person service.
 */
public interface IQualifiedIdentifier extends Serializable
{
}
