/*
 * Holds a person's identifier value together with the station number it belongs to. It is a plain
 * holder, not a keyed entity, and has no equals or hashCode of its own.
 */
package gov.va.med.esr.common.model.person;

/**
 * A person's identifier at one station.
 */
public class FullyQualifiedIdentity {

    private String idValue = null;
    private String stationNumber = null;

    public String getIdValue() {
        return idValue;
    }

    public void setIdValue(String idValue) {
        this.idValue = idValue;
    }

    public String getStationNumber() {
        return stationNumber;
    }

    public void setStationNumber(String stationNumber) {
        this.stationNumber = stationNumber;
    }

    /**
     * This is the only constructor, so both values are given at creation; the setters can still
     * change them afterwards.
     */
    public FullyQualifiedIdentity(String idValue, String stationNumber) {
        this.idValue = idValue;
        this.stationNumber = stationNumber;
    }
}
