/*
 * Mail stop reason lookup row with one code constant for the administrative reason, and a second
 * constructor that builds a row from just a code string.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Reason letters to a person are stopped.
 */
public class MailStopReasonType extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -8498441478147254079L;

    public static final Code CODE_ADMINISTRATIVE = new Code("A");

    public MailStopReasonType()
    {
        super();
    }

    /**
     * Sets only the code on top of the no-argument base construction; for example, passing "A"
     * gives a row carrying the administrative code.
     */
    public MailStopReasonType(String code)
    {
        super();
        setCode(code);
    }

    /**
     * Codes of the MailStopReasonType rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = -47116542328797311L;

        private Code(String code)
        {
            super(code);
        }
    }
}
