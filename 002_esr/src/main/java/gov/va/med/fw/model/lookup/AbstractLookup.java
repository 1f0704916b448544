package gov.va.med.fw.model.lookup;

import gov.va.med.fw.model.AbstractKeyedEntity;

import java.math.BigDecimal;

/**
 * Base of the lookup (reference table) rows: a numeric identifier, a code and a description. Two
 * lookups of the same kind are equal when their codes are.
 */
public abstract class AbstractLookup extends AbstractKeyedEntity implements Lookup
{
    private static final long serialVersionUID = 5716934521763203316L;

    private String code = null;

    private String description = null;

    protected AbstractLookup()
    {
        super();
    }

    public BigDecimal getIdentifier()
    {
        // Null until an identifier is set. The cast assumes the identifier is a BigDecimal.
        return (BigDecimal)super.getIdentifier();
    }

    protected void setIdentifier(BigDecimal identifier)
    {
        super.setIdentifier(identifier);
    }

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public String getDescription()
    {
        return description;
    }

    protected void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * Equal to a lookup of this class, a subclass or a superclass (a UI view of the same table, or
     * a persistence proxy) that has the same non-null code.
     */
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        // A lookup without a code equals only itself, so unsaved rows never merge in sets.
        if (!(o instanceof AbstractLookup) || getCode() == null)
        {
            return false;
        }
        AbstractLookup that = (AbstractLookup)o;
        // Checking in both directions lets a proxy subclass match its real class. Unrelated lookup
        // classes with the same code stay unequal.
        return (getClass().isInstance(that) || that.getClass().isInstance(this)) && getCode().equals(that.getCode());
    }

    public int hashCode()
    {
        // Consistent with equals: all lookups without a code hash to 0 but equal only themselves.
        return getCode() == null ? 0 : getCode().hashCode();
    }
}
