package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Period of service.
 */
public class ServicePeriod extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -8233708451084112752L;

    /**
     * Codes of the non-veteran subsets this period is offered in, separated by commas.
     */
    private String nonVeteranSubSetCodes = null;

    public boolean isSubSetForNonVeteranCode(String subSetCode)
    {
        // Comma and space both split, so "A, B" gives A and B; a null list or code gives false.
        return subSetCode != null && ArrayUtils.contains(StringUtils.split(nonVeteranSubSetCodes, ", "), subSetCode);
    }
}
