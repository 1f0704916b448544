package gov.va.med.esr.ui.report;

import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.ui.EsrWeb;

import org.junit.jupiter.api.Test;

/**
 * The search tile, the Tiles definition esr.searchTile with its SearchTilesController,
 * rendered with the title its definition puts in the tile context.
 */
class SearchTileTest
{
    @Test
    void searchTileRenders()
    {
        EsrWeb.Browser browser = EsrWeb.signIn("admin", "admin");
        String page = browser.get("/searchTile.do");

        // The h1 text comes from the title the tile definition puts in the tile context.
        assertTrue(browser.status == 200 && page.contains("<h1>Search</h1>"), page);
    }
}
