/*
 * ConflictLocation subclass whose protected no-argument constructor limits creation to package and
 * subclasses.
 */
package gov.va.med.esr.ui.common.beans;

import gov.va.med.esr.common.model.lookup.ConflictLocation;

public class OEFOIFCombatLocation extends ConflictLocation 
{
    
    private static final long serialVersionUID = -3861833667004599656L;

    protected OEFOIFCombatLocation()
    {
    }
}
