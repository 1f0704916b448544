package gov.va.med.esr.common.batchprocess;

import java.io.Serializable;

/**
 * The health benefit plan data a document request carries: the plan (health benefit, category and
 * coverage plan codes), the product and release control number of the handbook, the handbook
 * request, and the veteran (ICN).
 */
public class HealthBenefitPlanData implements Serializable {

    /**
     * Fixed version id; changing fields without changing it can break reading instances serialized
     * earlier.
     */
    private static final long serialVersionUID = 8180512234427611905L;

    private String productID;
    private String handbookRequestId;
    private String releaseControlNumber;
    /**
     * Holds the veteran identifier, which both getIcn and getVpid return.
     */
    private String icn;
    private String healthBenefitCode;
    private String categoryCode;
    private String coveragePlanCode;

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getHandbookRequestId() {
        return handbookRequestId;
    }

    public void setHandbookRequestId(String handbookRequestId) {
        this.handbookRequestId = handbookRequestId;
    }

    public String getReleaseControlNumber() {
        return releaseControlNumber;
    }

    public void setReleaseControlNumber(String releaseControlNumber) {
        this.releaseControlNumber = releaseControlNumber;
    }

    public String getIcn() {
        return icn;
    }

    public void setIcn(String icn) {
        this.icn = icn;
    }

    /**
     * @return the VPID of the veteran, which the request gives as the ICN
     */
    public String getVpid() {
        // Returns the same field as getIcn. There is no separate VPID field, so setIcn sets both
        // values.
        return icn;
    }

    public String getHealthBenefitCode() {
        return healthBenefitCode;
    }

    public void setHealthBenefitCode(String healthBenefitCode) {
        this.healthBenefitCode = healthBenefitCode;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getCoveragePlanCode() {
        return coveragePlanCode;
    }

    public void setCoveragePlanCode(String coveragePlanCode) {
        this.coveragePlanCode = coveragePlanCode;
    }
}
