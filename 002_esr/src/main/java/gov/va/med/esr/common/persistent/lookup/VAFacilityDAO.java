package gov.va.med.esr.common.persistent.lookup;

import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.fw.persistent.DAOException;

import java.math.BigDecimal;

/**
 * Reads VA facilities, also by their numeric identifier.
 */
public interface VAFacilityDAO extends LookupsDAO
{
    /**
     * @return the facility with this identifier, or null
     */
    public VAFacility getById(BigDecimal identifier) throws DAOException;
}
