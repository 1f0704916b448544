package gov.va.med.esr.common.builder.entity;

import gov.va.med.esr.common.model.financials.FinancialStatement;

/**
 * The financial statement data a message holds for the veteran, with that of the spouse and
 * dependents as supporting information.
 */
public interface FinancialStatementMetaData extends FinancialInformationMetaData {

    /** The statement to update, or null to build a new one. */
    FinancialStatement getEntity();

    void setEntity(FinancialStatement entity);

    String getContributionToSpouse();

    String getContributedToSpouseInd();

    String getMarriedLastCalendarYear();

    String getNumberOfDependentChildren();

    String getMeansTestVersion();

    /**
     * Spouse and dependent financial data that support the veteran's statement; each entry is a
     * FinancialInformationMetaData.
     */
    FinancialInformationMetaData[] getSupportingInformation();
}
