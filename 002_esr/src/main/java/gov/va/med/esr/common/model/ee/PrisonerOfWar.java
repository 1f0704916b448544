/*
 * Holds a person's prisoner of war indicator and registry trait, plus a set of POWEpisode objects.
 * The set is created on first use and shown only as a read-only view. addEpisode and removeEpisode
 * change the set and also set or clear each episode's back-reference, so both sides agree.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.lookup.Indicator;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.registry.Registry;
import gov.va.med.esr.common.model.registry.RegistryTrait;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * A person's prisoner of war record and its episodes of captivity.
 */
public class PrisonerOfWar extends AbstractKeyedEntity implements Registry {

    private static final long serialVersionUID = 832944564555681772L;

    private Person person = null;
    private RegistryTrait registryTrait = null;
    private Indicator powIndicator = null;
    /**
     * A lazily created backing set; read it through getInternalEpisodes so it is never null.
     */
    private Set internalEpisodes = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public RegistryTrait getRegistryTrait() {
        return registryTrait;
    }

    public void setRegistryTrait(RegistryTrait registryTrait) {
        this.registryTrait = registryTrait;
    }

    public Indicator getPowIndicator() {
        return powIndicator;
    }

    public void setPowIndicator(Indicator powIndicator) {
        this.powIndicator = powIndicator;
    }

    private Set getInternalEpisodes() {
        if (internalEpisodes == null) {
            internalEpisodes = new HashSet();
        }
        return internalEpisodes;
    }

    private void setInternalEpisodes(Set episodes) {
        this.internalEpisodes = episodes;
    }

    public Set getEpisodes() {
        // A read-only live view; calling add or remove on it throws UnsupportedOperationException.
        return Collections.unmodifiableSet(getInternalEpisodes());
    }

    public void addEpisode(POWEpisode episode) {
        Validate.notNull(episode, "Null episode specified.");
        getInternalEpisodes().add(episode);
        // The episode is not removed from another PrisonerOfWar's set; only its back-reference
        // moves here.
        episode.setPrisonerOfWar(this);
    }

    public void removeEpisode(POWEpisode episode) {
        Validate.notNull(episode, "Null episode specified.");
        getInternalEpisodes().remove(episode);
        // Clears the back-reference even when the episode was not in this set.
        episode.setPrisonerOfWar(null);
    }
}
