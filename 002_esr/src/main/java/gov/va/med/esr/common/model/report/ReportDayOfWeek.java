/*
 * Links one day-of-week lookup to a report schedule, one day per entity. Both references start
 * null, and the setters store what they are given.
 */
package gov.va.med.esr.common.model.report;

import gov.va.med.esr.common.model.lookup.DayOfWeek;
import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * A day of the week a report is scheduled on.
 */
public class ReportDayOfWeek extends AbstractKeyedEntity {

    private static final long serialVersionUID = 732231091609459398L;

    /**
     * The owning schedule; setReportSchedule changes only this side of the link.
     */
    private ReportSchedule reportSchedule = null;
    private DayOfWeek dayOfWeek = null;

    public ReportSchedule getReportSchedule() {
        return reportSchedule;
    }

    public void setReportSchedule(ReportSchedule reportSchedule) {
        this.reportSchedule = reportSchedule;
    }

    public DayOfWeek getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(DayOfWeek dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }
}
