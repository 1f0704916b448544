/*
 * Drives the handbook batch request screens through a signed-in admin browser, and calls the
 * conversion service bean directly to check how a form becomes a HandBookBatchRequest. The screen
 * test saves a request and finds its row and id in the list page by its release note. It then
 * follows that row's statistics link and cancels the request by id. The conversion test builds
 * forms through the convert helper and reads the priority groups and facilities back as sorted
 * strings, so its assertions don't depend on set order. The tree test moves the session's tree
 * state with selectNode and unselectNode requests, so their order matters.
 */
package gov.va.med.esr.ui.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.common.model.comms.BatchRequestFacility;
import gov.va.med.esr.common.model.comms.BatchRequestPriortyGroup;
import gov.va.med.esr.common.model.comms.HandBookBatchRequest;
import gov.va.med.esr.ui.EsrWeb;
import gov.va.med.esr.ui.admin.action.HandBookBatchRequestForm;
import gov.va.med.esr.ui.common.util.DateUtils;
import gov.va.med.fw.conversion.ConversionService;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Handbook batch requests on the screen (a saved request is listed, and can be
 * cancelled), the priority group and facility expansion of the conversion service, and the VISN /
 * VAMC tree whose listeners tick and untick the parents.
 */
class HandBookBatchRequestScreenTest
{
    @Test
    void savedBatchRequestIsListedAndCancelled()
    {
        // Each test signs in its own browser, so each has its own session cookie and its own form
        // state held in that session.
        EsrWeb.Browser admin = EsrWeb.signIn("admin", "admin");
        String page = admin.get("/handBookBatchRequest.do?method=displayNew");
        // The new-request page fills in release control 1 as the default value of the releaseCtl
        // field.
        assertTrue(page.contains("name=\"releaseCtl\" size=\"10\" value=\"1\""), page);
        // The release date is today, formatted by DateUtils, so it meets the rule that it be today
        // or later; "7,3" is the priority group choice that the conversion test reads as group 7
        // with subgroup 3.
        page = admin.post("/handBookBatchRequest.do", "method", "Save Batch Request", "releaseDate",
            DateUtils.format(DateUtils.getCurrentDate(), null), "maxRecord", "500", "priorityGroup", "7,3",
            "releaseCtl", "1", "releaseNote", "batch of the screen test");
        assertTrue(page.contains("The handbook batch request was added."), page);

        page = admin.get("/handBookBatchRequest.do?method=list");
        // The release note is unique to this test, so its position marks the saved request's row;
        // the nearest "<tr>" before it bounds that row, whose status must read New.
        int row = page.indexOf("batch of the screen test");
        assertTrue(row > 0 && page.substring(page.lastIndexOf("<tr>", row), row).contains("New"), page);
        // The non-greedy DOTALL regex replaces the whole rest of the page with the digits of the
        // first batchRequestId value after the note, which is the id of this row.
        String id = page.substring(row).replaceFirst("(?s).*?name=\"batchRequestId\" value=\"(\\d+)\".*", "$1");
        String statistics = page.substring(page.lastIndexOf("<tr>", row)).replaceFirst("(?s).*?href=\"([^\"]*displayStatistics[^\"]*)\".*", "$1");
        // The link is HTML-escaped in the page, so "&amp;" is turned back into "&" before it is
        // requested; the statistics of a new request are expected to show its id and an estimated
        // count of 0.
        assertTrue(admin.get(statistics.replace("&amp;", "&")).matches("(?s).*<td>" + id + "</td>.*?<td class=\"estimatedCount\">0</td>.*"));

        // Cancelling posts only the id; the answer is the list again, where the same row must now
        // read Cancelled.
        page = admin.post("/handBookBatchRequest.do", "method", "Cancel Batch Request", "batchRequestId", id);
        assertTrue(page.contains("The handbook batch request was cancelled."), page);
        row = page.indexOf("batch of the screen test");
        assertTrue(page.substring(page.lastIndexOf("<tr>", row), row).contains("Cancelled"), page);
    }

    @Test
    void requestWithAnUnknownReleaseControlIsListed()
    {
        EsrWeb.Browser admin = EsrWeb.signIn("admin", "admin");
        // RC777 is not a known release control; the request is still expected to be saved and to
        // show in the list.
        admin.post("/handBookBatchRequest.do", "method", "Save Batch Request", "releaseDate",
            DateUtils.format(DateUtils.getCurrentDate(), null), "maxRecord", "5", "priorityGroup", "all",
            "releaseCtl", "RC777", "releaseNote", "unknown release control");

        assertTrue(admin.get("/handBookBatchRequest.do?method=list").contains("unknown release control"));
    }

    @Test
    void invalidRequestIsShownAgainWithItsErrors()
    {
        // Both errors must show on the same page: the release date is in the past and a maxRecord
        // of 0 is out of range.
        String page = EsrWeb.signIn("admin", "admin").post("/handBookBatchRequest.do", "method", "Save Batch Request",
            "releaseDate", "01/01/2001", "maxRecord", "0", "priorityGroup", "all", "releaseCtl", "1", "releaseNote", "");
        assertTrue(page.contains("Release Date must be today or later.") && page.contains("Maximum Records must be between"), page);
    }

