package gov.va.med.esr.common.rule.data;

import gov.va.med.esr.common.model.ee.POWEpisode;

/**
 * Rule data for the Prisoner of War rules: the person data and the POW episode the rules looked
 * at (shown on the edit screen).
 */
public class POWInputData extends PersonInputData
{
    private static final long serialVersionUID = 3181552613958462721L;

    /**
     * This stays null until setPowEpisode is called. No constructor sets it.
     */
    private POWEpisode powEpisode = null;

    public POWEpisode getPowEpisode()
    {
        return powEpisode;
    }

    public void setPowEpisode(POWEpisode powEpisode)
    {
        this.powEpisode = powEpisode;
    }
}
