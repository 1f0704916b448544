package gov.va.med.person.idmgmt.common;

import java.io.Serializable;

/**
 * A social security number with its verification status. It crosses RMI to the person service.
 */
public interface ISSN extends Serializable
{
}
