/*
 * Records one conflict a person served in, linked back to a military service site record, with the
 * conflict location and imprecise start and end dates. All fields are plain mutable references
 * that start null.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.lookup.ConflictLocation;
import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * A conflict a person served in, with the dates.
 */
public class ConflictExperience extends AbstractKeyedEntity {

    private static final long serialVersionUID = -900594994475111024L;

    /**
     * Back reference to the owning site record; setting it changes only this side of the link.
     */
    private MilitaryServiceSiteRecord militaryServiceSiteRecord = null;
    private ConflictLocation conflictLocation = null;
    /**
     * No check ties the start date to the end date; either may be null or out of order.
     */
    private ImpreciseDate startDate = null;
    private ImpreciseDate endDate = null;

    public MilitaryServiceSiteRecord getMilitaryServiceSiteRecord() {
        return militaryServiceSiteRecord;
    }

    public void setMilitaryServiceSiteRecord(MilitaryServiceSiteRecord militaryServiceSiteRecord) {
        this.militaryServiceSiteRecord = militaryServiceSiteRecord;
    }

    public ConflictLocation getConflictLocation() {
        return conflictLocation;
    }

    public void setConflictLocation(ConflictLocation conflictLocation) {
        this.conflictLocation = conflictLocation;
    }

    public ImpreciseDate getStartDate() {
        return startDate;
    }

    public void setStartDate(ImpreciseDate startDate) {
        this.startDate = startDate;
    }

    public ImpreciseDate getEndDate() {
        return endDate;
    }

    public void setEndDate(ImpreciseDate endDate) {
        this.endDate = endDate;
    }
}
