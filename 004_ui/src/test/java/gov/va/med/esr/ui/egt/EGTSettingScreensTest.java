package gov.va.med.esr.ui.egt;

import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.common.model.ee.EGTSetting;
import gov.va.med.esr.common.model.lookup.EnrollmentPriorityGroup;
import gov.va.med.esr.service.EGTService;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.ui.EsrWeb;
import gov.va.med.esr.ui.person.TestPersons;

import java.util.Date;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;

/**
 * J-ui-21: the EGT settings. A setting added on the add screen is listed among the future settings
 * of the view screen.
 */
class EGTSettingScreensTest
{
    @Test
    void addedSettingIsListedAmongTheFutureSettings()
    {
        EGTService egt = (EGTService)EsrWeb.bean("egtService");
        LookupService lookups = (LookupService)EsrWeb.bean("lookupService");
        TestPersons.run(() -> {
            if (egt.getCurrentEGTSetting() == null)
            {
                EGTSetting current = new EGTSetting();
                current.setPriorityGroup((EnrollmentPriorityGroup)lookups.getByCode(EnrollmentPriorityGroup.class, "8"));
                current.setEffectiveDate(new Date(System.currentTimeMillis() - 86400000L));
                egt.updateEGTSetting(current);
            }
            return null;
        });
        String date = String.format("06/%02d/%d", ThreadLocalRandom.current().nextInt(1, 29),
            ThreadLocalRandom.current().nextInt(2100, 2900));
        EsrWeb.Browser browser = EsrWeb.signIn("admin", "admin");
        assertTrue(browser.get("/egtSettingAdd.do?method=display").contains("name=\"effectiveDate\""));

        String page = browser.post("/egtSettingAdd.do", "method", "Add", "priorityGroup", "5", "prioritySubGroup", "",
            "effectiveDate", date);

        assertTrue(page.contains("The EGT setting was added.") && page.contains("Future settings"), page);
        assertTrue(page.contains("<td class=\"effectiveDate\">" + date + "</td>"), page);
    }
}
