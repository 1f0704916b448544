package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Source of a future discharge date.
 */
public class FutureDischargeSourceType extends AbstractNamedActiveLookup
{
    /**
     * Keep unchanged; serialized instances are checked against it when read.
     */
    private static final long serialVersionUID = 7274812996318615933L;
}
