/*
 * Drives the add-a-person form end to end. The first test adds a person, reads the new person id
 * from the overview that follows, then finds and selects that person from a second, separate
 * session. The second test posts a form with an empty family name and expects the form back with
 * an error.
 */
package gov.va.med.esr.ui.person;

import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.ui.EsrWeb;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * Adding a person on the identity traits form of the person search: the person added is the
 * selected person, and the search finds and selects it; a person lacking a required trait is refused.
 */
class PersonAddTest
{
    @Test
    void addedPersonIsSelectedThenFoundAndSelectedBySearch()
    {
        // "67" followed by seven digits taken from nanoTime. For example, a value ending in
        // 1234567 gives the nine-digit SSN 671234567, so each run is likely to use a different
        // SSN.
        String ssn = String.format("67%07d", System.nanoTime() % 10000000);
        EsrWeb.Browser browser = EsrWeb.signIn("admin", "admin");
        String page = browser.get("/personAdd.do?method=addAPerson");
        // The gender option F must be offered, since the post below sends gender F.
        assertTrue(page.contains("Add a Person") && page.contains("<option value=\"F\">"), page);

        page = browser.post("/personAdd.do", "method", "Add", "lastName", "ADDEDONSCREEN", "firstName", "JANE",
            "ssn", ssn, "dateOfBirth", "02/03/1960", "gender", "F");
        // Captures the numeric person id shown on the overview so the search results and the
        // select link can be matched against it.
        Matcher id = Pattern.compile("Person id</td><td>(\\d+)").matcher(page);
        assertTrue(page.contains("Person Overview") && page.contains("ADDEDONSCREEN,JANE") && id.find(), page);

        // A fresh session starts with no selected person, so the overview reached below comes from
        // the search and select alone.
        EsrWeb.Browser other = EsrWeb.signIn("admin", "admin");
        // The family name is given in lower case, so the test expects the search to match
        // regardless of case.
        page = other.post("/personSearch.do", "method", "Search", "familyName", "addedonscreen", "ssn", ssn);
        assertTrue(page.contains("personId=" + id.group(1)), page);
        page = other.get("/personSearch.do?method=select&personId=" + id.group(1));
        // The birth date entered as 02/03/1960 is expected back as 19600203, so the form reads it
        // month first.
        assertTrue(page.contains("Person Overview") && page.contains("ADDEDONSCREEN,JANE") && page.contains("19600203"), page);
    }

    @Test
    void emptyFamilyNameIsRefused()
    {
        // Every other field is valid, so the refusal can come only from the empty family name; the
        // page stays on the Add a Person form.
        String page = EsrWeb.signIn("admin", "admin").post("/personAdd.do", "method", "Add", "lastName", "",
            "firstName", "JANE", "ssn", "670000001", "dateOfBirth", "02/03/1960", "gender", "F");
        assertTrue(page.contains("Family name is required.") && page.contains("Add a Person"), page);
    }
}
