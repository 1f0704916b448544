/*
 * Runs the per-beneficiary work of a spawned-thread ACA extract; every task shares one execution
 * context. The tax year, the original and correction record lists, their statistics, the
 * thread-creator object and a per-year set of persons already extracted all live in the context
 * data map. extract applies the rejection checks in a fixed order, then appends one
 * caret-delimited KEY=value line to the chosen list. Whether it succeeds, rejects or throws,
 * executeTask lowers the shared task count and wakes the creator. The setters must be called
 * before executeTask.
 */
package gov.va.med.esr.common.batchprocess;

import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.ee.MECPeriod;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKey;
import gov.va.med.esr.common.util.LetterFormatHelper;
import gov.va.med.esr.common.util.MailingAddressHelper;
import gov.va.med.esr.service.CorrespondenceService;
import gov.va.med.esr.service.IRSTransmissionService;
import gov.va.med.esr.service.PersonIdentityTraits;
import gov.va.med.esr.service.PersonService;
import gov.va.med.fw.batchprocess.DataProcessExecutionContext;
import gov.va.med.fw.service.support.AbstractSpawnedThreadTask;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Task of the ACA MEC extract for one beneficiary (a person id, or a row whose first column is
 * the person id) and the tax year of the run (context key YEAR). It writes the beneficiary's
 * 1095-B data as a MEC extract record (see CpeMecFileData) to the correction records when an
 * original was already transmitted for the year, else to the original records, and counts it in
 * the statistics of that file. A beneficiary is left out, and counted by reason, when the identity
 * traits are not found, mail to the beneficiary is suppressed, the beneficiary is already in the
 * extract of the year, there is no address to mail to, or there is no MEC coverage in the year.
 * The identity traits come from MVI when the run is told so (onlineTraits), else from the ESR
 * correlation. When done, the task lowers the extract's task count and wakes it.
 */
public class GenerateACAMailExtractSpawnedThreadTask extends AbstractSpawnedThreadTask {

    /**
     * Separates fields in the output line. Carets inside values are replaced by spaces so a value
     * cannot split into two fields.
     */
    private static final String DELIMITER = "^";
    /**
     * Prefix of the context key for the set of extracted persons. The year is appended so each
     * year has its own set.
     */
    private static final String CONTEXT_EXTRACTED = "extractedPersons";

    private DataProcessExecutionContext context;
    private Object[] acquiredData;
    private PersonService personService;
    private CorrespondenceService correspondenceService;
    private IRSTransmissionService irsTransmissionService;

    public void executeTask() throws Throwable {
        try {
            // An interrupted run skips the work but still runs the finally block.
            if (!context.isInterrupted()) {
                extract();
            }
        } catch (Exception e) {
            logger.error("GenerateACAMailExtractSpawnedThreadTask failed for a beneficiary", e);
            ((ACAExportStatistics) context.getContextData().get(GenerateACAMailExtract.ORIG_STATS)).incrementNumberErrOther();
            context.getProcessStatistics().incrementNumberOfErrorRecords();
            context.getExceptionData().add("ACA extract failed for " + java.util.Arrays.deepToString(acquiredData) + ": " + e);
        } finally {
            // Runs on every path so the creator, which waits on this object, can re-check the task
            // count. Without it the creator would not be woken for this task.
            GenerateACAMailExtract.adjustTaskCount(context, -1);
            Object creator = context.getContextData().get(GenerateACAMailExtract.CONTEXT_THREAD_CREATOR);
            synchronized (creator) {
                creator.notifyAll();
            }
            // Drops the reference so the finished task holds no context; setContext is needed
            // before any further run.
            context = null;
        }
    }

