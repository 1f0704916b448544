/*
 * Lookup type with two named letter kinds, "E" and "CC". Only this class can create them.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Kind of letter.
 */
public class ComLetterType extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = 4517738335926718941L;

    public static final Code CODE_ENROLLMENT = new Code("E");
    /**
     * Two characters, while the enrollment code is one, so code strings vary in length.
     */
    public static final Code CODE_COMMUNITY_CARE = new Code("CC");

    /**
     * Codes of the ComLetterType rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = -4761254446564278158L;

        private Code(String code)
        {
            super(code);
        }
    }
}
