/*
 * Runs ImportFileDAOImpl on real files in a JUnit temporary folder. Each test writes response
 * files, calls the read methods, and checks three things: the entries returned, the file names and
 * received dates left in CommsImportStatistics, and where each file ends up. The AAC and CMS tests
 * point the DAO at one folder, while the Comm Center tests go through ccDao, which builds the
 * FromVendor, Processed and Exception folders. Every file is written by write, which stamps one
 * fixed modified time so received dates compare exactly. A second read after the files have moved
 * checks that nothing is picked up twice.
 */
package gov.va.med.esr.common.persistent.comms.hibernate;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.common.model.comms.CcErrorFileEntry;
import gov.va.med.esr.common.model.comms.CcRejectFileEntry;
import gov.va.med.esr.common.model.comms.CcReturnedByUSPSFileEntry;
import gov.va.med.esr.common.model.comms.CmsErrorFileEntry;
import gov.va.med.esr.common.model.comms.CmsMailedFileEntry;
import gov.va.med.esr.common.model.comms.CmsRejectFileEntry;
import gov.va.med.esr.common.model.comms.CmsReturnedByUSPSFileEntry;
import gov.va.med.esr.common.model.comms.CommsImportStatistics;
import gov.va.med.esr.common.model.comms.ErrorFileEntry;
import gov.va.med.esr.common.model.comms.MailedFileEntry;
import gov.va.med.esr.common.model.comms.RejectFileEntry;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The caret-delimited AAC, CMS and Comm Center response files are read into entries, lines of the
 * wrong length are skipped (AAC/CMS) or make the whole CC file faulty, and each file is moved out of
 * the way afterwards: AAC/CMS as name~, CC to Processed/*.DONE or Exception/*.exception.
 */
class ImportFileDAOImplTest
{
    /**
     * Fixed last-modified time put on every written file; the received-date asserts expect new
     * Date(STAMP), so the DAO must take that date from the file's modified time.
     */
    private static final long STAMP = 1_600_000_000_000L;
    /**
     * Eleven caret-separated fields, shared by the AAC mailed file and the Comm Center mailed and
     * returns files; the asserts read the 2nd field as bar code, the 7th as city, the 9th as zip,
     * the 10th as email and the 11th as mailed date.
     */
    private static final String ADDRESS = "F5^C5^ICN5^DOE,JANE^1 MAIN ST^APT 2^ALBANY^NY^12207^j@x.org^05172020";

    @Test
    void aacFilesKeepLinesWithTheRightFieldCountAndAreRenamed(@TempDir Path dir) throws Exception
    {
        ImportFileDAOImpl dao = new ImportFileDAOImpl();
        dao.setAacFilePath(dir.toString());
        dao.setArchiveFileAfterProcessing(true);
        // Only the first line has the five fields an error entry needs, and its padded form number
        // comes back trimmed to F1; the trailing-caret line, the blank line and the six-field line
        // yield nothing.
        write(dir.resolve("aac.err"), " F1 ^B1^111223333^DOE,JOHN^E01", "A^B^C^D^", "", "1^2^3^4^5^6");
        // The three-field second line is dropped; the kept line gives form number, bar code and,
        // from its fifth field, the code 1 reject.
        write(dir.resolve("aac.rej"), "F2^B2^222334444^ROE,RITA^R9", "F2^B2^222334444");
        // The three-field second line is skipped, leaving the one eleven-field address line.
        write(dir.resolve("aac.adr"), ADDRESS, "F5^C5^ICN5");
        CommsImportStatistics stat = new CommsImportStatistics();

        // The three reads share one statistics object, and for AAC each read fills its own
        // file-name slot.
        ArrayList errors = dao.readErrorFile(stat);
        ArrayList rejects = dao.readRejectFile(stat);
        ArrayList mailed = dao.readMailedFile(stat);

        ErrorFileEntry err = (ErrorFileEntry) errors.get(0);
        RejectFileEntry rej = (RejectFileEntry) rejects.get(0);
        MailedFileEntry adr = (MailedFileEntry) mailed.get(0);
        // The last check reads again after the renames: with no unrenamed error file left,
        // readErrorFile returns null rather than an empty list.
        assertAll(
            () -> assertEquals(1, errors.size()),
            () -> assertEquals("F1|B1|111223333|DOE,JOHN|E01", String.join("|", err.getFormNumber(),
                err.getBarCode(), err.getSsn(), err.getPersonName(), err.getErrorCode())),
            () -> assertEquals(1, rejects.size()),
            () -> assertEquals("F2|B2|R9", rej.getFormNumber() + "|" + rej.getBarCode() + "|" + rej.getCode1Reject()),
            () -> assertEquals(1, mailed.size()),
            () -> assertEquals("C5|ALBANY|12207|05172020", adr.getBarCode() + "|" + adr.getCity() + "|"
                + adr.getZipOrPostalCode() + "|" + adr.getMailedDate()),
            () -> assertEquals("aac.err", stat.getErrorFileName()),
            () -> assertEquals(new Date(STAMP), stat.getErrorFileReceivedDate()),
            () -> assertEquals("aac.rej", stat.getRejectFileName()),
            () -> assertEquals("aac.adr", stat.getMailedFileName()),
            () -> assertEquals(new Date(STAMP), stat.getMailedFileReceivedDate()),
            () -> assertTrue(Files.exists(dir.resolve("aac.err~")) && Files.exists(dir.resolve("aac.rej~"))
                && Files.exists(dir.resolve("aac.adr~"))),
            () -> assertFalse(Files.exists(dir.resolve("aac.err"))),
            () -> assertNull(dao.readErrorFile(new CommsImportStatistics()), "a renamed file is not read again"));
    }

