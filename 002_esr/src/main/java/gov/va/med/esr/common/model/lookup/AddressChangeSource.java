/*
 * Lookup type with a single named code, VAMC. Its Code class has a private constructor, so further
 * code constants can only be declared in this file.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Source of an address change.
 */
public class AddressChangeSource extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -463958071182843569L;

    /**
     * The only constant declared; any other code needs a new entry here.
     */
    public static final Code CODE_VAMC = new Code("VAMC");

    /**
     * Codes of the AddressChangeSource rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = 3504225779920571023L;

        private Code(String code)
        {
            super(code);
        }
    }
}
