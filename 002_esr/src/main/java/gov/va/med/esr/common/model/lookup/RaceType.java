/*
 * Race lookup row; all of its behavior comes from the named, active lookup base.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Race of a person.
 */
public class RaceType extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = 7465414396806906163L;
}
