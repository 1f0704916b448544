package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * How a person's race or ethnicity was collected.
 */
public class CollectionMethod extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -1268579656200717302L;

    /**
     * SLF is the only collection method with a constant here.
     */
    public static final Code CODE_SLF = new Code("SLF");

    /**
     * Codes of the CollectionMethod rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = -5576902225970007428L;

        private Code(String code)
        {
            super(code);
        }
    }
}
