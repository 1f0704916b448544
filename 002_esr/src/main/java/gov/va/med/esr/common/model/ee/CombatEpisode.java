/*
 * Holds one period of combat service as a mutable entity linked to its owning military service,
 * with location, start and end dates, pay type, reporting source and a facility. Every field
 * starts null and its setter replaces it wholesale, with no checks on the value or between fields.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.lookup.CombatPayType;
import gov.va.med.esr.common.model.lookup.ConflictLocation;
import gov.va.med.esr.common.model.lookup.OEFOIFSource;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * A period of combat service: where, when, the combat pay and the source that reported it.
 */
public class CombatEpisode extends AbstractKeyedEntity {

    private static final long serialVersionUID = -952985801435729399L;

    /**
     * Back reference to the owning service; setting it changes only this side of the link and adds
     * this episode to nothing on the other side.
     */
    private MilitaryService militaryService = null;
    private ConflictLocation conflictLocation = null;
    /**
     * The dates are ImpreciseDate rather than Date, and nothing checks that the start falls before
     * the end or that either is present.
     */
    private ImpreciseDate startDate = null;
    private ImpreciseDate endDate = null;
    private CombatPayType combatPayType = null;
    private OEFOIFSource oEFOIFSource = null;
    /**
     * Despite the name, this holds a VAFacility lookup, not a number string.
     */
    private VAFacility oEFOIFStationNumber = null;

    public MilitaryService getMilitaryService() {
        return militaryService;
    }

    public void setMilitaryService(MilitaryService militaryService) {
        this.militaryService = militaryService;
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

    public CombatPayType getCombatPayType() {
        return combatPayType;
    }

    public void setCombatPayType(CombatPayType combatPayType) {
        this.combatPayType = combatPayType;
    }

    /**
     * Because the first letters are upper case, JavaBeans introspection names this property
     * OEFOIFSource, while the field itself is oEFOIFSource.
     */
    public OEFOIFSource getOEFOIFSource() {
        return oEFOIFSource;
    }

    public void setOEFOIFSource(OEFOIFSource oEFOIFSource) {
        this.oEFOIFSource = oEFOIFSource;
    }

    public VAFacility getOEFOIFStationNumber() {
        return oEFOIFStationNumber;
    }

    public void setOEFOIFStationNumber(VAFacility oEFOIFStationNumber) {
        this.oEFOIFStationNumber = oEFOIFStationNumber;
    }
}
