package gov.va.med.esr.service.external;

import java.io.Serializable;
import java.util.List;

/**
 * What the Veteran Health Identification Card (VHIC) system tells of a person's cards: one
 * VHICCardDetailInfo per card.
 */
public class VHICCardInfo implements Serializable {

    private static final long serialVersionUID = 1286731957307318409L;

    /**
     * A raw List of VHICCardDetailInfo. It is null until set, which is not the same as an empty
     * list meaning no cards.
     */
    private List vhicCardDetailInfoList = null;

    public List getVhicCardDetailInfoList() {
        return vhicCardDetailInfoList;
    }

    public void setVhicCardDetailInfoList(List vhicCardDetailInfoList) {
        this.vhicCardDetailInfoList = vhicCardDetailInfoList;
    }
}
