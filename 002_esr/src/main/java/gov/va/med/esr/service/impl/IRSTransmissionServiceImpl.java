package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.ee.IRS1095B;
import gov.va.med.esr.common.model.ee.MECPeriod;
import gov.va.med.esr.common.model.messaging.IrsTransmissionLogDetailEntry;
import gov.va.med.esr.common.model.messaging.IrsTransmissionLogEntry;
import gov.va.med.esr.common.model.party.SimpleAddress;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.SSN;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKey;
import gov.va.med.esr.common.persistent.messaging.IrsTransmissionLogDetailEntryDAO;
import gov.va.med.esr.common.persistent.messaging.IrsTransmissionLogEntryDAO;
import gov.va.med.esr.common.persistent.person.MECPeriodDAO;
import gov.va.med.esr.service.IRSTransmissionService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.service.external.irs.IRS1095BTransmissionPort;
import gov.va.med.esr.service.external.irs.IRSRecordError;
import gov.va.med.esr.service.external.irs.IRSSubmission;
import gov.va.med.esr.service.external.irs.IRSSubmissionRecord;
import gov.va.med.esr.service.external.irs.IRSTransmissionStatus;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;
import gov.va.med.fw.persistent.hibernate.AbstractDAOAction;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceException;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.hibernate.Session;
import org.hibernate.query.Query;

/**
 * The IRS 1095-B transmission service. A submission of 1095-B records is logged as one
 * IrsTransmissionLogEntry (the transmission: receipt id, date, status) with one
 * IrsTransmissionLogDetailEntry per record (person, tax year, the 1095-B data sent, the error the
 * IRS reported on it), sent to the IRS through its SOAP port (irsTransmissionPort, a CXF client whose
 * outbound SOAP CxfOutInterceptor logs), and the receipt id the IRS assigns and the processing status
 * it reports are kept on the log. A transmission the IRS rejects as a whole, or that could not be
 * sent, has a failure status (REJECTED, FAILED) and can be sent again (retransmitFailedSubmission);
 * a record the IRS rejected carries the error and can be sent again as a replacement
 * (retransmitFailedPersonSubmission). The person's minimum essential coverage (MEC) periods are
 * those of the 1095-B records held for the person.
 */
public class IRSTransmissionServiceImpl extends AbstractComponent implements IRSTransmissionService
{
    private static final long serialVersionUID = -3902557210476532318L;

    /** Status of a transmission logged and not yet answered. */
    public static final String STATUS_SUBMITTED = "SUBMITTED";
    /** Status of a transmission that could not be sent (a failure status of the DAOs' queries). */
    public static final String STATUS_FAILED = "FAILED";
    /** Status of a failed transmission that has been sent again under a new receipt id. */
    public static final String STATUS_RETRANSMITTED = "RETRANSMITTED";

    /** Transmission types: original, correction, replacement of a rejected transmission. */
    public static final String TYPE_ORIGINAL = "O";
    public static final String TYPE_CORRECTION = "C";
    public static final String TYPE_REPLACEMENT = "R";

    /** The details of a transmission (IRSTransmissionServiceQueries.hbm.xml). */
    private static final String QUERY_DETAILS_OF_TRANSMISSION = "irsTransmissionService_detailsOfTransmission";
    /** The coverage periods of the 1095-B records sent for a person and tax year. */
    private static final String QUERY_PERIODS_SENT_FOR_YEAR = "irsTransmissionService_periodsSentForYear";

    private DAOOperations dao = null;
    private IrsTransmissionLogEntryDAO irsTransmissionLogEntryDAO = null;
    private IrsTransmissionLogDetailEntryDAO irsTransmissionLogDetailEntryDAO = null;
    private MECPeriodDAO mecPeriodDAO = null;
    private PersonService personService = null;
    /**
     * personService is not checked in afterPropertiesSet. Without it, personIdOfVpid finds no
     * person, and records without a person keep a null person id.
     */
    private IRS1095BTransmissionPort irsTransmissionPort = null;

    public void afterPropertiesSet() throws Exception
    {
        super.afterPropertiesSet();
        Validate.notNull(dao, "dao must be configured");
        Validate.notNull(irsTransmissionLogEntryDAO, "irsTransmissionLogEntryDAO must be configured");
        Validate.notNull(irsTransmissionLogDetailEntryDAO, "irsTransmissionLogDetailEntryDAO must be configured");
        Validate.notNull(mecPeriodDAO, "mecPeriodDAO must be configured");
        Validate.notNull(irsTransmissionPort, "irsTransmissionPort must be configured");
    }

