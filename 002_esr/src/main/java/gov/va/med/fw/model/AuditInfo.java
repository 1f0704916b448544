/*
 * Plain serializable bean of three audit values; each field starts null and the setters store
 * whatever they are given without checks, so a caller reads null for any value never set.
 */
package gov.va.med.fw.model;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Who changed a record, when, and the status of the change.
 */
public class AuditInfo implements Serializable {

    private static final long serialVersionUID = 5861093532761524407L;

    /**
     * A java.sql.Timestamp rather than a java.util.Date, so it can hold nanoseconds.
     */
    private Timestamp changeDate = null;

    private String changeUser = null;

    private String status = null;

    public Timestamp getChangeDate() {
        return changeDate;
    }

    public void setChangeDate(Timestamp changeDate) {
        this.changeDate = changeDate;
    }

    public String getChangeUser() {
        return changeUser;
    }

    public void setChangeUser(String changeUser) {
        this.changeUser = changeUser;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
