package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.ee.HealthBenefitPlan;
import gov.va.med.esr.common.model.ee.HealthBenefitProfile;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.esr.common.persistent.history.HistoryDAO;
import gov.va.med.esr.common.rule.service.EligibilityEnrollmentRuleService;
import gov.va.med.esr.service.HealthBenefitPlanService;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.service.ServiceException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * The health benefit plan service: a person's health benefit profile (the plans the person has) is
 * applied to the person on file through the health benefit profile rule flow
 * (EligibilityEnrollmentRuleService.manageHealthBenefitProfile for edits,
 * processHealthBenefitProfile for data received from a site) and saved through the person
 * service; an override replaces the plans on file with the edited ones as they are. Its history is
 * read through a history DAO (healthBenefitPlanHistoryDAO), as DemographicServiceImpl reads the
 * address history.
 */
public class HealthBenefitPlanServiceImpl extends AbstractRuleAwareServiceImpl implements HealthBenefitPlanService
{
    /**
     * The rule service is required by afterPropertiesSet; the history DAO is optional and is
     * checked only when a history read uses it.
     */
    private static final long serialVersionUID = 2749173325517400212L;

    private EligibilityEnrollmentRuleService eligibilityEnrollmentRuleService = null;
    /**
     * When this is unset, only the two history reads fail, with a ServiceException from history();
     * the updates do not use it.
     */
    private HistoryDAO healthBenefitPlanHistoryDAO = null;

    public void afterPropertiesSet() throws Exception
    {
        super.afterPropertiesSet();
        Validate.notNull(eligibilityEnrollmentRuleService, "eligibilityEnrollmentRuleService must be configured");
    }

    /**
     * @return the times at which the person's health benefit plans changed
     */
    public Set getHealthBenefitPlanHistoryChangeTimes(EntityKey personKey) throws ServiceException
    {
        try
        {
            return history().getHistoryChangeTimes(personKey);
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to read the health benefit plan history of " + personKey, e);
        }
    }

    /**
     * @return the person's health benefit plans as they were at the change
     */
    public HistoricalInfo getHealthBenefitPlanHistoryByChangeTime(ChangeEvent thisChange) throws ServiceException
    {
        try
        {
            return history().getHistoryByChangeTime(thisChange);
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to read the health benefit plan history at " + thisChange, e);
        }
    }

    /**
     * Applies the edited person's health benefit profile to the person on file through the rules and
     * saves the person.
     */
    public Person updateHealthBenefitPlan(Person person) throws ServiceException
    {
        // The person passed in carries the edits; the rules write them onto the person loaded from
        // file, and that person is the one saved and returned.
        Person onFile = load(person);
        eligibilityEnrollmentRuleService.manageHealthBenefitProfile(person, onFile);
        return getPersonService().save(onFile);
    }

    /**
     * Processes a health benefit profile received for the person (from a site or a batch) onto the
     * person on file through the rules and saves the person.
     */
    public Person processHealthBenefitProfile(Person person) throws ServiceException
    {
        Person onFile = load(person);
        eligibilityEnrollmentRuleService.processHealthBenefitProfile(person, onFile);
        return getPersonService().save(onFile);
    }

    /**
     * Overrides the plans on file with the edited person's plans as they are (no rule decides which
     * are kept) and saves the person.
     */
    public Person updateHealthBenefitPlanOverride(Person person) throws ServiceException
    {
        Person onFile = load(person);
        HealthBenefitProfile edited = person.getHealthBenefitProfile();
        HealthBenefitProfile profile = onFile.getHealthBenefitProfile();
        // The plans are copied into a list first, so removing them does not change the collection
        // being iterated.
        for (Iterator i = new ArrayList(profile.getHealthBenefitPlans()).iterator(); i.hasNext();)
        {
            profile.removeHealthBenefitPlan((HealthBenefitPlan)i.next());
        }
        // New plan objects are added rather than the edited ones, so the edited person's plans
        // stay attached to it. Only the plan type is carried over.
        for (Iterator i = new ArrayList(edited.getHealthBenefitPlans()).iterator(); i.hasNext();)
        {
            HealthBenefitPlan from = (HealthBenefitPlan)i.next();
            HealthBenefitPlan plan = new HealthBenefitPlan();
            plan.setPlanType(from.getPlanType());
            profile.addHealthBenefitPlan(plan);
        }
        return getPersonService().save(onFile);
    }

    /**
     * A missing person, a missing key or an unknown person is a ServiceException, so callers never
     * receive null. The lookup uses a person-id key rebuilt from the given key's value.
     */
    private Person load(Person person) throws ServiceException
    {
        if (person == null || person.getPersonEntityKey() == null)
        {
            throw new ServiceException("No person (or person key) given");
        }
        PersonEntityKey key = person.getPersonEntityKey();
        Person onFile = getPersonService().getPerson(
            CommonEntityKeyFactory.createPersonIdEntityKey(key.getKeyValue()));
        if (onFile == null)
        {
            throw new ServiceException("No person has the key " + key.getKeyValueAsString());
        }
        return onFile;
    }

    private HistoryDAO history() throws ServiceException
    {
        if (healthBenefitPlanHistoryDAO == null)
        {
            throw new ServiceException("No health benefit plan history is kept (healthBenefitPlanHistoryDAO not configured)");
        }
        return healthBenefitPlanHistoryDAO;
    }

    public EligibilityEnrollmentRuleService getEligibilityEnrollmentRuleService()
    {
        return eligibilityEnrollmentRuleService;
    }

    public void setEligibilityEnrollmentRuleService(EligibilityEnrollmentRuleService eligibilityEnrollmentRuleService)
    {
        this.eligibilityEnrollmentRuleService = eligibilityEnrollmentRuleService;
    }

    public HistoryDAO getHealthBenefitPlanHistoryDAO()
    {
        return healthBenefitPlanHistoryDAO;
    }

    public void setHealthBenefitPlanHistoryDAO(HistoryDAO healthBenefitPlanHistoryDAO)
    {
        this.healthBenefitPlanHistoryDAO = healthBenefitPlanHistoryDAO;
    }
}
