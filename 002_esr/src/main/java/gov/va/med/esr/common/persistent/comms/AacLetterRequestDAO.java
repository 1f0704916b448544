/*
 * Declares data access for AAC letter requests: single lookups by request id or unique code, list
 * lookups by party id, comms log id and a range of request ids, and insert, delete and merge of
 * one request. It also has three finders with no arguments for CMS, PLC and CC requests. The
 * DAOOperations used for the work is supplied through setDao.
 */
package gov.va.med.esr.common.persistent.comms;

import gov.va.med.esr.common.model.comms.AacLetterRequest;
import gov.va.med.fw.persistent.DAO;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;

import java.math.BigDecimal;
import java.util.List;

public interface AacLetterRequestDAO extends DAO {

    /**
     * Supplies the DAOOperations object; this interface extends DAO rather than DAOOperations, as
     * the other comms DAOs do.
     */
    public void setDao(DAOOperations dao);
    public AacLetterRequest findAacLetterRequestById(BigDecimal letterReqId)
        throws DAOException;

    public AacLetterRequest findAacLetterRequestByUniqueCode(String AacUniqueCode)
        throws DAOException;

    public List findAacLetterRequestByPartyId(BigDecimal partyId)
        throws DAOException;

    public List findAacLetterRequestBetweenRequestIds(BigDecimal minRequestId,
                                                      BigDecimal maxRequestId)
        throws DAOException;

    /**
     * Takes the same id range as the method above, plus a batchSize argument.
     */
    public List findAacLetterRequestBetweenRequestIdsByBatch(BigDecimal minRequestId,
                                                             BigDecimal maxRequestId,
                                                             int batchSize)
        throws DAOException;

    public List findAacLetterRequestsByLogId(BigDecimal logId)
        throws DAOException;

    public void insert(AacLetterRequest letter)
        throws DAOException;

    public void deleteById(AacLetterRequest letter)
        throws DAOException;

    public void mergeObject(AacLetterRequest letter)
        throws DAOException;

    /**
     * These three finders take no criteria, so the implementation alone decides which requests
     * they return.
     */
    public List findCmsLetterRequests() throws DAOException;

    public List findPlcLetterRequests() throws DAOException;

    public List findCcLetterRequests() throws DAOException;

}
