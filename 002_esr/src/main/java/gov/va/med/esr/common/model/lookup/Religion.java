/*
 * Religion lookup row; it adds only a serialization id to its base.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Religion of a person.
 */
public class Religion extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -1398022499588393122L;
}
