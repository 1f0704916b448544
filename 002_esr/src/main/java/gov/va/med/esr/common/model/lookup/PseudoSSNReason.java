package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Reason a pseudo SSN was given.
 */
public class PseudoSSNReason extends AbstractNamedActiveLookup
{
    /**
     * Kept fixed so serialized instances still deserialize after changes.
     */
    private static final long serialVersionUID = 8135733279037983569L;
}
