/*
 * Processing status lookup row for logged messages, with six two-letter code constants that track
 * a message from awaiting transmission through acknowledgement to completion, error or
 * retransmission.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Processing status of a logged message.
 */
public class MessageStatus extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = 3168071472630996682L;

    public static final Code AWAITING_TRANSMISSION = new Code("AT");
    public static final Code AWAITING_ACKNOWLEDGEMENT = new Code("AA");
    public static final Code COMPLETE = new Code("CO");
    public static final Code ERROR = new Code("ER");
    /**
     * RETRANSMIT (RT) and RETRANSMISSION_FAILED (RF) are separate rows, so a retry and its failure
     * are told apart by code.
     */
    public static final Code RETRANSMIT = new Code("RT");
    public static final Code RETRANSMISSION_FAILED = new Code("RF");

    /**
     * Codes of the MessageStatus rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = 5456520500124228307L;

        private Code(String code)
        {
            super(code);
        }
    }
}
