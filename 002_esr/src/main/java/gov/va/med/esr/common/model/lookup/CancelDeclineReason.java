package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Reason a veteran cancelled or declined enrollment.
 */
public class CancelDeclineReason extends AbstractNamedActiveLookup
{
    /**
     * Fixed so serialized forms stay compatible when the class changes.
     */
    private static final long serialVersionUID = 1985209648822442443L;
}
