/*
 * Pairs a VPID with its change events. It is handed from the demographics session bean through the
 * trigger router to the demographic service.
 */
package gov.va.med.esr.service.external.demographics;

import java.io.Serializable;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * The changes to one person's demographics: the person's VPID and a set of
 * DemographicsChangeEvents.
 */
public class DemographicsChangeSummary implements Serializable {

    private static final long serialVersionUID = -6712301384470693377L;

    private final String vpid;
    /**
     * final fixes only the reference. The set passed in is kept as given, so its builder can still
     * change its contents, and a null set stays null.
     */
    private final Set changeEvents;

    public DemographicsChangeSummary(String vpid, Set changeEvents) {
        this.vpid = vpid;
        this.changeEvents = changeEvents;
    }

    public String getVpid() {
        return vpid;
    }

    public Set getChangeEvents() {
        return changeEvents;
    }

    public String toString() {
        return new ToStringBuilder(this).append("vpid", vpid).append("changeEvents", changeEvents).toString();
    }
}
