/*
 * Registry type lookup row with constants for the Purple Heart, prisoner of war and SHAD
 * registries, plus two checks that test this row's code against the first two.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Kind of registry (Purple Heart, prisoner of war, SHAD).
 */
public class RegistryType extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -3130338462956538674L;

    public static final Code CODE_PH_REGISTRY = new Code("PH");
    public static final Code CODE_POW_REGISTRY = new Code("POW");
    public static final Code CODE_SHAD_REGISTRY = new Code("SHAD");

    /**
     * Compares the constant's code to this row's code with equals, so a row whose code is null
     * gives false rather than throwing.
     */
    public boolean isPrisonerOfWar()
    {
        return CODE_POW_REGISTRY.getCode().equals(getCode());
    }

    public boolean isPurpleHeart()
    {
        return CODE_PH_REGISTRY.getCode().equals(getCode());
    }

    /**
     * Codes of the RegistryType rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = -5738012526128087284L;

        private Code(String code)
        {
            super(code);
        }
    }
}
