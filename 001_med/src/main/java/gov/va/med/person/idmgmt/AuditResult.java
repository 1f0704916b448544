package gov.va.med.person.idmgmt;

import java.io.Serializable;

/**
 * One entry of the audit trail the person service keeps for a person. It crosses RMI from the person service.
 */
public class AuditResult implements Serializable
{
}
