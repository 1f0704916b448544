package gov.va.med.esr.ui.ee.beans;

import java.io.Serializable;

/**
 * The three fields are plain Strings that start out null; the dates are stored as given, with no
 * parsing or ordering check between capture and release.
 */
public class PowBean implements Serializable {

    /**
     * The serial id.
     */
    private static final long serialVersionUID = 3905100898970692124L;

    private String powConfinementLocation = null;
    private String powCaptureDate = null;
    private String powReleaseDate = null;

    /**
     * @return the powCaptureDate
     */
    public String getPowCaptureDate() {
        return powCaptureDate;
    }

    /**
     * @param powCaptureDate the powCaptureDate to set
     */
    public void setPowCaptureDate(String powCaptureDate) {
        this.powCaptureDate = powCaptureDate;
    }

    /**
     * @return the powConfinementLocation
     */
    public String getPowConfinementLocation() {
        return powConfinementLocation;
    }

    /**
     * @param powConfinementLocation the powConfinementLocation to set
     */
    public void setPowConfinementLocation(String powConfinementLocation) {
        this.powConfinementLocation = powConfinementLocation;
    }

    /**
     * @return the powReleaseDate
     */
    public String getPowReleaseDate() {
        return powReleaseDate;
    }

    /**
     * @param powReleaseDate the powReleaseDate to set
     */
    public void setPowReleaseDate(String powReleaseDate) {
        this.powReleaseDate = powReleaseDate;
    }
}
