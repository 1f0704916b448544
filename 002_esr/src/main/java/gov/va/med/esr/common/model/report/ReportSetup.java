package gov.va.med.esr.common.model.report;

import gov.va.med.esr.common.model.lookup.StandardReport;
import gov.va.med.esr.common.model.security.ESRUserPrincipal;
import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * A report set up by a user: which report, its parameters and its schedule.
 */
public class ReportSetup extends AbstractKeyedEntity {

    private static final long serialVersionUID = -119734584036039109L;

    private StandardReport report = null;
    private ESRUserPrincipal setupUser = null;
    private ReportSchedule schedule = null;

    public StandardReport getReport() {
        return report;
    }

    public void setReport(StandardReport report) {
        this.report = report;
    }

    public ESRUserPrincipal getSetupUser() {
        return setupUser;
    }

    public void setSetupUser(ESRUserPrincipal setupUser) {
        this.setupUser = setupUser;
    }

    public ReportSchedule getSchedule() {
        return schedule;
    }

    /**
     * Sets only this side; ReportSchedule has no field pointing back at a setup.
     */
    public void setSchedule(ReportSchedule schedule) {
        this.schedule = schedule;
    }

    private ReportParameterSet parameterSet = null;

    public ReportParameterSet getParameterSet() {
        return parameterSet;
    }

    /**
     * Links the parameter set to this setup, so that the parameters added to it afterwards belong
     * to this setup.
     */
    public void setParameterSet(ReportParameterSet parameterSet) {
        this.parameterSet = parameterSet;
        // With null, or when the set is replaced, the old set is left pointing at this setup.
        if (parameterSet != null) {
            parameterSet.setReportSetup(this);
        }
    }
}
