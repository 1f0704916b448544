package gov.va.med.esr.common.batchprocess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.EsrProgram;
import gov.va.med.esr.common.builder.entity.metaData.FinancialStatementMetaDataFromZIC;
import gov.va.med.esr.common.builder.entity.metaData.SpouseFinancialsMetaDataFromZDP;
import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.ee.MilitaryService;
import gov.va.med.esr.common.model.ee.MilitaryServiceSiteRecord;
import gov.va.med.esr.common.model.ee.fdd.FutureDischarge;
import gov.va.med.esr.common.model.lookup.AddressType;
import gov.va.med.esr.common.model.lookup.RegistryType;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.lookup.VceStatusType;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.persistent.lookup.LookupsDAO;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.service.RegistrySearchCriteria;
import gov.va.med.esr.service.RegistryService;
import gov.va.med.fw.hl7.Message;
import gov.va.med.fw.hl7.segment.ZIC;
import gov.va.med.fw.hl7.segment.ZMT;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.mail.internet.MimeMessage;
import javax.sql.DataSource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.icegreen.greenmail.util.GreenMail;

/**
 * The remaining batch processes as esr-batch.xml sets them up, fired by the program's Quartz
 * scheduler on the in-memory database, the temporary folders EsrProgram sets, the MVI and mail stand-ins; and the
 * financial statement metadata, which no job of the repository reaches.
 */
class RemainingBatchJobsTest
{
    private static final AtomicInteger SERIAL = new AtomicInteger((int) (System.nanoTime() % 1000000));
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final PersonService persons = (PersonService) EsrProgram.bean("personService");
    private final LookupService lookups = (LookupService) EsrProgram.bean("lookupService");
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

