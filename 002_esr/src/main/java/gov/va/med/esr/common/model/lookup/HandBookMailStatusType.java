/*
 * Handbook mailing status lookup row with two code constants, for the online and cancelled-by-HEC
 * rows, that callers compare row codes against.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Mailing status of a veteran handbook.
 */
public class HandBookMailStatusType extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -294841462274821176L;

    public static final Code ONLINE = new Code("ON");
    public static final Code CANCEL_BY_HEC = new Code("CH");

    /**
     * Codes of the HandBookMailStatusType rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = -1452149185751148866L;

        /**
         * Private constructor keeps the set of Code instances to the two constants above.
         */
        private Code(String code)
        {
            super(code);
        }
    }
}
