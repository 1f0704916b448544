package gov.va.med.esr.common.builder.entity;

/**
 * The financial data a message holds for the veteran or one of the veteran's relations.
 */
public interface FinancialInformationMetaData {
}
