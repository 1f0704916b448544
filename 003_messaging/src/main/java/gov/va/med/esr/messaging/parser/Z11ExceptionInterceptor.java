package gov.va.med.esr.messaging.parser;

import gov.va.med.esr.common.model.ee.VerificationInfo;
import gov.va.med.esr.common.model.lookup.Disability;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.workload.WorkflowCaseInfo;
import gov.va.med.esr.messaging.util.Z11NonCatastrophicException;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.MessagingService;
import gov.va.med.esr.service.UnknownLookupCodeException;
import gov.va.med.fw.hl7.HL7Message;
import gov.va.med.fw.hl7.HL7MessageUtils;
import gov.va.med.fw.hl7.InvalidMessageException;
import gov.va.med.fw.hl7.Message;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.util.builder.BuilderException;

import java.util.Map;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.Validate;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.springframework.beans.factory.InitializingBean;

/**
 * This is a method interceptor that intercepts the invocation of any
 * {@see Builder#build(Object)} method and examines the arguments passed to the build method.
 * If the argument is a Person and an HL7 Message, constructs a VerificationInfo object
 * and calls {@see MessagingService#processNonQueryZ11(gov.va.med.esr.common.model.person.Person, gov.va.med.esr.common.model.ee.VerificationInfo)}
 * and throws a {@see Z11NonCatastrophicException}.
 * It proceeds normally if either argument is something it doesnt know how to handle or if the
 * incoming message doesnt have an AcknowledgmentCode of AE.
 */
public class Z11ExceptionInterceptor implements MethodInterceptor, InitializingBean {

    private MessagingService messagingService = null;
    private LookupService lookupService;
    private Map messageCodes = null;

    /**
     * Only these two are checked at startup. lookupService is first used when an AE or a
     * Disability lookup failure is handled.
     */
    public void afterPropertiesSet() {
        Validate.notNull(messagingService, "A message service must be configued");
        Validate.notNull(messageCodes, "A message code map must be configued");
    }

    public LookupService getLookupService() {
        return lookupService;
    }

    public void setLookupService(LookupService lookupService) {
        this.lookupService = lookupService;
    }

    public MessagingService getMessagingService() {
        return messagingService;
    }

    public void setMessagingService(MessagingService messagingService) {
        this.messagingService = messagingService;
    }

    public Map getMessageCodes() {
        return messageCodes;
    }

    public void setMessageCodes(Map messageCodes) {
        this.messageCodes = messageCodes;
    }

    /**
     * The builder's only argument must be an Object[] holding a Person at index 0 and an HL7
     * Message at index 1. Both are required before the acknowledgment code is examined.
     */
    public Object invoke(MethodInvocation invocation) throws Throwable {
        // Get the arguments to the invoking method
        Object [] args = (Object []) invocation.getArguments()[0];
        Object result = null; // the return object from the builder, in case it doesnt throw an exception
        if(args != null && args.length >= 2) {
            // Determine if we have a person and an hl7 message.
            Person person = (args[0] instanceof Person ? (Person) args[0] : null);
            Message message = (args[1] instanceof Message ? (Message) args[1] : null);
            if(message != null && person != null) {
                // Get the acknowledgment code. If it is AE, process a verification info
                // and throw the Z11 veto exception
                HL7Message hl7 = new HL7Message(message);
                String type = hl7.getAcknowledgmentCode();
                // On AE the builder is never run. The verification info is recorded first, then
                // the veto exception stops the writeback.
                if("AE".equals(type)) {
                    proceedWithException(person, message, null);
                    // throw a Z11 veto exception in order to prevent the writeback later on
                    throw new Z11NonCatastrophicException("Received an "+type+": "+hl7.getAcknowledgmentTextMessage());
                }
                else {
                    // Not an AE. Proceed as normally and allow the builder to run. If no specific exception
                    // is thrown that is recognized as an AE type, then re-throw the exception
                    try {
                        result = invocation.proceed();
                    } catch (BuilderException e) {
                        // indexOfThrowable returns -1 when no UnknownLookupCodeException is in the
                        // cause chain. The length check keeps causes[index] inside the array.
                        Throwable [] causes = ExceptionUtils.getThrowables(e);
                        int index = ExceptionUtils.indexOfThrowable(e, UnknownLookupCodeException.class);
                        if(causes != null && (index != -1) && (causes.length >= index+1)) {
                            UnknownLookupCodeException unknownCode = (UnknownLookupCodeException) causes[index];
                            // Only an unknown Disability code becomes a non-catastrophic Z11. Any
                            // other unknown lookup type falls through and the original
                            // BuilderException is rethrown.
                            if(ClassUtils.isAssignable(unknownCode.getType(), Disability.class)) {
                                proceedWithException(person, message, unknownCode);
                                // Here type is the message's own non-AE acknowledgment code,
                                // possibly null. This exception leaves the method directly,
                                // because an exception thrown inside a catch clause is not caught
                                // by its sibling catch below.
                                throw new Z11NonCatastrophicException("Received an "+ type +": " + unknownCode.getMessage());
                            }
                        }
                        throw e;
                    } catch(Exception e) {
                        throw new BuilderException(e.getMessage(), e);
                    }
                }
            }
            else {
                result = invocation.proceed();
            }
        }
        else {
            result = invocation.proceed();
        }
        return result;
    }

    private void proceedWithException(Person person, Message message, Exception exception) throws ServiceException {
        // The HL7 reader needs to know how to handle the response because there was an exception.
        // Construct and process a VerificationInfo object. Since we have a AE (application exception), we need a Z11NoQuery
        try {
            // Maps the incoming message type to the code stored on the VerificationInfo. An
            // unmapped type yields a null code.
            String messageType = (String) getMessageCodes().get(message.getMessageType());
            VerificationInfo info = new VerificationInfo(HL7MessageUtils.getEntitlementCode(message), messageType, HL7MessageUtils.getErrorText(message));
            info.setCombinedSCPercentage(HL7MessageUtils.getCombinedPercentage(message));
            info.setUnsolicitedType(HL7MessageUtils.getUnsolicitedType(message));
            WorkflowCaseInfo caseInfo = new WorkflowCaseInfo();
            caseInfo.setTransmissionSite(getLookupService().getVaFacilityByStationNumber(message.getSendingFacility()));
            caseInfo.setMessageID(message.getMessageID());
            info.setWorkflowCaseInfo(caseInfo);
            // On the AE path exception is null, so a null is added here.
            info.addException(exception);
            messagingService.processNonQueryZ11(person, info);
        } catch (InvalidMessageException e) {
            // Only parse failures are wrapped. A ServiceException from the facility lookup or
            // processNonQueryZ11 propagates as is.
            throw new ServiceException("Unable to create VerificationInfo object", e);
        }
    }
}
