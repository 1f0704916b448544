package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Error type reported back by a mailing vendor.
 */
public class ComAACErrorType extends AbstractNamedActiveLookup
{
    /**
     * Fixed so serialized forms stay compatible when the class changes.
     */
    private static final long serialVersionUID = -6110144185112530752L;
}
