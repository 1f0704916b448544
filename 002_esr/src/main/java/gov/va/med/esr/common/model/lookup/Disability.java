/*
 * Disability lookup row; it adds nothing but a serialization id to the named, active lookup base.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * A rated or catastrophic disability.
 */
public class Disability extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = 5620917162761329347L;
}
