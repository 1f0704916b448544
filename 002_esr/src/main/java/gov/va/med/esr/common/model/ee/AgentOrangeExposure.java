/*
 * Records a person's exposure to Agent Orange as a special factor. It keeps an indicator of
 * exposure, the exposure location, the dates of the registry examination and registration, a
 * registration number and remarks. All values are plain fields with no cross-checks, so for
 * instance a registration date before the examination date is accepted.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.lookup.AgentOrangeExposureLocation;
import gov.va.med.esr.common.model.lookup.Indicator;

import java.util.Date;

/**
 * Exposure to Agent Orange: where, the registry examination and registration, and remarks.
 */
public class AgentOrangeExposure extends SpecialFactor {

    private static final long serialVersionUID = -544205189954806981L;

    /**
     * An indicator lookup rather than a Boolean, so the allowed answers come from that lookup;
     * null means none has been recorded.
     */
    private Indicator agentOrangeExposureIndicator = null;
    private AgentOrangeExposureLocation location = null;
    private Date examinationDate = null;
    private Date registrationDate = null;
    /**
     * Kept as text, so leading zeros or letters survive unchanged.
     */
    private String registrationNumber = null;
    /**
     * Free text with no length limit enforced here.
     */
    private String remarks = null;

    public Indicator getAgentOrangeExposureIndicator() {
        return agentOrangeExposureIndicator;
    }

    public void setAgentOrangeExposureIndicator(Indicator agentOrangeExposureIndicator) {
        this.agentOrangeExposureIndicator = agentOrangeExposureIndicator;
    }

    public AgentOrangeExposureLocation getLocation() {
        return location;
    }

    public void setLocation(AgentOrangeExposureLocation location) {
        this.location = location;
    }

    public Date getExaminationDate() {
        return examinationDate;
    }

    public void setExaminationDate(Date examinationDate) {
        this.examinationDate = examinationDate;
    }

    public Date getRegistrationDate() {
        return registrationDate;
    }

    public void setRegistrationDate(Date registrationDate) {
        this.registrationDate = registrationDate;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
