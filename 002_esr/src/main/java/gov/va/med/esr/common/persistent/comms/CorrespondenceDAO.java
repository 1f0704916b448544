package gov.va.med.esr.common.persistent.comms;

import gov.va.med.esr.common.model.comms.Correspondence;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * This data access interface defines methods needed to access the Correspondence
 * information.
 * 
 */
public interface CorrespondenceDAO extends DAOOperations {

    /** Names of Named Queries and query parameters referenced in the DAO implementation of this interface **/
    static final String FIND_ADDRESS_H_ID = 
        "CorrespondenceQuery_findAddressHIdByPersonId";
    
    /**
     * Interface fields are implicitly public static final. Each query name must match a named
     * query definition exactly, or the lookup fails at run time.
     */
    static final String FIND_ADDRESS_H_ID_BY_ADDRESS =
        "CorrespondenceQuery_findAddressHIdByAddressId";
    
    /**
     * Parameter names must equal the placeholders used in those named queries.
     */
    static final String PARAM_PERSON_ID = "personId";
    
    static final String PARAM_ADDRESS_ID = "addressId";
    
    /**
     * Bound with PARAM_PERSON_ID by the form-based finders below.
     */
    static final String PARAM_FORM_ID = "formId"; 
    
    /**
     * Used with FIND_BY_ID to look up one correspondence.
     */
    static final String PARAM_CORR_ID = "correspondenceId";
    /**
     * Status parameter for the pending and sent form queries.
     */
    static final String PARAM_STATUS_ID = "statusId";
    
    /**
     * Backs findPendingCorrespondenceByForm, covering correspondence not yet marked as sent.
     */
    static final String FIND_BY_FORM_AND_STATUS = 
        "CorrespondenceQuery_findPendingByFormNumber";
    /**
     * Backs findSentCorrespondenceByForm, covering only correspondence marked as sent.
     */
    static final String FIND_SENT_BY_FORM_AND_STATUS = 
        "CorrespondenceQuery_findSentByFormNumber";
    /**
     * Backs findAllCorrespondenceByForm, with no filter on letter or sent status.
     */
    static final String FIND_BY_FORMS = 
        "CorrespondenceQuery_findAllByFormNumber";
    
    /**
     * Backs findById.
     */
    static final String FIND_BY_ID =
        "CorrespondenceQuery_findById";
    
    /**
     * This method finds all correspondence associated with a person identified by the 
     * personId passed as a parameter. 
     *  
     * @param personId  Person ID of the person identified by the Correspondence
     * 
     * @return a List of Correspondence.
     * 
     * @throws DAOException  If there is an underlying database exception.
     * 
     */
	public List<Correspondence> findCorrespondenceByPersonId(String personId) 
		throws DAOException;
	
	/**
	 * Finds all of the pending correspondence data for the form that matches the  
	 * formId passed.  This includes all correspondence regardless of letter status 
	 * that hasn't been marked as sent.
	 * 
	 * @param formId
	 * @param personId
	 * @return
	 * @throws DAOException
	 */
	public ArrayList<Correspondence> findPendingCorrespondenceByForm(BigDecimal formId,
	    String personId) throws DAOException;
	
    /**
     * Finds all of the sent correspondence data for the form that matches the  
     * formId passed.  This includes all correspondence that has been marked as sent.
     * 
     * @param formId
     * @param personId
     * @return
     * @throws DAOException
     */
    public ArrayList<Correspondence> findSentCorrespondenceByForm(BigDecimal formId,
        String personId) throws DAOException;
	
    /**
     * Finds all of the correspondence data for the form that matches the  
     * formId passed.  This includes all correspondence regardless of letter status 
     * or sent status.
     * 
     * @param formId
     * @param personId
     * @return
     * @throws DAOException
     */
    public ArrayList<Correspondence> findAllCorrespondenceByForm(BigDecimal formId,
        String personId) throws DAOException;
	
	/**
	 * Obtains the address_h record id matching the address of the person.
	 *   
	 * @param personId  Person ID of the person identified by the Correspondence
	 * 
	 * @return the address history id.
	 * 
	 * @throws DAOException  If there is an underlying database exception.
	 * 
	 */
	public BigDecimal findAddressHistoryIdByPersonId(BigDecimal personId) 
		throws DAOException;
	
    /**
     * Obtains the address_h record matching the address from for a particular
     * address id.
     *   
     * @param addressId  address_id identifying the address
     * 
     * @return
     * 
     * @throws DAOException  If there is an underlying database exception.
     * 
     */
    public BigDecimal findAddressHistoryIdByAddressId(BigDecimal addressId) 
    	  throws DAOException;
    
    /**
     * 
     * @param correspondenceId
     * @return
     * @throws DAOException
     */
    public Correspondence findById(BigDecimal correspondenceId) 
        throws DAOException;
    
    /**
     * Obtains the historical address associated with the provided address history id.
     * @param addressId
     * @return
     * @throws DAOException
     */
    public Address getHistoricalAddress(BigDecimal addressId) 
        throws DAOException;
}