    // ------------------------------------------------------------------ transmissions

    /**
     * Logs the records as one transmission and sends it to the IRS. The callers (the MEC file
     * transmission batch and the correction screen) pass the batch type and the correction indicator
     * (O original, C correction) as the second and third arguments, whatever their declared names.
     * For a correction the receipt id of the person's original transmission for the year goes with it.
     * A transmission that cannot be sent is kept with status FAILED (not thrown, so the log survives
     * the transaction) for retransmitFailedSubmission.
     */
    public void sendSubmit(ArrayList<IRS1095B> irs, String batchType, String correctionIndicator, String taxYear)
        throws ServiceException
    {
        if (irs == null || irs.isEmpty())
        {
            throw new ServiceException("No 1095-B records to submit");
        }
        if (StringUtils.isBlank(taxYear))
        {
            throw new ServiceException("No tax year given for the 1095-B submission");
        }
        // A blank indicator means original. Anything else is trimmed and upper-cased, so " c "
        // becomes "C", and it is passed on unchecked. Any value other than O also adds the
        // original receipt id below.
        String type = StringUtils.isBlank(correctionIndicator) ? TYPE_ORIGINAL : correctionIndicator.trim().toUpperCase();
        try
        {
            // The transmission and its details are saved before the port is called. This keeps a
            // log when sending fails, and it gives each detail the key that becomes its record id
            // in the submission.
            IrsTransmissionLogEntry entry = newTransmission();
            List<IrsTransmissionLogDetailEntry> details = new ArrayList<IrsTransmissionLogDetailEntry>();
            for (IRS1095B record : irs)
            {
                details.add(newDetail(entry, record, taxYear.trim()));
            }
            IRSSubmission submission = newSubmission(type, batchType, taxYear.trim(), details);
            if (!TYPE_ORIGINAL.equals(type))
            {
                // The original receipt id comes from the first record's person and year and
                // applies to the whole submission. It is null when that record has no person id or
                // no original is found.
                submission.setOriginalReceiptId(originalReceiptId(details.get(0)));
            }
            // A send failure does not throw here; transmit leaves the log FAILED. Only DAO
            // failures reach the catch below.
            transmit(entry, details, submission);
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to log the 1095-B submission", e);
        }
    }

    /**
     * Asks the IRS for the processing status of the transmission of that receipt id (message id) and
     * keeps it: the transmission's status and the errors on its records.
     */
    public void requestAcknowledgment(String messageId) throws ServiceException
    {
        try
        {
            IrsTransmissionLogEntry entry = irsTransmissionLogEntryDAO.getByReceiptId(messageId);
            if (entry == null)
            {
                throw new ServiceException("No IRS transmission has the receipt id " + messageId);
            }
            // The details are read again through the named query, and the IRS record errors are
            // matched against their keys.
            applyStatus(entry, detailsOf(entry), irsTransmissionPort.getStatus(messageId));
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to read the IRS transmission " + messageId, e);
        }
    }

    /**
     * Sends a failed transmission again, every record of it, as a replacement under a new receipt
     * id; the failed one is marked RETRANSMITTED. The id may be that of the transmission
     * (getFailedBatchTransmissions) or of one of its detail entries.
     */
    public void retransmitFailedSubmission(BigDecimal irsTransmissionLogDetailId) throws ServiceException
    {
        try
        {
            IrsTransmissionLogEntry failed = null;
            // The id is first tried as a detail id and then as a transmission id. When both exist
            // with the same value, the detail's transmission is the one retransmitted.
            IrsTransmissionLogDetailEntry detail = irsTransmissionLogDetailEntryDAO.getById(irsTransmissionLogDetailId);
            if (detail != null)
            {
                failed = detail.getTransmissionLogEntry();
            }
            if (failed == null)
            {
                failed = irsTransmissionLogEntryDAO.getById(irsTransmissionLogDetailId);
            }
            if (failed == null)
            {
                throw new ServiceException("No IRS transmission has the id " + irsTransmissionLogDetailId);
            }
            // Every record of the failed transmission is sent again, not only those with an error.
            List<IrsTransmissionLogDetailEntry> failedDetails = detailsOf(failed);
            if (failedDetails.isEmpty())
            {
                throw new ServiceException("The IRS transmission " + irsTransmissionLogDetailId + " holds no 1095-B records");
            }
            retransmit(failed, failedDetails);
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to retransmit the IRS transmission " + irsTransmissionLogDetailId, e);
        }
    }