    private void extract() throws Exception {
        Map data = context.getContextData();
        String year = (String) data.get("YEAR");
        BigDecimal personId = personId();
        PersonIdEntityKey key = CommonEntityKeyFactory.createPersonIdEntityKey(personId);
        // Any most recent transmission for the year selects the correction list and statistics;
        // null selects the original ones.
        boolean correction = irsTransmissionService.getMostRecentTransmissionForYear(key, year, true) != null;
        List records = (List) data.get(correction ? GenerateACAMailExtract.CORR_LIST : GenerateACAMailExtract.ORIG_LIST);
        ACAExportStatistics stats = (ACAExportStatistics) data.get(correction ? GenerateACAMailExtract.CORR_STATS
            : GenerateACAMailExtract.ORIG_STATS);

        Person person;
        PersonIdentityTraits traits;
        // Only an actual Boolean.TRUE selects the online path; null or any other value uses the
        // correlation lookup.
        if (Boolean.TRUE.equals(data.get("onlineTraits"))) {
            person = personService.getPerson(key);
            traits = (person == null) ? null : person.getIdentityTraits();
        } else {
            person = personService.getPersonWithoutIdentityTraits(key);
            traits = (person == null || person.getVPIDEntityKey() == null) ? null
                : personService.getESRCorrelation(person.getVPIDEntityKey());
        }
        // The checks run in a fixed order: identity, suppression, duplicate, address, coverage.
        // Each rejection counts once in the per-reason statistics and once as a process error
        // through reject.
        if (traits == null || traits.getLegalName() == null) {
            stats.incrementNumberErrIdentity();
            reject(personId, "identity traits not found");
            return;
        }
        if (correspondenceService.shouldSuppressMailCorrespondence(person)) {
            stats.incrementNumberErrSuppress();
            reject(personId, "mail is suppressed");
            return;
        }
        // Set.add returns false when the id is already present, and the synchronized set makes the
        // check-and-add atomic across tasks. Because the id is added here, a person later rejected
        // for address or coverage still occupies the set, and a second appearance counts as a
        // duplicate.
        if (!extracted(year).add(personId)) {
            stats.incrementNumberErrDuplicate();
            reject(personId, "already in the extract");
            return;
        }
        Address address = MailingAddressHelper.selectAddressForMailing(person.getAddresses());
        // An address that carries a bad-address reason is treated the same as no address.
        if (address == null || address.getBadAddressReason() != null) {
            stats.incrementNumberErrAddress();
            reject(personId, "no address to mail to");
            return;
        }
        // Coverage months are looked up by the strings "1" to "12". A missing key or a non-TRUE
        // value means not covered, and a null period leaves every month "N".
        MECPeriod period = irsTransmissionService.combineAllPeriods(personId, Integer.parseInt(year));
        Map months = (period == null) ? null : period.getCoverageMonths();
        boolean covered = false;
        boolean allYear = true;
        String[] monthFields = new String[12];
        // Example: coverage in months 1 to 3 only gives covered true, allYear false and fields
        // Y,Y,Y followed by nine N. No covered month means the beneficiary is rejected below.
        for (int month = 1; month <= 12; month++) {
            boolean inMonth = months != null && Boolean.TRUE.equals(months.get(String.valueOf(month)));
            covered |= inMonth;
            allYear &= inMonth;
            monthFields[month - 1] = inMonth ? "Y" : "N";
        }
        if (!covered) {
            stats.incrementNumberErrOther();
            reject(personId, "no MEC coverage in " + year);
            return;
        }

        Name name = traits.getLegalName();
        // A US address fills state, zip and county. Any other address fills postal code and
        // province instead, and the country code is written either way.
        boolean us = address.isUSAddress();
        // Values follow the order of FIELD_KEYS: VPID through ALLYEAR fill indexes 0 to 19,
        // leaving i at 20, and the twelve months fill 20 to 31, matching the 32 keys.
        String[] values = new String[CpeMecFileData.FIELD_KEYS.length];
        int i = 0;
        values[i++] = person.getVPIDValue();
        values[i++] = name.getPrefix();
        values[i++] = name.getGivenName();
        values[i++] = name.getMiddleName();
        values[i++] = name.getFamilyName();
        values[i++] = name.getSuffix();
        values[i++] = (traits.getGender() == null) ? null : traits.getGender().getCode();
        values[i++] = traits.getSsnText();
        values[i++] = (traits.getBirthRecord() == null || traits.getBirthRecord().getBirthDate() == null) ? null
            : traits.getBirthRecord().getBirthDate().getyyyyMMddFormat();
        values[i++] = address.getLine1();
        values[i++] = address.getLine2();
        values[i++] = address.getLine3();
        values[i++] = address.getCity();
        values[i++] = us ? address.getState() : null;
        values[i++] = LetterFormatHelper.getMailingAddressCountryCode(address);
        values[i++] = us ? LetterFormatHelper.getMailingAddressZipOrPostal(address) : null;
        values[i++] = us ? null : address.getPostalCode();
        values[i++] = us ? address.getCounty() : null;
        values[i++] = us ? null : address.getProvince();
        values[i++] = allYear ? "Y" : "N";
        System.arraycopy(monthFields, 0, values, i, 12);

        StringBuffer line = new StringBuffer();
        for (int j = 0; j < values.length; j++) {
            if (j > 0) {
                line.append(DELIMITER);
            }
            // A null value is written as "KEY=" with nothing after it. Other values have carets
            // replaced and are trimmed, so "A^B " becomes "A B".
            line.append(CpeMecFileData.FIELD_KEYS[j]).append("=")
                .append(values[j] == null ? "" : values[j].replace(DELIMITER, " ").trim());
        }
        records.add(line.toString());
        // Counts the record under the deceased or the living form in the statistics of the chosen
        // file.
        stats.incrementNumberSent(person.isDeceased());
        context.getProcessStatistics().incrementNumberOfSuccessfulRecords();
    }

