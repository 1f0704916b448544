/*
 * Declares lookups for future discharge records: the single record tied to a military service key,
 * and the list of records whose discharge dates have matured.
 */
package gov.va.med.esr.common.persistent.fdd;

import gov.va.med.esr.common.model.ee.fdd.FutureDischarge;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;

import java.util.List;

public interface FutureDischargeDAO extends DAOOperations{

	public FutureDischarge getByMilitaryServiceId(EntityKey militaryServcieId) throws DAOException;
	
	public List getMaturedFutureDischargeDates() throws DAOException;
}
