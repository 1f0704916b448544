package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

import java.math.BigDecimal;

/**
 * A VA facility, known by its station number. Each facility belongs to a VISN and may have a
 * parent facility.
 */
public class VAFacility extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -1520469256908753290L;

    /**
     * CODE_HEC is the station number "742"; CODE_HEC_INCORRECT is the text "HEC", a different
     * code.
     */
    public static final Code CODE_HEC = new Code("742");
    public static final Code CODE_HEC_INCORRECT = new Code("HEC");
    public static final Code CODE_MHV = new Code("MHV");
    public static final Code CODE_MVR = new Code("MVR");

    private String stationNumber = null;

    private String facilityName = null;

    private VAFacilityType type = null;

    private BigDecimal parentId = null;

    private BigDecimal visnId = null;

    /**
     * Held apart from visnId; nothing in this class keeps the two in step.
     */
    private VISN visnValue = null;

    public String getStationNumber()
    {
        return stationNumber;
    }

    public String getFacilityName()
    {
        return facilityName;
    }

    /**
     * The station number and the name, such as "742 - HEC".
     */
    public String getSiteNumberAndName()
    {
        // Uses getName, not facilityName; a null station number prints as "null".
        return getStationNumber() + " - " + getName();
    }

    public VAFacilityType getType()
    {
        return type;
    }

    /**
     * Identifier of the parent facility; null for a facility without one.
     */
    public BigDecimal getParentId()
    {
        return parentId;
    }

    /**
     * Identifier of the VISN; VISN.CODE_NO_VISN_IDENTIFIER for a facility outside any VISN.
     */
    public BigDecimal getVisnId()
    {
        return visnId;
    }

    public VISN getVisnValue()
    {
        return visnValue;
    }

    /**
     * Codes of the VAFacility rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = 962778123035007372L;

        /**
         * Private, so the four constants above are the only codes.
         */
        private Code(String code)
        {
            super(code);
        }
    }
}
