/*
 * Lookup type naming letter mailing states as code constants. The final letter of most codes names
 * the party: A for AAC, C for CMS, P for the print vendor and H for HEC. The leading part names
 * the step: SND to send, SNT sent, M mailed, R rejected, E error and C cancelled. Only this class
 * can create codes.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Mailing status of a letter.
 */
public class ComMailingStatusType extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = 2746847773779092043L;

    public static final Code SEND_TO_AAC = new Code("SNDA");
    public static final Code SENT_TO_AAC = new Code("SNTA");
    public static final Code MAILED_BY_AAC = new Code("MA");
    public static final Code REJECT_BY_AAC = new Code("RA");
    public static final Code ERROR_BY_AAC = new Code("EA");
    /**
     * Four letters, the longest AAC code, adding the address-changed case to a mailed state.
     */
    public static final Code ADDRESS_CHANGED_AND_MAILED_BY_AAC = new Code("ACMA");
    public static final Code SEND_TO_CMS = new Code("SNDC");
    public static final Code SENT_TO_CMS = new Code("SNTC");
    /**
     * MC and EC are also the CMS codes in CorrespondenceStatus, but there they belong to a
     * different Code class.
     */
    public static final Code MAILED_BY_CMS = new Code("MC");
    public static final Code REJECT_BY_CMS = new Code("RC");
    public static final Code ERROR_BY_CMS = new Code("EC");
    /**
     * The print-vendor group has no reject code, and the HEC group has no send-to code.
     */
    public static final Code SEND_TO_PRINT_VENDOR = new Code("SNDP");
    public static final Code SENT_TO_PRINT_VENDOR = new Code("SNTP");
    public static final Code MAILED_BY_PRINT_VENDOR = new Code("MP");
    public static final Code ERROR_BY_PRINT_VENDOR = new Code("EP");
    public static final Code SENT_TO_HEC_PRINTER = new Code("SNTH");
    public static final Code MAILED_BY_HEC = new Code("MH");
    public static final Code REJECT_AT_HEC = new Code("RH");
    public static final Code CANCEL_BY_HEC = new Code("CH");
    /**
     * RPO does not follow the party-suffix pattern of the other codes.
     */
    public static final Code RETURN_BY_POST_OFFICE = new Code("RPO");

    /**
     * Codes of the ComMailingStatusType rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = 5290370040577141933L;

        private Code(String code)
        {
            super(code);
        }
    }
}
