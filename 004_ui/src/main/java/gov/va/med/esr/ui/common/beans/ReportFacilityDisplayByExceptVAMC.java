/*
 * Subclasses ReportFacilityDisplayBy and nests a Code type for looking up its codes by string.
 */
package gov.va.med.esr.ui.common.beans;

import gov.va.med.esr.common.model.lookup.ReportFacilityDisplayBy;
import gov.va.med.fw.model.lookup.AbstractCode;

/**
 * Report facility display-by lookup for the UI, excluding VAMC.
 */
public class ReportFacilityDisplayByExceptVAMC extends ReportFacilityDisplayBy
{
   
    private static final long serialVersionUID = 7664756708196269311L;

    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = -1655715346084278824L;

        private Code(String code)
        {
            super(code);
        }

        public static Code getByCode(String code)
        {
            // Delegates to AbstractCode.getCode, keyed on this nested Code class, and casts the
            // result back to Code.
            return (Code) getCode(ReportFacilityDisplayByExceptVAMC.Code.class, code);
        }
    }
}
