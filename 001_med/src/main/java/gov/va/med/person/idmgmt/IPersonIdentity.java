package gov.va.med.person.idmgmt;

import java.io.Serializable;

/**
 * A person's identity as the person service keeps it. It crosses RMI to and from the person
 * service.
 */
public interface IPersonIdentity extends Serializable
{
}
