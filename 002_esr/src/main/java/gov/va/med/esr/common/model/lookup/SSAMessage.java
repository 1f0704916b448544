package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Message the SSA returned for an SSN verification.
 */
public class SSAMessage extends AbstractNamedActiveLookup
{
    /**
     * Altering it makes instances serialized before the change unreadable.
     */
    private static final long serialVersionUID = -5745743524963492551L;
}
