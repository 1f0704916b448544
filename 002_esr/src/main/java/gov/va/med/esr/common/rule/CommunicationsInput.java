package gov.va.med.esr.common.rule;

/**
 * The input the communications (letter, bulletin and clock) rules work on.
 */
public interface CommunicationsInput
{
}
