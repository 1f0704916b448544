package gov.va.med.esr.ui.common.util;

import gov.va.med.esr.common.util.CommonDateUtils;

/**
 * 
 * Provides date manipulation utilities.
 *  
 */
public class DateUtils extends CommonDateUtils
{
    /**
     * Default constructor.
     */
    public DateUtils()
    {
        // Adds nothing to CommonDateUtils; every date utility here is inherited.
        super();
    }
}
