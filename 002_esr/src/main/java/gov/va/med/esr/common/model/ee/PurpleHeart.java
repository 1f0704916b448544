/*
 * Adds to the inherited Decoration data a registry trait, a Boolean indicator and a rejection
 * remark, all null until set.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.registry.Registry;
import gov.va.med.esr.common.model.registry.RegistryTrait;
import gov.va.med.fw.model.lookup.AbstractLookup;

/**
 * A person's Purple Heart record, with the remark of a rejection.
 */
public class PurpleHeart extends Decoration implements Registry {

    private static final long serialVersionUID = 455172823746363771L;

    private RegistryTrait registryTrait = null;
    /**
     * null, true and false are three distinct states; unboxing null throws NullPointerException.
     */
    private Boolean phIndicator = null;
    /**
     * A general AbstractLookup, so any lookup subtype can be stored; nothing checks it against the
     * indicator.
     */
    private AbstractLookup rejectionRemark = null;

    public RegistryTrait getRegistryTrait() {
        return registryTrait;
    }

    public void setRegistryTrait(RegistryTrait registryTrait) {
        this.registryTrait = registryTrait;
    }

    public Boolean getPhIndicator() {
        return phIndicator;
    }

    public void setPhIndicator(Boolean phIndicator) {
        this.phIndicator = phIndicator;
    }

    public AbstractLookup getRejectionRemark() {
        return rejectionRemark;
    }

    public void setRejectionRemark(AbstractLookup rejectionRemark) {
        this.rejectionRemark = rejectionRemark;
    }
}
