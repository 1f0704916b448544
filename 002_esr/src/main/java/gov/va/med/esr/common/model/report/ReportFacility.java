package gov.va.med.esr.common.model.report;

import gov.va.med.esr.common.model.lookup.VAFacility;

/**
 * A facility a report is limited to.
 */
public class ReportFacility extends ReportParameter {

    private static final long serialVersionUID = -703905084552845620L;

    public VAFacility getFacility() {
        // Casts the stored lookup, throwing ClassCastException if it is not a VAFacility.
        return (VAFacility) getLookup();
    }
}
