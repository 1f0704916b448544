package gov.va.med.esr.common.model.person.id;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.EntityKeyImpl;

/**
 * A person key holding the VPID. The long VPID is the ICN padded with six zeros on each side.
 */
public class VPIDEntityKeyImpl extends EntityKeyImpl implements VPIDEntityKey {

    private static final long serialVersionUID = -923211674334760095L;

    private static final String PAD = "000000";

    public VPIDEntityKeyImpl(String vpid) {
        // Always stores the long form, so a short ICN and its long VPID give the same key value.
        super(getLongVPID(vpid), null, Person.class);
    }

    public String getVPID() {
        return (String) getKeyValue();
    }

    public String getShortVPID() {
        return getShortVPID(getVPID());
    }

    /**
     * The long VPID of an ICN; a value that is already long, or null, is returned as given.
     */
    public static String getLongVPID(String icn) {
        if (icn == null || isLong(icn)) {
            return icn;
        }
        // For example, ICN "1234567" becomes "0000001234567000000".
        return PAD + icn + PAD;
    }

    private static String getShortVPID(String vpid) {
        if (vpid == null || !isLong(vpid)) {
            return vpid;
        }
        return vpid.substring(PAD.length(), vpid.length() - PAD.length());
    }

    private static boolean isLong(String vpid) {
        // Must be longer than 13 characters and padded at both ends. A value already starting and
        // ending with six zeros is therefore taken as long and never padded again.
        return vpid.length() > 2 * PAD.length() + 1 && vpid.startsWith(PAD) && vpid.endsWith(PAD);
    }
}
