/*
 * Hibernate-backed implementation that answers both lookups with named queries, either taking the
 * first match for one military service key or returning the whole matured list.
 */
package gov.va.med.esr.common.persistent.fdd.hibernate;

import gov.va.med.esr.common.model.ee.fdd.FutureDischarge;
import gov.va.med.esr.common.persistent.fdd.FutureDischargeDAO;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.hibernate.GenericDAOImpl;

import java.util.List;

public class FutureDischargeDAOImpl extends GenericDAOImpl implements FutureDischargeDAO {

	private static final String GET_BY_MILITARY_SERVICE_ID = "fddQuery_getByMilitaryServcieId";
	private static final String PARAM_FOR_MILITARY_SERVICE_ID = "militaryServiceId";
	private static final String GET_MATURED_FDDS = "fddQuery_getMaturedFdds";
	
	@Override
	public FutureDischarge getByMilitaryServiceId(EntityKey militaryServcieId)
			throws DAOException {
		// A null key returns null without running any query.
		if (militaryServcieId == null){
			return null;
		}
		List fdds = findByNamedQueryAndNamedParam(GET_BY_MILITARY_SERVICE_ID, PARAM_FOR_MILITARY_SERVICE_ID, 
				militaryServcieId.getKeyValue());
		// If several rows match, only the first in the query's order is returned; no rows yields
		// null.
		return (FutureDischarge)(fdds.size() >= 1 ? fdds.get(0) : null);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<FutureDischarge> getMaturedFutureDischargeDates() throws DAOException {
		// The named query takes no parameters, and the number of rows found is logged at info
		// level before returning.
		List<FutureDischarge> fdds = find(GET_MATURED_FDDS);
		logger.info(fdds.size() + " matured future discharge date records found");
		return fdds;
	}
}
