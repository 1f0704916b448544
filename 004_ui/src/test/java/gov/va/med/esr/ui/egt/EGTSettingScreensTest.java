package gov.va.med.esr.ui.egt;

import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.ui.EsrWeb;

import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;

/**
 * The EGT settings. A setting added on the add screen is listed among the future settings
 * of the view screen; a date that is no date is refused on the page.
 */
class EGTSettingScreensTest
{
    /** The view shows the seeded current setting before any was added; the add screen then adds a future one. */
    @Test
    void addedSettingIsListedAmongTheFutureSettings()
    {
        // Days run from 1 to 28, because nextInt's upper bound is exclusive, so every day is valid
        // in June. Years from 2100 to 2899 keep the date in the future, and picking at random
        // makes it unlikely to collide with a setting added by an earlier run.
        String date = String.format("06/%02d/%d", ThreadLocalRandom.current().nextInt(1, 29),
            ThreadLocalRandom.current().nextInt(2100, 2900));
        EsrWeb.Browser browser = EsrWeb.signIn("admin", "admin");
        // The seeded current setting shows option 8 as selected.
        assertTrue(browser.get("/egtSettingView.do?method=display").contains("<option value=\"8\" selected=\"selected\">"));
        assertTrue(browser.get("/egtSettingAdd.do?method=display").contains("name=\"effectiveDate\""));

        // An empty prioritySubGroup adds a setting without a subgroup.
        String page = browser.post("/egtSettingAdd.do", "method", "Add", "priorityGroup", "5", "prioritySubGroup", "",
            "effectiveDate", date);

        assertTrue(page.contains("The EGT setting was added.") && page.contains("Future settings"), page);
        // The date is shown back in the same MM/dd/yyyy form it was posted in.
        assertTrue(page.contains("<td class=\"effectiveDate\">" + date + "</td>"), page);
    }

    @Test
    void dateThatIsNoDateIsRefusedOnThePage()
    {
        // Month 13 and day 45 are not a date, and the page must say so.
        String page = EsrWeb.signIn("admin", "admin").post("/egtSettingAdd.do", "method", "Add", "priorityGroup", "5",
            "prioritySubGroup", "", "effectiveDate", "13/45/2026");

        assertTrue(page.contains("13/45/2026 is not a date (MM/dd/yyyy)."), page);
    }
}
