/*
 * Plain record linking a person and an income year to a status, a migration date, a failure reason
 * and two flags. Each getter and setter reads or writes one field with no checks or conversion, so
 * the object fields accept null. The two boolean flags start false and cannot be null. Identity
 * comes from the keyed-entity base class, not from these fields.
 */
package gov.va.med.esr.common.model.ivmdm;

import gov.va.med.esr.common.model.lookup.MessageStatus;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.util.Date;

/**
 * A request to copy a person's data for an income year to the IVM data mart, and how it went.
 */
public class IVMMigration extends AbstractKeyedEntity {

    private static final long serialVersionUID = -1122959108157484211L;

    private PersonEntityKey personEntityKey = null;
    /**
     * Boxed Integer, so a year that was never set is null rather than 0.
     */
    private Integer incomeYear = null;
    private MessageStatus status = null;
    /**
     * The setter keeps the caller's Date object and the getter hands back that same object, so
     * changing either one changes this record.
     */
    private Date migrationDate = null;
    /**
     * Nothing here ties this text to the status field; each is set on its own.
     */
    private String loadFailureReason = null;
    private boolean stampped;
    /**
     * Starts false and is changed only through its setter.
     */
    private boolean remigrate;

    public PersonEntityKey getPersonEntityKey() {
        return personEntityKey;
    }

    public void setPersonEntityKey(PersonEntityKey personEntityKey) {
        this.personEntityKey = personEntityKey;
    }

    public Integer getIncomeYear() {
        return incomeYear;
    }

    public void setIncomeYear(Integer incomeYear) {
        this.incomeYear = incomeYear;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public void setStatus(MessageStatus status) {
        this.status = status;
    }

    public Date getMigrationDate() {
        return migrationDate;
    }

    public void setMigrationDate(Date migrationDate) {
        this.migrationDate = migrationDate;
    }

    public String getLoadFailureReason() {
        return loadFailureReason;
    }

    public void setLoadFailureReason(String loadFailureReason) {
        this.loadFailureReason = loadFailureReason;
    }

    public boolean isStampped() {
        return stampped;
    }

    public void setStampped(boolean stampped) {
        this.stampped = stampped;
    }

    public boolean isRemigrate() {
        return remigrate;
    }

    public void setRemigrate(boolean remigrate) {
        this.remigrate = remigrate;
    }
}
