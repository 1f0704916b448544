package gov.va.med.esr.common.persistent.history;

import gov.va.med.fw.persistent.DAOException;

import java.math.BigDecimal;
import java.util.List;

/**
 * Describes the interface for a Data Access Object for Correspondence history data specific access functions.
 */
public interface CorrespondenceHistoryDAO extends HistoryDAO {
	/*---------------------------------------------------------------------------------
	 Public Methods
	---------------------------------------------------------------------------------*/

	/**
	 * Get the list of Correspondence History based on correspondence key.
	 * 
	 * @param correspondenceId contains the correspondence id from the correspondence table.
	 * @return List the list of Correspondence Entity entries that match this correspondence id.
	 * @throws DAOException 
	 */
	public List getCorrespondenceHistory(BigDecimal correspondenceId) throws DAOException;
	
}
