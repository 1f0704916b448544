package gov.va.med.person.idmgmt;

import java.io.Serializable;

/**
 * Criteria of a person search. It crosses RMI to the person service.
 */
public class MatchCriteria implements Serializable
{
}
