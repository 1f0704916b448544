/*
 * Holds one period of minimum essential coverage for a 1095-B record: start and end dates, a flag
 * for full-year coverage and a raw map of covered months. The flag and the map are set separately,
 * and nothing keeps them consistent with each other or with the dates.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.fw.model.AbstractKeyedEntity;

import java.util.Date;
import java.util.Map;

/**
 * A period of minimum essential coverage: start and end dates and which months ("1".."12") were
 * covered.
 */
public class MECPeriod extends AbstractKeyedEntity {

    private static final long serialVersionUID = -219812835124368536L;

    private Date mecStartDate = null;
    private Date mecEndDate = null;
    /**
     * A primitive boolean, so it reads false rather than null when never set.
     */
    private boolean coveredAll12Months;
    private Map coverageMonths = null;

    public Date getMecStartDate() {
        return mecStartDate;
    }

    public void setMecStartDate(Date mecStartDate) {
        this.mecStartDate = mecStartDate;
    }

    public Date getMecEndDate() {
        return mecEndDate;
    }

    public void setMecEndDate(Date mecEndDate) {
        this.mecEndDate = mecEndDate;
    }

    public boolean isCoveredAll12Months() {
        return coveredAll12Months;
    }

    public void setCoveredAll12Months(boolean coveredAll12Months) {
        this.coveredAll12Months = coveredAll12Months;
    }

    public Map getCoverageMonths() {
        return coverageMonths;
    }

    public void setCoverageMonths(Map coverageMonths) {
        this.coverageMonths = coverageMonths;
    }
}
