package gov.va.med.esr.service;

import java.io.Serializable;

/**
 * The military service data that MSDS answered for a person, handed to
 * MilitaryInfoService.processMSDSData.
 */
public class MsdsResponseInfo implements Serializable {

    /**
     * The only member; kept fixed so serialized instances stay compatible.
     */
    private static final long serialVersionUID = 4383367913547196514L;
}
