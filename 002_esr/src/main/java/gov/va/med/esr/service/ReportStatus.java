package gov.va.med.esr.service;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedLookup;

/**
 * Whether a completed report is active or was inactivated, as offered when searching the
 * completed reports.
 */
public class ReportStatus extends AbstractNamedLookup {

    private static final long serialVersionUID = -3040522791846744154L;

    public static final Code ACTIVE = new Code("ACTIVE");
    public static final Code INACTIVE = new Code("INACTIVE");

    /**
     * Codes of the ReportStatus rows.
     */
    public static class Code extends AbstractCode {

        private static final long serialVersionUID = 6158398420271961683L;

        /**
         * Private, so ACTIVE and INACTIVE are the only codes this class creates.
         */
        private Code(String code) {
            super(code);
        }

        /**
         * Looks up the code registered under the given text for this class.
         */
        public static Code getByCode(String code) {
            return (Code) getCode(Code.class, code);
        }
    }
}