    /**
     * Sends the 1095-B record of that detail entry again on its own, as a replacement of the
     * transmission the IRS rejected it in.
     */
    public void retransmitFailedPersonSubmission(BigDecimal irsTransmissionLogDetailId) throws ServiceException
    {
        try
        {
            IrsTransmissionLogDetailEntry detail = irsTransmissionLogDetailEntryDAO.getById(irsTransmissionLogDetailId);
            if (detail == null)
            {
                throw new ServiceException("No IRS transmission detail has the id " + irsTransmissionLogDetailId);
            }
            List<IrsTransmissionLogDetailEntry> one = new ArrayList<IrsTransmissionLogDetailEntry>();
            one.add(detail);
            // With no failed transmission passed, the transmission the record came from keeps its
            // status; only a new transmission is logged.
            retransmit(null, one);
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to retransmit the IRS transmission detail " + irsTransmissionLogDetailId, e);
        }
    }

    /**
     * Sends a ready-made submission (a custom file) as one transmission. The caller (the MEC file
     * transmission batch) passes the file's text, the correction indicator and the tax year, in that
     * order; a first argument that names an existing file is read instead.
     */
    public void submitCustomFile(String absoluteFileName, String taxYear, String recordTypeCode)
    {
        String content = absoluteFileName;
        String correctionIndicator = taxYear;
        String year = recordTypeCode;
        try
        {
            // Text is read as a file path only when it is under 1024 characters, contains no '<'
            // and names an existing regular file. Anything else, such as XML content, is sent as
            // it is.
            if (content != null && content.length() < 1024 && content.indexOf('<') < 0 && new File(content.trim()).isFile())
            {
                // The file is decoded with the platform default charset.
                content = new String(Files.readAllBytes(new File(content.trim()).toPath()), Charset.defaultCharset());
            }
            if (StringUtils.isBlank(content))
            {
                throw new IllegalArgumentException("No custom submission content given");
            }
            IRSSubmission submission = new IRSSubmission();
            submission.setTransmissionType(StringUtils.isBlank(correctionIndicator) ? TYPE_ORIGINAL
                : correctionIndicator.trim().toUpperCase());
            submission.setTaxYear(year);
            submission.setCustomContent(content);
            // The transmission has no detail entries, so record errors the IRS reports are not
            // kept; only the transmission's status is.
            transmit(newTransmission(), new ArrayList<IrsTransmissionLogDetailEntry>(), submission);
        }
        catch (Exception e)
        {
            // Every failure, checked or not, is rethrown unchecked with the cause attached.
            throw new IllegalStateException("Failed to submit the custom 1095-B file: " + e.getMessage(), e);
        }
    }

    // ------------------------------------------------------------------ queries

    /**
     * @return the person's transmission detail entries, the latest transmission first
     */
    public List getTransmissionsByPersonId(PersonEntityKey personEntityKey) throws ServiceException
    {
        try
        {
            return new ArrayList(irsTransmissionLogDetailEntryDAO.findByPersonId(personEntityKey));
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to read the IRS transmissions of " + personEntityKey, e);
        }
    }

    /**
     * @param original true: the person's original (first) transmission for the tax year; false: the
     *            most recent one
     * @return that detail entry, or null if none
     */
    public IrsTransmissionLogDetailEntry getMostRecentTransmissionForYear(PersonEntityKey personKey, String taxYear,
        boolean original)
    {
        try
        {
            if (original)
            {
                // The original lookup needs the key value as text and returns null for a missing
                // key. The most-recent lookup passes the key on unchanged.
                return personKey == null || personKey.getKeyValue() == null ? null
                    : irsTransmissionLogDetailEntryDAO.findOriginalForYear(personKey.getKeyValueAsString(), taxYear);
            }
            return irsTransmissionLogDetailEntryDAO.findMostRecentEntry(personKey, taxYear);
        }
        catch (DAOException e)
        {
            throw new IllegalStateException("Failed to read the IRS transmissions of " + personKey + " for " + taxYear, e);
        }
    }

