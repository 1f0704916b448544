/*
 * Declares lookups of VOA applications by person id, SSN, application id, fully qualified consumer
 * id and resubmission state, plus a paginated search.
 */
package gov.va.med.esr.common.persistent.person;

import gov.va.med.esr.common.model.person.VOAApplication;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;
import gov.va.med.fw.persistent.MaxRecordsExceededException;
import gov.va.med.fw.service.pagination.SearchQueryInfo;

import java.math.BigDecimal;
import java.util.List;

public interface VOAApplicationDAO 
    extends DAOOperations
{
	List getByPersonId(BigDecimal personId) throws DAOException;
	
	List getBySSN(String ssn) throws DAOException;
	
	VOAApplication getByApplicationId(BigDecimal applicationId) throws DAOException;
	
	List getByFQID(String fullQualifiedConsumerId) throws DAOException;
	
	List getVOAResubmissionApplications() throws DAOException;
	
	/**
	 * The search can fail with MaxRecordsExceededException as well as DAOException.
	 */
	List find(SearchQueryInfo searchQuery)
	    throws DAOException, MaxRecordsExceededException;
}
