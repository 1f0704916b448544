package gov.va.med.esr.service;

import java.io.Serializable;
import java.util.Date;

/**
 * One past password change of a user: when it was made, the (encrypted) password it set and who
 * made it.
 */
public class PasswordChangeHistory implements Serializable {

    private static final long serialVersionUID = 3340284556404893658L;

    /**
     * Final fields: an entry keeps the values it was built with.
     */
    private final Date changeDate;
    private final String password;
    private final String changedBy;

    /**
     * Stores the values as given, with no null checks.
     */
    public PasswordChangeHistory(Date changeDate, String password, String changedBy) {
        this.changeDate = changeDate;
        this.password = password;
        this.changedBy = changedBy;
    }

    public Date getChangeDate() {
        return changeDate;
    }

    /**
     * Returns the encrypted password as it was stored.
     */
    public String getPassword() {
        return password;
    }

    public String getChangedBy() {
        return changedBy;
    }
}
