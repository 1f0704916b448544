/*
 * Routes eligibility and enrollment requests into configured rule flows. Each public entry point
 * builds a PersonInputData and hands it, with one of twelve injected parameter strings, to run.
 * run resolves the string through the base class and invokes the flow. The data comes from
 * calculationData, editData, processData or applicationData, or is built inline for single-part
 * requests. The calculation entry points pass the person on file as both the incoming and the
 * result person. Edit entry points flag the data as coming from the GUI. All parameter strings
 * must be set through the setters before afterPropertiesSet runs, or initialization fails.
 */
package gov.va.med.esr.common.rule.service.impl;

import gov.va.med.esr.common.clock.Clock;
import gov.va.med.esr.common.model.ee.Application;
import gov.va.med.esr.common.model.ee.CancelDecline;
import gov.va.med.esr.common.model.ee.EGTSetting;
import gov.va.med.esr.common.model.ee.EnrollmentDetermination;
import gov.va.med.esr.common.model.ee.ReceivedEnrollment;
import gov.va.med.esr.common.model.ee.VerificationInfo;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.rule.data.PersonInputData;
import gov.va.med.esr.common.rule.service.EligibilityEnrollmentRuleService;
import gov.va.med.fw.service.ServiceException;

import org.apache.commons.lang.Validate;

/**
 * The eligibility and enrollment rules. Each member puts its data into person rule data (the
 * incoming person; the person on file as the result the rules change in place; a pristine copy of
 * it) and runs the rule flow its parameters name. Members handed a single part (a cancel/decline,
 * an application, a received enrollment, a determination) give the flow an incoming person that
 * is a copy of the person on file holding that part.
 */
