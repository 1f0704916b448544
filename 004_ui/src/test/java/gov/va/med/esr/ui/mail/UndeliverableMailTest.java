/*
 * Tests the undeliverable mail screens on letters mailed through the comms log to persons with a
 * permanent address in ALBANY, NY 12208. albanyZipCode merges a city, a zip code and their link
 * into the reference tables once, before all tests, so the address edit can match a zip code to
 * its city. personAt adds a person with that address, mailedLetter mails a 620A letter and returns
 * the one log entry with its barcode, and latestStatus and permanentAddress re-read the stored
 * state after each screen action. The tests cover barcode scanning, address search, the search's
 * record limit and the permanent address edit.
 */
package gov.va.med.esr.ui.mail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.common.model.comms.CommsLogEntry;
import gov.va.med.esr.common.model.comms.CommsLogSearchQueryInfo;
import gov.va.med.esr.common.model.comms.MailingStatusLink;
import gov.va.med.esr.common.model.lookup.AddressType;
import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.lookup.ComMailingStatusType;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.CommsLogService;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.ui.EsrWeb;
import gov.va.med.esr.ui.comms.action.UndeliverableMailSearchAdapter;
import gov.va.med.esr.ui.person.TestPersons;

import java.util.List;

import javax.sql.DataSource;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The undeliverable mail screens, on letters mailed to the permanent
 * address of persons added here.
 */
class UndeliverableMailTest
{
    /**
     * Static services shared by the static helpers and every test.
     */
    private static final CommsLogService commsLog = (CommsLogService)EsrWeb.bean("commsLogService");

    private static final PersonService persons = (PersonService)EsrWeb.bean("personService");

    private static final LookupService lookups = (LookupService)EsrWeb.bean("lookupService");

    /** Test data: the zip code 12208 of ALBANY, NY (the seed holds no zip codes). */
    @BeforeAll
    static void albanyZipCode()
    {
        // Writes to the dataSource bean directly with a JdbcTemplate.
        JdbcTemplate jdbc = new JdbcTemplate((DataSource)EsrWeb.bean("dataSource"));
        // MERGE with KEY (ID) updates the row with that id or inserts it, so running the setup
        // again against the same database adds no duplicate. The id 990001 is used for both the
        // city and the zip code row.
        jdbc.update("MERGE INTO STD_CITY (ID, CODE, NAME, ACTIVE) KEY (ID) VALUES (?, ?, ?, TRUE)", 990001, "T990001", "ALBANY");
        // The state column gets the id of the STD_STATE row whose code is NY.
        jdbc.update("MERGE INTO STD_ZIP_CODE (ID, CODE, ZIP_CODE, STATE, ACTIVE) KEY (ID) "
            + "VALUES (?, ?, ?, (SELECT ID FROM STD_STATE WHERE CODE = ?), TRUE)", 990001, "12208", "12208", "NY");
        // Links zip code 990001 to city 990001, which makes 12208 a zip code of ALBANY.
        jdbc.update("MERGE INTO STD_ZIP_CODE_CITY (ZIP_CODE_ID, CITY_ID) KEY (ZIP_CODE_ID, CITY_ID) VALUES (?, ?)", 990001, 990001);
    }

    /** A scanned barcode lists its letter; the update marks it returned by the post office. */
    @Test
    void scannedLetterIsMarkedUndeliverableOnUpdate()
    {
        CommsLogEntry letter = mailedLetter(personAt("SCANNED", "1 SCAN ST"));
        EsrWeb.Browser browser = EsrWeb.signIn("admin", "admin");

        // Search adds the scanned barcode's letter to the list, shown with its address.
        String page = browser.post("/undeliverableMailBarcodeScanning.do", "method", "Search", "barcode", letter.getBarcode());
        assertTrue(page.contains(letter.getBarcode()) && page.contains("1 SCAN ST"), page);
        // selected 0 picks the first row of the list, and Update marks that letter.
        page = browser.post("/undeliverableMailBarcodeScanning.do", "method", "Update", "selected", "0");

        assertTrue(page.contains("The selected letters are marked as returned by the post office."), page);
        // Once marked, the letter leaves the scanning list.
        assertFalse(page.contains(letter.getBarcode()), page);
        assertEquals(ComMailingStatusType.RETURN_BY_POST_OFFICE.getCode(), latestStatus(letter));
    }

