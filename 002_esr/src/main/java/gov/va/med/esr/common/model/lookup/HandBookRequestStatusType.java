/*
 * Handbook request status lookup row with code constants for the new and cancelled rows, used to
 * compare against a request's status code.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Status of a handbook batch request.
 */
public class HandBookRequestStatusType extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -6749892536674576553L;

    public static final Code NEW = new Code("N");
    public static final Code CANCELLED = new Code("C");

    /**
     * Codes of the HandBookRequestStatusType rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = -9074195822891905740L;

        /**
         * Private, so NEW and CANCELLED are the only Code objects this class makes.
         */
        private Code(String code)
        {
            super(code);
        }
    }
}
