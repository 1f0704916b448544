package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Level at which the submitter of an online application was authenticated.
 */
public class AuthenticationLevel extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -6124766803661027338L;

    /**
     * Codes are digit strings: 0 is anonymous and 1 is logon level 1.
     */
    public static final Code ANONYMOUS = new Code("0");
    public static final Code DS_LOGON_LEVEL_1 = new Code("1");

    /**
     * Codes of the AuthenticationLevel rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = 4178217465706244871L;

        /**
         * Private, so codes can be created only inside this class.
         */
        private Code(String code)
        {
            super(code);
        }
    }
}
