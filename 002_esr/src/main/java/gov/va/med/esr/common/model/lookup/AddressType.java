/*
 * Lookup type with five named address-kind codes. Each is a private-constructor Code created as a
 * constant of this class.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Kind of a person's address.
 */
public class AddressType extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -7619380896878419565L;

    public static final Code CODE_PERMANENT_ADDRESS = new Code("P");
    public static final Code CODE_TEMPORARY_CORRESPONDENCE_ADDRESS = new Code("C");
    /**
     * CNF has three characters while the other four codes have one, so code strings must not be
     * treated as single characters.
     */
    public static final Code CODE_CONFIDENTIAL_ADDRESS = new Code("CNF");
    public static final Code CODE_RESIDENTIAL_ADDRESS = new Code("R");
    public static final Code CODE_BUSINESS_ADDRESS = new Code("B");

    /**
     * Codes of the AddressType rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = -6412650894026648866L;

        private Code(String code)
        {
            super(code);
        }
    }
}
