package gov.va.med.esr.common.persistent.history;

import gov.va.med.fw.persistent.DAOException;

import java.math.BigDecimal;
import java.util.List;

/**
 * Describes the implementation for a Data Access Object for ESR Correspondence history specific operations.
 */
public class CorrespondenceHistoryDAOImpl extends HistoryDAOImpl
	implements CorrespondenceHistoryDAO {
	/*---------------------------------------------------------------------------------
	 Serial Version UID and Named Queries
	---------------------------------------------------------------------------------*/

	private static final long serialVersionUID = -2819460436660619999L;

	/** Name of the named query to retrieve correspondence history data. */
	public static final String FIND_CORR_HISTORY = "correspondenceHistory_findCorrespondenceHistory";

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
	public List getCorrespondenceHistory(BigDecimal correspondenceId) throws DAOException {
		// Parameter names and values are matched by position; "correspondenceId" must match the
		// named parameter in the FIND_CORR_HISTORY query.
		final BigDecimal[] paramValues = { correspondenceId };
		final String[] paramFields = { "correspondenceId" };
		try {
			return super.getHibernateTemplate().findByNamedQueryAndNamedParam(FIND_CORR_HISTORY, paramFields, paramValues);
		} catch (Exception ex) {
			throw new DAOException("Failed to find HISTORY correspondence Entries based on Id: " 
					+ correspondenceId, ex);
		}
	}
}
