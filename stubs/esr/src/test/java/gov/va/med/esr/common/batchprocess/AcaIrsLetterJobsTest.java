package gov.va.med.esr.common.batchprocess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.EsrProgram;
import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.comms.CommsLogEntry;
import gov.va.med.esr.common.model.ee.IRS1095B;
import gov.va.med.esr.common.model.ee.MECPeriod;
import gov.va.med.esr.common.model.lookup.AddressType;
import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.lookup.VceStatusType;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.person.DeathRecord;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.PersonMergeInfo;
import gov.va.med.esr.common.persistent.lookup.LookupsDAO;
import gov.va.med.esr.service.CommsLogService;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.service.VeteransChoiceInformationService;
import gov.va.med.fw.persistent.DAOOperations;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sql.DataSource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The ACA, IRS and VCE letter batch jobs fired by the program's Quartz scheduler as
 * esr-batch.xml sets them up, on the in-memory database and the temporary folders EsrProgram sets.
 */
class AcaIrsLetterJobsTest
{
    private static final AtomicInteger SERIAL = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private final PersonService persons = (PersonService) EsrProgram.bean("personService");
    private final LookupService lookups = (LookupService) EsrProgram.bean("lookupService");
    private final CommsLogService commsLog = (CommsLogService) EsrProgram.bean("commsLogService");
    private final JdbcTemplate jdbc = new JdbcTemplate((DataSource) EsrProgram.bean("dataSource"));

    @BeforeEach
    void signOn()
    {
        EsrProgram.signOn();
    }

    @AfterEach
    void signOff()
    {
        EsrProgram.signOff();
    }

