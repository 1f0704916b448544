/*
 * Loads addresses by person id or by address id through named queries. Each query returns rows as
 * Object arrays. A shared mapper turns each row into a new Address, copying only the non-null
 * columns. Failures from the query or the mapping are rewrapped as DAOException.
 */
package gov.va.med.esr.common.persistent.demographic.hibernate;

import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.lookup.AddressType;
import gov.va.med.esr.common.model.lookup.BadAddressReason;
import gov.va.med.esr.common.model.lookup.CassCertifiedType;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.persistent.demographic.AddressDAO;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.hibernate.AbstractDAOImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddressDAOImpl extends AbstractDAOImpl implements AddressDAO
{

	private static final long serialVersionUID = -9196318501892030277L;
	private static final String PERSON_ADDRESS_NAMED_SQL = "getAddressByPersonId";
	private static final String ADDRESS_BY_ID = "addressByAddressId";
	private static final String PERSON_ID_PARAM = "personId";
	private static final String PERSON_ADDRESS_NAMED_QUERY = "addressesByPersonId";
	
	private static final String CASSCERTIFIEDTYPE_BY_ADDRESS_ID = "casscertifiedtypeByAddressId";

	public AddressDAOImpl()
	{
		super();
	}

	
	
	/**
	 * getPersonAddresses(BigDecimal personId)<p>
	 * 
	 * To queries the Address table and loads Address information for a person.
	 * 
	 * @param personId, the personId for the person to load Address information.
	 * @return List, the list of all Addresses for the person.
	 * @throws DAOException, when unable to find Addresses by person id
	 */
	public List getPersonAddresses(BigDecimal personId) throws DAOException
	{
		List lst = null;
		// A null personId returns null at once, and no query is run.
		if (personId == null) return lst;
		try
		{
			
			lst = getHibernateTemplate().findByNamedQueryAndNamedParam(PERSON_ADDRESS_NAMED_QUERY,PERSON_ID_PARAM,personId);

		} catch (Exception e)
		{
			throw new DAOException("Failed to find Address list by person id", e);
		}
		// The mapper runs outside the try block, so a cast failure here is not wrapped in a
		// DAOException. A null list from the template also comes back as null.
		return mapToAddressList(lst);	
	}

	/**
	 * getAddressById(BigDecimal addressId)<p>
	 * 
	 * To queries the Address table and loads Address information
	 * 
	 * @param addressId, the addressId for the address to load.
	 * @return Address, the Address associated with the addressId.
	 * @throws DAOException, when unable to find Address information.
	 */
	public Address getAddressById(BigDecimal addressId) throws DAOException
	{
		List lst;
		List addrList;
		Address address = null;
		try
		{
			// The named query's parameter is named addressId, unlike the personId queries, which
			// share PERSON_ID_PARAM.
			lst = getHibernateTemplate().findByNamedQueryAndNamedParam(ADDRESS_BY_ID, "addressId",addressId);
			addrList = mapToAddressList(lst);
				// Only the first mapped row is used. No rows gives null, and any extra rows are
				// ignored.
				if (addrList.size() > 0){
					address = (Address)addrList.get(0);
				}
		} catch (Exception e)
		{
			throw new DAOException("Failed to find Address by id", e);
		}
		return address;
	}
	
	/**
	 * Each element must be an Object array of at least 18 columns in this fixed order: start and
	 * end dates, bad-address reason, type, three lines, city, state, province, postal code, zip,
	 * zip+4, county, country, NCOA undeliverable date, CASS type and CASS date. A null column
	 * leaves that Address property at its default. Every column is cast to the setter's type, so a
	 * reordered query select breaks the mapping.
	 */
	private List mapToAddressList(List lst)
	{
		if (lst == null) return null;
		List addrList = new ArrayList();
		Address addr = null;
		Object[] attributes = null;
		for (int i=0; i<lst.size();i++)
		{
			// A row with fewer than 18 elements throws ArrayIndexOutOfBoundsException further
			// down.
			attributes =  (Object[])lst.get(i);
			 addr = new Address();
			 if (attributes[0] != null)
			 {
				 addr.setStartDate((ImpreciseDate)attributes[0]); 
			 }
			 if (attributes[1] != null)
			 {
				 addr.setEndDate((ImpreciseDate)attributes[1]);
			 }
			 if (attributes[2] != null)
			 {
				 addr.setBadAddressReason((BadAddressReason)(attributes[2]));
			 }
			 if (attributes[3] != null)
			 {
				 addr.setType((AddressType)(attributes[3]));
			 }
			 if (attributes[4] != null)
			 {
				 addr.setLine1((String)attributes[4]);
			 }
			 if (attributes[5] != null)
			 {
				 addr.setLine2((String)attributes[5]);
			 }
			 if (attributes[6] != null)
			 {
				 addr.setLine3((String)attributes[6]);
			 }
			 if (attributes[7] != null)
			 {
				 addr.setCity((String)attributes[7]);
			 }
			 if (attributes[8] != null)
			 {
				 addr.setState((String)attributes[8]);
			 }
			 if (attributes[9] != null)
			 {
				 addr.setProvince((String)attributes[9]);
			 }
			 if (attributes[10] != null)
			 {
				 addr.setPostalCode((String)attributes[10]);
			 }
			 if (attributes[11] != null)
			 {
				 addr.setZipCode((String)attributes[11]);
			 }
			 if (attributes[12] != null)
			 {
				 addr.setZipPlus4((String)attributes[12]);
			 }
			 if (attributes[13] != null)
			 {
				 addr.setCounty((String)attributes[13]);
			 }
			 if (attributes[14] != null)
			 {
				 addr.setCountry((String)attributes[14]);
			 }
			 if (attributes[15] != null)
			 {
				 addr.setNcoaInvalidUndeliverableDate((Date) attributes[15]);
			 }
			 if (attributes[16] != null)
			 {
				 addr.setCassCertifiedType((CassCertifiedType)attributes[16]);
			 }
			 if (attributes[17] != null)
			 {
				 addr.setCassCertifiedDate((Date)attributes[17]);
			 }
			 if (logger.isDebugEnabled())
			 {
				 logger.debug("AddressDAO map to addressList attributes: "+ attributes + " address: "+ addr);
			 }
			 // Output order matches the query's row order, one Address per row.
			 addrList.add(addr);
		}
		return addrList;
	}
}
