package gov.va.med.esr.common.batchprocess;

import gov.va.med.esr.common.model.lookup.SSAMessage;
import gov.va.med.esr.common.model.lookup.SSAVerificationStatus;

import java.io.Serializable;

/**
 * An SSA response to an SSN verification request, matched to the request by its HEC internal id.
 * The SSN verification rules fill in the verification status and message of the result data; the
 * service records whether the id matched a request and whose SSN (the veteran's, or a spouse's or
 * dependent's, with the SSN id) was verified.
 */
public class SSASSNVerificationData implements Serializable {

    /**
     * Fixed so serialized instances stay readable while the fields are unchanged.
     */
    private static final long serialVersionUID = -2244573604216958637L;

    private String hecInternalID;
    /**
     * Meaningful alongside the spouse or dependent flags; nothing here ties the id to them.
     */
    private String ssnId;
    private SSAVerificationStatus ssaVerificationStatus;
    private SSAMessage ssaMessage;
    /**
     * False until the service sets it, so an unmatched response and one never checked look alike.
     */
    private boolean hecInternalIdMatched;
    /**
     * Kept apart from the spouse and dependent flags below; the setters do not keep the three
     * consistent, so whoever sets one sets the others.
     */
    private boolean ssnVerificationForSpouseOrDependent;
    private boolean ssnVerificationForSpouse;
    private boolean ssnVerificationForDependent;

    public String getHECInternalID() {
        return hecInternalID;
    }

    public void setHECInternalID(String hecInternalID) {
        this.hecInternalID = hecInternalID;
    }

    public String getSsnId() {
        return ssnId;
    }

    public void setSsnId(String ssnId) {
        this.ssnId = ssnId;
    }

    public SSAVerificationStatus getSsaVerificationStatus() {
        return ssaVerificationStatus;
    }

    public void setSsaVerificationStatus(SSAVerificationStatus ssaVerificationStatus) {
        this.ssaVerificationStatus = ssaVerificationStatus;
    }

    public SSAMessage getSsaMessage() {
        return ssaMessage;
    }

    public void setSsaMessage(SSAMessage ssaMessage) {
        this.ssaMessage = ssaMessage;
    }

    public boolean isHECInternalIdMatched() {
        return hecInternalIdMatched;
    }

    public void setHECInternalIdMatched(boolean hecInternalIdMatched) {
        this.hecInternalIdMatched = hecInternalIdMatched;
    }

    public boolean isSsnVerificationForSpouseOrDependent() {
        return ssnVerificationForSpouseOrDependent;
    }

    public void setSsnVerificationForSpouseOrDependent(boolean ssnVerificationForSpouseOrDependent) {
        this.ssnVerificationForSpouseOrDependent = ssnVerificationForSpouseOrDependent;
    }

    public boolean isSsnVerificationForSpouse() {
        return ssnVerificationForSpouse;
    }

    public void setSsnVerificationForSpouse(boolean ssnVerificationForSpouse) {
        this.ssnVerificationForSpouse = ssnVerificationForSpouse;
    }

    public boolean isSsnVerificationForDependent() {
        return ssnVerificationForDependent;
    }

    public void setSsnVerificationForDependent(boolean ssnVerificationForDependent) {
        this.ssnVerificationForDependent = ssnVerificationForDependent;
    }
}
