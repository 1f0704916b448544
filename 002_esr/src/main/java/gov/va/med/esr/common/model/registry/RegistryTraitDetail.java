package gov.va.med.esr.common.model.registry;

import java.io.Serializable;

/**
 * One detail of a registry trait: a military service number the registry holds for it.
 */
public class RegistryTraitDetail implements Serializable {

    private static final long serialVersionUID = 4521937735196813541L;

    /**
     * Only Serializable, not a keyed entity, so a detail has no id of its own.
     */
    private String militaryServiceNumber = null;

    public String getMilitaryServiceNumber() {
        return militaryServiceNumber;
    }

    public void setMilitaryServiceNumber(String militaryServiceNumber) {
        this.militaryServiceNumber = militaryServiceNumber;
    }
}
