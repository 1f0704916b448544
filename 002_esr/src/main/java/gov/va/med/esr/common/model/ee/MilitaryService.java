/*
 * Gathers a person's military service into three sets: site records, combat episodes and combat
 * services. Each set is created on first access and exposed only as a read-only view, so changes
 * go through the add and remove methods. Those methods also set or clear the child's
 * back-reference to this object. getHECMilitaryServiceSiteRecord and
 * getMilitaryServiceSiteRecordByEntityKey both search the site-record set, so a record must be
 * added before either can find it.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.AbstractKeyedEntity;
import gov.va.med.fw.model.EntityKey;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * A person's military service: the records of each site, combat episodes and services, and
 * disability facts.
 */
public class MilitaryService extends AbstractKeyedEntity {

    private static final long serialVersionUID = -506817204849126483L;

    private Person person = null;
    private Boolean disabilityRetirementIndicator = null;
    private Boolean dischargeDueToDisability = null;
    private Date combatVeteranEligibilityEndDate = null;
    /**
     * The backing sets start null and are filled on first use by their private getters, so code
     * inside the class should read them through those getters.
     */
    private Set internalMilitaryServiceSiteRecords = null;
    private Set internalCombatEpisodes = null;
    private Set internalCombatServices = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public Boolean getDisabilityRetirementIndicator() {
        return disabilityRetirementIndicator;
    }

    public void setDisabilityRetirementIndicator(Boolean disabilityRetirementIndicator) {
        this.disabilityRetirementIndicator = disabilityRetirementIndicator;
    }

    public Boolean getDischargeDueToDisability() {
        return dischargeDueToDisability;
    }

    public void setDischargeDueToDisability(Boolean dischargeDueToDisability) {
        this.dischargeDueToDisability = dischargeDueToDisability;
    }

    public Date getCombatVeteranEligibilityEndDate() {
        return combatVeteranEligibilityEndDate;
    }

    public void setCombatVeteranEligibilityEndDate(Date combatVeteranEligibilityEndDate) {
        this.combatVeteranEligibilityEndDate = combatVeteranEligibilityEndDate;
    }

    private Set getInternalMilitaryServiceSiteRecords() {
        // Creating the set here means the public getters never return null; an untouched object
        // yields an empty view.
        if (internalMilitaryServiceSiteRecords == null) {
            internalMilitaryServiceSiteRecords = new HashSet();
        }
        return internalMilitaryServiceSiteRecords;
    }

    /**
     * Replaces the whole backing set without touching the back-references of the records inside
     * it.
     */
    private void setInternalMilitaryServiceSiteRecords(Set militaryServiceSiteRecords) {
        this.internalMilitaryServiceSiteRecords = militaryServiceSiteRecords;
    }

    public Set getMilitaryServiceSiteRecords() {
        // This is a read-only live view: later adds and removes show through it, and calling add
        // or remove on the view throws UnsupportedOperationException.
        return Collections.unmodifiableSet(getInternalMilitaryServiceSiteRecords());
    }

    public void addMilitaryServiceSiteRecord(MilitaryServiceSiteRecord militaryServiceSiteRecord) {
        Validate.notNull(militaryServiceSiteRecord, "Null militaryServiceSiteRecord specified.");
        getInternalMilitaryServiceSiteRecords().add(militaryServiceSiteRecord);
        // Only this set and the back-reference change. If the record sits in another
        // MilitaryService's set it stays there, so remove it from the old owner first.
        militaryServiceSiteRecord.setMilitaryService(this);
    }

    public void removeMilitaryServiceSiteRecord(MilitaryServiceSiteRecord militaryServiceSiteRecord) {
        Validate.notNull(militaryServiceSiteRecord, "Null militaryServiceSiteRecord specified.");
        getInternalMilitaryServiceSiteRecords().remove(militaryServiceSiteRecord);
        // The back-reference is cleared even when the record was not in this set.
        militaryServiceSiteRecord.setMilitaryService(null);
    }

    private Set getInternalCombatEpisodes() {
        if (internalCombatEpisodes == null) {
            internalCombatEpisodes = new HashSet();
        }
        return internalCombatEpisodes;
    }

    private void setInternalCombatEpisodes(Set combatEpisodes) {
        this.internalCombatEpisodes = combatEpisodes;
    }

    public Set getCombatEpisodes() {
        return Collections.unmodifiableSet(getInternalCombatEpisodes());
    }

    public void addCombatEpisode(CombatEpisode combatEpisode) {
        Validate.notNull(combatEpisode, "Null combatEpisode specified.");
        getInternalCombatEpisodes().add(combatEpisode);
        combatEpisode.setMilitaryService(this);
    }

    public void removeCombatEpisode(CombatEpisode combatEpisode) {
        Validate.notNull(combatEpisode, "Null combatEpisode specified.");
        getInternalCombatEpisodes().remove(combatEpisode);
        combatEpisode.setMilitaryService(null);
    }

    public void removeAllCombatEpisodes() {
        // Clears the set only; the removed episodes keep their back-reference to this object,
        // unlike with removeCombatEpisode.
        getInternalCombatEpisodes().clear();
    }

    private Set getInternalCombatServices() {
        if (internalCombatServices == null) {
            internalCombatServices = new HashSet();
        }
        return internalCombatServices;
    }

    private void setInternalCombatServices(Set combatServices) {
        this.internalCombatServices = combatServices;
    }

    public Set getCombatServices() {
        return Collections.unmodifiableSet(getInternalCombatServices());
    }

    /**
     * The site record of the HEC, or null.
     */
    public MilitaryServiceSiteRecord getHECMilitaryServiceSiteRecord() {
        for (Iterator i = getInternalMilitaryServiceSiteRecords().iterator(); i.hasNext();) {
            MilitaryServiceSiteRecord record = (MilitaryServiceSiteRecord) i.next();
            // Records without a site are skipped before the code comparison, which avoids a
            // NullPointerException. The first match in HashSet order wins, so if two records carry
            // the HEC code, which one is returned is not fixed. An empty set returns null.
            if (record.getSite() != null && VAFacility.CODE_HEC.getName().equals(record.getSite().getCode())) {
                return record;
            }
        }
        return null;
    }

    public MilitaryServiceSiteRecord getMilitaryServiceSiteRecordByEntityKey(EntityKey identifier) {
        // Hands the key search over the site-record set to the inherited getEntityByEntityKey and
        // casts the result.
        return (MilitaryServiceSiteRecord) getEntityByEntityKey(getInternalMilitaryServiceSiteRecords(), identifier);
    }
}
