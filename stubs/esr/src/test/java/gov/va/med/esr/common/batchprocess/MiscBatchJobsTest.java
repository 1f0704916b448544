package gov.va.med.esr.common.batchprocess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import gov.va.med.esr.EsrProgram;
import gov.va.med.esr.common.model.financials.IncomeTest;
import gov.va.med.esr.common.model.lookup.IncomeTestSource;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.PersonService;
import gov.va.med.fw.batchprocess.DataProcessCompletedHandler;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

import javax.mail.internet.MimeMessage;
import javax.sql.DataSource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.icegreen.greenmail.util.GreenMail;

/**
 * The miscellaneous batch processes as esr-batch.xml sets them up, on the in-memory
 * database, the temporary folders EsrProgram sets and the mail stand-in.
 */
class MiscBatchJobsTest
{
    private static final AtomicInteger SERIAL = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private final PersonService persons = (PersonService) EsrProgram.bean("personService");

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

    /** A person id in the file gets last year's means test completed by HEC. */
    @Test
    void completeMeansTestCompletesLastYearsTest() throws Exception
    {
        Person person = EsrProgram.newPerson("COMPLETEMT" + SERIAL.incrementAndGet());
        File file = new File(System.getProperty("esr.meanstest.complete.folder"), "complete" + SERIAL.get() + ".txt");
        Files.write(file.toPath(), (person.getEntityKey().getKeyValueAsString() + "\n").getBytes(StandardCharsets.US_ASCII));

        assertNull(EsrProgram.fireBatchJob("CompleteMeansTestProcess"));

        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        IncomeTest test = EsrProgram.inTransaction(() -> {
            IncomeTest t = persons.getPerson(person.getPersonEntityKey()).getIncomeTest(Integer.valueOf(lastYear));
            if (t != null)
            {
                t.getSource().getCode();
            }
            return t;
        });
        assertNotNull(test);
        assertNotNull(test.getCompletedDate());
        assertEquals(Boolean.TRUE, test.getAgreesToPayDeductible());
        assertEquals(IncomeTestSource.CODE_HEC.getCode(), test.getSource().getCode());
    }

    /** The completion of the OPP eligibility extract has its report made and mails the OPP_EXTRACT_COMPLETED bulletin. */
    @Test
    void oppExtractCompletionMailsTheBulletin() throws Exception
    {
        GreenMail greenMail = (GreenMail) EsrProgram.bean("greenMail");
        DataProcessCompletedHandler handler =
            (DataProcessCompletedHandler) EsrProgram.bean("oppExtractProcessCompletedHandler");
        OPPExtractProcessStatistics statistics = new OPPExtractProcessStatistics();
        statistics.setProcessName("OPPExtractProcess-Eligibility");
        statistics.setNumberOfEligibilityFileRecords(7);
        DataProcessExecutionContext context = new DataProcessExecutionContext();
        context.setProcessStatistics(statistics);
        // the standard report of the eligibility file (seed row the lead adds to esr-seed.sql; merged here too)
        new JdbcTemplate((DataSource) EsrProgram.bean("dataSource")).update("MERGE INTO STD_STANDARD_REPORT (ID, CODE,"
            + " NAME, DESCRIPTION, ACTIVE) KEY (ID) VALUES (9, 'OPP 2', 'OPP 2', 'OPP 2', TRUE)");
        int before = oppMails(greenMail);

        handler.dataProcessingComplete(context);

        for (int wait = 0; oppMails(greenMail) == before && wait < 50; wait++)
        {
            greenMail.waitForIncomingEmail(100, greenMail.getReceivedMessages().length + 1);
        }
        assertEquals(before + 1, oppMails(greenMail));
    }

    // ------------------------------------------------------------------ data

    private static int oppMails(GreenMail greenMail) throws Exception
    {
        int count = 0;
        for (MimeMessage message : greenMail.getReceivedMessages())
        {
            count += "ESR: OPP extract completed".equals(message.getSubject()) ? 1 : 0;
        }
        return count;
    }
}
