/*
 * Stores a handbook document receipt carrying one health benefit plan for a new person. It then
 * opens the comms log raw-data view of that receipt and expects the plan's category, benefit code
 * and coverage plan code joined by carets. The receipt's entity key, read after the save,
 * identifies the document in the ver parameter.
 */
package gov.va.med.esr.ui.comms;

import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.common.model.comms.DocumentReceipt;
import gov.va.med.esr.common.model.comms.HealthBenefitPlan;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.HandBookService;
import gov.va.med.esr.ui.EsrWeb;
import gov.va.med.esr.ui.person.TestPersons;

import org.junit.jupiter.api.Test;

/**
 * The handbooks of the selected person; the raw profile data of a handbook document received.
 */
class CommsLogHandbookTest
{
    @Test
    void rawDataShowsTheHealthBenefitPlansOfTheReceipt()
    {
        Person person = TestPersons.newPerson("RAWDATA");
        HandBookService handbooks = (HandBookService)EsrWeb.bean("handBookService");
        DocumentReceipt receipt = new DocumentReceipt();
        receipt.setVPIDValue(person.getVPIDValue());
        HealthBenefitPlan plan = new HealthBenefitPlan();
        plan.setHealthBenefitCategory("MEDICAL");
        plan.setHealthBenefitCode("HB01");
        plan.setCoveragePlanCode("CP7");
        receipt.addHealthBenefitPlan(plan);
        // The save runs through TestPersons.run, and the lambda returns null because only its side
        // effect is needed.
        TestPersons.run(() -> {
            handbooks.saveOnlineDocumentReceipt(receipt);
            return null;
        });

        // The page is fetched in a session that has the person selected, so the view resolves the
        // receipt for that person.
        String page = TestPersons.selecting(person).get("/commsLog.do?method=viewRawData&ver="
            + receipt.getEntityKey().getKeyValueAsString());

        // The three plan fields appear as MEDICAL^HB01^CP7 followed by a line break tag.
        assertTrue(page.contains("MEDICAL^HB01^CP7<br/>"), page);
    }
}
