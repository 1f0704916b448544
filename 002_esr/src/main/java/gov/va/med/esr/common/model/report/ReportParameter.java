package gov.va.med.esr.common.model.report;

import gov.va.med.fw.model.AbstractKeyedEntity;
import gov.va.med.fw.model.lookup.Lookup;

/**
 * A value chosen for a report setup's parameters: a lookup (facility, status, reason, ...) linked
 * to the setup it belongs to.
 */
public abstract class ReportParameter extends AbstractKeyedEntity {

    private static final long serialVersionUID = -785553491972468170L;

    private ReportSetup reportSetup = null;
    private Lookup lookup = null;

    public ReportSetup getReportSetup() {
        return reportSetup;
    }

    /**
     * Sets only this side of the link; nothing here adds the parameter to the setup or its
     * parameter set.
     */
    public void setReportSetup(ReportSetup reportSetup) {
        this.reportSetup = reportSetup;
    }

    public Lookup getLookup() {
        return lookup;
    }

    /**
     * Any Lookup is accepted; only the subclass tells which kind the value should be.
     */
    public void setLookup(Lookup lookup) {
        this.lookup = lookup;
    }
}
