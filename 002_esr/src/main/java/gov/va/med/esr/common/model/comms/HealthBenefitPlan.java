/*
 * Records one health benefit plan on a document receipt as a category, a benefit code and a
 * coverage plan code. It also points back to its receipt.
 */
package gov.va.med.esr.common.model.comms;

import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * A health benefit plan listed on a document receipt.
 */
public class HealthBenefitPlan extends AbstractKeyedEntity {

    private static final long serialVersionUID = -1103094488331548753L;

    /**
     * Back-reference to the owning receipt; nothing here adds this plan to a collection on the
     * receipt.
     */
    private DocumentReceipt documentReceipt = null;
    /**
     * This field and the two codes below are free text, stored as given with no lookup or
     * validation.
     */
    private String healthBenefitCategory = null;
    private String healthBenefitCode = null;
    private String coveragePlanCode = null;

    public DocumentReceipt getDocumentReceipt() {
        return documentReceipt;
    }

    public void setDocumentReceipt(DocumentReceipt documentReceipt) {
        this.documentReceipt = documentReceipt;
    }

    public String getHealthBenefitCategory() {
        return healthBenefitCategory;
    }

    public void setHealthBenefitCategory(String healthBenefitCategory) {
        this.healthBenefitCategory = healthBenefitCategory;
    }

    public String getHealthBenefitCode() {
        return healthBenefitCode;
    }

    public void setHealthBenefitCode(String healthBenefitCode) {
        this.healthBenefitCode = healthBenefitCode;
    }

    public String getCoveragePlanCode() {
        return coveragePlanCode;
    }

    public void setCoveragePlanCode(String coveragePlanCode) {
        this.coveragePlanCode = coveragePlanCode;
    }
}
