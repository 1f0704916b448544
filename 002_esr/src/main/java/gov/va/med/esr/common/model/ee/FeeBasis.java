/*
 * Links a person to the facility that reported the fee basis entry; both fields start null and the
 * setters accept null.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * Fee basis authorization of a person reported by a site.
 */
public class FeeBasis extends AbstractKeyedEntity {

    private static final long serialVersionUID = 16834706189968314L;

    /**
     * Setting the person here changes only this side of the link; nothing on the person is
     * updated.
     */
    private Person person = null;
    private VAFacility reportSite = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public VAFacility getReportSite() {
        return reportSite;
    }

    public void setReportSite(VAFacility reportSite) {
        this.reportSite = reportSite;
    }
}