    /** An unknown barcode and a barcode scanned twice are refused with their messages. */
    @Test
    void unknownAndRepeatedBarcodesAreRefused()
    {
        CommsLogEntry letter = mailedLetter(personAt("TWICE", "2 SCAN ST"));
        EsrWeb.Browser browser = EsrWeb.signIn("admin", "admin");

        // A barcode no letter has is refused with its own message.
        assertTrue(browser.post("/undeliverableMailBarcodeScanning.do", "method", "Search", "barcode", "NO-SUCH-BARCODE")
            .contains("No letter has this barcode."));
        // The first scan puts the letter in the list. The second scan of the same barcode, posted
        // with row 0 selected, gets the duplicate message.
        browser.post("/undeliverableMailBarcodeScanning.do", "method", "Search", "barcode", letter.getBarcode());
        assertTrue(browser.post("/undeliverableMailBarcodeScanning.do", "method", "Search", "barcode", letter.getBarcode(),
            "selected", "0").contains("This barcode is already in the list."));
    }

    /** The search lists the letters mailed to the address; the update marks only the selected one. */
    @Test
    void searchFindsTheLettersAndUpdateMarksTheSelected()
    {
        CommsLogEntry first = mailedLetter(personAt("SEARCHED", "3 SEARCH ST"));
        // Two persons at the same address, each mailed one letter.
        CommsLogEntry second = mailedLetter(personAt("SEARCHED", "3 SEARCH ST"));
        EsrWeb.Browser browser = EsrWeb.signIn("admin", "admin");

        // Searched with a lower-case line and a mixed-case city against the upper-case stored
        // address, and both letters must still be found.
        String page = search(browser, "3 search st", "Albany");
        assertTrue(page.contains(first.getBarcode()) && page.contains(second.getBarcode()), page);
        // newest first: row 0 is the second letter; the results are shown again
        page = browser.post("/undeliverableMailSearchResults.do", "method", "Update", "selected", "0");
        // The results page shows the new status and still lists the first letter.
        assertTrue(page.contains("Return by post office") && page.contains(first.getBarcode()), page);

        assertEquals(ComMailingStatusType.RETURN_BY_POST_OFFICE.getCode(), latestStatus(second));
        // Compared with equals on the expected code, so a null status for the first letter also
        // passes.
        assertFalse(ComMailingStatusType.RETURN_BY_POST_OFFICE.getCode().equals(latestStatus(first)));
    }

    /** With no criteria every letter matches, so beyond the search's limit the search is refused. */
    @Test
    void searchWithNoCriteriaIsRefusedBeyondTheLimit()
    {
        mailedLetter(personAt("UNLIMITED", "4 SEARCH ST"));
        mailedLetter(personAt("UNLIMITED", "4 SEARCH ST"));
        // Counts every letter with an empty query, then sets the limit one below that. With 10
        // letters the limit becomes 9, and the page must say "found 10 records, more than the 9
        // allowed".
        int letters = TestPersons.run(() -> commsLog.search(new CommsLogSearchQueryInfo())).size();
        // The adapter bean is shared, so the limit changed here is put back in the finally block.
        UndeliverableMailSearchAdapter adapter = (UndeliverableMailSearchAdapter)EsrWeb.bean("undeliverableMailSearchAdapter");
        int limit = adapter.getMaxAllowedRecords();
        adapter.setMaxAllowedRecords(letters - 1);
        try
        {
            String page = search(EsrWeb.signIn("admin", "admin"), "", "");

            assertTrue(page.contains("The search found " + letters + " records, more than the " + (letters - 1) + " allowed"), page);
            // The search screen is shown again; the trailing "<" matches the end of its title
            // text.
            assertTrue(page.contains("Undeliverable Mail Search<"), page);
        }
        finally
        {
            // Restores the original limit even when an assertion fails, so other tests are not
            // affected.
            adapter.setMaxAllowedRecords(limit);
        }
    }

    /** The address entered is stored as the person's permanent address. */
    @Test
    void editedPermanentAddressIsStored()
    {
        Person person = personAt("MOVED", "5 OLD ST");
        String personId = person.getPersonEntityKey().getKeyValueAsString();
        EsrWeb.Browser browser = EsrWeb.signIn("admin", "admin");

        String page = browser.get("/undeliverableMailEditPermAddress.do?method=display&selectedPersonId=" + personId);
        assertTrue(page.contains("5 OLD ST") && page.contains("MOVED"), page);
        // Posts 6 NEW ST in ALBANY, NY 12208, which matches the linked test data.
        page = updateAddress(browser, personId, "ALBANY");

        // After a stored update, the screen returns to barcode scanning with a confirmation.
        assertTrue(page.contains("Undeliverable Mail - Barcode Scanning") && page.contains("The permanent address was updated."), page);
        assertEquals("6 NEW ST", permanentAddress(person).getLine1());
    }

