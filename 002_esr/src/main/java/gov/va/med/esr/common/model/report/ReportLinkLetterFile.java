package gov.va.med.esr.common.model.report;

import gov.va.med.fw.model.lookup.Lookup;

/**
 * A letter file a report is limited to.
 */
public class ReportLinkLetterFile extends ReportParameter {

    private static final long serialVersionUID = -131983064367192632L;

    public Lookup getReportLetterFile() {
        // The same lookup getLookup returns, under a letter-file name; no cast is done.
        return getLookup();
    }
}
