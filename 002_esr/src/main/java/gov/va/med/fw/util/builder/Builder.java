package gov.va.med.fw.util.builder;

/**
 * Builds an object from an input.
 */
public interface Builder
{
    /**
     * Failures are reported as BuilderException, the only checked exception allowed here.
     */
    public Object build(Object input) throws BuilderException;
}
