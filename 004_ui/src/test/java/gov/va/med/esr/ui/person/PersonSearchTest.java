/*
 * Exercises the person search screen. The first test covers a search that finds nobody and a
 * search with a birth date that will not parse. The second test stores a person through
 * TestPersons, finds it by family name and SSN, and selects it to reach its overview.
 */
package gov.va.med.esr.ui.person;

import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.SSN;
import gov.va.med.esr.ui.EsrWeb;

import org.junit.jupiter.api.Test;

/**
 * The person search and selection: a search lists the persons whose traits agree, and selecting
 * one makes it the selected person, whose overview is shown.
 */
class PersonSearchTest
{
    @Test
    void searchFindingNoPersonOrGivenAWrongDateSaysSo()
    {
        // Empty given name, SSN and birth date are sent so that only the unknown family name can
        // decide the result.
        String page = EsrWeb.signIn("admin", "admin").post("/personSearch.do", "method", "Search",
            "familyName", "NOSUCHPERSONNAME", "givenName", "", "ssn", "", "dateOfBirth", "");
        assertTrue(page.contains("No person was found."), page);
        // The error message repeats the rejected input, here abc.
        page = EsrWeb.signIn("admin", "admin").post("/personSearch.do", "method", "Search", "dateOfBirth", "abc");
        assertTrue(page.contains("abc is not a date"), page);
    }

    @Test
    void foundPersonIsSelectedAndShownInTheOverview()
    {
        Person person = TestPersons.newPerson("SEARCHED");
        String ssn = person.getOfficialSsn().getSsnText();
        String id = person.getPersonEntityKey().getKeyValueAsString();
        EsrWeb.Browser browser = EsrWeb.signIn("admin", "admin");

        // The family name is sent in lower case while the stored name is SEARCHED. The SSN narrows
        // the result to this person, whose id must appear in a select link.
        String page = browser.post("/personSearch.do", "method", "Search", "familyName", "searched", "ssn", ssn);
        assertTrue(page.contains(ssn) && page.contains("personId=" + id), page);

        page = browser.get("/personSearch.do?method=select&personId=" + id);
        // The overview is expected to show the SSN as SSN.formatSSN renders it, together with the
        // person's VPID.
        assertTrue(page.contains("Person Overview") && page.contains(SSN.formatSSN(ssn)) && page.contains(person.getVPIDValue()), page);
    }
}
