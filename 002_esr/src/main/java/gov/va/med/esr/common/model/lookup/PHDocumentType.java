package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Kind of document proving a Purple Heart or Medal of Honor.
 */
public class PHDocumentType extends AbstractNamedActiveLookup
{
    /**
     * Keep unchanged so earlier serialized instances still deserialize.
     */
    private static final long serialVersionUID = -7523594537650828911L;
}
