/*
 * Adds a spinal cord injury type, a lookup value, to the clinical determination it extends. The
 * field starts as null and changes only through its setter.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.lookup.SpinalCordInjuryType;

/**
 * A spinal cord injury determination.
 */
public class SpinalCordInjury extends ClinicalDetermination {

    private static final long serialVersionUID = -127344325986956490L;

    private SpinalCordInjuryType spinalCordInjuryType = null;

    public SpinalCordInjuryType getSpinalCordInjuryType() {
        return spinalCordInjuryType;
    }

    public void setSpinalCordInjuryType(SpinalCordInjuryType spinalCordInjuryType) {
        this.spinalCordInjuryType = spinalCordInjuryType;
    }
}
