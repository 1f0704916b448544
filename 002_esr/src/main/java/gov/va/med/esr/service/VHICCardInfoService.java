package gov.va.med.esr.service;

import gov.va.med.esr.service.external.VHICCardInfo;
import gov.va.med.fw.service.ServiceException;

import java.io.Serializable;

/**
 * Asks the Veteran Health Identification Card (VHIC) system for card details.
 */
public interface VHICCardInfoService extends Serializable {

    /**
     * Takes no person or card identifier.
     */
    public VHICCardInfo getVhicCardInfo() throws ServiceException;
}
