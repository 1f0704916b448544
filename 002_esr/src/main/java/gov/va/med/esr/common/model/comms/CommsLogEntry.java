/*
 * Keeps one logged letter's data as plain fields, plus three child collections: HEC rejection
 * reasons, AAC error reasons and mailing status links. Each collection is created on first use and
 * handed out only as a read-only view. The add methods first reject null, then point the new link
 * back at this entry before storing it. Each status link is stamped with the clock time of
 * addMailingStatus. getLatestMailingStatus finds the newest link by scanning all of them, and
 * isSendToAAC and isSendToCC both read its result; two transient fields carry display values that
 * Java serialization skips.
 */
package gov.va.med.esr.common.model.comms;

import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.lookup.ComAACErrorType;
import gov.va.med.esr.common.model.lookup.ComAACRejectReasonType;
import gov.va.med.esr.common.model.lookup.ComLetterType;
import gov.va.med.esr.common.model.lookup.ComMailingStatusType;
import gov.va.med.esr.common.model.lookup.ComMailingTriggerType;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKey;
import gov.va.med.fw.model.AbstractKeyedEntity;
import gov.va.med.fw.model.EntityKey;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * One letter logged for a person: the template, the recipient and address it went to, the mailing
 * statuses it went through, and what the print vendor, the communications center or the HEC
 * reported back. Each status added is kept with the time it was added; the latest one tells where
 * the letter stands.
 */
public class CommsLogEntry extends AbstractKeyedEntity {

    private static final long serialVersionUID = 342498143073863761L;

    /**
     * Raw person id; getPersonIdEntityKey wraps it in a key when asked.
     */
    private BigDecimal personId = null;
    private CommsTemplate template = null;
    private ComLetterType letterType = null;
    private ComMailingTriggerType comMailingTriggerType = null;
    private String recipient = null;
    private Name name = null;
    private Address address = null;
    private String ssn = null;
    private String barcode = null;
    private BigDecimal workflowCaseId = null;
    /**
     * Boolean, so null is a third state besides true and false; sentToIVM works the same way.
     */
    private Boolean overrideIndicator = null;
    private String remailIndicator = null;
    private String aacExtractNumber = null;
    private String logXML = null;
    private String actionComment = null;
    private Date mailingDate = null;
    private Date ipnDate = null;
    private Boolean sentToIVM = null;
    private ComAACRejectReasonType code1RejectReason = null;
    private String ivmCaseNumber = null;
    private Date ivmCaseClosureDate = null;
    private Set internalHecRejectionReasons = null;
    private Set internalAacErrorReasons = null;

    public BigDecimal getPersonId() {
        return personId;
    }

    public void setPersonId(BigDecimal personId) {
        this.personId = personId;
    }

    public CommsTemplate getTemplate() {
        return template;
    }

    public void setTemplate(CommsTemplate template) {
        this.template = template;
    }

    public ComLetterType getLetterType() {
        return letterType;
    }

    public void setLetterType(ComLetterType letterType) {
        this.letterType = letterType;
    }

    public ComMailingTriggerType getComMailingTriggerType() {
        return comMailingTriggerType;
    }

