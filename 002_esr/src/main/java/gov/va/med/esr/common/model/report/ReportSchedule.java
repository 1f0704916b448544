/*
 * Holds the settings for when a report runs as plain fields, plus a set of ReportDayOfWeek entries
 * that is kept in step with each entry's back-reference to this schedule. Days change only through
 * addReportDayOfWeek and removeReportDayOfWeek, which update the set and the entry together;
 * readers get a read-only view from getDaysOfWeek. No field is checked against another, so a
 * schedule may hold both a dayOfWeek and a dayOfMonth, and which fields count is left to the code
 * that reads the schedule.
 */
package gov.va.med.esr.common.model.report;

import gov.va.med.esr.common.model.lookup.DayOfMonth;
import gov.va.med.esr.common.model.lookup.DayOfQuarter;
import gov.va.med.esr.common.model.lookup.DayOfWeek;
import gov.va.med.esr.common.model.lookup.ReportRunFrequency;
import gov.va.med.esr.common.model.lookup.ReportScheduleType;
import gov.va.med.esr.common.model.lookup.WeekOfMonth;
import gov.va.med.fw.model.AbstractKeyedEntity;
import gov.va.med.fw.model.lookup.AbstractLookup;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * When a report is run: how often, on which days, at what time.
 */
public class ReportSchedule extends AbstractKeyedEntity {

    private static final long serialVersionUID = -123982949113074601L;

    private ReportScheduleType scheduleType = null;
    private ReportRunFrequency runFrequency = null;
    private Date dateToGenerate = null;
    /**
     * Hour and minute are plain Integers with no range check, so a value such as 25 is stored as
     * given; null means not set.
     */
    private Integer hour = null;
    private Integer minute = null;
    private DayOfWeek dayOfWeek = null;
    private DayOfMonth dayOfMonth = null;
    private Integer numericDayOfMonth = null;
    private WeekOfMonth weekOfMonth = null;
    private DayOfQuarter dayOfQuarter = null;
    /**
     * Typed as the general AbstractLookup, so a lookup of any kind can be stored here.
     */
    private AbstractLookup month = null;
    private Set internalDaysOfWeek = null;

    public ReportScheduleType getScheduleType() {
        return scheduleType;
    }

    public void setScheduleType(ReportScheduleType scheduleType) {
        this.scheduleType = scheduleType;
    }

    public ReportRunFrequency getRunFrequency() {
        return runFrequency;
    }

    public void setRunFrequency(ReportRunFrequency runFrequency) {
        this.runFrequency = runFrequency;
    }

    public Date getDateToGenerate() {
        return dateToGenerate;
    }

    public void setDateToGenerate(Date dateToGenerate) {
        this.dateToGenerate = dateToGenerate;
    }

    public Integer getHour() {
        return hour;
    }

    public void setHour(Integer hour) {
        this.hour = hour;
    }

    public Integer getMinute() {
        return minute;
    }

    public void setMinute(Integer minute) {
        this.minute = minute;
    }

    public DayOfWeek getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(DayOfWeek dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public DayOfMonth getDayOfMonth() {
        return dayOfMonth;
    }

    public void setDayOfMonth(DayOfMonth dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public Integer getNumericDayOfMonth() {
        return numericDayOfMonth;
    }

    public void setNumericDayOfMonth(Integer numericDayOfMonth) {
        this.numericDayOfMonth = numericDayOfMonth;
    }

    public WeekOfMonth getWeekOfMonth() {
        return weekOfMonth;
    }

    public void setWeekOfMonth(WeekOfMonth weekOfMonth) {
        this.weekOfMonth = weekOfMonth;
    }

    public DayOfQuarter getDayOfQuarter() {
        return dayOfQuarter;
    }

    public void setDayOfQuarter(DayOfQuarter dayOfQuarter) {
        this.dayOfQuarter = dayOfQuarter;
    }

    public AbstractLookup getMonth() {
        return month;
    }

    public void setMonth(AbstractLookup month) {
        this.month = month;
    }

    /**
     * Created empty on first use, so the view and the add and remove methods never meet null, even
     * before any day is added.
     */
    private Set getInternalDaysOfWeek() {
        if (internalDaysOfWeek == null) {
            internalDaysOfWeek = new HashSet();
        }
        return internalDaysOfWeek;
    }

    private void setInternalDaysOfWeek(Set daysOfWeek) {
        this.internalDaysOfWeek = daysOfWeek;
    }

    /**
     * A read-only view over the live set, not a copy: days added later show up in a view already
     * handed out, and calling add on the view throws UnsupportedOperationException.
     */
    public Set getDaysOfWeek() {
        return Collections.unmodifiableSet(getInternalDaysOfWeek());
    }

    /**
     * Null is rejected with IllegalArgumentException before anything changes. Adding an entry
     * equal to one already held leaves the set as it was but still points the entry at this
     * schedule.
     */
    public void addReportDayOfWeek(ReportDayOfWeek reportDayOfWeek) {
        Validate.notNull(reportDayOfWeek, "Null reportDayOfWeek specified.");
        getInternalDaysOfWeek().add(reportDayOfWeek);
        reportDayOfWeek.setReportSchedule(this);
    }

    /**
     * The entry's back-reference is set to null whether or not the entry was in this set.
     */
    public void removeReportDayOfWeek(ReportDayOfWeek reportDayOfWeek) {
        Validate.notNull(reportDayOfWeek, "Null reportDayOfWeek specified.");
        getInternalDaysOfWeek().remove(reportDayOfWeek);
        reportDayOfWeek.setReportSchedule(null);
    }
}
