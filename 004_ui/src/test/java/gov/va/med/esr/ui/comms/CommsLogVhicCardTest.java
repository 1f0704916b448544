/*
 * Issues a card for a new person through the vhicCardSystem bean, keyed by the person's VPID. It
 * then opens the comms log's VHIC card status page and expects the card number and its MAILED
 * status.
 */
package gov.va.med.esr.ui.comms;

import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.ui.EsrWeb;
import gov.va.med.esr.ui.person.TestPersons;

import org.junit.jupiter.api.Test;

import stubs.esr.vhic.VHICCardSystemStandIn;

/**
 * The VHIC cards of the selected person, as the VHIC card system (its stand-in) reports them.
 */
class CommsLogVhicCardTest
{
    @Test
    void cardStatusShowsTheCardsOfTheVhicSystem()
    {
        Person person = TestPersons.newPerson("VHIC");
        // The card number is C followed by the person id, so each person's card differs. For
        // example, id 123 gives C123.
        String card = "C" + person.getPersonEntityKey().getKeyValueAsString();
        ((VHICCardSystemStandIn)EsrWeb.bean("vhicCardSystem")).issueCard(person.getVPIDValue(), card, "MAILED");

        String page = TestPersons.selecting(person).get("/commsLog.do?method=displayVHICCardStatus");

        // The page title, the card number and the status must all appear.
        assertTrue(page.contains("VHIC Card Status") && page.contains(card) && page.contains("MAILED"), page);
    }
}
