/*
 * Declares reads of wait-time records, the VC change time log and the VC determination history for
 * a person, plus a batch update of VC admin status.
 */
package gov.va.med.esr.common.persistent.comms;

import gov.va.med.esr.common.model.comms.VCDeterminationHistoryForm;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;

import java.math.BigDecimal;
import java.util.List;

/**
 * This DAO allows retrieval of wait time data for a person.
 * 
 * 
 */
public interface WaittimeDAO extends DAOOperations {

    public List findWaittimeByPersonId(BigDecimal personId) throws DAOException;
    public List findVCChangeTimeLog(BigDecimal personId) throws DAOException;
    /**
     * Unlike the other lookups, this one takes the person id as a String rather than a BigDecimal.
     */
    public VCDeterminationHistoryForm findVCDeterminationHistory(String personId) throws DAOException;
	/**
	 * Takes a raw List; the element type is set by the implementation.
	 */
	public void updateVCAdminStatus(List vcadminstatus) throws DAOException;
}
