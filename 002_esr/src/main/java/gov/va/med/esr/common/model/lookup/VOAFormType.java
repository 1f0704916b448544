/*
 * Lookup of online application forms, with a constant for each of the six form codes that other
 * code can compare against.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Form of an online application.
 */
public class VOAFormType extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -5150355163722588201L;

    /**
     * Each code string is the constant's name without the VOA_FORM_ prefix, so a constant and its
     * code can be matched by name.
     */
    public static final Code VOA_FORM_1010EZ = new Code("1010EZ");
    public static final Code VOA_FORM_1010EZR = new Code("1010EZR");
    public static final Code VOA_FORM_1010HS = new Code("1010HS");
    public static final Code VOA_FORM_1010SH = new Code("1010SH");
    public static final Code VOA_FORM_1010CG = new Code("1010CG");
    public static final Code VOA_FORM_21526EZ = new Code("21526EZ");

    /**
     * Codes of the VOAFormType rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = -2790889446480850855L;

        /**
         * Private, so only VOAFormType can make codes; the six constants above are all it makes.
         */
        private Code(String code)
        {
            super(code);
        }
    }
}
