package gov.va.med.esr.common.persistent.comms;

import gov.va.med.esr.common.model.comms.CommsLogEntry;
import gov.va.med.esr.common.model.comms.CommsLogSearchQueryInfo;
import gov.va.med.esr.common.model.comms.HecRejectReason;
import gov.va.med.esr.common.model.comms.MailingStatusLink;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;
import gov.va.med.fw.persistent.MaxRecordsExceededException;

import java.math.BigDecimal;
import java.util.List;

/**
 * Comms log persistence. This interface extends DAOOperations directly, while AacLetterRequestDAO
 * extends DAO.
 */
public interface CommsLogEntryDAO extends DAOOperations {

    /**
     *
     * @param barcode (The barcode is used to lookup the entry)
     * @return
     * @throws DAOException
     */
    public CommsLogEntry findCommsLogEntryByBarcode(String barcode) 
        throws DAOException;

    /**
     * Takes the person id as a String, while ActiveaggDAO, GeocodeTransmitDAO and WaittimeDAO take
     * a BigDecimal.
     */
    public List findCommsLogListByPersonId(String personId)
        throws DAOException;

    /**
     *
     * @param commsLogEntry
     * @throws DAOException
     */
    public void update(CommsLogEntry commsLogEntry)
        throws DAOException;

    /**
     * There are three write paths for an entry: update, merge and insert. Pick the one that
     * matches whether the entry is already stored.
     */
    public void merge(CommsLogEntry commsLogEntry)
        throws DAOException;
    
    public void insert(CommsLogEntry commsLogEntry)
        throws DAOException;

    /**
     * Mailing status and reject reason links are stored through their own calls, separately from
     * the entry insert.
     */
    public void insertMailingStatus(MailingStatusLink msLink)
        throws DAOException;
    
    public void insertHecRejectReason(HecRejectReason rrLink)
    throws DAOException;
    
    /**
    *
    * @param veteranID
    * @throws DAOException
    */
   public void clearIpnDate(String veteranID)  
      throws DAOException;

   /**
    * Overload of the String form above. The parameter is a CommsLogEntry despite its name.
    */
   public void clearIpnDate(CommsLogEntry veteranID)  
   throws DAOException;
   
   /**
    * Reports whether an IPN date is present for the given id, without returning the entry.
    */
   public boolean isIpnDateExists(String veteranID)  
   throws DAOException;
   
    /**
    *
    * @param veteranID
    * @throws DAOException
    */
   public void delete(CommsLogEntry veteranID)  
      throws DAOException;
   
    /**
     * Gets the mailed 651 letter CommsLogEntry objects for the party
     * @param partyId The party id. 
     * @return List   
     * @throws DAOException
     */
    public List findCommsLogEntryforMailed651Letter(String partyId) throws DAOException;
    
    /**
     * Finds all of the commslogentry objects for a party based on search criteria.  Used for
     * finding data to display on the letter search screen.
     * 
     * @param queryInfo The parameter object that holds all of the values for the
     *                  named query statement.
     * 
     * @return List   A list of the matching results.
     * 
     * @throws DAOException
     * @throws MaxRecordsExceededException
     */
    List find(CommsLogSearchQueryInfo queryInfo) throws DAOException, 
        MaxRecordsExceededException;
    
    /**
     * Retrieve forms entries based on the form id and the uuid.
     * 
     * @param formId    The id of the form
     * @param uuid The uuid of the veteran to which the form is addressed.
     * 
     * @return List    The forms comms log objects.
     * 
     * @throws DAOException
     */
    List findCommsLogEntryByForm(BigDecimal formId, String uuid) 
        throws DAOException;
}
