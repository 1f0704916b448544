/*
 * Lookup of states, adding no behavior of its own beyond its base.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * A state.
 */
public class State extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -7095819754564841311L;
}
