/*
 * Lookup type with one named code, "PV", plus an endDate field that can be set. The constant and
 * the date are independent of each other.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

import java.util.Date;

/**
 * CASS certification state of an address.
 */
public class CassCertifiedType extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = 1919835512171516985L;

    public static final Code CODE_PROCESSING = new Code("PV");

    /**
     * Null until setEndDate is called.
     */
    private Date endDate = null;

    public void setEndDate(Date endDate)
    {
        // Stores the caller's Date object, not a copy, so later changes to that object show
        // through here.
        this.endDate = endDate;
    }

    /**
     * Codes of the CassCertifiedType rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = -5012584558303554934L;

        private Code(String code)
        {
            super(code);
        }
    }
}
