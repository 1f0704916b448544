/*
 * Lookup type with two named application states, "N" and "C". Codes can be created only within
 * this class.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Status of an enrollment application in process.
 */
public class ApplicationStatus extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -7719016599425313221L;

    /**
     * Like COMPLETE, this constant has no CODE_ prefix, unlike most sibling lookups.
     */
    public static final Code NEW_APPLICATION = new Code("N");
    public static final Code COMPLETE = new Code("C");

    /**
     * Codes of the ApplicationStatus rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = 2800230023115973058L;

        private Code(String code)
        {
            super(code);
        }
    }
}
