package gov.va.med.esr.common.rule.service.impl;

import gov.va.med.esr.common.model.lookup.MessageType;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.rule.data.PersonInputData;
import gov.va.med.esr.common.rule.service.ConsistencyCheckException;
import gov.va.med.esr.common.rule.service.ConsistencyCheckRuleService;
import gov.va.med.esr.service.trigger.PersonTriggerEvent;
import gov.va.med.fw.hl7.Message;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.validation.ValidationServiceException;

import org.apache.commons.lang.Validate;

/**
 * Runs the consistency check flow its parameters name on the person an outbound message is about
 * (the person as incoming and result person; the message type as the use case). A flow that
 * rejects the data throws (wrapped) a ValidationServiceException, returned as a blocking
 * ConsistencyCheckException.
 */
public class ConsistencyCheckRuleServiceImpl extends AbstractRuleValidationServiceAwareImpl implements
    ConsistencyCheckRuleService
{
    private static final long serialVersionUID = -1744066735018856404L;

    /** "/" GROUP_NAME "/" RULE_FLOW_NAME ":" RULE_FLOW_VERSION of the consistency checks. */
    private String consistencyCheckRuleParameters = null;

    public void afterPropertiesSet() throws Exception
    {
        super.afterPropertiesSet();
        Validate.notNull(consistencyCheckRuleParameters, "consistencyCheckRuleParameters must be configured");
    }

    public void processConsistencyChecksForMessage(Person person, PersonTriggerEvent triggerEvent, Message message,
        MessageType.Code messageType) throws ConsistencyCheckException, ServiceException
    {
        Validate.notNull(person, "A person must not be null");
        // The person is both incoming and result; there is no pristine copy to compare with.
        PersonInputData data = new PersonInputData(person, person);
        // A null message type gives no use case name.
        data.setUseCaseName(messageType == null ? null : messageType.getCode());
        try
        {
            invokeRuleFlow(getRuleParameters(consistencyCheckRuleParameters), data);
        }
        catch (ServiceException e)
        {
            // invokeRuleFlow wraps a flow failure in a ServiceException, so the whole cause chain
            // is searched and the first ValidationServiceException wins.
            for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause())
            {
                if (cause instanceof ValidationServiceException)
                {
                    // Every failed check counts as blocking.
                    throw new ConsistencyCheckException(((ValidationServiceException)cause).getValidationMessages(),
                        true);
                }
            }
            // Other failures are rethrown unchanged, including a malformed parameter string, which
            // has no cause.
            throw e;
        }
    }

    public String getConsistencyCheckRuleParameters() { return consistencyCheckRuleParameters; }
    public void setConsistencyCheckRuleParameters(String s) { this.consistencyCheckRuleParameters = s; }
}
