package gov.va.med.esr.common.model.ee;

import java.util.List;

/**
 * The enrollment determinations a person had before the current one, newest first.
 */
public class PriorEnrollmentRecords {

    /**
     * Null until set; the list is held and returned as given, so callers share it, and nothing
     * here sorts it.
     */
    private List enrollmentDeterminations = null;

    public List getEnrollmentDeterminations() {
        return enrollmentDeterminations;
    }

    public void setEnrollmentDeterminations(List enrollmentDeterminations) {
        this.enrollmentDeterminations = enrollmentDeterminations;
    }
}
