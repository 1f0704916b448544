/*
 * Makes the JSP helpers of CommonJspUtils available in the UI utility package without adding any
 * behavior.
 */
package gov.va.med.esr.ui.common.util;

import gov.va.med.esr.common.util.CommonJspUtils;

/**
 * 
 * Provides JSP utilities.
 *  
 */
public class JspUtils extends CommonJspUtils
{
    /**
     * Default constructor.
     */
    public JspUtils()
    {
        super();
    }
}
