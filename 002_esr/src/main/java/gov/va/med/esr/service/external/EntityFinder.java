package gov.va.med.esr.service.external;

import gov.va.med.esr.common.model.comms.DeliveryPreference;

import java.io.Serializable;

/**
 * Names the person a call of an external system is about, by VPID, with the data the call
 * needs: the income year of an income verification (IVM) call, the new delivery preference of a
 * delivery preference update.
 */
public class EntityFinder implements Serializable {

    private static final long serialVersionUID = 7470307567716036880L;

    private String vpid = null;
    /**
     * An Integer, so it stays null when the call is not about an income year.
     */
    private Integer incomeYear = null;
    /**
     * Null unless the call updates a delivery preference.
     */
    private DeliveryPreference deliveryPreference = null;

    public EntityFinder() {
    }

    /**
     * Only the VPID is set; incomeYear and deliveryPreference stay null until their setters are
     * called.
     */
    public EntityFinder(String vpid) {
        this.vpid = vpid;
    }

    public String getVpid() {
        return vpid;
    }

    public void setVpid(String vpid) {
        this.vpid = vpid;
    }

    public Integer getIncomeYear() {
        return incomeYear;
    }

    public void setIncomeYear(Integer incomeYear) {
        this.incomeYear = incomeYear;
    }

    public DeliveryPreference getDeliveryPreference() {
        return deliveryPreference;
    }

    public void setDeliveryPreference(DeliveryPreference deliveryPreference) {
        this.deliveryPreference = deliveryPreference;
    }
}
