package gov.va.med.fw.model.lookup;

/**
 * A named lookup row that can be retired: an inactive row still describes the data that refer to
 * it, but is no longer offered for new choices.
 */
public abstract class AbstractNamedActiveLookup extends AbstractNamedLookup
{
    private static final long serialVersionUID = 2981530470118735364L;

    /**
     * Starts out active. This class has no setter for it.
     */
    private boolean active = true;

    protected AbstractNamedActiveLookup()
    {
        super();
    }

    public boolean isActive()
    {
        return active;
    }
}