    public void setComMailingTriggerType(ComMailingTriggerType comMailingTriggerType) {
        this.comMailingTriggerType = comMailingTriggerType;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public Name getName() {
        return name;
    }

    public void setName(Name name) {
        this.name = name;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getSsn() {
        return ssn;
    }

    public void setSsn(String ssn) {
        this.ssn = ssn;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public BigDecimal getWorkflowCaseId() {
        return workflowCaseId;
    }

    public void setWorkflowCaseId(BigDecimal workflowCaseId) {
        this.workflowCaseId = workflowCaseId;
    }

    public Boolean getOverrideIndicator() {
        return overrideIndicator;
    }

    public void setOverrideIndicator(Boolean overrideIndicator) {
        this.overrideIndicator = overrideIndicator;
    }

    public String getRemailIndicator() {
        return remailIndicator;
    }

    public void setRemailIndicator(String remailIndicator) {
        this.remailIndicator = remailIndicator;
    }

    public String getAacExtractNumber() {
        return aacExtractNumber;
    }

    public void setAacExtractNumber(String aacExtractNumber) {
        this.aacExtractNumber = aacExtractNumber;
    }

    public String getLogXML() {
        return logXML;
    }

    public void setLogXML(String logXML) {
        this.logXML = logXML;
    }

    public String getActionComment() {
        return actionComment;
    }

    public void setActionComment(String actionComment) {
        this.actionComment = actionComment;
    }

    public Date getMailingDate() {
        return mailingDate;
    }

    public void setMailingDate(Date mailingDate) {
        this.mailingDate = mailingDate;
    }

    public Date getIpnDate() {
        return ipnDate;
    }

    public void setIpnDate(Date ipnDate) {
        this.ipnDate = ipnDate;
    }

    public Boolean getSentToIVM() {
        return sentToIVM;
    }

    public void setSentToIVM(Boolean sentToIVM) {
        this.sentToIVM = sentToIVM;
    }

    public ComAACRejectReasonType getCode1RejectReason() {
        return code1RejectReason;
    }

    public void setCode1RejectReason(ComAACRejectReasonType code1RejectReason) {
        this.code1RejectReason = code1RejectReason;
    }

    public String getIvmCaseNumber() {
        return ivmCaseNumber;
    }

    public void setIvmCaseNumber(String ivmCaseNumber) {
        this.ivmCaseNumber = ivmCaseNumber;
    }

    public Date getIvmCaseClosureDate() {
        return ivmCaseClosureDate;
    }

    public void setIvmCaseClosureDate(Date ivmCaseClosureDate) {
        this.ivmCaseClosureDate = ivmCaseClosureDate;
    }

    /**
     * Creates the set on first call, so every reader gets a set, empty when nothing was added.
     */
    private Set getInternalHecRejectionReasons() {
        if (internalHecRejectionReasons == null) {
            internalHecRejectionReasons = new HashSet();
        }
        return internalHecRejectionReasons;
    }

    /**
     * Replaces the whole set; a view obtained earlier from getHecRejectionReasons keeps wrapping
     * the old set.
     */
    private void setInternalHecRejectionReasons(Set hecRejectionReasons) {
        this.internalHecRejectionReasons = hecRejectionReasons;
    }

    /**
     * Returns a live read-only view: it shows later changes to the inner set, but add or remove
     * through it throws UnsupportedOperationException.
     */
    public Set getHecRejectionReasons() {
        return Collections.unmodifiableSet(getInternalHecRejectionReasons());
    }

    private Set getInternalAacErrorReasons() {
        if (internalAacErrorReasons == null) {
            internalAacErrorReasons = new HashSet();
        }
        return internalAacErrorReasons;
    }

    private void setInternalAacErrorReasons(Set aacErrorReasons) {
        this.internalAacErrorReasons = aacErrorReasons;
    }

    /**
     * Read-only live view, like getHecRejectionReasons; new reasons go through addPVErrorReason or
     * addAacErrorReason.
     */
    public Set getAacErrorReasons() {
        return Collections.unmodifiableSet(getInternalAacErrorReasons());
    }

    /**
     * Becomes a LinkedHashSet once created, so iteration follows the order in which links were
     * added; getLatestMailingStatus relies on that order to break ties.
     */
    private Set internalMailingStatusLinks = null;

    /**
     * Shown on the screen only; not stored.
     */
    private transient Date ipnDateforUI = null;

    /**
     * Transient like ipnDateforUI, so Java serialization drops it; kept as text, and nothing in
     * this class computes it.
     */
    private transient String elapsedDays = null;

    public CommsLogEntry() {
        super();
    }

    /**
     * Null when no entity key is set; otherwise the key's own string form.
     */
    public String getCommsLogIdString() {
        EntityKey key = getEntityKey();
        return key == null ? null : key.getKeyValueAsString();
    }

    /**
     * Builds a fresh key from personId on every call, so two calls give two key objects; null when
     * personId is null.
     */
    public PersonIdEntityKey getPersonIdEntityKey() {
        return personId == null ? null : CommonEntityKeyFactory.createPersonIdEntityKey(personId);
    }

    /**
     * The form number of the template, or null without a template.
     */
    public String getFormNumber() {
        return template == null ? null : template.getCommsTemplateFormNumber();
    }

    /**
     * Sets the mailing date from the MMddyyyy text of a response file.
     */
    public void setMailingDate(String mailingDate) {
        // Overloads the Date setter, so a bare setMailingDate(null) is ambiguous and does not
        // compile; callers must cast null to one of the two types.
        this.mailingDate = CommsFileDates.parse(mailingDate);
    }

    private Set getInternalMailingStatusLinks() {
        if (internalMailingStatusLinks == null) {
            internalMailingStatusLinks = new LinkedHashSet();
        }
        return internalMailingStatusLinks;
    }

    /**
     * Installs the set as is; if it is not insertion-ordered, the order-based tie-break in
     * getLatestMailingStatus follows that set's own iteration order.
     */
    private void setInternalMailingStatusLinks(Set mailingStatusLinks) {
        this.internalMailingStatusLinks = mailingStatusLinks;
    }

    public Set getMailingStatusLinks() {
        return Collections.unmodifiableSet(getInternalMailingStatusLinks());
    }

    /**
     * Records that the letter reached the given mailing status now.
     */
    public void addMailingStatus(ComMailingStatusType status) {
        // Throws IllegalArgumentException with this message before any link is made, so a null
        // status leaves the set unchanged.
        Validate.notNull(status, "Null mailing status specified.");
        MailingStatusLink link = new MailingStatusLink();
        link.setCommsLogEntry(this);
        link.setMailingStatus(status);
        // The date is the clock time of this call, not a time reported from outside; two calls in
        // the same millisecond get equal dates and fall to the tie-break in isLater.
        link.setMailingStatusDate(new Date());
        getInternalMailingStatusLinks().add(link);
    }

    /**
     * The status added last (by its date, later identifier on a tie, else the one added later); null
     * when there is none.
     */
    public MailingStatusLink getLatestMailingStatus() {
        // One pass over every link, keeping the best so far; with no links the loop never runs and
        // null is returned.
        MailingStatusLink latest = null;
        for (Iterator i = getInternalMailingStatusLinks().iterator(); i.hasNext();) {
            MailingStatusLink link = (MailingStatusLink) i.next();
            // The first link is taken as is; after that, a link replaces the best only when
            // isLater says it is newer or wins the tie-break.
            if (latest == null || isLater(link, latest)) {
                latest = link;
            }
        }
        return latest;
    }

    /**
     * Decides whether a should replace b. A null date counts as Long.MIN_VALUE, so any dated link
     * beats an undated one. Example: a at 10:00:05 against b at 10:00:00 gives true at once; with
     * equal times, identifiers 7 against 5 give true and 5 against 7 give false.
     */
    private static boolean isLater(MailingStatusLink a, MailingStatusLink b) {
        long ta = a.getMailingStatusDate() == null ? Long.MIN_VALUE : a.getMailingStatusDate().getTime();
        long tb = b.getMailingStatusDate() == null ? Long.MIN_VALUE : b.getMailingStatusDate().getTime();
        if (ta != tb) {
            return ta > tb;
        }
        // On a time tie, a link without an identifier wins only against another without one, so
        // among such links the one iterated later wins. A link with an identifier beats one
        // without. Two identifiers are compared with compareTo and must be Comparable with each
        // other, or a ClassCastException is thrown.
        Comparable ia = (Comparable) a.getIdentifier();
        return ia == null ? b.getIdentifier() == null : (b.getIdentifier() == null || ia.compareTo(b.getIdentifier()) > 0);
    }

    /**
     * True while the latest status asks for the letter to be sent to the print vendor (AAC).
     */
    public boolean isSendToAAC() {
        // Goes through getLatestMailingStatus, scanning all links on every call; an entry with no
        // status gives false.
        return hasLatestStatus(ComMailingStatusType.SEND_TO_AAC.getName());
    }

    /**
     * True while the latest status asks for the letter to be sent to the communications center.
     */
    public boolean isSendToCC() {
        return hasLatestStatus(ComMailingStatusType.SEND_TO_CMS.getName());
    }

    /**
     * False when there is no link or the latest link has no status; otherwise an exact,
     * case-sensitive match of that status's code against the given string.
     */
    private boolean hasLatestStatus(String code) {
        MailingStatusLink latest = getLatestMailingStatus();
        return latest != null && latest.getMailingStatus() != null && code.equals(latest.getMailingStatus().getCode());
    }

    public void addAacErrorReason(ComAACErrorType errorType) {
        // Same as addPVErrorReason with no reason text, so the link's text is null.
        addPVErrorReason(errorType, null);
    }

    /**
     * Links an error type reported for this letter, with the text the vendor gave for it.
     */
    public void addPVErrorReason(ComAACErrorType errorType, String rejectReasonText) {
        // Rejects a null type with IllegalArgumentException; a null text is accepted.
        Validate.notNull(errorType, "Null error type specified.");
        AacErrorReasonLink link = new AacErrorReasonLink();
        // Back-reference, type and text are all set before the link enters the lazily created set.
        link.setCommsLog(this);
        link.setAacErrorType(errorType);
        link.setRejectReasonText(rejectReasonText);
        getInternalAacErrorReasons().add(link);
    }

    /**
     * Kept apart from ipnDate: this class never copies one into the other.
     */
    public Date getIpnDateforUI() {
        return ipnDateforUI;
    }

    public void setIpnDateforUI(Date ipnDateforUI) {
        this.ipnDateforUI = ipnDateforUI;
    }

    public String getElapsedDays() {
        return elapsedDays;
    }

    public void setElapsedDays(String elapsedDays) {
        this.elapsedDays = elapsedDays;
    }
}
