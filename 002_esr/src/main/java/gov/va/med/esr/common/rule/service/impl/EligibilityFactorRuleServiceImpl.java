/*
 * Routes eligibility factor requests into configured rule flows. Each entry point builds a
 * PersonInputData and hands it, with one of nine injected parameter strings, to run. Whole
 * incoming persons go through processData. A single factor is set on a copy of the person on file
 * from copyOf, either inline or through verificationData. Manage entry points mark the data as
 * coming from the GUI; process entry points do not. validateMonetaryBenefit runs its validation
 * flow on a copy only and turns flow failures into validation messages.
 */
package gov.va.med.esr.common.rule.service.impl;

import gov.va.med.esr.common.model.ee.EligibilityVerification;
import gov.va.med.esr.common.model.ee.EnrollmentOverride;
import gov.va.med.esr.common.model.ee.IncompetenceRuling;
import gov.va.med.esr.common.model.ee.MonetaryBenefitAward;
import gov.va.med.esr.common.model.ee.ServiceConnectionAward;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.rule.data.PersonInputData;
import gov.va.med.esr.common.rule.service.EligibilityFactorRuleService;
import gov.va.med.esr.service.EEResultInfo;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.validation.ValidationMessage;
import gov.va.med.fw.validation.ValidationMessages;
import gov.va.med.fw.validation.ValidationServiceException;

import org.apache.commons.lang.Validate;

/**
 * The eligibility factor rules (service connection, monetary benefits, special factors,
 * incompetence, eligibility verification, new veterans, emergency response, enrollment override).
 * Each member puts its data into person rule data and runs the rule flow its parameters name;
 * members handed a single factor give the flow an incoming person that is a copy of the person on
 * file holding that factor. The flows change the person on file (the result person) in place.
 */
