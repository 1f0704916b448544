package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Whether a signature is on file.
 */
public class SignatureIndicator extends AbstractNamedActiveLookup
{
    /**
     * Keep fixed so earlier serialized instances still deserialize.
     */
    private static final long serialVersionUID = -315333850249250077L;
}
