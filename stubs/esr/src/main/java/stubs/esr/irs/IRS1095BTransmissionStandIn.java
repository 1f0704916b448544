/*
 * Stand-in for the IRS 1095-B transmission service (the IRS's ACA information returns system) that
 * IRSTransmissionServiceImpl sends 1095-B submissions to over SOAP.
 */
package stubs.esr.irs;

import gov.va.med.esr.service.external.irs.IRS1095BTransmissionPort;
import gov.va.med.esr.service.external.irs.IRSRecordError;
import gov.va.med.esr.service.external.irs.IRSSubmission;
import gov.va.med.esr.service.external.irs.IRSSubmissionRecord;
import gov.va.med.esr.service.external.irs.IRSTransmissionStatus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import javax.jws.WebService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The IRS side of the 1095-B transmission port, published as a SOAP endpoint (esr-standins.xml, address
 * esr.irs.address). It accepts a submission, assigns it a receipt id (1095B-yyMMdd-nnnnnnnn) and keeps,
 * in memory, its processing status: a record is rejected (error AIRSH001) when its record id, SSN or
 * IEN is one of the rejected ids (setting esr.irs.reject, a comma-separated list, read from the bean
 * property and, at each submission, from the system property of the same name), and a custom
 * submission is rejected when its text contains one of them. A submission whose every record is
 * rejected is REJECTED, one with some rejected ACCEPTED_WITH_ERRORS, else ACCEPTED. A submission
 * with neither records nor content, or without a four-digit tax year, is refused with a SOAP fault.
 */
@WebService(endpointInterface = "gov.va.med.esr.service.external.irs.IRS1095BTransmissionPort",
    serviceName = "IRS1095BTransmissionService", portName = "IRS1095BTransmissionPort",
    targetNamespace = IRS1095BTransmissionPort.NAMESPACE)
public class IRS1095BTransmissionStandIn implements IRS1095BTransmissionPort
{
    /** Name of the setting (system property) naming the ids to reject. */
    public static final String REJECT_SETTING = "esr.irs.reject";

    private static final Log logger = LogFactory.getLog(IRS1095BTransmissionStandIn.class);

    private final AtomicLong sequence = new AtomicLong();
    private final Map<String, IRSTransmissionStatus> statuses = Collections.synchronizedMap(
        new LinkedHashMap<String, IRSTransmissionStatus>());
    private final Map<String, IRSSubmission> submissions = Collections.synchronizedMap(
        new LinkedHashMap<String, IRSSubmission>());
    private String reject = "";

    public String submit(IRSSubmission submission)
    {
        if (submission == null
            || ((submission.getRecords() == null || submission.getRecords().isEmpty()) && isBlank(submission.getCustomContent())))
        {
            throw new IllegalArgumentException("AIRMF001: the submission holds no 1095-B records");
        }
        if (submission.getTaxYear() == null || !submission.getTaxYear().trim().matches("\\d{4}"))
        {
            throw new IllegalArgumentException("AIRMF002: not a tax year: " + submission.getTaxYear());
        }
        String receiptId = "1095B-" + new SimpleDateFormat("yyMMdd").format(new Date()) + "-"
            + String.format("%08d", sequence.incrementAndGet());
        Set<String> rejected = rejectedIds();
        IRSTransmissionStatus status = new IRSTransmissionStatus();
        status.setReceiptId(receiptId);
        int records = 0;
        if (submission.getRecords() != null)
        {
            for (IRSSubmissionRecord r : submission.getRecords())
            {
                records++;
                String hit = match(rejected, r.getRecordId(), r.getSsn(), r.getIen());
                if (hit != null)
                {
                    status.getErrors().add(new IRSRecordError(r.getRecordId(), "AIRSH001",
                        "Record rejected by the IRS (" + hit + ")"));
                }
            }
        }
        boolean customRejected = false;
        if (!isBlank(submission.getCustomContent()))
        {
            for (String id : rejected)
            {
                customRejected |= submission.getCustomContent().contains(id);
            }
        }
        if (customRejected || (records > 0 && status.getErrors().size() == records))
        {
            status.setStatus(IRSTransmissionStatus.REJECTED);
        }
        else
        {
            status.setStatus(status.getErrors().isEmpty() ? IRSTransmissionStatus.ACCEPTED
                : IRSTransmissionStatus.ACCEPTED_WITH_ERRORS);
        }
        statuses.put(receiptId, status);
        submissions.put(receiptId, submission);
        logger.info("IRS stand-in: submission " + receiptId + " (" + submission.getTransmissionType() + ", tax year "
            + submission.getTaxYear() + ", " + records + " record(s)) " + status.getStatus());
        return receiptId;
    }

    public IRSTransmissionStatus getStatus(String receiptId)
    {
        IRSTransmissionStatus status = statuses.get(receiptId);
        if (status == null)
        {
            status = new IRSTransmissionStatus();
            status.setReceiptId(receiptId);
            status.setStatus(IRSTransmissionStatus.NOT_FOUND);
        }
        return status;
    }

    /**
     * @return the submission received under the receipt id, or null (for tests and operators)
     */
    public IRSSubmission getSubmission(String receiptId)
    {
        return submissions.get(receiptId);
    }

    /**
     * @return the receipt ids assigned so far, oldest first
     */
    public List<String> getReceiptIds()
    {
        synchronized (submissions)
        {
            return new ArrayList<String>(submissions.keySet());
        }
    }

    public String getReject()
    {
        return reject;
    }

    /**
     * @param reject comma-separated record ids, SSNs or IENs to reject
     */
    public void setReject(String reject)
    {
        this.reject = reject == null ? "" : reject;
    }

    private Set<String> rejectedIds()
    {
        Set<String> ids = new LinkedHashSet<String>();
        for (String list : new String[] {reject, System.getProperty(REJECT_SETTING)})
        {
            if (list != null)
            {
                for (String id : list.split(","))
                {
                    if (id.trim().length() > 0)
                    {
                        ids.add(id.trim());
                    }
                }
            }
        }
        return ids;
    }

    private static String match(Set<String> rejected, String... values)
    {
        for (String v : values)
        {
            if (v != null && rejected.contains(v.trim()))
            {
                return v.trim();
            }
        }
        return null;
    }

    private static boolean isBlank(String s)
    {
        return s == null || s.trim().length() == 0;
    }
}
