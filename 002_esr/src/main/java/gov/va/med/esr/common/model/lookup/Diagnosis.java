/*
 * Diagnosis lookup row; all of its behavior comes from the named, active lookup base class.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * A diagnosis.
 */
public class Diagnosis extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -7755545234805051879L;
}
