/*
 * Adds a mutable name beside the code and description; the name plays no part in equality, which
 * AbstractLookup bases on the code alone.
 */
package gov.va.med.fw.model.lookup;

/**
 * A lookup row that also has a name.
 */
public abstract class AbstractNamedLookup extends AbstractLookup
{
    private static final long serialVersionUID = -1183574938316862271L;

    private String name = null;

    protected AbstractNamedLookup()
    {
        super();
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}
