/*
 * Pairs a financial statement with the relation that stands for the spouse.
 * FinancialStatement.addSpouseFinancials and removeSpouseFinancials set and clear the statement
 * link, but setting the link directly here does not add the entry to the statement's set.
 */
package gov.va.med.esr.common.model.financials;

import gov.va.med.esr.common.model.person.Relation;
import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * The financials a statement reports for the person's spouse.
 */
public class SpouseFinancials extends AbstractKeyedEntity {

    private static final long serialVersionUID = 262651549814609904L;

    private FinancialStatement financialStatement = null;
    private Relation reportedOn = null;

    public FinancialStatement getFinancialStatement() {
        return financialStatement;
    }

    public void setFinancialStatement(FinancialStatement financialStatement) {
        this.financialStatement = financialStatement;
    }

    public Relation getReportedOn() {
        return reportedOn;
    }

    public void setReportedOn(Relation reportedOn) {
        this.reportedOn = reportedOn;
    }
}
