package gov.va.med.esr.service;

import gov.va.med.esr.common.model.lookup.EnrollmentStatus;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.id.VPIDEntityKey;
import gov.va.med.fw.service.ServiceException;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * PSDelegate Service interface
 */
public interface PSDelegateService extends Serializable
{	
	/**
	 * ID state codes. getIDState documents that it returns one of these two values.
	 */
	public static final String ID_STATE_PERMANENT = "P";
	/**
	 * Single-letter codes, so compare them with equals against these constants.
	 */
	public static final String ID_STATE_TEMPORARY = "T";

	/**
	 * Gets the VPID of a PSVO using a collection of IDs (1of0)
	 * @param id Resource Id
	 * @param idType Resource Id Type
	 * @return VPID.
	 */
	public VPIDEntityKey getVPID(String id, String idType) throws ServiceException;	

	/**
	 * Gets a VPID from the MPI by Master VA Member ID
	 * 
	 * @return String representing the VPID Value 
	 * for the Master Member Record
	 */
	public String getVPIDByMemberId( String memberID ) 
		throws ServiceException;

	/**
	 * Gets the PersonIdentityTraits for matching Master VA member ID
	 * @return 
	 */
	public PersonIdentityTraits getIdentityTraitsByMemberId( String memberID ) 
		throws ServiceException;
	
	/**
	 * Gets the PersonIdentityTraits for a PSVO (1of0)
	 * @param vpid VPIDEntityKey object
	 * @return
	 */
	public PersonIdentityTraits getIdentityTraits( VPIDEntityKey vpid ) throws ServiceException;

	/**
	 * Gets the PersonIdentityTraits submitted during MPI add for a PSVO
	 * @param vpid VPIDEntityKey object
	 * @return
	 */
	public PersonIdentityTraits getSubmittedIdentityTraits( VPIDEntityKey vpid ) throws ServiceException;
	
	/**
	 * Gets the PersonIdentityTraits for a group of PSVOs (n0ofn)
	 * @param vpids Collection of VPIDEntityKey objects
	 * @return a Map of PersonIdentityTraits keyed by VPIDEntityKey
	 */
	public Map getIdentityTraits( Collection vpids ) throws ServiceException;

	/**
	 * Gets the PersonIdentityTraits submitted during MPI add for a group of PSVOs (n0ofn)
	 * @param vpids Collection of VPIDEntityKey objects
	 * @return a Map of PersonIdentityTraits keyed by VPIDEntityKey
	 */
	public Map getSubmittedIdentityTraits( Collection vpids ) throws ServiceException;

	/**
	 * Gets the VPIDEntityKeys for XREF or DFN entries for a PSVO (1of0)
	 * @param vpidKey VPIDEntityKey for the PSVO
	 * @return A Set of VPIDEntityKey objects
	 */
	public Set getSites( VPIDEntityKey vpidKey ) throws ServiceException;

	/**
	 * Search MPI for matching traits (Fully Automatic)
	 * @param pit PersonIdentityTraits object used for matching
	 */
	public Set attendedSearch(PersonIdentityTraits pit, boolean exactMatch) throws ServiceException;

	/**
	 * Search MPI for matching traits (Semi-Automatic)
	 * @param pit PersonIdentityTraits object used for matching
	 */
	public Set unattendedSearch(PersonIdentityTraits pit) throws ServiceException;
	
	/**
	 * Get the Identity Traits changes for a given VPID.
	 * @param vpidKey VPIDEntityKey object 
	 * @return List of changed PersonIdentityTraits.
	 */
	public List getIdentityTraitsUpdateHistory( VPIDEntityKey vpidKey ) throws ServiceException;

	/**
	 * Get the submitted identity traits during MPI add for a given VPID.
	 * @param vpidKey VPIDEntityKey object 
	 * @return List of changed PersonIdentityTraits.
	 */
	public List getSubmittedIdentityTraitsUpdateHistory( VPIDEntityKey vpidKey ) throws ServiceException;
	
	/**
	 * Extracts identity traits from a Person
	 * @return
	 */
	public PersonIdentityTraits extractIdentityTraits(Person person);
	
	/**
	 * Checks if a facility is supported in the run time environment
	 * ie This is due to production facilities in test environments or test facilities in production environments
	 * @param vaFacility;
	 * @return true if facility is supported in the run time environment
	 * @return false, if facility is not supported in the run time environment
	 * @throws ServiceException
	 */
	public boolean isSupportedInEnvironment(VAFacility vaFacility) throws ServiceException;
	
	/**
	 * Gets the ID state of a given VPID
	 * @param vpidKey 
	 * @return permanent state (P) or temporary state (T)
	 */
	public String getIDState(VPIDEntityKey vpidKey) throws ServiceException;
	
	/**
	 * updates the ID state of a given VPID
	 * @param vpidKey
	 * @param status
	 * @return
	 * @throws ServiceException
	 */
	public String requestIDStateChange(VPIDEntityKey vpidKey, EnrollmentStatus status) throws ServiceException;
	
	/**
	 * Gets the PersonIdentityTraits for matching Master VA member ID using the composite service if the composite service is enabled
	 * @param vpidKey VPIDEntityKey object
	 * @return  PersonIdentityTraits for matching Master VA member ID 
	 */
	public PersonIdentityTraits getIdentityTraitsWithCompositeCall (VPIDEntityKey vpidKey) throws ServiceException;

	/**
	 * Gets the PersonIdentityTraits for matching Master VA member ID using the composite service if the composite service is enabled
	 * @param id Resource Id
	 * @param idType Resource Id Type
	 * @return PersonIdentityTraits for matching Master VA member ID 
	 */
	public PersonIdentityTraits getIdentityTraitsWithCompositeCall(String id, String idType) throws ServiceException;
	
    /**
     * Gets VHIC ID for a VPIDEntityKey
     * @param vpidKey 
     * @return
     * @throws ServiceException
     */
    public String getVhicId (VPIDEntityKey vpidKey) throws ServiceException;
}
