/*
 * Posts the comms log's stop-communications choice for new persons and re-reads the stored person
 * to see what was kept. A full choice is saved, a choice with no reason is refused, and a choice
 * on a person saved elsewhere after the browser selected it is refused too. The last test mails a
 * 620A letter, runs it through the AAC export rules, and expects its detail page to show the
 * no-mailing-address reason. It uses CommsLogMailTest.onlyEntry to get the single log entry.
 */
package gov.va.med.esr.ui.comms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.common.model.comms.CommsLogEntry;
import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.CommsLetterRequestService;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.service.trigger.LetterTriggerEvent;
import gov.va.med.esr.ui.EsrWeb;
import gov.va.med.esr.ui.person.TestPersons;

import org.junit.jupiter.api.Test;

/**
 * The communications log of the selected person and its stop-communications choice.
 */
class CommsLogStopCommunicationsTest
{
    /**
     * One service per test instance, used to read the stored person back after each post.
     */
    private final PersonService persons = (PersonService)EsrWeb.bean("personService");

    @Test
    void stopCommunicationsIsStoredOnThePerson()
    {
        Person person = TestPersons.newPerson("STOPCOMMS");

        // The method value is the submit button's label. "on" is the checkbox value, sent with
        // reason code A and a free-text detail.
        String page = TestPersons.selecting(person).post("/commsLog.do", "method", "Update Stop Communications",
            "stopComms", "on", "stopCommReason", "A", "stopCommsReasonDetail", "Asked by the veteran");

        assertTrue(page.contains("The stop communications choice was saved."), page);
        Person stored = TestPersons.run(() -> persons.getPerson(person.getPersonEntityKey()));
        // Compared with Boolean.TRUE, so both a null and a FALSE indicator fail the check.
        assertEquals(Boolean.TRUE, stored.getStopCommunicationInd());
        assertEquals("A", stored.getMailStopReasonType().getCode());
        assertEquals("Asked by the veteran", stored.getMailStopReason());
    }

    @Test
    void stopCommunicationsWithoutAReasonIsRefused()
    {
        Person person = TestPersons.newPerson("STOPNOREASON");

        // The checkbox is on, but the reason code and the detail are both blank.
        String page = TestPersons.selecting(person).post("/commsLog.do", "method", "Update Stop Communications",
            "stopComms", "on", "stopCommReason", "", "stopCommsReasonDetail", "");

        assertTrue(page.contains("A reason is required to stop communications."), page);
        Person stored = TestPersons.run(() -> persons.getPerson(person.getPersonEntityKey()));
        // assertNotEquals accepts either null or FALSE, so the check holds whichever value an
        // unset indicator has.
        assertNotEquals(Boolean.TRUE, stored.getStopCommunicationInd());
    }

    /** A person changed by someone else since it was selected is not stored over: the log is shown again with why. */
    @Test
    void stopCommunicationsOnAPersonChangedMeanwhileIsRefused()
    {
        Person person = TestPersons.newPerson("STOPSTALE");
        // The browser selects the person first, so its session holds the state from before the
        // change below.
        EsrWeb.Browser browser = TestPersons.selecting(person);
        TestPersons.run(() -> {
            Person changed = persons.getPerson(person.getPersonEntityKey());
            // Changing the claim folder number and saving leaves the stored person newer than the
            // copy in the session.
            changed.setClaimFolderNumber("C7654321");
            return persons.save(changed);
        });

        String page = browser.post("/commsLog.do", "method", "Update Stop Communications",
            "stopComms", "on", "stopCommReason", "A", "stopCommsReasonDetail", "Asked by the veteran");

        // The refusal is shown on the Communications Log page itself.
        assertTrue(page.contains("The record was changed by someone else meanwhile.") && page.contains("Communications Log"), page);
        Person stored = TestPersons.run(() -> persons.getPerson(person.getPersonEntityKey()));
        assertNotEquals(Boolean.TRUE, stored.getStopCommunicationInd());
    }

    /** The detail of a letter the AAC export rejected lists the reasons of the rejection. */
    @Test
    void detailOfARejectedLetterShowsItsReasons()
    {
        Person person = TestPersons.newPerson("REJECTED");
        EsrWeb.Browser browser = TestPersons.selecting(person);
        browser.get("/commsLog.do?method=mail&selectedFormNumber=" + ComLetterTemplateType.FORM_NUMBER_620A.getCode());
        CommsLogEntry entry = CommsLogMailTest.onlyEntry(person);
        CommsLetterRequestService letters = (CommsLetterRequestService)EsrWeb.bean("commsLetterRequestService");
        LookupService lookups = (LookupService)EsrWeb.bean("lookupService");
        // Runs the mailed entry through the export rules with the MANUAL_MAIL trigger and
        // Boolean.FALSE, leaving the null arguments unset.
        TestPersons.run(() -> letters.processLetterRulesForAACExport(person,
            lookups.getComLetterTemplateTypeByCode(entry.getFormNumber()), null, LetterTriggerEvent.MANUAL_MAIL,
            Boolean.FALSE, entry, null));

        // The detail page is addressed by the entry's comms log id string.
        String page = browser.get("/commsLog.do?method=displayDetail&selectedCommsLogId=" + entry.getCommsLogIdString());

        assertTrue(page.contains("Communication Detail") && page.contains("The person has no mailing address"), page);
    }
}
