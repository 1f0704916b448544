package gov.va.med.esr.ui.person.action;

/**
 * Constants shared by the person merge actions; the merge code in hand refers to none by name.
 */
public interface MergeConstants
{
}