public class EligibilityEnrollmentRuleServiceImpl extends AbstractRuleValidationServiceAwareImpl implements
    EligibilityEnrollmentRuleService
{
    private static final long serialVersionUID = 4123986609284727261L;

    // rule parameters, each "/" GROUP_NAME "/" RULE_FLOW_NAME ":" RULE_FLOW_VERSION
    private String calculateEERuleParameters = null;
    private String cancelDeclineRuleParameters = null;
    private String ineligibilityRuleParameters = null;
    private String receivedEligibilitiesRuleParameters = null;
    private String receivedEnrollmentRuleParameters = null;
    private String applicationRuleParameters = null;
    private String otherEligibilitiesRuleParameters = null;
    private String serviceConnectedIndicatorRuleParameters = null;
    private String processPersonRuleParameters = null;
    private String ipn365ClockRuleParameters = null;
    private String handBookRuleParameters = null;
    private String healthBenefitProfileRuleParameters = null;

    /**
     * Runs the base class checks first, then has Validate throw IllegalArgumentException if any of
     * the twelve rule parameter strings is still null. A blank string passes, since only null is
     * checked.
     */
    public void afterPropertiesSet() throws Exception
    {
        super.afterPropertiesSet();
        Validate.notNull(calculateEERuleParameters, "calculateEERuleParameters must be configured");
        Validate.notNull(cancelDeclineRuleParameters, "cancelDeclineRuleParameters must be configured");
        Validate.notNull(ineligibilityRuleParameters, "ineligibilityRuleParameters must be configured");
        Validate.notNull(receivedEligibilitiesRuleParameters, "receivedEligibilitiesRuleParameters must be configured");
        Validate.notNull(receivedEnrollmentRuleParameters, "receivedEnrollmentRuleParameters must be configured");
        Validate.notNull(applicationRuleParameters, "applicationRuleParameters must be configured");
        Validate.notNull(otherEligibilitiesRuleParameters, "otherEligibilitiesRuleParameters must be configured");
        Validate.notNull(serviceConnectedIndicatorRuleParameters, "serviceConnectedIndicatorRuleParameters must be configured");
        Validate.notNull(processPersonRuleParameters, "processPersonRuleParameters must be configured");
        Validate.notNull(ipn365ClockRuleParameters, "ipn365ClockRuleParameters must be configured");
        Validate.notNull(handBookRuleParameters, "handBookRuleParameters must be configured");
        Validate.notNull(healthBenefitProfileRuleParameters, "healthBenefitProfileRuleParameters must be configured");
    }

    /**
     * The cancel/decline is checked before the person on file, so a null cancel/decline is
     * reported even when stored_person is also null. The cancel/decline is set on the object from
     * copyOf, not on stored_person. A separate getPristinePerson call supplies the pristine person
     * for the data.
     */
    public void processCancelDecline(CancelDecline cancel, Person stored_person) throws ServiceException
    {
        Validate.notNull(cancel, "A cancel/decline must not be null");
        Person incoming = copyOf(stored_person);
        incoming.setCancelDecline(cancel);
        run(cancelDeclineRuleParameters, new PersonInputData(incoming, stored_person, getPristinePerson(stored_person)));
    }

    /**
     * A shortcut that passes calculate_for_associations as false and gives no clock type and no
     * sending facility.
     */
    public void calculateEE(Person stored_person, boolean should_Trigger_Letters, boolean is_verified)
        throws ServiceException
    {
        calculateEE(stored_person, should_Trigger_Letters, is_verified, false, null, null);
    }

    /**
     * calculationData makes stored_person both the incoming and the result person. It also carries
     * the letters flag, the clock type and the sending facility into the data.
     */
    public void calculateEE(Person stored_person, boolean should_Trigger_Letters, boolean is_verified,
        boolean calculate_for_associations, Clock.Type clockType, VAFacility sending_facility) throws ServiceException
    {
        PersonInputData data = calculationData(stored_person, should_Trigger_Letters, clockType, sending_facility);
        run(calculateEERuleParameters, data);
    }

    /**
     * Letters are off and there is no clock or facility. The cleanup flag is set on the data
     * before the flow starts, which is the only difference from a plain no-letters calculation.
     */
    public void calculateEEForCleanup(Person stored_person) throws ServiceException
    {
        PersonInputData data = calculationData(stored_person, false, null, null);
        data.setCleanup(true);
        run(calculateEERuleParameters, data);
    }

    public void calculateEE(Person stored_person, boolean should_trigger_letters, boolean is_verified,
        Clock.Type clockType, VAFacility sending_facility) throws ServiceException
    {
        calculateEE(stored_person, should_trigger_letters, is_verified, false, clockType, sending_facility);
    }

    /**
     * Letters are on for this path. The window value is passed through unchanged and stored on the
     * data as the income year for the current test.
     */
    public void calculateEEForExpireMTBatchJob(Person stored_person, Integer previous_P71_send_window)
        throws ServiceException
    {
        PersonInputData data = calculationData(stored_person, true, null, null);
        data.setIncomeYearForCurrentTest(previous_P71_send_window);
        run(calculateEERuleParameters, data);
    }

    /**
     * Letters are on, and the EGT setting is put on the data before the flow runs. The method
     * returns the same stored_person reference it was given, after the flow has worked on it.
     */
    public Person determineEnrollment(Person stored_person, EGTSetting setting) throws ServiceException
    {
        PersonInputData data = calculationData(stored_person, true, null, null);
        data.setActiveEGTSetting(setting);
        run(calculateEERuleParameters, data);
        return stored_person;
    }

    /**
     * Same as determineEnrollment, but with letters off and no EGT setting on the data.
     */
    public Person determineEnrollmentNoTriggerLetters(Person stored_person) throws ServiceException
    {
        PersonInputData data = calculationData(stored_person, false, null, null);
        run(calculateEERuleParameters, data);
        return stored_person;
    }

    /**
     * editData marks the data as GUI data, with edit_person incoming and stored_person as the
     * result.
     */
    public void manageIneligibility(Person edit_person, Person stored_person) throws ServiceException
    {
        run(ineligibilityRuleParameters, editData(edit_person, stored_person));
    }

    /**
     * Same GUI data as manageIneligibility, run through the received eligibilities flow instead.
     */
    public void manageReceivedEligibilities(Person edit_person, Person stored_person) throws ServiceException
    {
        run(receivedEligibilitiesRuleParameters, editData(edit_person, stored_person));
    }

    /**
     * processData passes the facility and the verification info into non-GUI data.
     */
    public void processIneligibility(Person edit_person, Person unaltered_person, VAFacility current_vaofacility,
        VerificationInfo verification_info, boolean is_early_retirement) throws ServiceException
    {
        run(ineligibilityRuleParameters, processData(edit_person, unaltered_person, current_vaofacility, verification_info));
    }

    /**
     * Like processIneligibility but with no facility, run through the received eligibilities flow.
     */
    public void processReceivedEligibilities(Person edit_person, Person unaltered_person,
        VerificationInfo verification_info, boolean is_early_retirement) throws ServiceException
    {
        run(receivedEligibilitiesRuleParameters, processData(edit_person, unaltered_person, null, verification_info));
    }

    /**
     * A null received enrollment fails before the copy is made. The enrollment is placed on the
     * copy, so the flow sees it on the incoming person while stored_person stays the result.
     */
    public void processReceivedEnrollment(ReceivedEnrollment received_enrollment, Person stored_person)
        throws ServiceException
    {
        Validate.notNull(received_enrollment, "A received enrollment must not be null");
        Person incoming = copyOf(stored_person);
        incoming.setReceivedEnrollment(received_enrollment);
        run(receivedEnrollmentRuleParameters, new PersonInputData(incoming, stored_person, getPristinePerson(stored_person)));
    }

    /**
     * Process and manage share applicationData and the application flow. Only the GUI flag differs
     * between them, and it is false here.
     */
    public void processApplication(Application received_application, Person stored_person) throws ServiceException
    {
        run(applicationRuleParameters, applicationData(received_application, stored_person, false));
    }

    /**
     * The GUI flag is true here, marking the application as edited in the GUI.
     */
    public void manageApplication(Application edit_application, Person stored_person) throws ServiceException
    {
        run(applicationRuleParameters, applicationData(edit_application, stored_person, true));
    }

    public void processOtherEligibililities(Person edit_person, Person unaltered_person,
        EnrollmentDetermination determination) throws ServiceException
    {
        // The data is built before the determination is applied. A null determination leaves
        // edit_person's existing one in place. A non-null one is set on the caller's edit_person
        // itself, so the caller still holds it after return.
        PersonInputData data = processData(edit_person, unaltered_person, null, null);
        if (determination != null)
        {
            edit_person.setEnrollmentDetermination(determination);
        }
        run(otherEligibilitiesRuleParameters, data);
    }

    /**
     * Runs the check-SC-indicator flow on the person; a failing flow is logged, as the interface
     * declares no exception.
     */
    public void processServiceConnectedIndicator(Person person)
    {
        Validate.notNull(person, "A person must not be null");
        try
        {
            // The person is passed as both the incoming and the result person, so the flow reads
            // from and writes to the same object.
            run(serviceConnectedIndicatorRuleParameters, new PersonInputData(person, person, getPristinePerson(person)));
        }
        catch (ServiceException e)
        {
            // The checked ServiceException is rethrown as an unchecked IllegalStateException that
            // keeps the cause. This is needed because the method declares no checked exception.
            throw new IllegalStateException("Failed to check the SC indicator: " + e.getMessage(), e);
        }
    }

    /**
     * The ADT message type becomes the use case name, and the clock type is recorded as the fired
     * clock. No facility or verification info is set.
     */
    public void processPerson(Person edit_person, Person stored_person, boolean is_verified, boolean is_stats_update,
        String adt_message_type, Clock.Type clockType, boolean processed_thru_api) throws ServiceException
    {
        PersonInputData data = processData(edit_person, stored_person, null, null);
        data.setUseCaseName(adt_message_type);
        data.setFiredClockType(clockType);
        run(processPersonRuleParameters, data);
    }

    /**
     * Unlike the other processPerson overloads, this one carries a facility and verification info
     * instead of a use case name and clock type.
     */
    public void processPerson(Person edit_person, Person unaltered_person, VAFacility current_vaofacility,
        VerificationInfo verification_info, boolean is_early_retirement) throws ServiceException
    {
        run(processPersonRuleParameters, processData(edit_person, unaltered_person, current_vaofacility, verification_info));
    }

    /**
     * Builds the same data as the ADT overload, with the ORM message as the use case name.
     */
    public void processPerson(Person newPersonObject, Person realPerson, boolean shouldTriggerLetters,
        String orm_message, Clock.Type clockType, boolean calculate_for_associations) throws ServiceException
    {
        PersonInputData data = processData(newPersonObject, realPerson, null, null);
        data.setUseCaseName(orm_message);
        data.setFiredClockType(clockType);
        run(processPersonRuleParameters, data);
    }

    /**
     * @return whether the rules started the clock
     */
    public boolean processPersonIPN365Clock(Person newPersonObject, Person realPerson, long clockValue,
        boolean re_transmit_a31, boolean force_process) throws ServiceException
    {
        // clockValue is stored as the number of days to trigger the clock, and force_process as
        // the 365-day trigger flag.
        PersonInputData data = processData(newPersonObject, realPerson, null, null);
        data.setDaysToTriggerClock(clockValue);
        data.setIpn365DayTrigger(force_process);
        run(ipn365ClockRuleParameters, data);
        // The result is read back from the data after the flow has run. That means the flow
        // reports whether to start the clock by setting it on the data.
        return data.getStartClock();
    }

    /**
     * Sets the handbook trigger flag on ordinary process data before running the handbook flow.
     */
    public void processPersonHandBookTrigger(Person edit_person, Person unaltered_person,
        VAFacility current_vaofacility, VerificationInfo verification_info) throws ServiceException
    {
        PersonInputData data = processData(edit_person, unaltered_person, current_vaofacility, verification_info);
        data.setHandBookTrigger(true);
        run(handBookRuleParameters, data);
    }

    public void processHandBookTriggers(Person edit_person, Person unaltered_person, VAFacility current_vaofacility,
        VerificationInfo verification_info) throws ServiceException
    {
        // Delegates with the same arguments, so both handbook entry points run identical data.
        processPersonHandBookTrigger(edit_person, unaltered_person, current_vaofacility, verification_info);
    }

    /**
     * Process and manage both use the health benefit profile flow. This one passes non-GUI data
     * with no facility and no verification info.
     */
    public void processHealthBenefitProfile(Person edit_person, Person unaltered_person) throws ServiceException
    {
        run(healthBenefitProfileRuleParameters, processData(edit_person, unaltered_person, null, null));
    }

    /**
     * The GUI variant: editData marks the data as coming from the GUI.
     */
    public void manageHealthBenefitProfile(Person edit_person, Person unaltered_person) throws ServiceException
    {
        run(healthBenefitProfileRuleParameters, editData(edit_person, unaltered_person));
    }

    /**
     * Every entry point ends here. The configured string, in the form the field comment gives, is
     * resolved by the base getRuleParameters, and that flow is invoked with the data.
     */
    private void run(String ruleParameters, PersonInputData data) throws ServiceException
    {
        invokeRuleFlow(getRuleParameters(ruleParameters), data);
    }

    /**
     * Validates the person on file and returns getPristinePerson of it. Single-part entry points
     * set their part on this object rather than on stored_person.
     */
    private Person copyOf(Person stored) throws ServiceException
    {
        Validate.notNull(stored, "A person on file must not be null");
        return getPristinePerson(stored);
    }

    /** The stored person is its own incoming and result person. */
    private PersonInputData calculationData(Person stored, boolean triggerLetters, Clock.Type clockType,
        VAFacility sendingFacility) throws ServiceException
    {
        // stored is passed as both the incoming and the result person. The false flag marks the
        // data as not coming from the GUI.
        Validate.notNull(stored, "A person on file must not be null");
        PersonInputData data = new PersonInputData(stored, stored, getPristinePerson(stored), sendingFacility, false);
        // The clock type may be null, as every caller except the full calculateEE overloads
        // passes.
        data.setFiredClockType(clockType);
        return data;
    }

    /**
     * Both persons must be non-null. The GUI marker goes both into the constructor flag and into
     * setDataFromGUI.
     */
    private PersonInputData editData(Person edit, Person stored) throws ServiceException
    {
        Validate.notNull(edit, "An edited person must not be null");
        Validate.notNull(stored, "A person on file must not be null");
        PersonInputData data = new PersonInputData(edit, stored, getPristinePerson(stored), true);
        data.setDataFromGUI(true);
        return data;
    }

    /**
     * Builds non-GUI data. The facility and the verification info may each be null, as most
     * callers pass them.
     */
    private PersonInputData processData(Person edit, Person stored, VAFacility facility, VerificationInfo info)
        throws ServiceException
    {
        Validate.notNull(edit, "An incoming person must not be null");
        Validate.notNull(stored, "A person on file must not be null");
        return new PersonInputData(edit, stored, getPristinePerson(stored), false, facility, info);
    }

    /**
     * Puts the application on a copy of the person on file. fromGUI goes both to the constructor
     * and to setDataFromGUI; it is true for manage and false for process.
     */
    private PersonInputData applicationData(Application application, Person stored, boolean fromGUI)
        throws ServiceException
    {
        Validate.notNull(application, "An application must not be null");
        Person incoming = copyOf(stored);
        incoming.setApplication(application);
        PersonInputData data = new PersonInputData(incoming, stored, getPristinePerson(stored), fromGUI);
        data.setDataFromGUI(fromGUI);
        return data;
    }

    /**
     * Bean accessors through which the twelve rule parameter strings are injected and read; each
     * must be set before afterPropertiesSet.
     */
    public String getCalculateEERuleParameters() { return calculateEERuleParameters; }
    public void setCalculateEERuleParameters(String s) { this.calculateEERuleParameters = s; }
    public String getCancelDeclineRuleParameters() { return cancelDeclineRuleParameters; }
    public void setCancelDeclineRuleParameters(String s) { this.cancelDeclineRuleParameters = s; }
    public String getIneligibilityRuleParameters() { return ineligibilityRuleParameters; }
    public void setIneligibilityRuleParameters(String s) { this.ineligibilityRuleParameters = s; }
    public String getReceivedEligibilitiesRuleParameters() { return receivedEligibilitiesRuleParameters; }
    public void setReceivedEligibilitiesRuleParameters(String s) { this.receivedEligibilitiesRuleParameters = s; }
    public String getReceivedEnrollmentRuleParameters() { return receivedEnrollmentRuleParameters; }
    public void setReceivedEnrollmentRuleParameters(String s) { this.receivedEnrollmentRuleParameters = s; }
    public String getApplicationRuleParameters() { return applicationRuleParameters; }
    public void setApplicationRuleParameters(String s) { this.applicationRuleParameters = s; }
    public String getOtherEligibilitiesRuleParameters() { return otherEligibilitiesRuleParameters; }
    public void setOtherEligibilitiesRuleParameters(String s) { this.otherEligibilitiesRuleParameters = s; }
    public String getServiceConnectedIndicatorRuleParameters() { return serviceConnectedIndicatorRuleParameters; }
    public void setServiceConnectedIndicatorRuleParameters(String s) { this.serviceConnectedIndicatorRuleParameters = s; }
    public String getProcessPersonRuleParameters() { return processPersonRuleParameters; }
    public void setProcessPersonRuleParameters(String s) { this.processPersonRuleParameters = s; }
    public String getIpn365ClockRuleParameters() { return ipn365ClockRuleParameters; }
    public void setIpn365ClockRuleParameters(String s) { this.ipn365ClockRuleParameters = s; }
    public String getHandBookRuleParameters() { return handBookRuleParameters; }
    public void setHandBookRuleParameters(String s) { this.handBookRuleParameters = s; }
    public String getHealthBenefitProfileRuleParameters() { return healthBenefitProfileRuleParameters; }
    public void setHealthBenefitProfileRuleParameters(String s) { this.healthBenefitProfileRuleParameters = s; }
}