    /** A US address whose zip code is not of its city is refused, and nothing is stored. */
    @Test
    void usAddressWithAZipCodeOfAnotherCityIsRefused()
    {
        Person person = personAt("MISMATCH", "7 OLD ST");
        String personId = person.getPersonEntityKey().getKeyValueAsString();
        EsrWeb.Browser browser = EsrWeb.signIn("admin", "admin");
        browser.get("/undeliverableMailEditPermAddress.do?method=display&selectedPersonId=" + personId);

        // Only ALBANY is linked to 12208 in the test data, so BOSTON with that zip code does not
        // match.
        String page = updateAddress(browser, personId, "BOSTON");

        assertTrue(page.contains("Zip code 12208 does not match the city and state."), page);
        // line1 is still the original, so nothing was stored.
        assertEquals("7 OLD ST", permanentAddress(person).getLine1());
    }

    /** An update that changes nothing is not stored; the screen returned to says so. */
    @Test
    void unchangedAddressIsNotStored()
    {
        Person person = personAt("UNMOVED", "8 SAME ST");
        String personId = person.getPersonEntityKey().getKeyValueAsString();
        EsrWeb.Browser browser = EsrWeb.signIn("admin", "admin");
        browser.get("/undeliverableMailEditPermAddress.do?method=display&selectedPersonId=" + personId);

        // The same values personAt stored, so the update changes nothing.
        String page = browser.post("/undeliverableMailEditPermAddress.do", "method", "Update", "selectedPersonId", personId,
            "line1", "8 SAME ST", "city", "ALBANY", "state", "NY", "zipCode", "12208", "country", "USA");

        assertTrue(page.contains("Undeliverable Mail - Barcode Scanning") && page.contains("Nothing was changed."), page);
    }

    /**
     * Opens the search screen, then posts every address field blank except line1 and city.
     */
    private static String search(EsrWeb.Browser browser, String line1, String city)
    {
        browser.get("/undeliverableMailSearch.do?method=display");
        return browser.post("/undeliverableMailSearch.do", "method", "Search", "line1", line1, "line2", "", "line3", "",
            "city", city, "state", "", "zipCode", "", "zipPlus4", "", "county", "", "province", "", "postalCode", "",
            "country", "");
    }

    /**
     * Always posts 6 NEW ST, NY, 12208, USA and varies only the city.
     */
    private static String updateAddress(EsrWeb.Browser browser, String personId, String city)
    {
        return browser.post("/undeliverableMailEditPermAddress.do", "method", "Update", "selectedPersonId", personId,
            "line1", "6 NEW ST", "city", city, "state", "NY", "zipCode", "12208", "country", "USA");
    }

    /** @return a new person with a permanent address at line1, ALBANY NY 12208 */
    private static Person personAt(String familyName, String line1)
    {
        // The new person is reloaded inside TestPersons.run before the address is added and saved.
        Person added = TestPersons.newPerson(familyName);
        return TestPersons.run(() -> {
            Person person = persons.getPerson(added.getPersonEntityKey());
            Address address = new Address();
            address.setType(lookups.getAddressTypeByCode(AddressType.CODE_PERMANENT_ADDRESS.getCode()));
            address.setLine1(line1);
            address.setCity("ALBANY");
            address.setState("NY");
            address.setZipCode("12208");
            address.setCountry("USA");
            person.addAddress(address);
            return persons.save(person);
        });
    }

    /** @return the letter (comms log entry) mailed to the person through the communications screen */
    private static CommsLogEntry mailedLetter(Person person)
    {
        // Mails a 620A letter in a session that has the person selected.
        TestPersons.selecting(person).get("/commsLog.do?method=mail&selectedFormNumber="
            + ComLetterTemplateType.FORM_NUMBER_620A.getCode());
        List entries = TestPersons.run(() -> commsLog.findLogEntriesByPersonId(person.getPersonEntityKey().getKeyValueAsString()));
        // The person is new, so the letter just mailed is the only entry.
        assertEquals(1, entries.size());
        CommsLogEntry entry = (CommsLogEntry)entries.get(0);
        // The scanning and search tests rely on the letter having both a barcode and an address.
        assertTrue(entry.getBarcode() != null && entry.getAddress() != null, "barcode and address of " + entry);
        return entry;
    }

    private static String latestStatus(CommsLogEntry letter)
    {
        MailingStatusLink latest = TestPersons.run(() -> commsLog.getCommsLogEntry(letter.getEntityKey())).getLatestMailingStatus();
        // Null when the letter has no mailing status yet.
        return latest == null ? null : latest.getMailingStatus().getCode();
    }

    private static Address permanentAddress(Person person)
    {
        // Reads the stored person again, so the address reflects what was saved.
        return TestPersons.run(() -> persons.getPerson(person.getPersonEntityKey())).getPermanentAddress();
    }
}
