/*
 * Pairs a financial statement with the relation it reports on.
 * FinancialStatement.addDependentFinancials and removeDependentFinancials set and clear the
 * statement link. Setting the link directly here does not put this entry into the statement's set.
 */
package gov.va.med.esr.common.model.financials;

import gov.va.med.esr.common.model.person.Relation;
import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * The financials a statement reports for a dependent of the person.
 */
public class DependentFinancials extends AbstractKeyedEntity {

    private static final long serialVersionUID = 1006286530910125489L;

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
