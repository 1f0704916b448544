package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Component of military service (regular, reserve, guard).
 */
public class MilitaryServiceComponent extends AbstractNamedActiveLookup
{
    /**
     * Fixed so serialized instances stay readable across builds.
     */
    private static final long serialVersionUID = -901751053934300696L;
}
