package gov.va.med.esr.ui.admin;

import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.ui.EsrWeb;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.junit.jupiter.api.Test;

/**
 * The log level screen lists the gov loggers by a "begins with" or "contains"
 * filter; an updated level (sent as a trigger event to the log level service) shows on the next
 * display; a reset sends the start-up levels. The MSDS service test page shows.
 */
class Log4jScreenTest
{
    /**
     * Must equal this class's name, so that a filter on the end of the name contains it but does
     * not begin it.
     */
    private static final String LOGGER = "gov.va.med.esr.ui.admin.Log4jScreenTest";

    /** the logger the tests change: log4j lists only the loggers that were asked for */
    private static Logger logger;

    @Test
    void updatedLevelIsShownOnTheNextDisplay()
    {
        EsrWeb.Browser admin = EsrWeb.signIn("admin", "admin");
        logger = LogManager.getLogger(LOGGER);
        // methodName in the query chooses the kind of filter. The space in BEGINS WITH is sent as
        // %20.
        String page = admin.post("/log4j.do?methodName=BEGINS%20WITH", "method", "Begins With", "loggerFilter", LOGGER);
        String before = level(page, LOGGER);
        assertTrue(before != null && !"FATAL".equals(before), page);

        admin.post("/log4j.do", "method", "Update Log Level", "logger", LOGGER, "newLogLevel", "FATAL");
        // The upper-cased part still finds the logger, so the contains filter ignores case.
        page = admin.post("/log4j.do?methodName=CONTAINS", "method", "Contains", "loggerFilter", "ADMIN.LOG4JSCREEN");
        assertTrue("FATAL".equals(level(page, LOGGER)), page);

        // reset brings back the levels the loggers had when the program started (this one did not exist then)
        page = admin.post("/log4j.do", "method", "Reset", "loggerFilter", LOGGER);
        // After the reset the logger is still listed.
        assertTrue(page.contains("class=\"logger\">" + LOGGER + "</td>"), page);
    }

    @Test
    void beginsWithFilterLeavesOutNamesThatOnlyContainIt()
    {
        logger = LogManager.getLogger(LOGGER);
        String page = EsrWeb.signIn("admin", "admin").post("/log4j.do?methodName=BEGINS%20WITH", "method", "Begins With",
            "loggerFilter", "admin.Log4jScreenTest");
        // The filter lies inside the name but not at its start, so the logger is not listed and
        // the list shows an empty logger cell.
        assertTrue(level(page, LOGGER) == null && page.contains("class=\"logger\"></td>"), page);
    }

    @Test
    void msdsServiceTestPageShows()
    {
        String page = EsrWeb.signIn("admin", "admin").get("/msdsService.do?method=displayMSDSServiceTest");
        assertTrue(page.contains("MSDS Service Test"), page);
    }

    /** @return the level the page shows for the logger, or null when it is not listed */
    private static String level(String page, String logger)
    {
        // The name is quoted so that its dots match only dots.
        Matcher matcher = Pattern.compile("class=\"logger\">" + Pattern.quote(logger) + "</td><td class=\"level\">(\\w+)</td>").matcher(page);
        return matcher.find() ? matcher.group(1) : null;
    }
}