    @Test
    void priorityGroupsUpToTheChoiceAndFacilitiesWithTheirDescendants() throws Exception
    {
        ConversionService conversion = (ConversionService)EsrWeb.bean("handBookBatchRequestConversionService");
        // Groups read as "code" or "code/subgroup"; with group 7 and subgroup 3 chosen, the
        // expected set is groups 1 to 6 plus 7/1 and 7/3.
        assertEquals("[1, 2, 3, 4, 5, 6, 7/1, 7/3]", groups(convert(conversion, "7,3", new String[] {"500"})));

        // a facility under 500, only while the request is converted (the cached lookups don't see it)
        JdbcTemplate jdbc = new JdbcTemplate((DataSource)EsrWeb.bean("dataSource"));
        // 500ADM is given PARENT_ID 1001 so it sits under site 500; it exists only for the
        // conversion below, because the finally deletes it whatever the outcome.
        jdbc.update("INSERT INTO STD_VA_FACILITY (ID, CODE, NAME, DESCRIPTION, ACTIVE, STATION_NUMBER, FACILITY_NAME, "
            + "FACILITY_TYPE_ID, PARENT_ID, VISN_ID) VALUES (?, ?, ?, ?, TRUE, ?, ?, 1, 1001, 1)",
            9901, "500ADM", "CENTRAL VA CLINIC", "CENTRAL VA CLINIC", "500ADM", "CENTRAL VA CLINIC");
        HandBookBatchRequest request;
        try
        {
            request = convert(conversion, "all", new String[] {"500"});
        }
        finally
        {
            jdbc.update("DELETE FROM STD_VA_FACILITY WHERE ID = ?", 9901);
        }
        // With "all" chosen, the expected groups run on through group 8, subgroups 1 to 4.
        assertEquals("[1, 2, 3, 4, 5, 6, 7/1, 7/3, 8/1, 8/2, 8/3, 8/4]", groups(request));
        Set facilities = new TreeSet();
        for (Iterator i = request.getBatchRequestFacilities().iterator(); i.hasNext();)
        {
            BatchRequestFacility facility = (BatchRequestFacility)i.next();
            // Each facility is written as request site "<" parent site, and the TreeSet sorts the
            // entries.
            facilities.add(facility.getRequestSite().getCode() + "<" + facility.getParentSite().getCode());
        }
        // Site 500 is listed as its own parent and the inserted 500ADM under 500, so the chosen
        // site is expanded with the descendants that exist at conversion time.
        assertEquals("[500<500, 500ADM<500]", facilities.toString());
        // A converted request starts with status code N and a release size of "0".
        assertEquals("N", request.getHandBookRequestStatus().getCode());
        assertEquals("0", request.getBatchReleaseSize());
        // Choosing "all" sites gives no facility rows at all.
        assertTrue(convert(conversion, "all", new String[] {"all"}).getBatchRequestFacilities().isEmpty());
    }

    @Test
    void treeTicksTheParentOnceAllChildrenAreTickedAndUnticksItAgain()
    {
        EsrWeb.Browser admin = EsrWeb.signIn("admin", "admin");
        // Ticking 500 alone must not tick its parent 1; ticking 501 next does tick it, because the
        // tree state carries over between requests of the same session.
        String page = admin.get("/handBookBatchRequest.do?method=displayNew&selectNode=500");
        assertTrue(page.contains("name=\"visnVamc\" value=\"500\"") && !page.contains("name=\"visnVamc\" value=\"1\""), page);
        page = admin.get("/handBookBatchRequest.do?method=displayNew&selectNode=501");
        assertTrue(page.contains("name=\"visnVamc\" value=\"1\""), page);
        // Unticking 500 unticks the parent 1 as well, while 501 stays ticked.
        page = admin.get("/handBookBatchRequest.do?method=displayNew&unselectNode=500");
        assertFalse(page.contains("name=\"visnVamc\" value=\"1\"") || page.contains("name=\"visnVamc\" value=\"500\""), page);
        assertTrue(page.contains("name=\"visnVamc\" value=\"501\""), page);
    }

    /**
     * Fills the form with fixed values (a far-future release date, 10 records, release control 1)
     * so that only the group and the sites vary, then converts it into a new request.
     */
    private static HandBookBatchRequest convert(ConversionService conversion, String group, String[] sites)
        throws Exception
    {
        HandBookBatchRequestForm form = new HandBookBatchRequestForm();
        form.setReleaseDate("12/31/2099");
        form.setMaxRecord(10);
        form.setReleaseNote("");
        form.setReleaseCtl("1");
        form.setPriorityGroup(group);
        form.setVisnVamc(sites);
        HandBookBatchRequest request = new HandBookBatchRequest();
        conversion.convert(form, request);
        return request;
    }

    private static String groups(HandBookBatchRequest request)
    {
        // A TreeSet gives the string a stable order; a group without a subgroup shows only its
        // code.
        Set groups = new TreeSet();
        for (Iterator i = request.getBatchRequestPriortyGroups().iterator(); i.hasNext();)
        {
            BatchRequestPriortyGroup group = (BatchRequestPriortyGroup)i.next();
            groups.add(group.getPriorityGroup().getCode() + (group.getPrioritySubGroup() == null ? "" : "/" + group.getPrioritySubGroup().getCode()));
        }
        return groups.toString();
    }
}
