/*
 * Drives /veteranUpdater.do with a person made for each test, then reads the person back to see
 * what was stored. Persons are created and saved inside TestPersons.run blocks that return their
 * result, using the personService and lookupService beans. One test expects the processing to end
 * in a save whose initial priority group is GROUP 8. The other expects a refusal that names
 * UnexpectedEnrollmentException.
 */
package gov.va.med.esr.ui.batch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.common.model.ee.EnrollmentDetermination;
import gov.va.med.esr.common.model.lookup.EnrollmentPriorityGroup;
import gov.va.med.esr.common.model.lookup.EnrollmentPrioritySubGroup;
import gov.va.med.esr.common.model.lookup.EnrollmentStatus;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.ui.EsrWeb;
import gov.va.med.esr.ui.person.TestPersons;

import org.junit.jupiter.api.Test;

/**
 * The page that re-processes one veteran through VeteranUpdaterProcess and shows what
 * it writes.
 */
class VeteranUpdaterPageTest
{
    /**
     * Looked up once from the shared web application, which the first EsrWeb call starts.
     */
    private static final PersonService persons = (PersonService)EsrWeb.bean("personService");

    /** A verified GROUP 8 subgroup B veteran is processed to the end and saved with its initial group. */
    @Test
    void verifiedGroup8VeteranIsProcessedAndSaved()
    {
        Person person = veteran(EnrollmentPrioritySubGroup.SUBGROUP_B.getCode());
        String personId = person.getPersonEntityKey().getKeyValueAsString();

        // An index of 2 shows on the page as veteran 3, as the next assertion expects.
        String page = EsrWeb.signIn("admin", "admin").post("/veteranUpdater.do", "personId", personId, "vpid", "V1", "index", "2");

        assertTrue(page.contains("Processing veteran: 3 with person id: " + personId + " and vpid: V1"), page);
        assertTrue(page.contains("Saving veteran to database") && page.contains("The veteran was processed."), page);
        // Read back inside TestPersons.run, as the person was saved there.
        EnrollmentDetermination stored = TestPersons.run(() -> persons.getPerson(person.getPersonEntityKey()))
            .getEnrollmentDetermination();
        assertEquals(EnrollmentPriorityGroup.GROUP_8.getCode(), stored.getInitialPriorityGroup().getCode());
    }

    /** A veteran whose calculated enrollment is not GROUP 8 is not processed; the page says why. */
    @Test
    void veteranOutsideGroup8IsRefused()
    {
        // Without a subgroup the helper enrolls the person in group 1, which the page is expected
        // to refuse.
        Person person = veteran(null);

        String page = EsrWeb.signIn("admin", "admin").post("/veteranUpdater.do", "personId",
            person.getPersonEntityKey().getKeyValueAsString(), "vpid", "V2", "index", "0");

        assertTrue(page.contains("The veteran was not processed: UnexpectedEnrollmentException"), page);
    }

    /** @return a new person enrolled VERIFIED in GROUP 8 with the subgroup, or in GROUP 1 when there is none */
    private static Person veteran(String subGroup)
    {
        LookupService lookups = (LookupService)EsrWeb.bean("lookupService");
        Person added = TestPersons.newPerson("UPDATED");
        return TestPersons.run(() -> {
            // The new person is read again by its key, so the determination is set on the loaded
            // copy before it is saved.
            Person person = persons.getPerson(added.getPersonEntityKey());
            EnrollmentDetermination determination = new EnrollmentDetermination();
            determination.setEnrollmentStatus((EnrollmentStatus)lookups.getByCode(EnrollmentStatus.class,
                EnrollmentStatus.CODE_VERIFIED.getCode()));
            // Uses group "1" when no subgroup is given, else GROUP 8's code; only the GROUP 8 case
            // also gets a subgroup below.
            determination.setPriorityGroup((EnrollmentPriorityGroup)lookups.getByCode(EnrollmentPriorityGroup.class,
                subGroup == null ? "1" : EnrollmentPriorityGroup.GROUP_8.getCode()));
            if (subGroup != null)
            {
                determination.setPrioritySubGroup((EnrollmentPrioritySubGroup)lookups.getByCode(
                    EnrollmentPrioritySubGroup.class, subGroup));
            }
            person.setEnrollmentDetermination(determination);
            return persons.save(person);
        });
    }
}
