/*
 * Marital status lookup row; it adds only a serialization id to the named, active lookup base.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Marital status of a person.
 */
public class MaritalStatus extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -3915480962580068237L;
}