    @Test
    void cmsFilesTakeSixFieldLines(@TempDir Path dir) throws Exception
    {
        ImportFileDAOImpl dao = new ImportFileDAOImpl();
        // archiveFileAfterProcessing is left at its default here, yet the CMS files are still
        // expected to be renamed to name~.
        dao.setCmsFilePath(dir.toString());
        // Each CMS file keeps only six-field lines: the five-field error line, the one-field x,
        // the seven-field mailed line and the blank returns line are all dropped.
        write(dir.resolve("cms.err"), "F1^C1^ICN1^111223333^DOE,JOHN^E01", "F1^C1^ICN1^111223333^DOE,JOHN");
        write(dir.resolve("cms.rej"), "F2^C2^ICN2^222334444^ROE,RITA^R9", "x");
        write(dir.resolve("cms.adr"), "F3^C3^ICN3^333445555^POE,ED^05172020", "F3^C3^ICN3^333445555^POE,ED^05172020^7");
        write(dir.resolve("cms.ret"), "F4^C4^ICN4^444556666^LOE,AL^06012020", "");
        CommsImportStatistics stat = new CommsImportStatistics();

        ArrayList errors = dao.readCmsErrorFile(stat);
        ArrayList rejects = dao.readCmsRejectFile(stat);
        ArrayList mailed = dao.readCmsMailedFile(stat);
        ArrayList returned = dao.readCmsReturnedMailFile(stat);

        CmsErrorFileEntry err = (CmsErrorFileEntry) errors.get(0);
        CmsRejectFileEntry rej = (CmsRejectFileEntry) rejects.get(0);
        CmsMailedFileEntry adr = (CmsMailedFileEntry) mailed.get(0);
        CmsReturnedByUSPSFileEntry ret = (CmsReturnedByUSPSFileEntry) returned.get(0);
        // The size product is 1 only when all four lists hold exactly one entry, since an empty
        // list makes it 0 and an extra entry makes it at least 2. The returned-mail read runs
        // after the reject read and writes the same reject-file slot, so cms.ret replaces cms.rej
        // there.
        assertAll(
            () -> assertEquals(1, errors.size() * rejects.size() * mailed.size() * returned.size()),
            () -> assertEquals("C1|ICN1|111223333|E01", err.getCommunicationId() + "|" + err.getIcn() + "|"
                + err.getSsn() + "|" + err.getErrorCode()),
            () -> assertEquals("F2|R9", rej.getFormNumber() + "|" + rej.getCode1Reject()),
            () -> assertEquals("POE,ED", adr.getPersonName()),
            () -> assertEquals("06012020", ret.getReturnedDate()),
            () -> assertEquals("cms.err", stat.getErrorFileName()),
            () -> assertEquals("cms.adr", stat.getMailedFileName()),
            () -> assertEquals("cms.ret", stat.getRejectFileName(), "the returned-mail file fills the reject slot last"),
            () -> assertTrue(Files.exists(dir.resolve("cms.err~")) && Files.exists(dir.resolve("cms.rej~"))
                && Files.exists(dir.resolve("cms.adr~")) && Files.exists(dir.resolve("cms.ret~"))),
            () -> assertNull(dao.readCmsReturnedMailFile(new CommsImportStatistics())));
    }

