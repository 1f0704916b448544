/*
 * Records one login as a keyed entity with a user id and two dates, all nullable, with plain
 * getters and setters.
 */
package gov.va.med.esr.common.model.security;

import gov.va.med.fw.model.AbstractKeyedEntity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One login of a user, successful or failed.
 */
public class UserLogin extends AbstractKeyedEntity {

    private static final long serialVersionUID = -413180826019631104L;

    /**
     * The user is held as a BigDecimal id, not as an ESRUserPrincipal object; nothing here checks
     * that it names an existing user or how many of the two dates are set.
     */
    private BigDecimal userId = null;
    private Date successfulLoginDate = null;
    private Date failedLoginDate = null;

    public BigDecimal getUserId() {
        return userId;
    }

    public void setUserId(BigDecimal userId) {
        this.userId = userId;
    }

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
