/*
 * Lookup type declaring only the automatic trigger, "4". Codes 1 to 3 have no constant here.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * What triggered a letter: 1 manual, 2 remail, 3 historic, 4 automatic.
 */
public class ComMailingTriggerType extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -341759054894703484L;

    /**
     * Longer prefix than the CODE_ names of sibling lookups.
     */
    public static final Code COM_MAILING_TRIGGER_AUTOMATIC = new Code("4");

    /**
     * Codes of the ComMailingTriggerType rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = 2393762313743111020L;

        private Code(String code)
        {
            super(code);
        }
    }
}
