package gov.va.med.esr.ui.common.beans;

import gov.va.med.esr.common.model.lookup.BadAddressReason;

/**
 *  It renders a list of Bad Address Reasons.
 */
public class UIBadAddressReason extends BadAddressReason
{
    private static final long serialVersionUID = 4330182106664155556L;
}
