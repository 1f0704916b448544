/*
 * Represents one plan inside a health benefit profile, holding a back reference to that profile
 * and a plan type lookup typed by its abstract base class.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.fw.model.AbstractKeyedEntity;
import gov.va.med.fw.model.lookup.AbstractLookup;

/**
 * A health benefit plan of a person's health benefit profile.
 */
public class HealthBenefitPlan extends AbstractKeyedEntity {

    private static final long serialVersionUID = 731593829347919668L;

    /**
     * Set by the profile's add and remove methods, which point it at the profile or clear it to
     * null.
     */
    private HealthBenefitProfile healthBenefitProfile = null;
    private AbstractLookup planType = null;

    public HealthBenefitProfile getHealthBenefitProfile() {
        return healthBenefitProfile;
    }

    public void setHealthBenefitProfile(HealthBenefitProfile healthBenefitProfile) {
        this.healthBenefitProfile = healthBenefitProfile;
    }

    public AbstractLookup getPlanType() {
        return planType;
    }

    public void setPlanType(AbstractLookup planType) {
        this.planType = planType;
    }
}
