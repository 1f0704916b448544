package gov.va.med.esr.common.builder.entity.metaData;

import gov.va.med.fw.hl7.segment.ZGD;

/**
 * Guardian association data from an HL7 message (ZGD), built into an association by the
 * association builder.
 */
public class AssociationMetaDataFromZGD {

    private final ZGD zgd;

    public AssociationMetaDataFromZGD(ZGD zgd) {
        this.zgd = zgd;
    }

    /**
     * The segment is held as it is; nothing is read from it here.
     */
    public ZGD getZGD() {
        return zgd;
    }
}
