/*
 * Records one eligibility as plain values: type and indicator strings plus a creation date and a
 * report date, all null until set. No check ties the report date to the creation date, so either
 * may be earlier or missing.
 */
package gov.va.med.esr.service.external.person;

import java.io.Serializable;
import java.util.Date;

/**
 * One eligibility of a person: its type (or factor), indicator and dates.
 */
public class EligibilityInfo implements Serializable {

    private static final long serialVersionUID = 3368733717126035429L;

    private String type = null;
    private String indicator = null;
    private Date createDate = null;
    private Date eligibilityReportDate = null;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIndicator() {
        return indicator;
    }

    public void setIndicator(String indicator) {
        this.indicator = indicator;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        // The Date is kept by reference, so later changes to the caller's object show through
        // here.
        this.createDate = createDate;
    }

    public Date getEligibilityReportDate() {
        return eligibilityReportDate;
    }

    public void setEligibilityReportDate(Date eligibilityReportDate) {
        this.eligibilityReportDate = eligibilityReportDate;
    }
}
