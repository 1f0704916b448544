/*
 * Relationship lookup row with single-letter code constants for the spouse, father and mother
 * rows, used to pick those relations out by code.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Relationship of a relation or dependent to the veteran.
 */
public class Relationship extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = 3180100907636802561L;

    public static final Code CODE_SPOUSE = new Code("S");
    public static final Code CODE_FATHER = new Code("F");
    public static final Code CODE_MOTHER = new Code("M");

    /**
     * Codes of the Relationship rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = -5449507569842059415L;

        /**
         * Private, so the three constants are the only Code instances built for this lookup.
         */
        private Code(String code)
        {
            super(code);
        }
    }
}
