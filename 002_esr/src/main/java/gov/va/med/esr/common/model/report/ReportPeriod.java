package gov.va.med.esr.common.model.report;

import gov.va.med.esr.common.model.lookup.ReportPeriodType;
import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * The period a report covers, by type (for example quarterly).
 */
public class ReportPeriod extends AbstractKeyedEntity {

    private static final long serialVersionUID = -847198793939628442L;

    private ReportPeriodType type = null;

    public ReportPeriodType getType() {
        return type;
    }

    /**
     * Null is accepted and kept; nothing here supplies a default period type.
     */
    public void setType(ReportPeriodType type) {
        this.type = type;
    }
}
