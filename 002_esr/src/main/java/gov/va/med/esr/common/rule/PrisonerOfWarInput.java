package gov.va.med.esr.common.rule;

/**
 * The input the Prisoner of War rules work on.
 */
public interface PrisonerOfWarInput
{
}
