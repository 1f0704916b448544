package gov.va.med.esr.messaging.builder.entity;

import gov.va.med.esr.service.LookupService;
import gov.va.med.fw.model.lookup.AbstractLookup;
import gov.va.med.fw.util.builder.AbstractBuilder;
import gov.va.med.fw.util.builder.BuilderException;

/**
 * Builds a lookup (AddressType, AddressChangeSource, BadAddressReason, ...) from the code an HL7
 * message carries, through the LookupService. The lookup class is a setting of the bean.
 */
public class LookupCodeBuilder extends AbstractBuilder
{
    private static final long serialVersionUID = 2840918477391827311L;

    private LookupService lookupService;

    private Class lookupClass;

    /**
     * When true, a code that is not a known lookup code builds null instead of failing.
     */
    private boolean ignoreUnknownCodes = false;

    public Object build(String code) throws BuilderException
    {
        if (code == null || code.trim().length() == 0)
        {
            return null;
        }
        try
        {
            // The code is trimmed first, so " M " finds the lookup of code "M".
            return lookupService.getByCode(lookupClass, code.trim());
        }
        catch (Exception e)
        {
            // Every failure of the lookup is handled here, not only an unknown code.
            if (ignoreUnknownCodes)
            {
                if (logger.isDebugEnabled())
                {
                    logger.debug("No " + lookupClass.getName() + " of code " + code);
                }
                return null;
            }
            // Without ignoreUnknownCodes, an unknown code fails the whole build.
            throw new BuilderException("No " + lookupClass.getName() + " of code " + code, e);
        }
    }

    /**
     * @return the code of the lookup, as an outbound HL7 message carries it (e.g. the gender of PID-8)
     */
    public String build(AbstractLookup lookup)
    {
        // A null lookup throws. AbstractSegmentBuilder.build passes only non-null values.
        return lookup.getCode();
    }

    public void afterPropertiesSet() throws Exception
    {
        super.afterPropertiesSet();
        // Checking at initialization makes a missing setting fail at startup, not on the first
        // message.
        if (lookupService == null || lookupClass == null)
        {
            throw new IllegalStateException("lookupService and lookupClass are required");
        }
    }

    public void setLookupService(LookupService lookupService)
    {
        this.lookupService = lookupService;
    }

    public void setLookupClass(Class lookupClass)
    {
        this.lookupClass = lookupClass;
    }

    public void setIgnoreUnknownCodes(boolean ignoreUnknownCodes)
    {
        this.ignoreUnknownCodes = ignoreUnknownCodes;
    }
}
