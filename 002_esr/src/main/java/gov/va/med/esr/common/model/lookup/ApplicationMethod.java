/*
 * Lookup type with one named code, "P". Its Code class can be created only here.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * How an enrollment application was made.
 */
public class ApplicationMethod extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -773901118614946083L;

    /**
     * Named without the CODE_ prefix that most sibling lookups use, so search for IN_PERSON, not
     * CODE_IN_PERSON.
     */
    public static final Code IN_PERSON = new Code("P");

    /**
     * Codes of the ApplicationMethod rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = -1702977445894524907L;

        private Code(String code)
        {
            super(code);
        }
    }
}
