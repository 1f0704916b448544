/*
 * Sends a 900 or 901 letter request for each queried person whose status value has moved into or
 * out of a fixed pair of codes. processData reads each row's person id and its current and
 * previous status values, loads the person, and picks at most one letter from the status change.
 * The address checks then narrow that choice: one looks for a PO box or general delivery line, the
 * other for an exception area. A recorded date of death cancels the letter. A chosen letter goes
 * to the letter request service, and each row that reaches the try ends as a success or an error
 * record in the context statistics.
 */
package gov.va.med.esr.common.batchprocess;

import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.person.DeathRecord;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKeyImpl;
import gov.va.med.esr.service.CommsLetterRequestService;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PSDelegateService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.service.trigger.LetterTriggerEvent;
import gov.va.med.esr.service.trigger.LetterTriggerIdentity;
import gov.va.med.fw.batchprocess.AbstractDataQueryProcess;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;

import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GenerateLetter900901 extends AbstractDataQueryProcess {

    /**
     * These collaborators are set through the setters below. processData reaches the person
     * service through its getter and uses lookupService and commsLetterRequestService directly, so
     * all three must be set before a run.
     */
    private PSDelegateService psDelegateService = null;
    private PersonService personService = null;
    private LookupService lookupService = null;
    private CommsLetterRequestService commsLetterRequestService = null;

    // save job results to the job results table at 25, 50, 75 ... records
    private static final int INCREMENT_SIZE = 25;

    /**
     * A null list is only logged, and an empty list runs no iterations. Each row is handled on its
     * own, so a failure in one row is recorded and the loop moves on to the next.
     */
    protected void processData(DataProcessExecutionContext context, List acquiredData) {

        if (logger.isInfoEnabled()) {
            logger
                    .info("Generate 900 / 901 Letters Process : Query result Size="
                            + (acquiredData == null ? 0 : acquiredData.size()));
        }
        if (acquiredData == null) {
            return;
        }

        for (int i = 0; i < acquiredData.size(); i++)
        /*
         * For each person obtained from the synchronization data / query results
         */{
            // The cast and the three reads sit outside the try. A row that is not a
            // Letter900901Data therefore throws out of processData instead of being counted as an
            // error record.
            final Letter900901Data interimData = (Letter900901Data) acquiredData
                    .get(i);
            BigDecimal personId = interimData.getPerson();
            BigDecimal vceStatusCurrent = interimData.getCurrentVce();
            BigDecimal vceStatusPrev = interimData.getPrevVce();
            try {
                PersonEntityKey key = new PersonIdEntityKeyImpl(personId);
                Person person = this.getPersonService().getPerson(key);
                // At most one of these flags ends up true, because each branch below sets 900 only
                // when the current value is in the pair and 901 only when it is not.
                boolean Letter900 = false;
                boolean Letter901 = false;
                // With no previous value, a first status in the pair gives a 900 letter, and any
                // other first status gives a 901 letter.
                if (vceStatusCurrent != null && vceStatusPrev == null) {
                    if (vceStatusCurrent.longValue() == 2000574L
                            || vceStatusCurrent.longValue() == 2000577L) {
                        Letter900 = true;
                    }
                    if (vceStatusCurrent.longValue() != 2000574L
                            && vceStatusCurrent.longValue() != 2000577L) {
                        Letter901 = true;
                    }
                } else if (!vceStatusCurrent.equals(vceStatusPrev)) {
                    if (vceStatusCurrent.longValue() == 2000574L
                            || vceStatusCurrent.longValue() == 2000577L) {
                        if (vceStatusPrev.longValue() != 2000574L
                                && vceStatusPrev.longValue() != 2000577L) {
                            Letter900 = true;
                        }
                    }
                    if (vceStatusCurrent.longValue() != 2000574L
                            && vceStatusCurrent.longValue() != 2000577L) {
                        if (vceStatusPrev.longValue() == 2000574L
                                || vceStatusPrev.longValue() == 2000577L) {
                            Letter901 = true;
                        }
                    }
                }
                // Without a residential address both flags are cleared, so the address checks
                // below never receive a person with no address.
                if (person.getResidentialAddress() != null) {
                    if (Letter900 == true) {
                        // A 900 letter is dropped when the first line is a PO box or general
                        // delivery line and the address is outside the exception areas. An
                        // exception area address keeps the letter whatever its first line says.
                        if (this.isResidentialExceptionArea(person) == false
                                && this.isResidentialPOGenAddress(person) == true) {
                            Letter900 = false;
                        } else {
                            Letter900 = true;
                        }
                        // A recorded date of death cancels the letter after the address test,
                        // whichever way that test went.
                        if (this.isDODPopulated(person) == true) {
                            Letter900 = false;
                        }

                    }
                    // A 901 letter is kept only when the first line is neither a PO box nor
                    // general delivery and the address is not in an exception area.
                    if (Letter901 == true) {
                        if ((this.isResidentialPOGenAddress(person) == false)
                                && this.isResidentialExceptionArea(person) == false) {
                            Letter901 = true;
                        } else {
                            Letter901 = false;
                        }
                        if (this.isDODPopulated(person) == true) {
                            Letter901 = false;
                        }

                    }
                } else {
                    Letter900 = false;
                    Letter901 = false;
                }

                // A row that qualifies for no letter, including one whose status did not change,
                // is counted as an error record.
                if (Letter900 == false && Letter901 == false) {
                    logger
                            .info("No Letter900/901 Processed -  acquired data for person: "
                                    + personId);
                    context.getProcessStatistics()
                            .incrementNumberOfErrorRecords();
                } else {

                    // Since at most one flag is true, only one template code is looked up per
                    // person.
                    LetterTriggerIdentity letterType = null;
                    if (Letter900 == true) {
                        letterType = new LetterTriggerIdentity(lookupService
                                .getComLetterTemplateTypeByCode(ComLetterTemplateType.FORM_NUMBER_900
                                        .getCode()));
                    }
                    if (Letter901 == true) {
                        letterType = new LetterTriggerIdentity(lookupService
                                .getComLetterTemplateTypeByCode(ComLetterTemplateType.FORM_NUMBER_901
                                        .getCode()));
                    }
                    // The event carries the template's data type and the person key, which ties
                    // the request to this person.
                    if (letterType != null) {
                        LetterTriggerEvent event = new LetterTriggerEvent(
                                letterType.getDataType());
                        if (event != null) {
                            event.setPersonId(key);
                        }
                        commsLetterRequestService.requestLetter(person,
                                letterType, event);
                    }
                    logger.info("Letter900/901 Processed -  acquired data for person: "
                            + personId);
                    context.getProcessStatistics()
                            .incrementNumberOfSuccessfulRecords();
                }
            } catch (Exception ex) {
                // A failure while loading the person, looking up the template or requesting the
                // letter is counted and added to the context's exception data with its message. It
                // is also logged with its stack trace.
                context.getProcessStatistics().incrementNumberOfErrorRecords();
                String errMsg = "UNK Error while executing letter generate process plan process for person "
                        + personId;
                context.getExceptionData().add(
                        errMsg + " Reason: " + ex.getMessage());
                logger.error(errMsg + " Reason: ", ex);
            } finally {
                // This runs in finally, so the periodic save of the job result is checked after
                // every row that reaches the try, whether the row succeeded, qualified for nothing
                // or threw.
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

    public CommsLetterRequestService getCommsLetterRequestService() {
        return commsLetterRequestService;
    }

    public void setCommsLetterRequestService(
            CommsLetterRequestService commsLetterRequestService) {
        this.commsLetterRequestService = commsLetterRequestService;
    }

    public static int getIncrementSize() {
        return INCREMENT_SIZE;
    }

    /**
     * Returns true only when the person has a death record and that record carries a death date. A
     * record without a date counts as false.
     */
    public boolean isDODPopulated(Person person) {
        boolean isDOD = false;
        DeathRecord dRecord = person.getDeathRecord();
        if (dRecord != null && dRecord.getDeathDate() != null) {
            isDOD = true;
        }
        return isDOD;
    }

    /**
     * Returns true only when the whole first residential line matches one of the pattern's
     * alternatives, ignoring case. A missing address or a null first line gives false.
     */
    public boolean isResidentialPOGenAddress(Person person) {
        boolean isPOorGen = false;
        String spattern = "(post\\s*(office)?)?" + "\\s*box\\s*[#-]?\\s*(\\d+)?"
                + "|[\\w\\s]*?p(ost)?\\s*[.-]?\\s*"
                + "o?\\s*\\.?\\s*b?(ox)?\\.?\\s*(\\d+)?" + "|\\s*number\\s*\\d+"
                + "|^(\\s*General\\x20+Delivery\\s*)$";

        // The pattern is compiled on each call. Because matches() needs the full line, "PO Box 12"
        // matches through the second alternative and "General Delivery" matches through the last.
        Pattern p = Pattern.compile(spattern, Pattern.CASE_INSENSITIVE);
        Address residential = person.getResidentialAddress();
        if (residential != null) {
            if (residential.getLine1() != null) {
                Matcher m = p.matcher(residential.getLine1());
                isPOorGen = m.matches();
            }
        }

        return isPOorGen;
    }

    /**
     * Returns true when the country is "USA" and the state is one of the listed codes or names, or
     * when the country is "PHL". Comparisons ignore case. A missing address or a null country
     * gives false, and a null state fails only the USA test.
     */
    public boolean isResidentialExceptionArea(Person person) {
        boolean isExArea = false;
        Address residential = person.getResidentialAddress();

        if (residential != null) {
            String country = residential.getCountry();
            String state = residential.getState();
            if (country != null && country.equalsIgnoreCase("USA")) {
                if (state != null) {
                    if (state.equalsIgnoreCase("AK")
                            || state.equalsIgnoreCase("ALASKA")
                            || state.equalsIgnoreCase("HI")
                            || state.equalsIgnoreCase("HAWAII")
                            || state.equalsIgnoreCase("GU")
                            || state.equalsIgnoreCase("GUAM")
                            || state.equalsIgnoreCase("VI")
                            || state.equalsIgnoreCase("VIRGIN ISLAND")
                            || state.equalsIgnoreCase("AS")
                            || state.equalsIgnoreCase("AMERICAN SAMOA")
                            || state.equalsIgnoreCase("MP")
                            || state.equalsIgnoreCase("MARIAN ISLANDS")
                            || state.equalsIgnoreCase("PI")) {
                        isExArea = true;

                    }
                }
            }

            // This is checked separately from the state list, so a PHL address counts as an
            // exception area whatever its state field holds.
            if (country != null && country.equalsIgnoreCase("PHL")) {
                isExArea = true;
            }
        }
        return isExArea;
    }

}
