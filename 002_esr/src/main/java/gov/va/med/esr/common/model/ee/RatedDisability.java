/*
 * Holds one rated disability that belongs to a service connection award, together with the lookup
 * disability and a percentage. ServiceConnectionAward.addRatedDisability and removeRatedDisability
 * set and clear the award link, so that link stays in step with the award's set only when changes
 * go through the award.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.lookup.Disability;
import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * A disability rated in a service connection award.
 */
public class RatedDisability extends AbstractKeyedEntity {

    private static final long serialVersionUID = 252922878932388330L;

    private ServiceConnectionAward serviceConnectionAward = null;
    private Disability disability = null;
    /**
     * Null until set, and no range is checked here, so any Integer is stored as given, including a
     * negative value or one above 100.
     */
    private Integer percentage = null;

    public ServiceConnectionAward getServiceConnectionAward() {
        return serviceConnectionAward;
    }

    public void setServiceConnectionAward(ServiceConnectionAward serviceConnectionAward) {
        this.serviceConnectionAward = serviceConnectionAward;
    }

    public Disability getDisability() {
        return disability;
    }

    public void setDisability(Disability disability) {
        this.disability = disability;
    }

    public Integer getPercentage() {
        return percentage;
    }

    public void setPercentage(Integer percentage) {
        this.percentage = percentage;
    }
}
