package gov.va.med.esr.common.builder.entity.metaData;

import gov.va.med.esr.common.builder.entity.FinancialInformationMetaData;
import gov.va.med.fw.hl7.segment.ZIC;
import gov.va.med.fw.hl7.segment.ZMT;

/**
 * Financial data of one person from an HL7 message: the person's income (ZIC) and the means test
 * it belongs to (ZMT).
 */
public abstract class FinancialInformationMetaDataFromZIC implements FinancialInformationMetaData {

    private final ZIC zic;
    private final ZMT zmt;

    /**
     * @param zic the income segment of the person, or null when the message has none
     * @param zmt the means test segment of the message, or null when it has none
     */
    public FinancialInformationMetaDataFromZIC(ZIC zic, ZMT zmt) {
        this.zic = zic;
        this.zmt = zmt;
    }

    /**
     * Null when the message has no income segment for this person.
     */
    public ZIC getZIC() {
        return zic;
    }

    /**
     * Null when the message has no means test segment.
     */
    public ZMT getZMT() {
        return zmt;
    }
}
