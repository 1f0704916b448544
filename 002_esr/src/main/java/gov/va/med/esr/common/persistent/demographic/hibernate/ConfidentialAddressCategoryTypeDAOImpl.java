package gov.va.med.esr.common.persistent.demographic.hibernate;

import gov.va.med.esr.common.model.lookup.ConfidentialAddressCategoryType;
import gov.va.med.esr.common.persistent.demographic.ConfidentialAddressCategoryTypeDAO;
import gov.va.med.esr.common.persistent.lookup.hibernate.LookupsDAOImpl;
import gov.va.med.fw.persistent.DAOException;

import java.util.List;

import org.springframework.dao.DataAccessException;

/**
 * Named-query lookups for confidential address category types.
 */
public class ConfidentialAddressCategoryTypeDAOImpl extends LookupsDAOImpl implements ConfidentialAddressCategoryTypeDAO
{

    private static final long serialVersionUID = 2019310671598396681L;
    
    private static final String Get_All_ConfAddrCategory_SQL = "getAllConfAddrCategoryType";
    private static final String Get_ConfAddrCategory_By_Code   = "getConfAddrCategoryTypeByCode";
    
    private static final String CODE_ID_PARAM = "code"; 

    
    
    /**
     * @return the getAllConfaddrcategorySql
     */
    public static String getGetAllConfaddrcategorySql()
    {
		return Get_All_ConfAddrCategory_SQL;
	}
	/**
     * A method to retrieve the confidential address category types list.
     * 
     * @return List of all ConfidentialAddressCategoryTypes.
     * @throws DAOException when unable to retrieve the confidential address category types
     */
	public List getAllConfidentialAddressCategoryTypes() throws DAOException
	{
		List conAddList =null;
		
		// This call is not in a try block, so a DataAccessException reaches the caller unwrapped,
		// unlike in the code lookup.
		conAddList = this.getHibernateTemplate().findByNamedQuery(Get_All_ConfAddrCategory_SQL);
		
		return conAddList;
	}
    /**
     * A method to retrieve the confidential Address Category type by code.
     * 
     * @return the ConfidentialAddressCategoryType for the code, or null if none is found.
     * @throws DAOException when unable to retrieve the ConfidentialAddressCategoryTypes by code. 
     */
	public ConfidentialAddressCategoryType getConfidentialAddressCategoryTypeByCode(String code) throws DAOException
	{
		try 
		{
			
			List results = (List) this.getHibernateTemplate().findByNamedQueryAndNamedParam(Get_ConfAddrCategory_By_Code, CODE_ID_PARAM, code);
			// Only the first match is returned. A null or empty result gives null.
			return ((results != null) && !results.isEmpty()) ? (ConfidentialAddressCategoryType) results.get(0) : null;
			

		} catch (DataAccessException ex) {
			throw new DAOException("Failed to find ConfidentialAddressCategoryType by codeId.", ex);
		}
	}
	
}
