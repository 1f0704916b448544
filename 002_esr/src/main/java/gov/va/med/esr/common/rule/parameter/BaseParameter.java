package gov.va.med.esr.common.rule.parameter;

import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.rule.data.BaseData;
import gov.va.med.esr.common.rule.data.POWInputData;
import gov.va.med.esr.common.rule.data.PersonInputData;
import gov.va.med.esr.common.rule.service.MergeRuleService;
import gov.va.med.esr.service.EligibilityEnrollmentService;
import gov.va.med.esr.service.LookupService;
import gov.va.med.fw.rule.RuleException;
import gov.va.med.fw.rule.SimpleRuleDataAware;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceException;

import java.io.Serializable;
import java.util.Date;

/**
 * Base of the rule parameters: the objects whose predicates and actions the rules call. A
 * parameter works on the rule data given to it, that is the incoming, pristine (on file) and
 * result persons and what the data class carries besides; the data can also be set view by view.
 */
public abstract class BaseParameter extends AbstractComponent implements Serializable
{
    private static final long serialVersionUID = -6405393337447049582L;

    /**
     * Stays null until data is given or one of the view setters creates it.
     */
    private SimpleRuleDataAware ruleDataAware = null;

    private LookupService lookupService = null;

    private MergeRuleService mergeRuleService = null;

    private EligibilityEnrollmentService eligibilityEnrollmentService = null;

    protected BaseParameter()
    {
        super();
    }

    /**
     * @return the rule data this parameter works on, or null before any was given
     */
    public SimpleRuleDataAware getRuleDataAware()
    {
        return ruleDataAware;
    }

    public void setRuleDataAware(SimpleRuleDataAware ruleDataAware)
    {
        this.ruleDataAware = ruleDataAware;
    }

    public void setIncomingData(Object incomingData)
    {
        // Setting any view without rule data first creates a PersonInputData. Views set one at a
        // time then share that object.
        getOrCreateRuleData().setIncomingData(incomingData);
    }

    public void setPristineData(Object pristineData)
    {
        getOrCreateRuleData().setPristineData(pristineData);
    }

    public void setResultData(Object resultData)
    {
        getOrCreateRuleData().setResultData(resultData);
    }

    /**
     * Data set view by view, with no rule data given, is kept in person rule data.
     */
    private SimpleRuleDataAware getOrCreateRuleData()
    {
        // Rule data is created only once. A later setRuleDataAware replaces it and drops the views
        // already set.
        if (ruleDataAware == null)
        {
            ruleDataAware = new PersonInputData();
        }
        return ruleDataAware;
    }

    public Person getIncomingPerson()
    {
        // The view is cast to Person. Rule data holding another type here throws
        // ClassCastException.
        return ruleDataAware == null ? null : (Person)ruleDataAware.getIncomingData();
    }

    public Person getPristinePerson()
    {
        // The view is cast to Person, just as for the incoming person.
        return ruleDataAware == null ? null : (Person)ruleDataAware.getPristineData();
    }

    public Person getResultPerson()
    {
        return ruleDataAware == null ? null : (Person)ruleDataAware.getResultData();
    }

    /**
     * @return the facility that sent the data, or null
     */
    public VAFacility getSendingFacility()
    {
        // Rule data that is not a BaseData yields null even when it has a facility elsewhere.
        return ruleDataAware instanceof BaseData ? ((BaseData)ruleDataAware).getSendingFacility() : null;
    }

    /**
     * @return the Prisoner of War rule data, or null when the rule data is of another kind
     */
    public POWInputData getPOWInputData()
    {
        return ruleDataAware instanceof POWInputData ? (POWInputData)ruleDataAware : null;
    }

    public Date getCurrentDate()
    {
        // This is a new Date on every call, so two calls in one rule run can differ.
        return new Date();
    }

    /**
     * @return the result person as of its prior enrollment, or null when it has none or no key
     */
    public Person getPriorEEPerson() throws RuleException
    {
        // The prior enrollment is looked up for the result person, not the incoming one. An
        // unsaved person with no key gives null.
        Person person = getResultPerson();
        if (person == null || person.getEntityKey() == null)
        {
            return null;
        }
        try
        {
            // eligibilityEnrollmentService must be set before this is called. Nothing here checks
            // it.
            return eligibilityEnrollmentService.getPersonForPriorEnrollment(person.getEntityKey());
        }
        catch (ServiceException e)
        {
            // Service failures reach the rules as a RuleException.
            throw new RuleException("Failed to get the person of the prior enrollment", e);
        }
    }

    public LookupService getLookupService()
    {
        return lookupService;
    }

    public void setLookupService(LookupService lookupService)
    {
        this.lookupService = lookupService;
    }

    public MergeRuleService getMergeRuleService()
    {
        return mergeRuleService;
    }

    public void setMergeRuleService(MergeRuleService mergeRuleService)
    {
        this.mergeRuleService = mergeRuleService;
    }

    public void setEligibilityEnrollmentService(EligibilityEnrollmentService eligibilityEnrollmentService)
    {
        this.eligibilityEnrollmentService = eligibilityEnrollmentService;
    }
}
