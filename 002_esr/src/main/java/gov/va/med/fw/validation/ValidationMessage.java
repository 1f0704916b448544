package gov.va.med.fw.validation;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * One validation failure: a message resource key, the values to fill into that message, and an
 * optional identifier that tells which of several like items (for example a row) it is about.
 */
public class ValidationMessage implements Serializable
{
    private static final long serialVersionUID = 1867232513358719542L;

    private String key;

    private Object[] values;

    private String identifier;

    public ValidationMessage(String key, Object[] values, String identifier)
    {
        this.key = key;
        // The array is stored as passed, not copied, so the caller's later changes to it show
        // through getValues.
        this.values = values;
        this.identifier = identifier;
    }

    public String getKey()
    {
        return key;
    }

    public Object[] getValues()
    {
        return values;
    }

    public String getIdentifier()
    {
        return identifier;
    }

    public String toString()
    {
        // Values are left out; only key and identifier appear, and this text ends up in
        // ValidationServiceException's message.
        return new ToStringBuilder(this).append("key", key).append("identifier", identifier).toString();
    }
}
