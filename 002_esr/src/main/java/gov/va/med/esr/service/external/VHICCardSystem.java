package gov.va.med.esr.service.external;

import java.util.List;

/**
 * The Veteran Health Identification Card (VHIC) system as VHICCardInfoServiceImpl asks it: the
 * cards it has issued to a person, known by the person's ICN (VPID), each with its current status.
 * The program had no client of its own for it; this is the narrowest seam its caller
 * (CommsLogAction.displayVHICCardStatus, a list of VHICCardDetailInfo) implies. The stand-in in
 * module stubs/esr implements it.
 */
public interface VHICCardSystem
{
    /**
     * @param icn the person's ICN (VPID)
     * @return the person's cards (VHICCardDetailInfo), the latest status first; empty if none
     */
    List getCards(String icn);
}