    @Test
    void goodCcFilesAreArchivedToProcessed(@TempDir Path root) throws Exception
    {
        // ccDao sets only the vendor and exception paths, yet the good files are expected in
        // Processed, the folder beside FromVendor.
        ImportFileDAOImpl dao = ccDao(root);
        Path in = root.resolve("FromVendor");
        // The blank middle line is skipped without faulting the file, so both four-field lines
        // come through in file order.
        write(in.resolve("error_file_1.txt"), "F1^C1^ICN1^E01", "", "F1^C2^ICN2^E02");
        write(in.resolve("code1_reject_file_1.txt"), "F2^C3^ICN3^R9");
        // The address file differs from the other three CC files: the two-field bad^line is
        // skipped and the file still counts as good.
        write(in.resolve("2020_address_file_1.txt"), ADDRESS, "bad^line");
        // The returns file reuses the eleven-field address layout; its mailed date comes from the
        // last field.
        write(in.resolve("USPS_returns_1.txt"), ADDRESS, "");
        CommsImportStatistics stat = new CommsImportStatistics();

        ArrayList errors = dao.readCcErrorFile(stat);
        ArrayList rejects = dao.readCcRejectFile(stat);
        ArrayList mailed = dao.readCcMailedFile(stat);
        ArrayList returned = dao.readCcReturnedMailFile(stat);

        // On success each file moves to Processed with its .txt extension replaced by .DONE,
        // leaving FromVendor empty.
        Path done = root.resolve("Processed");
        assertAll(
            () -> assertEquals(2, errors.size()),
            () -> assertEquals("ICN2|E02", ((CcErrorFileEntry) errors.get(1)).getIcn() + "|"
                + ((CcErrorFileEntry) errors.get(1)).getErrorCode()),
            () -> assertEquals("R9", ((CcRejectFileEntry) rejects.get(0)).getCode1Reject()),
            () -> assertEquals(1, mailed.size(), "the address file skips a bad line instead of failing"),
            () -> assertEquals("j@x.org", ((MailedFileEntry) mailed.get(0)).getEmailAddress()),
            () -> assertEquals("05172020", ((CcReturnedByUSPSFileEntry) returned.get(0)).getMailedDate()),
            () -> assertEquals("error_file_1.txt", stat.getErrorFileName()),
            () -> assertEquals("2020_address_file_1.txt", stat.getMailedFileName()),
            () -> assertEquals("USPS_returns_1.txt", stat.getRejectFileName()),
            () -> assertTrue(Files.exists(done.resolve("error_file_1.DONE"))),
            () -> assertTrue(Files.exists(done.resolve("code1_reject_file_1.DONE"))),
            () -> assertTrue(Files.exists(done.resolve("2020_address_file_1.DONE"))),
            () -> assertTrue(Files.exists(done.resolve("USPS_returns_1.DONE"))),
            () -> assertEquals(0, in.toFile().list().length),
            () -> assertNull(dao.readCcErrorFile(new CommsImportStatistics())));
    }

    @Test
    void aBadCcLineEmptiesTheListAndSidelinesTheFile(@TempDir Path root) throws Exception
    {
        ImportFileDAOImpl dao = ccDao(root);
        Path in = root.resolve("FromVendor");
        // One three-field line beside a good four-field line makes the whole error file faulty, so
        // even the good line yields no entry.
        write(in.resolve("error_file_2.txt"), "F1^C1^ICN1^E01", "F1^C1^ICN1");
        // A single five-field line is enough to fault the reject file.
        write(in.resolve("code1_reject_file_2.txt"), "F2^C3^ICN3^R9^extra");
        // The two-field line faults the returns file even though its first line is a valid address
        // line.
        write(in.resolve("USPS_returns_2.txt"), ADDRESS, "F5^C5");
        CommsImportStatistics stat = new CommsImportStatistics();

        ArrayList errors = dao.readCcErrorFile(stat);
        ArrayList rejects = dao.readCcRejectFile(stat);
        ArrayList returned = dao.readCcReturnedMailFile(stat);

        // Faulty files go to Exception as name.exception and their names are still recorded in the
        // statistics, while Processed stays empty.
        Path sidelined = root.resolve("Exception");
        assertAll(
            () -> assertTrue(errors.isEmpty()),
            () -> assertTrue(rejects.isEmpty()),
            () -> assertTrue(returned.isEmpty()),
            () -> assertEquals("error_file_2.txt", stat.getErrorFileName()),
            () -> assertEquals("USPS_returns_2.txt", stat.getRejectFileName()),
            () -> assertTrue(Files.exists(sidelined.resolve("error_file_2.exception"))),
            () -> assertTrue(Files.exists(sidelined.resolve("code1_reject_file_2.exception"))),
            () -> assertTrue(Files.exists(sidelined.resolve("USPS_returns_2.exception"))),
            () -> assertEquals(0, in.toFile().list().length),
            () -> assertEquals(0, root.resolve("Processed").toFile().list().length));
    }

    /**
     * Creates the three folders first, because write needs FromVendor to exist and the DAO moves
     * files into Processed and Exception.
     */
    private static ImportFileDAOImpl ccDao(Path root) throws Exception
    {
        for (String folder : new String[] {"FromVendor", "Processed", "Exception"}) {
            Files.createDirectories(root.resolve(folder));
        }
        ImportFileDAOImpl dao = new ImportFileDAOImpl();
        dao.setCcFilePath(root.resolve("FromVendor").toString());
        dao.setCcExceptionFilePath(root.resolve("Exception").toString());
        dao.setArchiveFileAfterProcessing(true);
        return dao;
    }

    /**
     * Writes each line followed by a line separator, creating or replacing the file, then sets its
     * modified time to STAMP; the parent folder must already exist.
     */
    private static void write(Path file, String... lines) throws Exception
    {
        Files.write(file, java.util.Arrays.asList(lines));
        file.toFile().setLastModified(STAMP);
    }
}
