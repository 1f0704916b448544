package gov.va.med.fw.model.lookup;

/**
 * A row of a reference table, known by its code and shown by its description.
 */
public interface Lookup
{
    /**
     * AbstractLookup bases equals and hashCode on this value.
     */
    public String getCode();

    public String getDescription();
}
