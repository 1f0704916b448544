package gov.va.med.esr.common.builder.entity.metaData;

import gov.va.med.fw.hl7.segment.ZDP;
import gov.va.med.fw.hl7.segment.ZEM;
import gov.va.med.fw.hl7.segment.ZIC;
import gov.va.med.fw.hl7.segment.ZIR;
import gov.va.med.fw.hl7.segment.ZMT;

/**
 * Financial data of the spouse from an HL7 message: the spouse (ZDP) with the spouse's income
 * (ZIC), income relation (ZIR) and employment (ZEM), and the veteran's income relation, which says
 * what the veteran contributed to the spouse.
 */
public class SpouseFinancialsMetaDataFromZDP extends FinancialInformationMetaDataFromZIC {

    private final ZDP zdp;
    private final ZIR zir;
    private final ZEM zem;
    /**
     * The veteran's income relation, not the spouse's; it carries what the veteran contributed to
     * the spouse.
     */
    private final ZIR veteranZir;

    public SpouseFinancialsMetaDataFromZDP(ZDP zdp, ZIC zic, ZIR zir, ZEM zem, ZIR veteranZir, ZMT zmt) {
        // Income and means test are held by the base class; either may be null.
        super(zic, zmt);
        this.zdp = zdp;
        this.zir = zir;
        this.zem = zem;
        this.veteranZir = veteranZir;
    }

    public ZDP getZDP() {
        return zdp;
    }

    public ZIR getZIR() {
        return zir;
    }

    public ZEM getZEM() {
        return zem;
    }

    /**
     * Distinct from getZIR, which returns the spouse's own income relation.
     */
    public ZIR getVeteranZIR() {
        return veteranZir;
    }
}
