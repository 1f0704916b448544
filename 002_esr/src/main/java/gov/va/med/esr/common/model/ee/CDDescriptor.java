/*
 * The abstract base for condition, diagnosis and procedure descriptors, giving each one a
 * back-reference to its catastrophic disability.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * A condition, diagnosis or procedure a catastrophic disability determination rests on.
 */
public abstract class CDDescriptor extends AbstractKeyedEntity {

    private static final long serialVersionUID = -243495440713873382L;

    /**
     * Set by the disability's add and remove methods, which point it at the disability or clear it
     * to null.
     */
    private CatastrophicDisability catastrophicDisability = null;

    public CatastrophicDisability getCatastrophicDisability() {
        return catastrophicDisability;
    }

    public void setCatastrophicDisability(CatastrophicDisability catastrophicDisability) {
        this.catastrophicDisability = catastrophicDisability;
    }
}
