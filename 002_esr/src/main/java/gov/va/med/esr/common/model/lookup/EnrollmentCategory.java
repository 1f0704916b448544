package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Category of an enrollment (enrolled, not enrolled, in process).
 */
public class EnrollmentCategory extends AbstractNamedActiveLookup
{
    /**
     * Keep unchanged so earlier serialized instances still deserialize.
     */
    private static final long serialVersionUID = 694911606533174684L;
}
