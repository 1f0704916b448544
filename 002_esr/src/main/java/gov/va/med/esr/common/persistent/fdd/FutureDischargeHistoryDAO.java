/*
 * Declares a lookup returning the future discharge history records tied to one military service
 * key, alongside the inherited DAO operations.
 */
package gov.va.med.esr.common.persistent.fdd;

import gov.va.med.esr.common.model.ee.fdd.FutureDischargeHistory;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;

import java.util.List;

public interface FutureDischargeHistoryDAO extends DAOOperations{	
	public List<FutureDischargeHistory> getByMilitaryServiceId(EntityKey militaryServcieId) throws DAOException;
}
