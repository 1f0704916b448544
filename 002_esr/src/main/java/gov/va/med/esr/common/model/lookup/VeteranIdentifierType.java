/*
 * Lookup of the kinds of veteran identifier, adding no behavior of its own.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Kind of veteran identifier.
 */
public class VeteranIdentifierType extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -504513380899957000L;
}