    /**
     * @return the person ids already in the extract of the year
     */
    private Set extracted(String year) {
        // Locking the context makes look-up-and-create atomic, so two tasks of the same year
        // cannot each create a set and one overwrite the other.
        synchronized (context) {
            Set persons = (Set) context.getContextData().get(CONTEXT_EXTRACTED + year);
            if (persons == null) {
                persons = Collections.synchronizedSet(new HashSet());
                context.getContextData().put(CONTEXT_EXTRACTED + year, persons);
            }
            return persons;
        }
    }

    /**
     * Records only the process-level error and its message; the caller updates the per-reason
     * statistics itself.
     */
    private void reject(BigDecimal personId, String reason) {
        context.getProcessStatistics().incrementNumberOfErrorRecords();
        context.getExceptionData().add("ACA extract left out person " + personId + ": " + reason);
    }

    private BigDecimal personId() {
        // acquiredData[0] is either the id itself or a row whose first column is the id. A value
        // that is not a BigDecimal is converted through its string form, so a Long 42 becomes
        // BigDecimal 42. A non-numeric value throws, and executeTask counts that as "other".
        Object value = (acquiredData[0] instanceof Object[]) ? ((Object[]) acquiredData[0])[0] : acquiredData[0];
        return (value instanceof BigDecimal) ? (BigDecimal) value : new BigDecimal(String.valueOf(value));
    }

    /**
     * Must be set before executeTask; the context is shared by all tasks of the run.
     */
    public void setContext(DataProcessExecutionContext context) {
        this.context = context;
    }

    public void setAcquiredData(Object[] acquiredData) {
        this.acquiredData = acquiredData;
    }

    public void setPersonService(PersonService personService) {
        this.personService = personService;
    }

    public void setCorrespondenceService(CorrespondenceService correspondenceService) {
        this.correspondenceService = correspondenceService;
    }

    public void setIrsTransmissionService(IRSTransmissionService irsTransmissionService) {
        this.irsTransmissionService = irsTransmissionService;
    }
}
