/*
 * Means test status lookup row with four single-letter code constants for copay exempt, copay
 * required, GMT copay required and pending adjudication.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Status of a means test.
 */
public class MeansTestStatus extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = 4618223294781104183L;

    /**
     * Each code is a single letter, and C, R, G and P are distinct, so a row's code matches at
     * most one of these constants.
     */
    public static final Code MT_STATUS_MT_COPAY_EXEMPT = new Code("C");
    public static final Code MT_STATUS_MT_COPAY_REQUIRED = new Code("R");
    public static final Code MT_STATUS_GMT_COPAY_REQUIRED = new Code("G");
    public static final Code MT_STATUS_PENDING_ADJUDICATION = new Code("P");

    /**
     * Codes of the MeansTestStatus rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = -3088536558592975925L;

        private Code(String code)
        {
            super(code);
        }
    }
}