    /**
     * @return the tax years (text) for which the person has a transmission without failure, the latest first
     */
    public List getAllowedCorrectionYears(PersonEntityKey personKey)
    {
        try
        {
            // A LinkedHashSet keeps the DAO's order and drops repeats. For example, entries for
            // 2016, 2016 and 2015 give [2016, 2015].
            Set years = new LinkedHashSet();
            for (Iterator i = irsTransmissionLogDetailEntryDAO.findAllowedCorrectionYears(personKey).iterator(); i.hasNext();)
            {
                IrsTransmissionLogDetailEntry e = (IrsTransmissionLogDetailEntry)i.next();
                if (e.getTaxYear() != null)
                {
                    years.add(e.getTaxYear());
                }
            }
            return new ArrayList(years);
        }
        catch (DAOException e)
        {
            throw new IllegalStateException("Failed to read the correction years of " + personKey, e);
        }
    }

    /**
     * @return the transmissions the IRS rejected or that could not be sent
     */
    public List getFailedBatchTransmissions()
    {
        try
        {
            return irsTransmissionLogEntryDAO.getFailedBatchTransmissions();
        }
        catch (DAOException e)
        {
            throw new IllegalStateException("Failed to read the failed IRS transmissions", e);
        }
    }

    /**
     * @return the detail entries whose record the IRS rejected, or whose transmission failed
     */
    public List getFailedPersonTransmissions()
    {
        try
        {
            return irsTransmissionLogDetailEntryDAO.getFailedPersonTransmissions();
        }
        catch (DAOException e)
        {
            throw new IllegalStateException("Failed to read the failed IRS transmission details", e);
        }
    }

    // ------------------------------------------------------------------ MEC periods

    /**
     * Combines the person's MEC periods into one for the year: a month is covered when a dated
     * period overlaps it, or a 1095-B record sent for that tax year marks it covered. The start and
     * end dates are the first and last covered days within the year.
     */
    public MECPeriod combineAllPeriods(BigDecimal personId, int year)
    {
        // clear() zeroes every field, so the year starts at January 1 00:00:00.000 and ends at
        // December 31 23:59:59.000 in the default time zone.
        Calendar yearStart = Calendar.getInstance();
        yearStart.clear();
        yearStart.set(year, Calendar.JANUARY, 1);
        Calendar yearEnd = Calendar.getInstance();
        yearEnd.clear();
        yearEnd.set(year, Calendar.DECEMBER, 31, 23, 59, 59);

        // The months are keyed "1" to "12" as text, the same keys read from getCoverageMonths here
        // and in toRecord.
        Map months = new HashMap();
        for (int m = 1; m <= 12; m++)
        {
            months.put(String.valueOf(m), Boolean.FALSE);
        }
        Date start = null;
        Date end = null;
        for (MECPeriod p : getAllPeriods(personId))
        {
            // Periods are skipped when they are null, have no start date, start after the year or
            // end before it. A null end date means the period is still open.
            if (p == null || p.getMecStartDate() == null || p.getMecStartDate().after(yearEnd.getTime())
                || (p.getMecEndDate() != null && p.getMecEndDate().before(yearStart.getTime())))
            {
                continue;
            }
            // Periods are clipped to the year. For example, a period from 2015-11-15 with no end,
            // combined for 2016, runs from 2016-01-01 to 2016-12-31 and covers months 1 to 12.
            Date from = p.getMecStartDate().before(yearStart.getTime()) ? yearStart.getTime() : p.getMecStartDate();
            Date to = p.getMecEndDate() == null || p.getMecEndDate().after(yearEnd.getTime()) ? yearEnd.getTime() : p.getMecEndDate();
            Calendar c = Calendar.getInstance();
            c.setTime(from);
            // Calendar.MONTH is zero-based, hence +1. A partial month counts, so 2016-03-10 to
            // 2016-05-02 covers months 3, 4 and 5.
            int first = c.get(Calendar.MONTH) + 1;
            c.setTime(to);
            int last = c.get(Calendar.MONTH) + 1;
            for (int m = first; m <= last; m++)
            {
                months.put(String.valueOf(m), Boolean.TRUE);
            }
            // Start and end come only from dated periods. Months marked by sent records do not
            // move them, so both stay null when no dated period overlaps the year.
            start = start == null || from.before(start) ? from : start;
            end = end == null || to.after(end) ? to : end;
        }
        // Sent records can only add covered months, never clear one.
        for (Iterator i = periodsSentForYear(personId, String.valueOf(year)).iterator(); i.hasNext();)
        {
            MECPeriod p = (MECPeriod)i.next();
            if (p != null && p.getCoverageMonths() != null)
            {
                for (int m = 1; m <= 12; m++)
                {
                    if (Boolean.TRUE.equals(p.getCoverageMonths().get(String.valueOf(m))))
                    {
                        months.put(String.valueOf(m), Boolean.TRUE);
                    }
                }
            }
        }
        boolean all = true;
        for (int m = 1; m <= 12; m++)
        {
            // The flag is true only when all twelve keys hold TRUE.
            all &= Boolean.TRUE.equals(months.get(String.valueOf(m)));
        }
        MECPeriod combined = new MECPeriod();
        combined.setCoverageMonths(months);
        combined.setCoveredAll12Months(all);
        combined.setMecStartDate(start);
        combined.setMecEndDate(end);
        return combined;
    }

