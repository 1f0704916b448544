/*
 * For each person id in the query result, loads the person and, when the person qualifies, has the
 * event rule service manage message events for that person. A person qualifies when the vet choice
 * status is "X" or when any health benefit plan in the profile has type code 200, 201, 202, 203 or
 * 204. Other persons are logged and counted as error records. Failures are caught per person and
 * recorded in the context's exception data, and the job result is saved periodically from the
 * finally block.
 */
package gov.va.med.esr.common.batchprocess;

import gov.va.med.esr.common.model.ee.HealthBenefitPlan;
import gov.va.med.esr.common.model.ee.HealthBenefitProfile;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKeyImpl;
import gov.va.med.esr.common.rule.service.EventRuleService;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PSDelegateService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.fw.batchprocess.AbstractDataQueryProcess;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class HBPlanZ11Process extends AbstractDataQueryProcess {

    private PSDelegateService psDelegateService = null;
    private PersonService personService = null;
    private LookupService lookupService = null;
    private EventRuleService eventRuleService = null;

    // save job results to the job results table at 25, 50, 75 ... records
    private static final int INCREMENT_SIZE = 25;

    protected void processData(DataProcessExecutionContext context, List acquiredData) {

        if (logger.isInfoEnabled()) {
            logger
                    .info("Health Benefit Plan z11 Process : Query result Size="
                            + (acquiredData == null ? 0 : acquiredData.size()));
        }
        if (acquiredData == null) {
            return;
        }

        for (int i = 0; i < acquiredData.size(); i++)
        /*
         * For each person obtained from the synchronization data / query results
         */{
            // Rows must be BigDecimal person ids. The cast and the key creation sit outside the
            // try, so a row of another type throws out of processData rather than being counted.
            BigDecimal personId = (BigDecimal) acquiredData.get(i);
            PersonEntityKey key = new PersonIdEntityKeyImpl(personId);
            try {
                Person person = this.getPersonService().getPerson(key);
                HealthBenefitProfile hbProfile = person
                        .getHealthBenefitProfile();
                boolean ccHBPFound = false;
                // Putting the literal first means a null status fails the test instead of
                // throwing.
                if ("X".equals(person.getVetChoiceStat())) {
                    ccHBPFound = true;
                }
                // The loop does not stop at the first match, and any qualifying plan sets the
                // flag. For example, a profile with plans coded 150 and 202 qualifies through 202.
                if (hbProfile.containsHealthBenefitPlans()) {
                    Set sHBPlans = hbProfile.getHealthBenefitPlans();
                    Iterator iter = sHBPlans.iterator();
                    while (iter.hasNext()) {
                        HealthBenefitPlan hbP = (HealthBenefitPlan) iter.next();
                        String planCode = hbP.getPlanType().getCode();
                        // Codes are compared as exact strings, so only these five values qualify.
                        if ("200".equals(planCode) || "201".equals(planCode)
                                || "202".equals(planCode)
                                || "203".equals(planCode)
                                || "204".equals(planCode)) {
                            ccHBPFound = true;
                        }
                    }
                }
                // A success record is counted only after manageMessageEvents returns, so an
                // exception there is counted as an error instead.
                if (ccHBPFound) {
                    // Execute Message Events
                    this.getEventRuleService().manageMessageEvents(person);
                    logger.info("HBP Processed -  acquired data for person: "
                            + personId);
                    context.getProcessStatistics()
                            .incrementNumberOfSuccessfulRecords();
                } else {
                    logger
                            .info("HBP Cannot be Processed -  acquired data for person: "
                                    + personId);
                    context.getProcessStatistics()
                            .incrementNumberOfErrorRecords();
                }
            } catch (Exception ex) {
                context.getProcessStatistics().incrementNumberOfErrorRecords();
                String errMsg = "UNK Error while executing hbp plan process for person "
                        + personId;
                context.getExceptionData().add(
                        errMsg + " Reason: " + ex.getMessage());
                logger.error(errMsg + " Reason: ", ex);
            } finally {
                // This runs in finally, so the check happens after every person that reaches the
                // try, whatever the outcome.
                if (context.getProcessStatistics().isTotalNumberMod(
                        INCREMENT_SIZE)) {
                    this.updateJobResult(context);
                }

            }
        }

    }

    // Getters and Setters

    public PSDelegateService getPsDelegateService() {
        return psDelegateService;
    }

    public void setPsDelegateService(PSDelegateService psDelegateService) {
        this.psDelegateService = psDelegateService;
    }

    public PersonService getPersonService() {
        return personService;
    }

    public void setPersonService(PersonService personService) {
        this.personService = personService;
    }

    public LookupService getLookupService() {
        return lookupService;
    }

    public void setLookupService(LookupService lookupService) {
        this.lookupService = lookupService;
    }

    public EventRuleService getEventRuleService() {
        return eventRuleService;
    }

    public void setEventRuleService(EventRuleService eventRuleService) {
        this.eventRuleService = eventRuleService;
    }
}
