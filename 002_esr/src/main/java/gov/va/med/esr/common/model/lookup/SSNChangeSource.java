/*
 * Lookup of the sources an SSN change can come from, adding no behavior of its own.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Source of an SSN change.
 */
public class SSNChangeSource extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = 4966019587273261458L;
}
