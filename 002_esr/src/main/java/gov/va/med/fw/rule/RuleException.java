/*
 * A checked exception for failures during rule evaluation, carrying a message and optionally the
 * underlying cause.
 */
package gov.va.med.fw.rule;

/**
 * Failure while evaluating the rules.
 */
public class RuleException extends Exception
{
    private static final long serialVersionUID = 11029844223936L;

    public RuleException(String message)
    {
        super(message);
    }

    public RuleException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
