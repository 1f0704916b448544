/*
 * Lookup type with one named change source, "HEC". The private Code constructor keeps new codes
 * confined to this file.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Source of a Camp Lejeune verification change.
 */
public class CampLejeuneChangeSource extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -1855053186072461205L;

    /**
     * The only declared code; other sources have no constant here.
     */
    public static final Code CODE_HEC = new Code("HEC");

    /**
     * Codes of the CampLejeuneChangeSource rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = -1325840093855052988L;

        private Code(String code)
        {
            super(code);
        }
    }
}
