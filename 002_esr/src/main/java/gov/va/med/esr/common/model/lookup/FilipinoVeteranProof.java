package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Proof of service of a Filipino veteran.
 */
public class FilipinoVeteranProof extends AbstractNamedActiveLookup
{
    /**
     * Kept fixed so serialized instances still deserialize after changes.
     */
    private static final long serialVersionUID = 6281772570408708887L;
}
