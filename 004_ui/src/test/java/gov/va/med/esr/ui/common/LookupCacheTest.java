/*
 * Checks that the lookup cache bean returns the seeded facility and VISN lookups in the expected
 * order. It also checks that the map cached in the servlet context is served as it stands until
 * that map is cleared or its load time is older than the refresh interval. codes turns each
 * returned collection of Lookup objects into a list of their codes, so the assertions compare
 * plain strings. The reload test edits the shared servlet-context map and a private field
 * directly, and it ends with the cache freshly reloaded rather than holding the empty map it
 * planted.
 */
package gov.va.med.esr.ui.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.ui.EsrWeb;
import gov.va.med.esr.ui.common.beans.VAMC;
import gov.va.med.esr.ui.common.beans.VISNSite;
import gov.va.med.esr.ui.common.beans.VISNVAMCSite;
import gov.va.med.esr.ui.common.beans.VOASearchType;
import gov.va.med.esr.ui.common.service.LookupCacheService;
import gov.va.med.esr.ui.common.service.LookupCacheServiceImpl;
import gov.va.med.fw.model.lookup.Lookup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.aop.framework.Advised;

/**
 * The lookup cache of the screens (bean lookupCacheService), kept in the servlet context,
 * and the UI lookups its DAOs make of the seeded VISNs and facilities.
 */
class LookupCacheTest
{
    /**
     * Fetched once per test instance. The reload test casts this bean to Advised, so it must be a
     * Spring proxy whose target is a LookupCacheServiceImpl.
     */
    private final LookupCacheService cache = (LookupCacheService)EsrWeb.bean("lookupCacheService");

    @Test
    void daosListTheSeededFacilitiesByVisn() throws Exception
    {
        List vamcs = codes(cache.getFromCache(VAMC.class.getName()));
        // The VAMC list must hold 500, 501 and 502 but not 742; the list itself is the failure
        // message.
        assertTrue(vamcs.containsAll(List.of("500", "501", "502")) && !vamcs.contains("742"), vamcs.toString());

        List visnSites = codes(cache.getFromCache(VISNSite.class.getName()));
        assertTrue(visnSites.containsAll(List.of("1", "500", "501", "2", "502")), visnSites.toString());
        // Each VISN code comes before its facilities: VISN 1 before 500, and VISN 2 before 502.
        assertTrue(visnSites.indexOf("1") < visnSites.indexOf("500") && visnSites.indexOf("2") < visnSites.indexOf("502"));
        List visnVamcSites = codes(cache.getFromCache(VISNVAMCSite.class.getName()));
        assertTrue(visnVamcSites.containsAll(List.of("1", "500", "501", "2", "502")), visnVamcSites.toString());
        // The combined list is grouped as VISN 1, its facility 500, then VISN 2 and 502, so 500
        // must also come before 2; 742 is absent here too.
        assertTrue(visnVamcSites.indexOf("1") < visnVamcSites.indexOf("500") && visnVamcSites.indexOf("500") < visnVamcSites.indexOf("2")
            && visnVamcSites.indexOf("2") < visnVamcSites.indexOf("502") && !visnVamcSites.contains("742"), visnVamcSites.toString());
        assertEquals("1", cache.getByCodeFromCache(VOASearchType.class, "1").getCode());
    }

    @Test
    void cacheIsReloadedAfterTheRefreshIntervalOrWhenCleared() throws Exception
    {
        String vamc = VAMC.class.getName();
        // The first read makes sure the map under "lookupMapKey" exists in the servlet context
        // before the test fetches it.
        cache.getFromCache(vamc);
        Map lookupMap = (Map)EsrWeb.webapp().getServletContext().getAttribute("lookupMapKey");
        // Replacing the entry with an empty map shows that the cache returns whatever it holds
        // without going back to the DAOs.
        lookupMap.put(vamc, new LinkedHashMap());
        assertTrue(cache.getFromCache(vamc).isEmpty(), "the cached entries are given");

        // Clearing removes the key, so the next read misses and reloads from the DAOs.
        lookupMap.clear();
        assertTrue(codes(cache.getFromCache(vamc)).contains("500"), "reloaded when cleared");

        lookupMap.put(vamc, new LinkedHashMap());
        Field loadTime = LookupCacheServiceImpl.class.getDeclaredField("loadTime");
        loadTime.setAccessible(true);
        // Moving loadTime back 9 hours (9 × 3600 × 1000 = 32,400,000 ms) puts it past the 8-hour
        // interval, so the planted empty map is replaced. The field is set on the proxy's target,
        // because that is where it lives.
        loadTime.setLong(((Advised)cache).getTargetSource().getTarget(), System.currentTimeMillis() - 9 * 3600 * 1000L);
        assertTrue(codes(cache.getFromCache(vamc)).contains("500"), "reloaded after the 8 hours");
    }

    /**
     * Keeps the order of the given collection. Any element that is not a Lookup throws
     * ClassCastException.
     */
    private static List codes(Collection lookups)
    {
        List codes = new ArrayList();
        for (Object lookup : lookups)
        {
            codes.add(((Lookup)lookup).getCode());
        }
        return codes;
    }
}
