/*
 * Lookup of military service branches, adding no behavior of its own.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Branch of military service.
 */
public class ServiceBranch extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = 8357451814851425410L;
}
