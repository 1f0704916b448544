package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Reason an eligibility is pending verification.
 */
public class EligibilityStatusPendVerfiReason extends AbstractNamedActiveLookup
{
    /**
     * Fixed so serialized instances still deserialize after the class changes.
     */
    private static final long serialVersionUID = 2539563845068661367L;
}
