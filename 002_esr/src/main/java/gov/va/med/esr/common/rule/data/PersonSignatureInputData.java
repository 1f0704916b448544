package gov.va.med.esr.common.rule.data;

/**
 * Rule data for the rules run on the signature of a person's application.
 */
public class PersonSignatureInputData extends PersonInputData
{
    /**
     * It adds no fields, so only the class tells this data apart.
     */
    private static final long serialVersionUID = -2273841126436962740L;
}
