package gov.va.med.person.service;

import java.io.Serializable;

/**
 * The status the person service reports about itself. It crosses RMI from the person service.
 */
public interface IServiceStatus extends Serializable
{
}
