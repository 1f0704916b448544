package gov.va.med.ps.model;

import java.io.Serializable;

/**
 * A person's identifier at one station (a correlation), as the person service reports it: for
 * example the ICN at station 200M or the DFN at a medical center.
 */
public class PatientIdentifier implements Serializable
{
    private static final long serialVersionUID = -6110349726152870043L;

    /**
     * Both fields are final and set only by the constructor, so an identifier does not change once
     * made; nulls are accepted.
     */
    private final String identity;

    private final String stationNumber;

    public PatientIdentifier(String identity, String stationNumber)
    {
        this.identity = identity;
        this.stationNumber = stationNumber;
    }

    public String getIdentity()
    {
        return identity;
    }

    public String getStationNumber()
    {
        return stationNumber;
    }
}