    /** A future discharge date reached over 120 days ago is removed, a later one stays. */
    @Test
    void futureDischarge120DayClockRemovesMaturedDates() throws Exception
    {
        Person person = EsrProgram.newPerson("FDDONETWENTY" + SERIAL.incrementAndGet());
        EsrProgram.inTransaction(() -> {
            Person stored = persons.getPerson(person.getPersonEntityKey());
            MilitaryServiceSiteRecord hec = new MilitaryServiceSiteRecord();
            hec.setSite(lookups.getVaFacilityByCode(VAFacility.CODE_HEC.getCode()));
            hec.addFutureDischarge(futureDischarge(new Date(System.currentTimeMillis() - 200 * DAY)));
            hec.addFutureDischarge(futureDischarge(new Date(System.currentTimeMillis() - 30 * DAY)));
            MilitaryService service = new MilitaryService();
            service.addMilitaryServiceSiteRecord(hec);
            stored.setMilitaryService(service);
            return persons.save(stored);
        });
        String sql = "SELECT f.FUTURE_DISCHARGE_DATE FROM FUTURE_DISCHARGE f JOIN MILITARY_SERVICE_SITE_RECORD r ON r.ID ="
            + " f.MILITARY_SERVICE_SITE_RECORD JOIN MILITARY_SERVICE m ON m.ID = r.MILITARY_SERVICE WHERE m.PERSON_ID = ?";
        Object personId = person.getEntityKey().getKeyValue();
        assertEquals(2, jdbc.queryForList(sql, String.class, personId).size());

        assertNull(EsrProgram.fireBatchJob("FutureDischargeDate120DayClockProcess"));

        List<String> left = jdbc.queryForList(sql, String.class, personId);
        assertEquals(1, left.size());
        assertTrue(left.get(0).startsWith(new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 30 * DAY))));
    }

    /** A seeding record is sent to MVI and marked complete; one of a person MVI lacks is marked in error. */
    @Test
    void mviAddressExportSendsSeededAddressesAndMarksThem() throws Exception
    {
        Person person = EsrProgram.newPerson("MVISEED" + SERIAL.incrementAndGet());
        EsrProgram.inTransaction(() -> {
            Person stored = persons.getPerson(person.getPersonEntityKey());
            persons.addESRCorrelation(stored);
            return persons.save(stored);
        });
        BigDecimal sent = seeding(person.getEntityKey().getKeyValue(), person.getVPIDEntityKey().getVPID());
        BigDecimal unknown = seeding(person.getEntityKey().getKeyValue(), "0000009999999999V999999000000");

        assertNull(EsrProgram.fireBatchJob("MVIAddressExportProcess"));

        String status = "SELECT SEEDING_STATUS_ID FROM ESR_ADDR_PHNE_BATCH WHERE ESR_ADDR_PHNE_BATCH_ID = ?";
        assertEquals(0, new BigDecimal("1758848").compareTo(jdbc.queryForObject(status, BigDecimal.class, sent)));
        assertEquals(0, new BigDecimal("1758849").compareTo(jdbc.queryForObject(status, BigDecimal.class, unknown)));
    }

    /** A person with an eligible VCE status is a 47-column line of the TPA file (by ICN), the statistics mailed. */
    @Test
    void tpaPositiveFileListsEligiblePersons() throws Exception
    {
        Person person = EsrProgram.newPerson("TPAPOSITIVE" + SERIAL.incrementAndGet());
        EsrProgram.inTransaction(() -> {
            Person stored = persons.getPerson(person.getPersonEntityKey());
            Address address = new Address();
            address.setType(lookups.getAddressTypeByCode(AddressType.CODE_PERMANENT_ADDRESS.getCode()));
            address.setLine1("4 MAIN ST");
            address.setCity("ALBANY");
            address.setState("NY");
            address.setZipCode("12208");
            address.setCountry("USA");
            stored.addAddress(address);
            return persons.save(stored);
        });
        jdbc.update("INSERT INTO STD_VCE_STATUS_TYPE (ID, CODE, NAME, DESCRIPTION, ACTIVE) SELECT 2000574, 'T2000574',"
            + " 'VCE 2000574', 'VCE 2000574', TRUE FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM STD_VCE_STATUS_TYPE WHERE ID = 2000574)");
        EsrProgram.inTransaction(() -> {
            Person stored = persons.getPerson(person.getPersonEntityKey());
            stored.setVCEligibility((VceStatusType) ((LookupsDAO) EsrProgram.bean("lookupsDAO"))
                .getByCode(VceStatusType.class, "T2000574"));
            return persons.save(stored);
        });
        GreenMail greenMail = (GreenMail) EsrProgram.bean("greenMail");
        int before = mails(greenMail, "ESR: TPAPositiveFileProcess statistics");

        assertNull(EsrProgram.fireBatchJob("TPAPositiveFileProcess"));

        File file = new File(System.getProperty("esr.tpa.extract.folder"),
            "TPA_Positive_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".txt");
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.US_ASCII);
        assertTrue(lines.get(0).startsWith("PERID^ICN^EDIPI^SSN^"));
        assertEquals(47, lines.get(0).split("\\^", -1).length);
        String line = null;
        for (String l : lines)
        {
            line = l.split("\\^", -1)[1].equals(person.getVPIDEntityKey().getShortVPID()) ? l : line;
        }
        String[] fields = line.split("\\^", -1);
        assertEquals(47, fields.length);
        assertEquals("4 MAIN ST", fields[13]);
        for (int wait = 0; mails(greenMail, "ESR: TPAPositiveFileProcess statistics") == before && wait < 50; wait++)
        {
            greenMail.waitForIncomingEmail(100, greenMail.getReceivedMessages().length + 1);
        }
        assertEquals(before + 1, mails(greenMail, "ESR: TPAPositiveFileProcess statistics"));
    }

    /**
     * An identity row with no ICN adds the prisoner of war registry entry with its traits; one with the
     * ICN of a person has the person's data synchronized (no failure written to the exception folder).
     */
    @Test
    void hecLegacyConsumerSynchronizesPersonsAndRegistryEntries() throws Exception
    {
        Person person = EsrProgram.newPerson("HECPERSON" + SERIAL.incrementAndGet());
        String ssn = String.format("66%07d", SERIAL.incrementAndGet() % 10000000);
        String family = "HECPOW" + SERIAL.get();
        File file = new File(System.getProperty("esr.hec.datasync.folder"), "hec" + SERIAL.get() + ".txt");
        Files.write(file.toPath(), ("IDT," + person.getVPIDEntityKey().getShortVPID() + ",,HECPERSON~JOHN~~~~,19500101,M,,\n"
            + "IDT,," + ssn + "," + family + "~JOHN~Q~~~,19450101,M,POW,\n").getBytes(StandardCharsets.US_ASCII));

        assertNull(EsrProgram.fireBatchJob("HECLegacyDataSynchronizationConsumerProcess"));

        String[] failures = new File(System.getProperty("esr.import.exception.folder"))
            .list((folder, name) -> name.startsWith("HECLegacyDataSynchronizationConsumerProcess"));
        assertEquals(0, failures == null ? 0 : failures.length);

        RegistrySearchCriteria criteria = new RegistrySearchCriteria();
        criteria.setSsn(ssn);
        criteria.setRegistryType((RegistryType) lookups.getByCode(RegistryType.class, RegistryType.CODE_POW_REGISTRY.getCode()));
        List found = ((RegistryService) EsrProgram.bean("registryService")).search(criteria);
        assertEquals(1, found.size());
        assertEquals(family, jdbc.queryForObject("SELECT LAST_NAME FROM REGISTRY_TRAIT WHERE SSN = ?", String.class, ssn));
    }

    /**
     * No inbound builder of the repository uses it: the veteran's ZIR before any ZDP gives the
     * statement's fields; a spouse ZDP with its ZIC and ZIR is its supporting information.
     */
    @Test
    void financialStatementMetaDataReadsVeteranAndSpouseSegments() throws Exception
    {
        Message message = new Message("MSH^~|\\&^VISTA^500^ESR^200ESR^20240101||ORU~Z07^1^P^2.4\r"
            + "ZIC^1^2023^1000\rZMT^1^20240101" + "^".repeat(19) + "2\rZIR^1^Y^^500^^^Y^^^3\r"
            + "ZDP^1^JANE~DOE^F^19510101^^S\rZIC^1^2023^200\rZIR^1^Y\r");
        FinancialStatementMetaDataFromZIC metaData = new FinancialStatementMetaDataFromZIC(
            (ZIC) message.getSegment("ZIC"), (ZMT) message.getSegment("ZMT"), message.getSegments());

        assertEquals("Y", metaData.getMarriedLastCalendarYear());
        assertEquals("500", metaData.getContributionToSpouse());
        assertEquals("3", metaData.getNumberOfDependentChildren());
        assertEquals("2", metaData.getMeansTestVersion());
        assertEquals(1, metaData.getSupportingInformation().length);
        assertTrue(metaData.getSupportingInformation()[0] instanceof SpouseFinancialsMetaDataFromZDP);
    }

    // ------------------------------------------------------------------ data

    private static FutureDischarge futureDischarge(Date date)
    {
        FutureDischarge fdd = new FutureDischarge();
        fdd.setFutureDischargeDate(new ImpreciseDate(date));
        return fdd;
    }

    /** A seeding record of the person's address and phone, for a batch that ended yesterday. */
    private BigDecimal seeding(Object personId, String vpid)
    {
        BigDecimal id = BigDecimal.valueOf(900000000L + SERIAL.incrementAndGet());
        jdbc.update("INSERT INTO ESR_ADDR_PHNE_BATCH (ESR_ADDR_PHNE_BATCH_ID, PERSON_ID, VPID_VALUE, BATCH_END_DATE,"
            + " ADDRESS_LINE1, CITY, STATE, ZIP_CODE, COUNTRY, PHONE_NUMBER) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
            id, personId, vpid, new Timestamp(System.currentTimeMillis() + DAY), "9 ELM ST", "TROY", "NY", "12180",
            "USA", "5185550100");
        return id;
    }

    private static int mails(GreenMail greenMail, String subject) throws Exception
    {
        int count = 0;
        for (MimeMessage message : greenMail.getReceivedMessages())
        {
            count += subject.equals(message.getSubject()) ? 1 : 0;
        }
        return count;
    }
}
