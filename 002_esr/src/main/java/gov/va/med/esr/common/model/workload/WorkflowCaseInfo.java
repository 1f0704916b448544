/*
 * Gathers the inputs for opening one workload case into a plain holder that has no key and does
 * not implement Serializable. Every field starts null, and the setters store values as given, with
 * no check that the person key, case type or group is present.
 */
package gov.va.med.esr.common.model.workload;

import gov.va.med.esr.common.model.lookup.FunctionalGroup;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.lookup.WkfCaseType;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;

/**
 * What a workload case to be opened is about: person, type, group, the message that raised it,
 * the site and the error found.
 */
public class WorkflowCaseInfo {

    private PersonEntityKey personEntityKey = null;
    private WkfCaseType caseType = null;
    /**
     * Held as a FunctionalGroup lookup, the same type ESRUserPrincipalImpl uses for a user's
     * group.
     */
    private FunctionalGroup groupType = null;
    /**
     * messageID and errorMessage are plain Strings with no format or length check.
     */
    private String messageID = null;
    private VAFacility transmissionSite = null;
    private String errorMessage = null;

    public PersonEntityKey getPersonEntityKey() {
        return personEntityKey;
    }

    public void setPersonEntityKey(PersonEntityKey personEntityKey) {
        this.personEntityKey = personEntityKey;
    }

    public WkfCaseType getCaseType() {
        return caseType;
    }

    public void setCaseType(WkfCaseType caseType) {
        this.caseType = caseType;
    }

    public FunctionalGroup getGroupType() {
        return groupType;
    }

    public void setGroupType(FunctionalGroup groupType) {
        this.groupType = groupType;
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public VAFacility getTransmissionSite() {
        return transmissionSite;
    }

    public void setTransmissionSite(VAFacility transmissionSite) {
        this.transmissionSite = transmissionSite;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
