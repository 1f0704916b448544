/*
 * Records one site's view of a person's military service and links it to its MilitaryService,
 * which sets that link in addMilitaryServiceSiteRecord. The three child sets (episodes, conflict
 * experiences, future discharges) follow one pattern: a HashSet created on first use, a read-only
 * view, and add and remove methods that also set or clear the child's back-reference. isEmpty
 * reports whether the record carries any service data. The site lookup is what
 * MilitaryService.getHECMilitaryServiceSiteRecord matches against.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.ee.fdd.FutureDischarge;
import gov.va.med.esr.common.model.lookup.FilipinoVeteranProof;
import gov.va.med.esr.common.model.lookup.ServicePeriod;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.fw.model.AbstractKeyedEntity;
import gov.va.med.fw.model.EntityKey;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * The military service of a person as one site records it: episodes, conflicts, future discharge
 * dates, period of service and Filipino veteran proof.
 */
public class MilitaryServiceSiteRecord extends AbstractKeyedEntity {

    private static final long serialVersionUID = 131076239130387865L;

    /**
     * Owner back-reference, kept by MilitaryService's add and remove methods for site records.
     */
    private MilitaryService militaryService = null;
    /**
     * MilitaryService.getHECMilitaryServiceSiteRecord compares this site's code with the HEC code;
     * a null site is never matched there.
     */
    private VAFacility site = null;
    private ServicePeriod servicePeriod = null;
    private FilipinoVeteranProof filipinoVeteranProof = null;
    private Set internalMilitaryServiceEpisodes = null;
    private Set internalConflictExperiences = null;
    private Set internalFutureDischargeDates = null;

    public MilitaryService getMilitaryService() {
        return militaryService;
    }

    public void setMilitaryService(MilitaryService militaryService) {
        this.militaryService = militaryService;
    }

    public VAFacility getSite() {
        return site;
    }

    public void setSite(VAFacility site) {
        this.site = site;
    }

    public ServicePeriod getServicePeriod() {
        return servicePeriod;
    }

    public void setServicePeriod(ServicePeriod servicePeriod) {
        this.servicePeriod = servicePeriod;
    }

    public FilipinoVeteranProof getFilipinoVeteranProof() {
        return filipinoVeteranProof;
    }

    public void setFilipinoVeteranProof(FilipinoVeteranProof filipinoVeteranProof) {
        this.filipinoVeteranProof = filipinoVeteranProof;
    }

    private Set getInternalMilitaryServiceEpisodes() {
        // Creating the set on first access lets isEmpty and the public getters work on a new
        // record without null checks.
        if (internalMilitaryServiceEpisodes == null) {
            internalMilitaryServiceEpisodes = new HashSet();
        }
        return internalMilitaryServiceEpisodes;
    }

    /**
     * Swaps in a whole set as it is; this call gives the episodes in it no back-reference.
     */
    private void setInternalMilitaryServiceEpisodes(Set militaryServiceEpisodes) {
        this.internalMilitaryServiceEpisodes = militaryServiceEpisodes;
    }

    public Set getMilitaryServiceEpisodes() {
        // A read-only live view; change the set only through the add and remove methods so the
        // back-references stay in step.
        return Collections.unmodifiableSet(getInternalMilitaryServiceEpisodes());
    }

    public void addMilitaryServiceEpisode(MilitaryServiceEpisode militaryServiceEpisode) {
        Validate.notNull(militaryServiceEpisode, "Null militaryServiceEpisode specified.");
        getInternalMilitaryServiceEpisodes().add(militaryServiceEpisode);
        // If the episode already belongs to another site record, it is not removed from that
        // record's set; only its back-reference moves here.
        militaryServiceEpisode.setMilitaryServiceSiteRecord(this);
    }

    public void removeMilitaryServiceEpisode(MilitaryServiceEpisode militaryServiceEpisode) {
        Validate.notNull(militaryServiceEpisode, "Null militaryServiceEpisode specified.");
        getInternalMilitaryServiceEpisodes().remove(militaryServiceEpisode);
        // The back-reference is cleared even if the episode was never in this set.
        militaryServiceEpisode.setMilitaryServiceSiteRecord(null);
    }

