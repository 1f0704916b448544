package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Type of discharge from military service.
 */
public class DischargeType extends AbstractNamedActiveLookup
{
    /**
     * Keep unchanged; serialized instances are checked against it when read back.
     */
    private static final long serialVersionUID = 76614768837156181L;
}