public class EligibilityFactorRuleServiceImpl extends AbstractRuleValidationServiceAwareImpl implements
    EligibilityFactorRuleService
{
    private static final long serialVersionUID = -2409887118276601431L;

    // rule parameters, each "/" GROUP_NAME "/" RULE_FLOW_NAME ":" RULE_FLOW_VERSION
    private String serviceConnectionRuleParameters = null;
    private String monetaryBenefitRuleParameters = null;
    private String monetaryBenefitValidationRuleParameters = null;
    private String specialFactorsRuleParameters = null;
    private String incompetenceRuleParameters = null;
    private String eligibilityVerificationRuleParameters = null;
    private String newVeteranRuleParameters = null;
    private String emergencyResponseRuleParameters = null;
    private String enrollmentOverrideRuleParameters = null;

    /**
     * Base checks run first. Then each of the nine parameter strings must be non-null, or Validate
     * throws IllegalArgumentException and initialization fails.
     */
    public void afterPropertiesSet() throws Exception
    {
        super.afterPropertiesSet();
        Validate.notNull(serviceConnectionRuleParameters, "serviceConnectionRuleParameters must be configured");
        Validate.notNull(monetaryBenefitRuleParameters, "monetaryBenefitRuleParameters must be configured");
        Validate.notNull(monetaryBenefitValidationRuleParameters, "monetaryBenefitValidationRuleParameters must be configured");
        Validate.notNull(specialFactorsRuleParameters, "specialFactorsRuleParameters must be configured");
        Validate.notNull(incompetenceRuleParameters, "incompetenceRuleParameters must be configured");
        Validate.notNull(eligibilityVerificationRuleParameters, "eligibilityVerificationRuleParameters must be configured");
        Validate.notNull(newVeteranRuleParameters, "newVeteranRuleParameters must be configured");
        Validate.notNull(emergencyResponseRuleParameters, "emergencyResponseRuleParameters must be configured");
        Validate.notNull(enrollmentOverrideRuleParameters, "enrollmentOverrideRuleParameters must be configured");
    }

    /**
     * A null award fails before copyOf checks stored_person. The award rides on the copy as the
     * incoming person, while stored_person is the result the flow changes.
     */
    public void processServiceConnectionAward(ServiceConnectionAward service_connection_award, Person stored_person)
        throws ServiceException
    {
        Validate.notNull(service_connection_award, "A service connection award must not be null");
        Person incoming = copyOf(stored_person);
        incoming.setServiceConnectionAward(service_connection_award);
        run(serviceConnectionRuleParameters, new PersonInputData(incoming, stored_person, getPristinePerson(stored_person)));
    }

    /**
     * Same single-factor pattern as the service connection award, run through the monetary benefit
     * flow.
     */
    public void processMonetaryBenefitAward(MonetaryBenefitAward mb_award, Person stored_person) throws ServiceException
    {
        Validate.notNull(mb_award, "A monetary benefit award must not be null");
        Person incoming = copyOf(stored_person);
        incoming.setMonetaryBenefitAward(mb_award);
        run(monetaryBenefitRuleParameters, new PersonInputData(incoming, stored_person, getPristinePerson(stored_person)));
    }

    /**
     * Runs the monetary benefit validation flow on a copy of the person holding the award; the
     * person itself is not changed.
     */
    public void validateMonetaryBenefit(MonetaryBenefitAward award, Person person) throws ValidationServiceException
    {
        // A null award throws IllegalArgumentException before the try, and a null person throws it
        // from copyOf inside the try. Neither is caught, because only service exceptions are
        // handled.
        Validate.notNull(award, "A monetary benefit award must not be null");
        try
        {
            Person incoming = copyOf(person);
            incoming.setMonetaryBenefitAward(award);
            // The copy is both the incoming and the result person, and the data is marked
            // review-only. Whatever the flow writes lands on the copy.
            PersonInputData data = new PersonInputData(incoming, incoming, getPristinePerson(person));
            data.setReviewOnly(true);
            run(monetaryBenefitValidationRuleParameters, data);
        }
        catch (ValidationServiceException e)
        {
            // Validation failures from the flow pass out unchanged. This catch must stay ahead of
            // the ServiceException one so that they are not rewrapped.
            throw e;
        }
        catch (ServiceException e)
        {
            // Any other service failure becomes a single validation message that carries the
            // exception text and is tied to the monetaryBenefitAward field. Callers therefore only
            // ever see ValidationServiceException from the flow.
            ValidationMessages messages = new ValidationMessages();
            messages.add(new ValidationMessage(e.getMessage(), null, "monetaryBenefitAward"));
            throw new ValidationServiceException(messages);
        }
    }

    public void processSpecialFactors(Person edit_person, VAFacility sending_facility, Person stored_person,
        boolean allow_ignore_spouse_nok_spcls_check) throws ServiceException
    {
        // Delegates with a null EEResultInfo.
        processSpecialFactors(edit_person, sending_facility, stored_person, allow_ignore_spouse_nok_spcls_check, null);
    }

    public void processSpecialFactors(Person edit_person, VAFacility sending_facility, Person stored_person,
        boolean allow_ignore_spouse_nok_spcls_check, EEResultInfo retval) throws ServiceException
    {
        // Builds non-GUI data with the sending facility. retval, which may be null, is placed on
        // the data for the flow.
        PersonInputData data = processData(edit_person, stored_person, sending_facility, false);
        data.setEEResultInfo(retval);
        run(specialFactorsRuleParameters, data);
    }

    public void manageSpecialFactors(Person edit_person, Person stored_person) throws ServiceException
    {
        // The GUI variant with no facility, run through the same special factors flow.
        run(specialFactorsRuleParameters, processData(edit_person, stored_person, null, true));
    }

    public void processIncompetenceRuling(IncompetenceRuling incompetence_ruling, Person stored_person)
        throws ServiceException
    {
        // Same single-factor pattern, with the ruling placed on the copy.
        Validate.notNull(incompetence_ruling, "An incompetence ruling must not be null");
        Person incoming = copyOf(stored_person);
        incoming.setIncompetenceRuling(incompetence_ruling);
        run(incompetenceRuleParameters, new PersonInputData(incoming, stored_person, getPristinePerson(stored_person)));
    }

    public void manageEligibilityVerification(EligibilityVerification eligibility_verification, Person stored_person)
        throws ServiceException
    {
        // Manage and process share verificationData and the verification flow. They differ only in
        // the GUI flag, which is true here.
        run(eligibilityVerificationRuleParameters, verificationData(eligibility_verification, stored_person, true));
    }

    public void processEligibilityVerification(EligibilityVerification eligibility_verification, Person stored_person)
        throws ServiceException
    {
        // The GUI flag is false here, so the flow sees the verification as a processed one rather
        // than a GUI edit.
        run(eligibilityVerificationRuleParameters, verificationData(eligibility_verification, stored_person, false));
    }

    public void processNewVeteran(Person edit_person, Person stored_person) throws ServiceException
    {
        // Non-GUI data with no facility.
        run(newVeteranRuleParameters, processData(edit_person, stored_person, null, false));
    }

    public void manageNewVeteranFromAddPerson(Person edit_person, Person stored_person) throws ServiceException
    {
        // GUI data plus the add-new-person flag, which processNewVeteran leaves unset.
        PersonInputData data = processData(edit_person, stored_person, null, true);
        data.setFromAddNewPerson(true);
        run(newVeteranRuleParameters, data);
    }

    public void processEmergencyResponseIndicator(Person edit_person, Person stored_person) throws ServiceException
    {
        // A whole-person process call, with non-GUI data and no facility.
        run(emergencyResponseRuleParameters, processData(edit_person, stored_person, null, false));
    }

    public void manageEnrollmentOverride(EnrollmentOverride enrollment_override, Person stored_person)
        throws ServiceException
    {
        // Always builds GUI data. The override goes onto the copy, and both the constructor flag
        // and setDataFromGUI are true.
        Validate.notNull(enrollment_override, "An enrollment override must not be null");
        Person incoming = copyOf(stored_person);
        incoming.setEnrollmentOverride(enrollment_override);
        PersonInputData data = new PersonInputData(incoming, stored_person, getPristinePerson(stored_person), true);
        data.setDataFromGUI(true);
        run(enrollmentOverrideRuleParameters, data);
    }

    /**
     * Every entry point ends here. The configured string is resolved by the base
     * getRuleParameters, and that flow is invoked with the data.
     */
    private void run(String ruleParameters, PersonInputData data) throws ServiceException
    {
        invokeRuleFlow(getRuleParameters(ruleParameters), data);
    }

    /**
     * Validates the person on file and returns getPristinePerson of it. Single-factor entry points
     * set their factor on this object rather than on stored.
     */
    private Person copyOf(Person stored) throws ServiceException
    {
        Validate.notNull(stored, "A person on file must not be null");
        return getPristinePerson(stored);
    }

    /**
     * Both persons must be non-null, and facility may be null. fromGUI goes both to the
     * constructor and to setDataFromGUI.
     */
    private PersonInputData processData(Person edit, Person stored, VAFacility facility, boolean fromGUI)
        throws ServiceException
    {
        Validate.notNull(edit, "An incoming person must not be null");
        Validate.notNull(stored, "A person on file must not be null");
        PersonInputData data = new PersonInputData(edit, stored, getPristinePerson(stored), facility, fromGUI);
        data.setDataFromGUI(fromGUI);
        return data;
    }

    /**
     * Puts the verification on a copy of the person on file and applies fromGUI both ways, as
     * processData does.
     */
    private PersonInputData verificationData(EligibilityVerification verification, Person stored, boolean fromGUI)
        throws ServiceException
    {
        Validate.notNull(verification, "An eligibility verification must not be null");
        Person incoming = copyOf(stored);
        incoming.setEligibilityVerification(verification);
        PersonInputData data = new PersonInputData(incoming, stored, getPristinePerson(stored), fromGUI);
        data.setDataFromGUI(fromGUI);
        return data;
    }

    /**
     * Bean accessors through which the nine rule parameter strings are injected and read; each
     * must be set before afterPropertiesSet.
     */
    public String getServiceConnectionRuleParameters() { return serviceConnectionRuleParameters; }
    public void setServiceConnectionRuleParameters(String s) { this.serviceConnectionRuleParameters = s; }
    public String getMonetaryBenefitRuleParameters() { return monetaryBenefitRuleParameters; }
    public void setMonetaryBenefitRuleParameters(String s) { this.monetaryBenefitRuleParameters = s; }
    public String getMonetaryBenefitValidationRuleParameters() { return monetaryBenefitValidationRuleParameters; }
    public void setMonetaryBenefitValidationRuleParameters(String s) { this.monetaryBenefitValidationRuleParameters = s; }
    public String getSpecialFactorsRuleParameters() { return specialFactorsRuleParameters; }
    public void setSpecialFactorsRuleParameters(String s) { this.specialFactorsRuleParameters = s; }
    public String getIncompetenceRuleParameters() { return incompetenceRuleParameters; }
    public void setIncompetenceRuleParameters(String s) { this.incompetenceRuleParameters = s; }
    public String getEligibilityVerificationRuleParameters() { return eligibilityVerificationRuleParameters; }
    public void setEligibilityVerificationRuleParameters(String s) { this.eligibilityVerificationRuleParameters = s; }
    public String getNewVeteranRuleParameters() { return newVeteranRuleParameters; }
    public void setNewVeteranRuleParameters(String s) { this.newVeteranRuleParameters = s; }
    public String getEmergencyResponseRuleParameters() { return emergencyResponseRuleParameters; }
    public void setEmergencyResponseRuleParameters(String s) { this.emergencyResponseRuleParameters = s; }
    public String getEnrollmentOverrideRuleParameters() { return enrollmentOverrideRuleParameters; }
    public void setEnrollmentOverrideRuleParameters(String s) { this.enrollmentOverrideRuleParameters = s; }
}