    /**
     * combineAllPeriods for the current year.
     */
    public MECPeriod combineAllPeriods(BigDecimal personId)
    {
        return combineAllPeriods(personId, Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * @return the MEC periods of the person's 1095-B records, the earliest start first
     */
    public List<MECPeriod> getAllPeriods(BigDecimal personId)
    {
        try
        {
            // A null person id gives an empty list without calling the DAO.
            return personId == null ? new ArrayList<MECPeriod>() : new ArrayList<MECPeriod>(mecPeriodDAO.getByPersonId(personId));
        }
        catch (DAOException e)
        {
            throw new IllegalStateException("Failed to read the MEC periods of person " + personId, e);
        }
    }

    // ------------------------------------------------------------------ helpers

    private List periodsSentForYear(BigDecimal personId, String taxYear)
    {
        try
        {
            return personId == null ? new ArrayList() : namedQuery(QUERY_PERIODS_SENT_FOR_YEAR,
                new String[] {"personId", "taxYear"}, new Object[] {personId, taxYear});
        }
        catch (DAOException e)
        {
            throw new IllegalStateException("Failed to read the 1095-B records sent for person " + personId, e);
        }
    }

    private List<IrsTransmissionLogDetailEntry> detailsOf(IrsTransmissionLogEntry entry) throws DAOException
    {
        return new ArrayList<IrsTransmissionLogDetailEntry>(namedQuery(QUERY_DETAILS_OF_TRANSMISSION,
            new String[] {"transmission"}, new Object[] {entry}));
    }

    /** Runs a named query of IRSTransmissionServiceQueries.hbm.xml with its named parameters. */
    private List namedQuery(final String name, final String[] params, final Object[] values) throws DAOException
    {
        // Parameters and values are paired by index, so both arrays must be the same length.
        return (List)dao.execute(new AbstractDAOAction() {
            public Object execute(Session session)
            {
                Query query = session.getNamedQuery(name);
                for (int i = 0; i < params.length; i++)
                {
                    query.setParameter(params[i], values[i]);
                }
                return query.list();
            }
        });
    }

    /** A new transmission, saved with status SUBMITTED. */
    private IrsTransmissionLogEntry newTransmission() throws DAOException
    {
        IrsTransmissionLogEntry entry = new IrsTransmissionLogEntry();
        entry.setTransmissionDate(new Date());
        // The status stays SUBMITTED when the port reports no status.
        entry.setStatus(STATUS_SUBMITTED);
        dao.saveObject(entry);
        return entry;
    }

    /**
     * Saves the record (with a copy of its address, its person resolved) and a detail entry of the
     * transmission for it.
     */
    private IrsTransmissionLogDetailEntry newDetail(IrsTransmissionLogEntry entry, IRS1095B record, String taxYear)
        throws DAOException
    {
        Person person = record.getPerson();
        BigDecimal personId = null;
        if (person != null && person.getPersonEntityKey() != null)
        {
            // The person id comes from the record's person when it has a key. Otherwise the IEN is
            // looked up as a VPID, and a person found that way is set on the record.
            personId = toBigDecimal(person.getPersonEntityKey().getKeyValue());
        }
        else if (StringUtils.isNotBlank(record.getIEN()))
        {
            personId = personIdOfVpid(record.getIEN().trim());
            if (personId != null)
            {
                person = (Person)dao.getByKey(CommonEntityKeyFactory.createPersonIdEntityKey(personId));
                record.setPerson(person);
            }
        }
        fillFromPerson(record, person);
        // The class is compared exactly: only an address of a subclass is copied into a plain
        // SimpleAddress, and a plain one is kept as it is.
        if (record.getAddress() != null && record.getAddress().getClass() != SimpleAddress.class)
        {
            record.setAddress(copy(record.getAddress()));
        }
        // The record is saved before the detail entry that refers to it.
        dao.saveObject(record);

        IrsTransmissionLogDetailEntry detail = new IrsTransmissionLogDetailEntry();
        detail.setTransmissionLogEntry(entry);
        detail.setPersonId(personId);
        detail.setTaxYear(taxYear);
        detail.setSubmittedData(record);
        dao.saveObject(detail);
        return detail;
    }

    /** Sends the records of the details again as one replacement transmission. */
    private void retransmit(IrsTransmissionLogEntry failed, List<IrsTransmissionLogDetailEntry> oldDetails)
        throws DAOException
    {
        // The old detail entries are left as they are. The new ones refer to the same IRS1095B
        // objects rather than copies.
        IrsTransmissionLogEntry entry = newTransmission();
        List<IrsTransmissionLogDetailEntry> details = new ArrayList<IrsTransmissionLogDetailEntry>();
        for (IrsTransmissionLogDetailEntry old : oldDetails)
        {
            IrsTransmissionLogDetailEntry detail = new IrsTransmissionLogDetailEntry();
            detail.setTransmissionLogEntry(entry);
            detail.setPersonId(old.getPersonId());
            detail.setTaxYear(old.getTaxYear());
            detail.setSubmittedData(old.getSubmittedData());
            dao.saveObject(detail);
            details.add(detail);
        }
        // The tax year and the original receipt id come from the first old detail. That receipt id
        // is null when its transmission was never accepted.
        IrsTransmissionLogDetailEntry first = oldDetails.get(0);
        IRSSubmission submission = newSubmission(TYPE_REPLACEMENT, null, first.getTaxYear(), details);
        submission.setOriginalReceiptId(first.getTransmissionLogEntry() == null ? null
            : first.getTransmissionLogEntry().getReceiptId());
        if (failed != null)
        {
            // The failed transmission is marked before sending, so a resend that also fails leaves
            // the old one RETRANSMITTED and the new one FAILED.
            failed.setStatus(STATUS_RETRANSMITTED);
            dao.saveObject(failed);
        }
        transmit(entry, details, submission);
    }

    /**
     * Sends the submission and keeps the receipt id and the processing status the IRS reports; a
     * submission that cannot be sent leaves the transmission FAILED with the reason on its records.
     */
    private void transmit(IrsTransmissionLogEntry entry, List<IrsTransmissionLogDetailEntry> details,
        IRSSubmission submission) throws DAOException
    {
        String receiptId;
        try
        {
            // Only unchecked exceptions are caught.
            receiptId = irsTransmissionPort.submit(submission);
        }
        catch (RuntimeException e)
        {
            logger.error("The 1095-B transmission " + entry.getEntityKey().getKeyValueAsString() + " could not be sent", e);
            entry.setStatus(STATUS_FAILED);
            dao.saveObject(entry);
            for (IrsTransmissionLogDetailEntry detail : details)
            {
                // The exception message, which may be null, goes into every record's error
                // description.
                detail.setErrorDescription("Not transmitted: " + e.getMessage());
                dao.saveObject(detail);
            }
            // The failure is returned rather than thrown so that the FAILED status and the errors
            // are kept when the caller's transaction commits.
            return;
        }
        entry.setReceiptId(receiptId);
        dao.saveObject(entry);
        if (logger.isInfoEnabled())
        {
            logger.info("1095-B transmission of " + details.size() + " record(s) accepted by the IRS with receipt id " + receiptId);
        }
        // The status is asked for right after the submit. A failure of getStatus is not caught
        // here and reaches the caller after the receipt id has been saved.
        applyStatus(entry, details, irsTransmissionPort.getStatus(receiptId));
    }

    /** Keeps the status the IRS reports on the transmission and the errors on its records. */
    private void applyStatus(IrsTransmissionLogEntry entry, List<IrsTransmissionLogDetailEntry> details,
        IRSTransmissionStatus status) throws DAOException
    {
        // When there is no status, the transmission and its records are left unchanged.
        if (status == null)
        {
            return;
        }
        entry.setStatus(status.getStatus());
        dao.saveObject(entry);
        Map<String, String> errors = new HashMap<String, String>();
        if (status.getErrors() != null)
        {
            for (IRSRecordError error : status.getErrors())
            {
                // Errors read "code: message", or just the message when the code is blank.
                String text = StringUtils.isBlank(error.getErrorCode()) ? error.getErrorMessage()
                    : error.getErrorCode() + ": " + error.getErrorMessage();
                // The errors are keyed by record id; when one record has several errors, the last
                // one is kept.
                errors.put(error.getRecordId(), text);
            }
        }
        for (IrsTransmissionLogDetailEntry detail : details)
        {
            // Record ids are the detail keys set in toRecord. A detail with no reported error gets
            // null, which clears any earlier error, unless the whole transmission was rejected.
            String error = errors.get(detail.getEntityKey().getKeyValueAsString());
            if (error == null && IRSTransmissionStatus.REJECTED.equals(status.getStatus()))
            {
                error = "Transmission rejected by the IRS";
            }
            detail.setErrorDescription(error);
            dao.saveObject(detail);
        }
    }

    private IRSSubmission newSubmission(String type, String batchType, String taxYear,
        List<IrsTransmissionLogDetailEntry> details)
    {
        IRSSubmission submission = new IRSSubmission();
        submission.setTransmissionType(type);
        submission.setBatchType(batchType);
        submission.setTaxYear(taxYear);
        for (IrsTransmissionLogDetailEntry detail : details)
        {
            submission.getRecords().add(toRecord(detail));
        }
        return submission;
    }

    private IRSSubmissionRecord toRecord(IrsTransmissionLogDetailEntry detail)
    {
        IRS1095B data = detail.getSubmittedData();
        IRSSubmissionRecord r = new IRSSubmissionRecord();
        // The detail key is the record id the IRS reports errors against; applyStatus relies on
        // this.
        r.setRecordId(detail.getEntityKey().getKeyValueAsString());
        if (data == null)
        {
            return r;
        }
        r.setSsn(data.getSSN());
        r.setIen(data.getIEN());
        r.setDateOfBirth(data.getDOB());
        r.setFirstName(data.getFirstName());
        r.setMiddleName(data.getMiddleName());
        r.setLastName(data.getLastName());
        r.setNameSuffix(data.getNameSuffix());
        SimpleAddress a = data.getAddress();
        if (a != null)
        {
            r.setAddressLine1(a.getLine1());
            r.setCity(a.getCity());
            r.setState(a.getState());
            r.setZipCode(a.getZipCode());
            r.setCountry(a.getCountry());
        }
        MECPeriod p = data.getMecPeriod();
        StringBuilder months = new StringBuilder();
        // The twelve months become Y or N in order. For example, coverage in January to March only
        // gives "YYYNNNNNNNNN". A missing period or month map gives all N.
        for (int m = 1; m <= 12; m++)
        {
            months.append(p != null && p.getCoverageMonths() != null
                && Boolean.TRUE.equals(p.getCoverageMonths().get(String.valueOf(m))) ? 'Y' : 'N');
        }
        r.setCoveredMonths(months.toString());
        r.setCoveredAll12Months(p != null && p.isCoveredAll12Months());
        return r;
    }

    /** The receipt id of the person's original transmission for the tax year of the detail, if any. */
    private String originalReceiptId(IrsTransmissionLogDetailEntry detail) throws DAOException
    {
        // Without a person id, no original receipt id is looked up.
        if (detail.getPersonId() == null)
        {
            return null;
        }
        IrsTransmissionLogDetailEntry original = irsTransmissionLogDetailEntryDAO.findOriginalForYear(
            detail.getPersonId().toString(), detail.getTaxYear());
        return original == null || original.getTransmissionLogEntry() == null ? null
            : original.getTransmissionLogEntry().getReceiptId();
    }

    /** Fills the names, SSN and IEN (VPID) the record lacks from the person. */
    private void fillFromPerson(IRS1095B record, Person person)
    {
        if (person == null)
        {
            return;
        }
        Name name = person.getLegalName();
        if (name != null)
        {
            // Only blank fields are filled, so values already on the record win over the person's.
            if (StringUtils.isBlank(record.getFirstName())) record.setFirstName(name.getGivenName());
            if (StringUtils.isBlank(record.getMiddleName())) record.setMiddleName(name.getMiddleName());
            if (StringUtils.isBlank(record.getLastName())) record.setLastName(name.getFamilyName());
            if (StringUtils.isBlank(record.getNamePrefix())) record.setNamePrefix(name.getPrefix());
            if (StringUtils.isBlank(record.getNameSuffix())) record.setNameSuffix(name.getSuffix());
        }
        SSN ssn = person.getOfficialSsn();
        if (StringUtils.isBlank(record.getSSN()) && ssn != null)
        {
            record.setSSN(ssn.getSsnText());
        }
        if (StringUtils.isBlank(record.getIEN()))
        {
            record.setIEN(person.getVPIDValue());
        }
    }

    /** The person id of a VPID (in its short or 30-character long form), or null if none is known. */
    private BigDecimal personIdOfVpid(String vpid)
    {
        if (personService == null)
        {
            return null;
        }
        // A 30-character VPID is tried whole first and then as its 17 characters from index 6 to
        // 22. Any other length is tried only as given.
        String[] candidates = vpid.length() == 30 ? new String[] {vpid, vpid.substring(6, 23)} : new String[] {vpid};
        for (String candidate : candidates)
        {
            try
            {
                PersonIdEntityKey key = personService.getPersonIdByVPID(CommonEntityKeyFactory.createVPIDEntityKey(candidate));
                if (key != null && key.getKeyValue() != null)
                {
                    return toBigDecimal(key.getKeyValue());
                }
            }
            catch (Exception e)
            {
                // A failed lookup is logged at debug level and the next candidate is tried; when
                // all fail, the result is null.
                if (logger.isDebugEnabled())
                {
                    logger.debug("No person found for the 1095-B record's VPID " + candidate, e);
                }
            }
        }
        return null;
    }

    private static BigDecimal toBigDecimal(Object value)
    {
        // Values other than BigDecimal go through their trimmed text, so a Long 42 becomes 42.
        // Text that is not numeric throws NumberFormatException.
        return value == null ? null : value instanceof BigDecimal ? (BigDecimal)value : new BigDecimal(value.toString().trim());
    }

    private static SimpleAddress copy(SimpleAddress from)
    {
        SimpleAddress to = new SimpleAddress();
        to.setLine1(from.getLine1());
        to.setLine2(from.getLine2());
        to.setLine3(from.getLine3());
        to.setCity(from.getCity());
        to.setState(from.getState());
        to.setZipCode(from.getZipCode());
        to.setZipPlus4(from.getZipPlus4());
        to.setPostalCode(from.getPostalCode());
        to.setCountry(from.getCountry());
        to.setCounty(from.getCounty());
        to.setProvince(from.getProvince());
        return to;
    }

    // ------------------------------------------------------------------ properties

    public DAOOperations getDao() { return dao; }
    public void setDao(DAOOperations dao) { this.dao = dao; }

    public IrsTransmissionLogEntryDAO getIrsTransmissionLogEntryDAO() { return irsTransmissionLogEntryDAO; }
    public void setIrsTransmissionLogEntryDAO(IrsTransmissionLogEntryDAO irsTransmissionLogEntryDAO)
    {
        this.irsTransmissionLogEntryDAO = irsTransmissionLogEntryDAO;
    }

    public IrsTransmissionLogDetailEntryDAO getIrsTransmissionLogDetailEntryDAO() { return irsTransmissionLogDetailEntryDAO; }
    public void setIrsTransmissionLogDetailEntryDAO(IrsTransmissionLogDetailEntryDAO irsTransmissionLogDetailEntryDAO)
    {
        this.irsTransmissionLogDetailEntryDAO = irsTransmissionLogDetailEntryDAO;
    }

    public MECPeriodDAO getMecPeriodDAO() { return mecPeriodDAO; }
    public void setMecPeriodDAO(MECPeriodDAO mecPeriodDAO) { this.mecPeriodDAO = mecPeriodDAO; }

    public PersonService getPersonService() { return personService; }
    public void setPersonService(PersonService personService) { this.personService = personService; }

    public IRS1095BTransmissionPort getIrsTransmissionPort() { return irsTransmissionPort; }
    public void setIrsTransmissionPort(IRS1095BTransmissionPort irsTransmissionPort) { this.irsTransmissionPort = irsTransmissionPort; }
}
