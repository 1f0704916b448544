/*
 * A serializable holder for a person's service connection award, filled by its setters and read by
 * its getters. Each of the three values stays null until set, so null means unknown rather than
 * false or zero.
 */
package gov.va.med.esr.service.external.person;

import java.io.Serializable;

/**
 * A person's service connection award: whether the disability is service connected, its
 * percentage and whether the person is unemployable.
 */
public class ServiceConnectionAwardInfo implements Serializable {

    /**
     * A fixed serial version keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -1029882263623489903L;

    private Boolean serviceConnectedIndicator = null;
    /**
     * The percentage is stored as given; no range is checked here.
     */
    private Integer serviceConnectedPercentage = null;
    private Boolean unemployable = null;

    public Boolean getServiceConnectedIndicator() {
        return serviceConnectedIndicator;
    }

    public void setServiceConnectedIndicator(Boolean serviceConnectedIndicator) {
        this.serviceConnectedIndicator = serviceConnectedIndicator;
    }

    public Integer getServiceConnectedPercentage() {
        return serviceConnectedPercentage;
    }

    public void setServiceConnectedPercentage(Integer serviceConnectedPercentage) {
        this.serviceConnectedPercentage = serviceConnectedPercentage;
    }

    public Boolean getUnemployable() {
        return unemployable;
    }

    public void setUnemployable(Boolean unemployable) {
        this.unemployable = unemployable;
    }
}
