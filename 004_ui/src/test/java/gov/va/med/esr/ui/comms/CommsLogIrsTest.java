/*
 * Queues a 742-800 ACA letter for a new person and drives the comms log's cancel and remail
 * actions on it by its correspondence id. pendingLetter triggers the letter and reads its id back,
 * and each test then selects the person in a browser session before calling the action. The cancel
 * test also re-reads the correspondence to confirm that its status code became CAN.
 */
package gov.va.med.esr.ui.comms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.common.model.comms.Correspondence;
import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.CorrespondenceService;
import gov.va.med.esr.ui.EsrWeb;
import gov.va.med.esr.ui.person.TestPersons;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The IRS 1095-B transmissions and ACA correspondence of the selected person; cancelling a mailing.
 */
class CommsLogIrsTest
{
    /**
     * Static, so every test in the class shares the one service looked up when the class loads.
     */
    private static final CorrespondenceService correspondence = (CorrespondenceService)EsrWeb.bean("correspondenceService");

    @Test
    void cancelledCorrespondenceIsCancelledAndListed()
    {
        Person person = TestPersons.newPerson("ACACANCEL");
        BigDecimal id = pendingLetter(person);

        String page = TestPersons.selecting(person).get("/commsLog.do?method=cancelACAMail&submissionId=" + id);

        // The confirmation must appear, and the page must still list the form number 742-800.
        assertTrue(page.contains("The correspondence was cancelled.") && page.contains("742-800"), page);
        // The status is read inside TestPersons.run, which hands back the lambda's value.
        assertEquals("CAN", TestPersons.run(() -> correspondence.getCorrespondenceWithHistory(id).getStatus().getCode()));
    }

    @Test
    void pendingCorrespondenceIsRemailed()
    {
        Person person = TestPersons.newPerson("ACAREMAIL");
        BigDecimal id = pendingLetter(person);

        String page = TestPersons.selecting(person).get("/commsLog.do?method=remailACA&submissionId=" + id);

        assertTrue(page.contains("The correspondence will be mailed again."), page);
    }

    /** @return the id of a 742-800 letter queued for the person, still waiting to be mailed */
    private static BigDecimal pendingLetter(Person person)
    {
        return TestPersons.run(() -> {
            correspondence.triggerNewCMSCorrespondence(new Correspondence(person), ComLetterTemplateType.FORM_NUMBER_800);
            // Filters the person's correspondence to a list that holds only FORM_NUMBER_800,
            // copied into a mutable ArrayList.
            List found = correspondence.getPersonCorrespondence((BigDecimal)person.getPersonEntityKey().getKeyValue(),
                new ArrayList(Collections.singletonList(ComLetterTemplateType.FORM_NUMBER_800)));
            // Taking element 0 relies on the new person having this one 800 letter; an empty
            // result throws IndexOutOfBoundsException.
            return (BigDecimal)((Correspondence)found.get(0)).getIdentifier();
        });
    }
}
