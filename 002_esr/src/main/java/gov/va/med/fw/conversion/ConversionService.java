package gov.va.med.fw.conversion;

/**
 * Converts the data of one object into another, for example a form into an entity and back.
 */
public interface ConversionService
{
    /**
     * Fills the target from the source.
     */
    public void convert(Object source, Object target) throws ConversionServiceException;
}
