package gov.va.med.esr.common.rule.service.impl;

import gov.va.med.esr.common.model.person.Association;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.rule.data.AssociationInputData;
import gov.va.med.esr.common.rule.service.RuleValidationService;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.validation.ValidationMessages;
import gov.va.med.fw.validation.ValidationServiceException;

import org.apache.commons.lang.Validate;

/**
 * Runs the validation flows on incoming data before the business rules run. A validation flow
 * that finds the data invalid throws a ValidationServiceException holding the messages of the
 * failed checks; they are returned. Data the flow accepts gives empty messages.
 */
public class RuleValidationServiceImpl extends AbstractRuleValidationServiceAwareImpl implements
    RuleValidationService
{
    private static final long serialVersionUID = 3345520188937391129L;

    /** "/" GROUP_NAME "/" RULE_FLOW_NAME ":" RULE_FLOW_VERSION of the association validation. */
    private String associationValidationRuleParameters = null;

    /** This service is its own validation service. */
    public void afterPropertiesSet() throws Exception
    {
        // Set before the superclass's checks run, so a service configured without a validation
        // service uses itself. One configured explicitly is kept.
        if (getRuleValidationService() == null)
        {
            setRuleValidationService(this);
        }
        super.afterPropertiesSet();
        Validate.notNull(associationValidationRuleParameters, "associationValidationRuleParameters must be configured");
    }

    public ValidationMessages validateAssociation(Association association, Person onFile, Person pristine,
        boolean isUpdateFromGUI) throws ServiceException
    {
        Validate.notNull(association, "An association must not be null");
        AssociationInputData data = new AssociationInputData(association, onFile, pristine, isUpdateFromGUI, null);
        data.setDataFromGUI(isUpdateFromGUI);
        try
        {
            invokeRuleFlow(getRuleParameters(associationValidationRuleParameters), data);
        }
        catch (ServiceException e)
        {
            // a flow that rejects the data throws (wrapped in an unchecked exception) the
            // validation exception holding the messages of the failed checks
            for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause())
            {
                // The whole cause chain is searched, since the validation exception may be wrapped
                // more than once.
                if (cause instanceof ValidationServiceException)
                {
                    return ((ValidationServiceException)cause).getValidationMessages();
                }
            }
            // Any other failure of the flow is not a validation result and propagates unchanged.
            throw e;
        }
        // Empty messages mean the flow accepted the data.
        return new ValidationMessages();
    }

    public String getAssociationValidationRuleParameters() { return associationValidationRuleParameters; }
    public void setAssociationValidationRuleParameters(String s) { this.associationValidationRuleParameters = s; }
}
