/*
 * History DAO for future discharge data. It extends the shared history processing so that, after
 * the inherited work on a person, the nested Camp Lejeune verification methods are processed with
 * the same task code. It also fetches the history rows for one military service key through a
 * named query.
 */
package gov.va.med.esr.common.persistent.fdd.hibernate;

import gov.va.med.esr.common.model.ee.CampLejeuneVerification;
import gov.va.med.esr.common.model.ee.fdd.FutureDischargeHistory;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.persistent.fdd.FutureDischargeHistoryDAO;
import gov.va.med.esr.common.persistent.history.HistoryDAOImpl;
import gov.va.med.fw.model.AbstractVersionedEntity;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.persistent.DAOException;

import java.util.List;

@SuppressWarnings("serial")
public class FutureDischargeHistoryDAOImpl extends HistoryDAOImpl implements FutureDischargeHistoryDAO {
	private static final String GET_HISTORY_BY_MILITARY_SERVICE_ID = "fddHistoryQuery_getByMilitaryServcieId";
	private static final String PARAM_FOR_MILITARY_SERVICE_ID = "militaryServiceId";
	private static final long serialVersionUID = 1L;
	
	@Override
	@SuppressWarnings("unchecked")
	protected void processData(AbstractVersionedEntity entityValue, int processTask) throws DAOException {
		// The inherited processing runs first; entityValue must be a Person or the cast below
		// throws ClassCastException.
		super.processData(entityValue, processTask);
		
		Person person = (Person)entityValue;
		//process CampLejeuneVerification
		CampLejeuneVerification campLejeuneVerification = person.getCampLejeuneVerification();
		// A person with no Camp Lejeune verification skips the nested step entirely.
		if (null != campLejeuneVerification){		
			String propName = "internalCampLejeuneVerificationMethods";
			try {
				processNestedProperty(campLejeuneVerification, propName, processTask);
			} catch (Exception e) {
				// Any failure is wrapped in a DAOException; task 0 is reported as an access
				// failure, any other task as a failure to process deleted records.
				throw new DAOException("Unable to " + (processTask == 0 ? "access " : "process deleted records from ") +
						"property:" + propName, e);
			} 
		}
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public List<FutureDischargeHistory> getByMilitaryServiceId(EntityKey militaryServcieId)
			throws DAOException {
		// A null key returns null, not an empty list, so callers must check for null.
		if (militaryServcieId == null){
			return null;
		}
		return 	findByNamedQueryAndNamedParam(GET_HISTORY_BY_MILITARY_SERVICE_ID, PARAM_FOR_MILITARY_SERVICE_ID, 
				militaryServcieId.getKeyValue());
	}

}
