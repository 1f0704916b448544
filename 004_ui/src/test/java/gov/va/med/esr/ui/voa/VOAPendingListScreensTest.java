/*
 * Covers the list of online applications pending submission. The first test stores an application
 * whose submission failed, together with resubmission data holding a serialized person. It then
 * lists and filters it, resubmits it from the list and checks its new status through the service.
 * The second test sends a non-numeric application id to the filter.
 */
package gov.va.med.esr.ui.voa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.lookup.AuthenticationLevel;
import gov.va.med.esr.common.model.lookup.NameType;
import gov.va.med.esr.common.model.lookup.VOAApplicationStatus;
import gov.va.med.esr.common.model.lookup.VOAFormType;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.VOAApplication;
import gov.va.med.esr.common.model.person.VOAResubmissionData;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.VOAApplicationService;
import gov.va.med.esr.ui.EsrWeb;
import gov.va.med.esr.ui.person.TestPersons;

import java.math.BigDecimal;
import java.util.Date;

import com.thoughtworks.xstream.XStream;

import org.junit.jupiter.api.Test;

/**
 * The online applications pending submission. A failed application (its submitted person
 * kept) is listed, found by the filter, and resubmitted from the list.
 */
class VOAPendingListScreensTest
{
    @Test
    void pendingSubmissionIsListedAndResubmitted()
    {
        VOAApplicationService voa = (VOAApplicationService)EsrWeb.bean("voaApplicationService");
        LookupService lookups = (LookupService)EsrWeb.bean("lookupService");
        BigDecimal appId = TestPersons.run(() -> {
            VOAApplication app = new VOAApplication();
            app.setFirstName("VOA");
            app.setLastName("PENDING");
            // "6" followed by eight digits taken from nanoTime in microseconds. For example,
            // 123456789012 microseconds gives 56789012 and the SSN 656789012.
            app.setSsn(String.format("6%08d", System.nanoTime() / 1000 % 100000000L));
            app.setDateOfBirth(new ImpreciseDate("19700303").getDate());
            app.setGender(lookups.getGenderByCode("M"));
            app.setFormType((VOAFormType)lookups.getByCode(VOAFormType.class, VOAFormType.VOA_FORM_1010EZ));
            app.setAuthenticationLevel((AuthenticationLevel)lookups.getByCode(AuthenticationLevel.class, AuthenticationLevel.ANONYMOUS));
            // The failed-submission status is what puts the application on the pending list.
            app.setApplicationStatus((VOAApplicationStatus)lookups.getByCode(VOAApplicationStatus.class,
                VOAApplicationStatus.FORM_SUBMISSION_FAILED));
            app.setResponseTimeStamp(new Date());
            app.setErrorText("The person on the VOA submitted form was not accepted");
            // The application is saved first so that it has a key, which the resubmission data
            // below must carry.
            app = voa.save(app);
            Person person = new Person();
            Name name = new Name();
            name.setType(lookups.getNameTypeByCode(NameType.LEGAL_NAME.getCode()));
            name.setGivenName("VOA");
            name.setFamilyName("PENDING");
            person.addName(name);
            VOAResubmissionData data = new VOAResubmissionData();
            data.setVoaApplicationId((BigDecimal)app.getEntityKey().getKeyValue());
            // The person submitted with the form is kept as XStream XML.
            data.setApplicationData(new XStream().toXML(person));
            app.setVOAResubmissionData(data);
            voa.updateVOAApplication(app);
            return (BigDecimal)app.getEntityKey().getKeyValue();
        });
        EsrWeb.Browser browser = EsrWeb.signIn("admin", "admin");
        // A row shows the application id and then the name as last name, comma, first name.
        String row = "<td>" + appId + "</td><td>PENDING, VOA</td>";
        assertTrue(browser.get("/voaPendingList.do?method=displayPendingSubmissions").contains(row));
        // Filters by this application id alone, sending the other filter fields empty.
        String page = browser.post("/voaPendingList.do", "method", "Apply Filter", "applicationId", appId.toString(),
            "formTypeValue", "", "reqRecdDateFrom", "", "reqRecdDateTo", "", "formPendingReason", "");
        // The selection box of the only matching row carries the value 0.
        assertTrue(page.contains(row) && page.contains("name=\"selected\" value=\"0\""), page);
        // The stored error text is expected to fall under the pending reason Person Info Not
        // Accepted, so filtering by that reason still finds the row.
        assertTrue(browser.post("/voaPendingList.do", "method", "Apply Filter", "applicationId", appId.toString(),
            "formPendingReason", "Person Info Not Accepted").contains(row));

        // Only the row position 0 is sent, so resubmitting relies on the list from the previous
        // filter, which this session holds.
        page = browser.post("/voaPendingList.do", "method", "Resubmit", "selected", "0");

        assertFalse(page.contains(row), page);
        // The status is read back inside a transaction and must now be FORM_RESUBMITTED.
        assertEquals(VOAApplicationStatus.FORM_RESUBMITTED.getCode(), TestPersons.run(
            () -> voa.findVoaApplicationByApplicationId(appId).getApplicationStatus().getCode()));
    }

    /** An application id that is no number is refused, and nothing is listed. */
    @Test
    void filterWithNonNumericApplicationIdIsRefused()
    {
        String page = EsrWeb.signIn("admin", "admin").post("/voaPendingList.do", "method", "Apply Filter",
            "applicationId", "12a");

        // Besides the error, no row of class submission may appear, so nothing is listed when the
        // filter is refused.
        assertTrue(page.contains("12a must be a number.") && !page.contains("class=\"submission\""), page);
    }
}
