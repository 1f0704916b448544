/*
 * Describes one monetary benefit entry as a type string, a yes-or-no indicator and the date it was
 * reported, each null until its setter is called.
 */
package gov.va.med.esr.service.external.person;

import java.io.Serializable;
import java.util.Date;

/**
 * One monetary benefit of a person.
 */
public class MonetaryBenefitInfo implements Serializable {

    private static final long serialVersionUID = 8600556281804181898L;

    private String type = null;
    /**
     * The Boolean wrapper lets a missing indicator stay null instead of defaulting to false.
     */
    private Boolean monetaryBenefitIndicator = null;
    private Date monetaryBenefitReportDate = null;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getMonetaryBenefitIndicator() {
        return monetaryBenefitIndicator;
    }

    public void setMonetaryBenefitIndicator(Boolean monetaryBenefitIndicator) {
        this.monetaryBenefitIndicator = monetaryBenefitIndicator;
    }

    public Date getMonetaryBenefitReportDate() {
        return monetaryBenefitReportDate;
    }

    /**
     * Stores the Date reference without copying it.
     */
    public void setMonetaryBenefitReportDate(Date monetaryBenefitReportDate) {
        this.monetaryBenefitReportDate = monetaryBenefitReportDate;
    }
}
