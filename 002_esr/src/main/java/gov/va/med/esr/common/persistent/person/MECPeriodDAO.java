/*
 * Declares lookups of MEC period records for a person, for a person on a given date, and for
 * records still to process, with dates passed as strings.
 */
package gov.va.med.esr.common.persistent.person;

import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;

import java.math.BigDecimal;
import java.util.List;

public interface MECPeriodDAO 
    extends DAOOperations
{
    List getByPersonId(BigDecimal personId) throws DAOException;
    List getMECRecordsToProcess(String mecDate, String mecDateCheckProcessed) throws DAOException;
    List getMECPeriodByDate(BigDecimal personId, String mecDate) throws DAOException; 
}