    /** A person covered into this year gets a form 800 notice effective January 1, once. */
    @Test
    void populateAcaMailQueueQueuesForm800() throws Exception
    {
        Person person = newPerson("ACAQUEUE", "1 HOME ST", "NY");
        covered(person, 2015);

        assertNull(EsrProgram.fireBatchJob("PopulateACAMailQueue"));
        assertNull(EsrProgram.fireBatchJob("PopulateACAMailQueue"));

        List<Map<String, Object>> rows = correspondences(person);
        assertEquals(1, rows.size());
        assertEquals(ComLetterTemplateType.FORM_NUMBER_800.getCode(), rows.get(0).get("FORM"));
        Calendar effective = Calendar.getInstance();
        effective.setTime((java.util.Date) rows.get(0).get("EFFECTIVE_DATE"));
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), effective.get(Calendar.YEAR));
        assertEquals(Calendar.JANUARY, effective.get(Calendar.MONTH));
        assertEquals(1, effective.get(Calendar.DAY_OF_MONTH));
    }

    /** A person correlated with ESR and covered this year is a line of this year's original extract, moved to ToCMS. */
    @Test
    void acaMailExtractWritesTheCoveredPerson() throws Exception
    {
        Person person = newPerson("ACAEXTRACT", "2 HOME ST", "NY");
        covered(person, Calendar.getInstance().get(Calendar.YEAR));

        EsrProgram.inTransaction(() -> persons.addESRCorrelation(persons.getPerson(person.getPersonEntityKey())));
        assertNull(EsrProgram.fireBatchJob("GenerateACAMailExtract"));

        int year = Calendar.getInstance().get(Calendar.YEAR);
        File toCms = new File(System.getProperty("esr.aca.extract.folder"), "ToCMS");
        boolean found = false;
        for (File file : toCms.listFiles())
        {
            if (file.getName().startsWith("MEC_DataExtract_O_" + year + "_V_"))
            {
                found |= new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                    .contains("VPID=" + person.getVPIDValue() + "^");
            }
        }
        assertTrue(found, "no extract line for " + person.getVPIDValue());
    }

    /**
     * Each year's run writes an original and a correction file; one that got no records is deleted, the
     * others go to ToCMS, so none is left in the extract folder and none in ToCMS is empty.
     */
    @Test
    void emptyAcaExtractFilesAreDeleted() throws Exception
    {
        File folder = new File(System.getProperty("esr.aca.extract.folder"));
        File toCms = new File(folder, "ToCMS");
        Set<String> before = new HashSet<>(Arrays.asList(toCms.list()));

        assertNull(EsrProgram.fireBatchJob("GenerateACAMailExtract"));

        assertEquals(0, folder.list((dir, name) -> name.startsWith("MEC_DataExtract_")).length);
        int moved = 0;
        for (File file : toCms.listFiles())
        {
            if (!before.contains(file.getName()))
            {
                assertTrue(file.length() > 0, file.getName() + " is empty");
                moved++;
            }
        }
        assertTrue(moved < 12, "6 years of 2 files each, all moved: none was empty");
    }

    /** A 1095-B PDF of a person without open correspondence makes a new one, mailed by CMS. */
    @Test
    void pdfWithoutOpenCorrespondenceMakesANewOne() throws Exception
    {
        Person person = newPerson("ACAPDF", "3 HOME ST", "NY");
        File pdf = new File(System.getProperty("esr.aca.pdf.folder"),
            "P_" + person.getVPIDValue() + "_a_b_1095_2024" + SERIAL.incrementAndGet() + ".pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 test".getBytes(StandardCharsets.US_ASCII));

        assertNull(EsrProgram.fireBatchJob("Import1095BResponsesPDF"));

        List<Map<String, Object>> rows = correspondences(person);
        assertEquals(1, rows.size());
        assertEquals(ComLetterTemplateType.FORM_NUMBER_800.getCode(), rows.get(0).get("FORM"));
        assertEquals("MC", rows.get(0).get("STATUS"));
        assertTrue(rows.get(0).get("DOCUMENT") != null);
        assertFalse(pdf.exists());
    }

    /** A VCE status entering 2000574 sends letter 900 to a street address, not to a PO box; once. */
    @Test
    void letter900IsNotSentToAPoBox() throws Exception
    {
        Person street = newPerson("VCESTREET", "4 MAIN ST", "NY");
        Person poBox = newPerson("VCEPOBOX", "PO BOX 12", "NY");
        vceStatus(street, 2000574);
        vceStatus(poBox, 2000574);

        assertNull(EsrProgram.fireBatchJob("GenerateLetter900901"));
        assertNull(EsrProgram.fireBatchJob("GenerateLetter900901"));

        assertEquals(1, letters(street, ComLetterTemplateType.FORM_NUMBER_900.getCode()));
        assertEquals(0, letters(poBox, ComLetterTemplateType.FORM_NUMBER_900.getCode()));
    }

    /** A VCE status leaving the 900 set sends letter 901, but not to a person with a date of death. */
    @Test
    void letter901IsNotSentForADeceasedPerson() throws Exception
    {
        Person living = newPerson("VCELIVING", "5 ELM ST", "NY");
        Person deceased = newPerson("VCEDECEASED", "6 ELM ST", "NY");
        EsrProgram.inTransaction(() -> {
            Person stored = persons.getPerson(deceased.getPersonEntityKey());
            DeathRecord death = new DeathRecord();
            death.setDeathDate(new ImpreciseDate(new Date()));
            stored.setDeathRecord(death);
            return persons.save(stored);
        });
        vceStatus(living, 2000579);
        vceStatus(deceased, 2000579);

        assertNull(EsrProgram.fireBatchJob("GenerateLetter900901"));

        assertEquals(1, letters(living, ComLetterTemplateType.FORM_NUMBER_901.getCode()));
        assertEquals(0, letters(deceased, ComLetterTemplateType.FORM_NUMBER_901.getCode()));
    }

    /** A VCE status set on a person is a change time of the Veterans Choice determination history. */
    @Test
    void vceStatusChangeIsInTheChangeTimeLog() throws Exception
    {
        Person person = newPerson("VCEHISTORY", "7 ELM ST", "NY");
        vceStatus(person, 2000574);

        assertEquals(1, ((VeteransChoiceInformationService) EsrProgram.bean("veteransChoiceInformationService"))
            .fetchVCChangeTimeLog(person).size());
    }

    /**
     * The records of a V extract file (KEY=value fields) go to the IRS stand-in through
     * irsTransmissionService; the record of a person with a deprecated (merged) record is left out.
     */
    @Test
    void mecFileIsSentToTheIrsWithoutDeprecatedPersons() throws Exception
    {
        Person sent = newPerson("IRSSENT", "5 HOME ST", "NY");
        Person merged = newPerson("IRSMERGED", "6 HOME ST", "NY");
        Person survivor = newPerson("IRSSURVIVOR", "7 HOME ST", "NY");
        EsrProgram.inTransaction(() -> {
            PersonMergeInfo info = new PersonMergeInfo();
            info.setPrimaryPersonEntityKey(survivor.getPersonEntityKey());
            info.setDeprecatedPersonEntityKey(merged.getPersonEntityKey());
            ((DAOOperations) EsrProgram.bean("dao")).saveObject(info);
            return null;
        });
        File file = new File(System.getProperty("esr.irs.mec.folder"), "MEC_DataExtract_O_2025_V_"
            + SERIAL.incrementAndGet() + ".txt");
        Files.write(file.toPath(), (mecLine(sent) + "\n" + mecLine(merged) + "\n").getBytes(StandardCharsets.UTF_8));

        assertNull(EsrProgram.fireBatchJob("TransmitFileDataToIRSProcess"));

        assertEquals(1, transmitted(sent));
        assertEquals(0, transmitted(merged));
    }

    /** A line of an extract file as GenerateACAMailExtract writes it: covered all of the year. */
    private static String mecLine(Person person)
    {
        StringBuilder line = new StringBuilder();
        String[] values = {person.getVPIDValue(), "", "JOHN", "", "DOE", "", "M", "", "19500101", "1 HOME ST", "", "",
            "ALBANY", "NY", "USA", "12208", "", "", "", "Y"};
        for (int i = 0; i < CpeMecFileData.FIELD_KEYS.length; i++)
        {
            line.append(i == 0 ? "" : "^").append(CpeMecFileData.FIELD_KEYS[i]).append('=')
                .append(i < values.length ? values[i] : "Y");
        }
        return line.toString();
    }

    private int transmitted(Person person)
    {
        return jdbc.queryForObject("SELECT COUNT(*) FROM IRS_TRANSMISSION_LOG_DETAIL_ENTRY WHERE PERSON_ID = ?",
            Integer.class, person.getEntityKey().getKeyValue());
    }

    /** A 1095-B record of the person with minimum essential coverage from January 1 of the year on. */
    private void covered(Person person, int fromYear)
    {
        EsrProgram.inTransaction(() -> {
            MECPeriod period = new MECPeriod();
            period.setMecStartDate(new GregorianCalendar(fromYear, Calendar.JANUARY, 1).getTime());
            Map months = new HashMap();
            for (int m = 1; m <= 12; m++)
            {
                months.put(String.valueOf(m), Boolean.TRUE);
            }
            period.setCoverageMonths(months);
            period.setCoveredAll12Months(true);
            IRS1095B record = new IRS1095B(persons.getPerson(person.getPersonEntityKey()));
            record.setMecPeriod(period);
            ((DAOOperations) EsrProgram.bean("dao")).saveObject(record);
            return null;
        });
    }

    /** The person's VCE status is set (ids 2000574 / 2000577 are the statuses letter 900 is for). */
    private void vceStatus(Person person, int id) throws Exception
    {
        jdbc.update("INSERT INTO STD_VCE_STATUS_TYPE (ID, CODE, NAME, DESCRIPTION, ACTIVE) SELECT ?, ?, ?, ?, TRUE"
            + " FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM STD_VCE_STATUS_TYPE WHERE ID = ?)", id, "T" + id,
            "VCE " + id, "VCE " + id, id);
        EsrProgram.inTransaction(() -> {
            Person stored = persons.getPerson(person.getPersonEntityKey());
            stored.setVCEligibility((VceStatusType) ((LookupsDAO) EsrProgram.bean("lookupsDAO"))
                .getByCode(VceStatusType.class, "T" + id));
            return persons.save(stored);
        });
    }

    private List<Map<String, Object>> correspondences(Person person)
    {
        return jdbc.queryForList("SELECT t.COMMS_TEMPLATE_FORM_NUMBER AS FORM, c.EFFECTIVE_DATE, s.CODE AS STATUS,"
            + " c.CORRESPONDENCE_DOCUMENT AS DOCUMENT FROM CORRESPONDENCE c JOIN COMMS_TEMPLATE t ON t.ID ="
            + " c.LETTER_TEMPLATE LEFT JOIN STD_CORRESPONDENCE_STATUS s ON s.ID = c.STATUS WHERE c.PERSON_ID = ?",
            person.getEntityKey().getKeyValue());
    }

    private int letters(Person person, String form)
    {
        return EsrProgram.inTransaction(() -> {
            int count = 0;
            for (Object o : commsLog.findLogEntriesByPersonId(person.getEntityKey().getKeyValueAsString()))
            {
                CommsLogEntry entry = (CommsLogEntry) o;
                count += form.equals(entry.getTemplate().getCommsTemplateFormNumber()) ? 1 : 0;
            }
            return count;
        });
    }

    /** A person added to MVI and ESR, as stored, with a permanent and a residential address. */
    private Person newPerson(String familyName, String line1, String state) throws Exception
    {
        return EsrProgram.newPerson(familyName, address(AddressType.CODE_PERMANENT_ADDRESS.getCode(), line1, state),
            address(AddressType.CODE_RESIDENTIAL_ADDRESS.getCode(), line1, state));
    }

    private Address address(String type, String line1, String state) throws Exception
    {
        Address address = new Address();
        address.setType(lookups.getAddressTypeByCode(type));
        address.setLine1(line1);
        address.setCity("ALBANY");
        address.setState(state);
        address.setZipCode("12208");
        address.setCountry("USA");
        return address;
    }
}
