/*
 * Holds one episode of captivity as plain properties, linked to its PrisonerOfWar; that record's
 * addEpisode sets the link and its removeEpisode clears it. Capture and release are ImpreciseDate
 * values.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.lookup.PrisonerOfWarLocation;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.util.Date;

/**
 * An episode of captivity: where, the capture and release dates, and the days in captivity.
 */
public class POWEpisode extends AbstractKeyedEntity {

    private static final long serialVersionUID = 549712608733267029L;

    private PrisonerOfWar prisonerOfWar = null;
    private PrisonerOfWarLocation confinementLocation = null;
    private ImpreciseDate captureDate = null;
    private ImpreciseDate releaseDate = null;
    /**
     * Stored as given: nothing here computes it from the capture and release dates or checks it
     * against them, and it may be null or negative.
     */
    private Integer numberOfDaysInCaptivity = null;
    /**
     * A precise Date, unlike the ImpreciseDate capture and release fields.
     */
    private Date dateEntered = null;

    public PrisonerOfWar getPrisonerOfWar() {
        return prisonerOfWar;
    }

    public void setPrisonerOfWar(PrisonerOfWar prisonerOfWar) {
        this.prisonerOfWar = prisonerOfWar;
    }

    public PrisonerOfWarLocation getConfinementLocation() {
        return confinementLocation;
    }

    public void setConfinementLocation(PrisonerOfWarLocation confinementLocation) {
        this.confinementLocation = confinementLocation;
    }

    public ImpreciseDate getCaptureDate() {
        return captureDate;
    }

    public void setCaptureDate(ImpreciseDate captureDate) {
        this.captureDate = captureDate;
    }

    public ImpreciseDate getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(ImpreciseDate releaseDate) {
        this.releaseDate = releaseDate;
    }

    public Integer getNumberOfDaysInCaptivity() {
        return numberOfDaysInCaptivity;
    }

    public void setNumberOfDaysInCaptivity(Integer numberOfDaysInCaptivity) {
        this.numberOfDaysInCaptivity = numberOfDaysInCaptivity;
    }

    public Date getDateEntered() {
        return dateEntered;
    }

    public void setDateEntered(Date dateEntered) {
        this.dateEntered = dateEntered;
    }
}
