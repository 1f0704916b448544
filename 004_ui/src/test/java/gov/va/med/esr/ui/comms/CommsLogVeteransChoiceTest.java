/*
 * Opens the comms log's Veterans Choice determination page for a new person and expects the
 * service-connected and combat-veteran factors both to read No.
 */
package gov.va.med.esr.ui.comms;

import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.ui.person.TestPersons;

import org.junit.jupiter.api.Test;

/**
 * The Veterans Choice determination of the selected person (CommsLogAction's side).
 */
class CommsLogVeteransChoiceTest
{
    @Test
    void determinationShowsThePersonsFactors()
    {
        Person person = TestPersons.newPerson("CHOICE");

        String page = TestPersons.selecting(person).get("/commsLog.do?method=displayVCDetermination");

        // Each factor is a table row made of a label cell and a value cell.
        assertTrue(page.contains("<td>Service connected</td><td>No</td>") && page.contains("<td>Combat veteran</td><td>No</td>"), page);
    }
}
