package gov.va.med.esr.common.persistent.person;

import gov.va.med.esr.common.model.person.EnrollmentApplication;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;

import java.sql.Clob;
import java.util.List;

/**
 * Data access for enrollment applications, looked up by ICN.
 */
public interface EnrollmentApplicationDAO 
    extends DAOOperations
{
	EnrollmentApplication getByIcn(String icn) throws DAOException;
	
	/**
	 * Returns the XML as a JDBC Clob, which stays valid only within the transaction that read it.
	 */
	Clob getInProcessPersonXmlByIcn(String icn) throws DAOException;

    /**
     * @param icn - ICN value of the enrollment application to be retrieved
     * @return a List of application status codes associated with the
     * EnrollmentApplication with the given ICN
     * @throws DAOException
     */
    List getApplicationStatusCodeListByIcn(String icn) throws DAOException;
}
