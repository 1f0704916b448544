/*
 * Gathers what a site message carries about a person's verification, such as the site number, DFN,
 * message control id, combined percentage and unsolicited type, plus an optional workflow case,
 * and collects the exceptions raised while handling it. Unlike the entities around it, it is a
 * plain object that is neither keyed nor serializable. The message type, error text and
 * entitlement code can be set only through the constructors and have no getters here. Exceptions
 * are appended with addException and read back through getExceptions.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.workload.WorkflowCaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * What a site message tells about a person's eligibility verification, and the problems found
 * while processing it.
 */
public class VerificationInfo {

    private String siteNumber = null;
    private String dfn = null;
    private String messageControlId = null;
    // what the messaging callers construct it with: (message type, error text) and (entitlement code, message
    // type, error text)
    private String entitlementCode = null;
    private String messageType = null;
    private String errorText = null;
    /**
     * Kept as text rather than a number, so it holds whatever the message carried without any
     * parsing.
     */
    private String combinedSCPercentage = null;
    private String unsolicitedType = null;
    private WorkflowCaseInfo workflowCaseInfo = null;

    public String getSiteNumber() {
        return siteNumber;
    }

    public void setSiteNumber(String siteNumber) {
        this.siteNumber = siteNumber;
    }

    public String getDfn() {
        return dfn;
    }

    public void setDfn(String dfn) {
        this.dfn = dfn;
    }

    public String getMessageControlId() {
        return messageControlId;
    }

    public void setMessageControlId(String messageControlId) {
        this.messageControlId = messageControlId;
    }

    public String getCombinedSCPercentage() {
        return combinedSCPercentage;
    }

    public void setCombinedSCPercentage(String combinedSCPercentage) {
        this.combinedSCPercentage = combinedSCPercentage;
    }

    public String getUnsolicitedType() {
        return unsolicitedType;
    }

    public void setUnsolicitedType(String unsolicitedType) {
        this.unsolicitedType = unsolicitedType;
    }

    public WorkflowCaseInfo getWorkflowCaseInfo() {
        return workflowCaseInfo;
    }

    public void setWorkflowCaseInfo(WorkflowCaseInfo workflowCaseInfo) {
        this.workflowCaseInfo = workflowCaseInfo;
    }

    /**
     * Created together with the object, so getExceptions never returns null. It returns the live
     * list, so any change a caller makes through it is kept.
     */
    private List exceptions = new ArrayList();

    public VerificationInfo() {
        super();
    }

    public VerificationInfo(String messageType, String errorText) {
        this.messageType = messageType;
        this.errorText = errorText;
    }

    public VerificationInfo(String entitlementCode, String messageType, String errorText) {
        // Runs the two-argument constructor first and then sets the entitlement code, so all three
        // fields end up set.
        this(messageType, errorText);
        this.entitlementCode = entitlementCode;
    }

    public List getExceptions() {
        return exceptions;
    }

    public void addException(Exception exception) {
        // There is no null check, so a null is stored as an entry, and entries keep the order in
        // which they were added.
        exceptions.add(exception);
    }
}
