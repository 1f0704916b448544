/*
 * Holds one status entry of an income test: a lookup status and the date it was last edited.
 * IncomeTest.addStatus and removeStatus set and clear the incomeTest link, which keeps both sides
 * in step when changes go through them.
 */
package gov.va.med.esr.common.model.financials;

import gov.va.med.esr.common.model.lookup.MeansTestStatus;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.util.Date;

/**
 * A status of an income test (for example the means test status) and when it was last edited.
 */
public class IncomeTestStatus extends AbstractKeyedEntity {

    private static final long serialVersionUID = -214640763850982799L;

    private IncomeTest incomeTest = null;
    private MeansTestStatus status = null;
    /**
     * setStatus does not touch this field, so it changes only when the caller sets it.
     */
    private Date lastEditedDate = null;

    public IncomeTest getIncomeTest() {
        return incomeTest;
    }

    public void setIncomeTest(IncomeTest incomeTest) {
        this.incomeTest = incomeTest;
    }

    public MeansTestStatus getStatus() {
        return status;
    }

    public void setStatus(MeansTestStatus status) {
        this.status = status;
    }

    public Date getLastEditedDate() {
        return lastEditedDate;
    }

    public void setLastEditedDate(Date lastEditedDate) {
        this.lastEditedDate = lastEditedDate;
    }
}
