/*
 * Gender lookup row; the named, active lookup base supplies all of its behavior.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Gender of a person.
 */
public class Gender extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -2198284024225090007L;
}
