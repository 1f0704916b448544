package gov.va.med.esr.common.builder.entity.metaData;

import gov.va.med.fw.hl7.segment.ZDP;
import gov.va.med.fw.hl7.segment.ZIC;
import gov.va.med.fw.hl7.segment.ZIR;
import gov.va.med.fw.hl7.segment.ZMT;

/**
 * Financial data of a dependent from an HL7 message: the dependent (ZDP) with the dependent's
 * income (ZIC) and income relation (ZIR).
 */
public class DependentFinancialsMetaDataFromZDP extends FinancialInformationMetaDataFromZIC {

    private final ZDP zdp;
    private final ZIR zir;

    public DependentFinancialsMetaDataFromZDP(ZDP zdp, ZIC zic, ZIR zir, ZMT zmt) {
        // Income and means test go to the base class; the base allows either to be null.
        super(zic, zmt);
        this.zdp = zdp;
        // Only the dependent and income relation segments are kept in this class.
        this.zir = zir;
    }

    public ZDP getZDP() {
        return zdp;
    }

    public ZIR getZIR() {
        return zir;
    }
}
