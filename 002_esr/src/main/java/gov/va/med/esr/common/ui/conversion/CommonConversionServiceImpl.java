package gov.va.med.esr.common.ui.conversion;

import gov.va.med.fw.conversion.ConversionService;
import gov.va.med.fw.conversion.ConversionServiceException;

/**
 * Base of the conversion services shared by the screens: checks the arguments and hands the pair
 * to the subclass's convertBean.
 */
public abstract class CommonConversionServiceImpl implements ConversionService
{
    protected CommonConversionServiceImpl()
    {
        super();
    }

    public void convert(Object source, Object target) throws ConversionServiceException
    {
        // Both sides are checked here, so convertBean never receives null.
        if (source == null || target == null)
        {
            throw new ConversionServiceException("Can't convert from " + source + " to " + target);
        }
        convertBean(source, target);
    }

    /**
     * Fills the target from the source.
     * @throws ConversionServiceException when the pair of types is not supported or the data is bad
     */
    protected abstract void convertBean(Object source, Object target) throws ConversionServiceException;
}
