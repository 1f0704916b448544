package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

import java.math.BigDecimal;

/**
 * A Veterans Integrated Service Network. The facilities outside any VISN point to the row whose
 * identifier is CODE_NO_VISN_IDENTIFIER.
 */
public class VISN extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -8121124341329923231L;

    /**
     * Compare with compareTo; equals fails on another scale such as 99.0.
     */
    public static final BigDecimal CODE_NO_VISN_IDENTIFIER = new BigDecimal("99");
}
