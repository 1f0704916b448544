/*
 * Lookup of the kinds of wait time, adding no behavior of its own.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Kind of wait time.
 */
public class WaitType extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -8833418108137615231L;
}
