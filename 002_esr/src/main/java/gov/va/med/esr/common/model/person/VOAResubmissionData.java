/*
 * Holds the stored data of one online application so it can be resubmitted. It links to the
 * application only by numeric id and keeps the data as one string.
 */
package gov.va.med.esr.common.model.person;

import gov.va.med.fw.model.AbstractKeyedEntity;

import java.math.BigDecimal;

/**
 * The data of an online application kept to resubmit it.
 */
public class VOAResubmissionData extends AbstractKeyedEntity {

    private static final long serialVersionUID = -388264531544666337L;

    private BigDecimal voaApplicationId = null;
    /**
     * Stored and returned as a single string; no format is parsed or checked here.
     */
    private String applicationData = null;

    public BigDecimal getVoaApplicationId() {
        return voaApplicationId;
    }

    public void setVoaApplicationId(BigDecimal voaApplicationId) {
        this.voaApplicationId = voaApplicationId;
    }

    public String getApplicationData() {
        return applicationData;
    }

    public void setApplicationData(String applicationData) {
        this.applicationData = applicationData;
    }
}
