/*
 * Holds two nullable dates with plain getters and setters; unlike UserLogin it does not extend
 * AbstractKeyedEntity, so it carries no key of its own.
 */
package gov.va.med.esr.common.model.security;

import java.util.Date;

/**
 * When a user last logged in, and last failed to.
 */
public class UserLastLoginInfo {

    private Date successfulLoginDate = null;
    private Date failedLoginDate = null;

    public Date getSuccessfulLoginDate() {
        return successfulLoginDate;
    }

    public void setSuccessfulLoginDate(Date successfulLoginDate) {
        this.successfulLoginDate = successfulLoginDate;
    }

    public Date getFailedLoginDate() {
        return failedLoginDate;
    }

    public void setFailedLoginDate(Date failedLoginDate) {
        this.failedLoginDate = failedLoginDate;
    }
}
