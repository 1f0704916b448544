/*
 * A serializable holder of a person's special factors, filled by setters and read by getters with
 * no logic between them. Four factors are nullable Boolean indicators, so each can be yes, no or
 * unknown. Two free-text details sit beside the Agent Orange and radiation indicators.
 */
package gov.va.med.esr.service.external.person;

import java.io.Serializable;

/**
 * A person's special factors: exposures to Agent Orange, radiation and environmental contaminants, and Camp Lejeune service.
 */
public class SpecialFactorsInfo implements Serializable {

    private static final long serialVersionUID = 3400234558941598176L;

    private Boolean agentOrangeInd = null;
    /**
     * The location is stored independently of agentOrangeInd; nothing here ties a location to a
     * true indicator.
     */
    private String agentOrangeLocation = null;
    private Boolean radiationExposureInd = null;
    /**
     * Likewise the exposure method is not checked against radiationExposureInd.
     */
    private String radiationExposureMethod = null;
    /**
     * The environmental contaminants and Camp Lejeune indicators have no detail field.
     */
    private Boolean envContaminantsInd = null;
    private Boolean campLejeuneInd = null;

    public Boolean getAgentOrangeInd() {
        return agentOrangeInd;
    }

    public void setAgentOrangeInd(Boolean agentOrangeInd) {
        this.agentOrangeInd = agentOrangeInd;
    }

    public String getAgentOrangeLocation() {
        return agentOrangeLocation;
    }

    public void setAgentOrangeLocation(String agentOrangeLocation) {
        this.agentOrangeLocation = agentOrangeLocation;
    }

    public Boolean getRadiationExposureInd() {
        return radiationExposureInd;
    }

    public void setRadiationExposureInd(Boolean radiationExposureInd) {
        this.radiationExposureInd = radiationExposureInd;
    }

    public String getRadiationExposureMethod() {
        return radiationExposureMethod;
    }

    public void setRadiationExposureMethod(String radiationExposureMethod) {
        this.radiationExposureMethod = radiationExposureMethod;
    }

    public Boolean getEnvContaminantsInd() {
        return envContaminantsInd;
    }

    public void setEnvContaminantsInd(Boolean envContaminantsInd) {
        this.envContaminantsInd = envContaminantsInd;
    }

    public Boolean getCampLejeuneInd() {
        return campLejeuneInd;
    }

    public void setCampLejeuneInd(Boolean campLejeuneInd) {
        this.campLejeuneInd = campLejeuneInd;
    }
}
