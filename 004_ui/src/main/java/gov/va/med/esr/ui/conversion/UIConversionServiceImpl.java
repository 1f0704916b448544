package gov.va.med.esr.ui.conversion;

import gov.va.med.esr.common.model.lookup.Indicator;
import gov.va.med.esr.common.ui.conversion.CommonConversionServiceImpl;
import gov.va.med.esr.service.UserAdminService;
import gov.va.med.esr.ui.common.service.LookupCacheService;
import gov.va.med.fw.conversion.ConversionServiceException;
import gov.va.med.fw.model.lookup.Lookup;
import gov.va.med.fw.security.SecurityContextHelper;
import gov.va.med.fw.security.UserPrincipal;
import gov.va.med.fw.util.StringUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base of the UI conversion services: subclasses convert a pair of beans in convertBean, with the
 * lookups of the lookup cache and the helpers for indicator and lookup codes given here.
 */
public abstract class UIConversionServiceImpl
    extends CommonConversionServiceImpl
    implements UIConversionService
{
    protected final Log log = LogFactory.getLog(getClass());

    /**
     * Second name for the same Log, which is named after the runtime subclass, not this class.
     */
    protected final Log logger = log;

    private LookupCacheService lookupCacheService = null;

    private UserAdminService userAdminService = null;

    protected UIConversionServiceImpl()
    {
        super();
    }

    /**
     * Creates a target of the class (by its no-argument constructor) and converts the source into
     * it.
     */
    public Object convert(Object source, Class targetClass) throws ConversionServiceException
    {
        Object target = null;
        try
        {
            // The class needs an accessible no-argument constructor. An abstract class, an
            // interface or a throwing constructor ends in a ConversionServiceException naming the
            // class.
            target = targetClass.getDeclaredConstructor().newInstance();
        }
        catch (Exception ex)
        {
            throw new ConversionServiceException("Can't create a " + targetClass.getName(), ex);
        }
        // Failures during the conversion itself pass through as thrown, not wrapped like a failure
        // to create the target.
        convert(source, target);
        return target;
    }

    /**
     * @return the lookup of the class with the code from the lookup cache; null for an empty or
     *         unknown code
     */
    public Lookup getLookup(Class clazz, String code) throws ConversionServiceException
    {
        // An empty code never reaches the cache, so a blank form field gives null rather than an
        // error.
        if (StringUtils.isEmpty(code))
        {
            return null;
        }
        try
        {
            // Any failure, including an unset lookupCacheService, becomes a
            // ConversionServiceException naming the class and the code.
            return getLookupCacheService().getByCodeFromCache(clazz, code);
        }
        catch (Exception ex)
        {
            throw new ConversionServiceException("Can't get the " + clazz.getName() + " of code " + code, ex);
        }
    }

    public String getLookupCode(final Lookup sourceData)
    {
        return sourceData == null ? null : sourceData.getCode();
    }

    /**
     * @return the code of the Indicator for the value: yes, no, or unknown for null
     */
    public String getIndicatorCode(Boolean value)
    {
        // Null maps to unknown rather than to no, so a missing answer stays apart from a negative
        // one.
        if (value == null)
        {
            return Indicator.UNKNOWN.getCode();
        }
        return value.booleanValue() ? Indicator.YES.getCode() : Indicator.NO.getCode();
    }

    /**
     * @return TRUE for the yes code of Indicator, FALSE for its no code, null for any other
     */
    public Boolean getBooleanIndicatorCode(String code)
    {
        // Not the full inverse of getIndicatorCode: the unknown code gives null, just like any
        // other code.
        if (Indicator.YES.getCode().equals(code))
        {
            return Boolean.TRUE;
        }
        return Indicator.NO.getCode().equals(code) ? Boolean.FALSE : null;
    }

    /**
     * @return the user of the current request, or null
     */
    public UserPrincipal getLoggedInUser()
    {
        return SecurityContextHelper.getCurrentUser();
    }

    public LookupCacheService getLookupCacheService()
    {
        return lookupCacheService;
    }

    public void setLookupCacheService(LookupCacheService cacheService)
    {
        this.lookupCacheService = cacheService;
    }

    public UserAdminService getUserAdminService()
    {
        return userAdminService;
    }

    public void setUserAdminService(UserAdminService userAdminService)
    {
        this.userAdminService = userAdminService;
    }
}