    public void removeAllMilitaryServiceEpisodes() {
        // Clears the set without clearing each episode's back-reference, unlike
        // removeMilitaryServiceEpisode.
        getInternalMilitaryServiceEpisodes().clear();
    }

    private Set getInternalConflictExperiences() {
        if (internalConflictExperiences == null) {
            internalConflictExperiences = new HashSet();
        }
        return internalConflictExperiences;
    }

    private void setInternalConflictExperiences(Set conflictExperiences) {
        this.internalConflictExperiences = conflictExperiences;
    }

    public Set getConflictExperiences() {
        return Collections.unmodifiableSet(getInternalConflictExperiences());
    }

    public void addConflictExperience(ConflictExperience conflictExperience) {
        Validate.notNull(conflictExperience, "Null conflictExperience specified.");
        getInternalConflictExperiences().add(conflictExperience);
        // Adding the same experience twice leaves one entry, as judged by its equals, but the
        // back-reference is set again each time.
        conflictExperience.setMilitaryServiceSiteRecord(this);
    }

    public void removeConflictExperience(ConflictExperience conflictExperience) {
        Validate.notNull(conflictExperience, "Null conflictExperience specified.");
        getInternalConflictExperiences().remove(conflictExperience);
        conflictExperience.setMilitaryServiceSiteRecord(null);
    }

    public void removeAllConflictExperiences() {
        // Clears the set only; the removed experiences keep their back-reference to this record.
        getInternalConflictExperiences().clear();
    }

    private Set getInternalFutureDischargeDates() {
        if (internalFutureDischargeDates == null) {
            internalFutureDischargeDates = new HashSet();
        }
        return internalFutureDischargeDates;
    }

    private void setInternalFutureDischargeDates(Set futureDischargeDates) {
        this.internalFutureDischargeDates = futureDischargeDates;
    }

    public Set getFutureDischargeDates() {
        // Despite the name, the set holds FutureDischarge objects; the view is read-only.
        return Collections.unmodifiableSet(getInternalFutureDischargeDates());
    }

    public void addFutureDischarge(FutureDischarge futureDischarge) {
        Validate.notNull(futureDischarge, "Null futureDischarge specified.");
        getInternalFutureDischargeDates().add(futureDischarge);
        // Same pairing as the other add methods: set membership plus the back-reference to this
        // record.
        futureDischarge.setMilitaryServiceSiteRecord(this);
    }

    public void removeFutureDischarge(FutureDischarge futureDischarge) {
        Validate.notNull(futureDischarge, "Null futureDischarge specified.");
        getInternalFutureDischargeDates().remove(futureDischarge);
        futureDischarge.setMilitaryServiceSiteRecord(null);
    }

    public void removeAllFutureDischargeDates() {
        // Clears the set only; each FutureDischarge keeps its link to this record.
        getInternalFutureDischargeDates().clear();
    }

    public FutureDischarge removeFutureDischargeByEntityKey(EntityKey identifier) {
        // Hands the work to the inherited removeEntityByEntityKey and casts what it returns. This
        // method does not itself call setMilitaryServiceSiteRecord(null) on the removed item.
        return (FutureDischarge) removeEntityByEntityKey(getInternalFutureDischargeDates(), identifier);
    }

    /**
     * True when the record holds no episode, conflict or future discharge date, and no period of
     * service or Filipino veteran proof.
     */
    public boolean isEmpty() {
        // The three set checks go through the lazy getters, so a new record with nothing set
        // returns true. Setting only servicePeriod while all sets are empty makes it false. The
        // site and the owning MilitaryService are not considered.
        return getInternalMilitaryServiceEpisodes().isEmpty() && getInternalConflictExperiences().isEmpty()
                && getInternalFutureDischargeDates().isEmpty() && servicePeriod == null && filipinoVeteranProof == null;
    }
}
