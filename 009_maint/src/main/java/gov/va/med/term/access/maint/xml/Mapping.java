package gov.va.med.term.access.maint.xml;

/**
 * Names a mapping file, a classpath resource, that tells how XML elements and attributes
 * map to classes and their properties. Two Mappings of the same resource are equal.
 */
public class Mapping
{
    private final String resource;

    /**
     * @param resource the classpath resource of the mapping file, e.g. "gov/va/med/term/concept-mapping.xml"
     */
    public Mapping(String resource)
    {
        this.resource = resource;
    }

    /**
     * @return the classpath resource of the mapping file
     */
    public String getResource()
    {
        return resource;
    }

    public boolean equals(Object o)
    {
        // Equality and hashCode both rest on the resource alone, because Mapping is the key of
        // MappingCache.
        return o instanceof Mapping && resource.equals(((Mapping) o).resource);
    }

    public int hashCode()
    {
        return resource.hashCode();
    }

    public String toString()
    {
        return resource;
    }
}
