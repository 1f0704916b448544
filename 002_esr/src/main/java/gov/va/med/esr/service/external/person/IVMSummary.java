package gov.va.med.esr.service.external.person;

import java.io.Serializable;
import java.util.Set;

/**
 * Income verification (IVM) state: the current and next IVM income years and, for one person, the
 * person's IVM migrations that are complete or pending.
 */
public class IVMSummary implements Serializable {

    private static final long serialVersionUID = -3242100750825412086L;

    private String vpid = null;
    /**
     * Both years are plain numbers and null when unset. Nothing here checks that the next year
     * follows the current one.
     */
    private Integer currentIncomeYear = null;
    private Integer nextIncomeYear = null;
    /**
     * A raw Set, so entries are untyped and unordered, and entries that are equal under equals
     * collapse into one. It is null until set.
     */
    private Set migrations = null;

    public String getVpid() {
        return vpid;
    }

    public void setVpid(String vpid) {
        this.vpid = vpid;
    }

    public Integer getCurrentIncomeYear() {
        return currentIncomeYear;
    }

    public void setCurrentIncomeYear(Integer currentIncomeYear) {
        this.currentIncomeYear = currentIncomeYear;
    }

    public Integer getNextIncomeYear() {
        return nextIncomeYear;
    }

    public void setNextIncomeYear(Integer nextIncomeYear) {
        this.nextIncomeYear = nextIncomeYear;
    }

    public Set getMigrations() {
        return migrations;
    }

    public void setMigrations(Set migrations) {
        this.migrations = migrations;
    }
}
