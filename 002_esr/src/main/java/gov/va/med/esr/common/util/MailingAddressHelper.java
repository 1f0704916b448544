package gov.va.med.esr.common.util;

import gov.va.med.esr.common.infra.ImpreciseDateUtils;
import gov.va.med.esr.common.model.lookup.AddressType;
import gov.va.med.esr.common.model.lookup.ConfidentialAddressCategoryType;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.party.ConfidentialAddressCategory;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.util.DateUtils;

import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

/**
 * Chooses one address to mail to: among the addresses valid today, the one whose type has the
 * highest rank in addrPriorityTab.
 */
public class MailingAddressHelper {
	/**
	 * Address priority table, keyed by address type code
	 */
	private static Hashtable addrPriorityTab = new Hashtable();
	
	/**
	 * Initialization of address priority table 
	 * This is used to choose address of a person or veteran
	 * An address with higher priority is chosen to be used
	 */
	static {
		// Priority of confidential address is highest (rank 3)
		addrPriorityTab.put(AddressType.CODE_CONFIDENTIAL_ADDRESS.getCode(), new Integer(3));
		
		// Priority of temporary correspondence address is second (rank 2)
		addrPriorityTab.put(AddressType.CODE_TEMPORARY_CORRESPONDENCE_ADDRESS.getCode(), new Integer(2));
		
		// Priority of permanent address is last (rank 1)
		addrPriorityTab.put(AddressType.CODE_PERMANENT_ADDRESS.getCode(), new Integer(1));
	}	

	/**
	 * This method returns address priority for an address is fixed
	 * @param addrTypeCode
	 * @return int - address priority
	 */
	private static int getAddressPriority(String addrTypeCode)	{
		// Rank 0 never beats the starting rank of 0 in the selection loops, so an address without
		// a type code is never chosen.
		if ( (addrTypeCode == null) || (addrTypeCode.length() == 0) )	// If caller does not input address type code
			return 0;	// Return lowest priority "0"

		// Get address priority from address priority table
		Integer priority = (Integer) addrPriorityTab.get(addrTypeCode);

		// Type codes that are not in the table also rank 0 and are never chosen.
		if (priority == null)	// If address priority is not found in the table, this address type is invalid		
			return 0;	// Return lowest priority "0"
		else
			return priority.intValue();
	}

	/**
	 * An address can invalidated under the following conditions:
	 * 1. The address is permanent and is invalidated by the NCOA process
	 * 2. The address is temporary and the end date of it has expired
	 * 3. The address is temporary and the begin date is in the future
	 * @param addr
	 * @param today
	 * @return validAddress boolean
	 */
	private static boolean isAddressValid(Address addr, Date today) {
		// A null address counts as invalid, so the selection loops skip it.
		boolean validAddress = false;

		if (addr != null)	{			
			if (addr.isPermanent())	{
				// A permanent address stays valid unless it has both a bad address reason and an
				// NCOA undeliverable date that is before today.
				if ( (addr.getBadAddressReason() == null) || 
						(addr.getNcoaInvalidUndeliverableDate() == null) ||
						(DateUtils.isEqualOrAfterIgnoreTime(addr.getNcoaInvalidUndeliverableDate(),today)))
					validAddress = true;
			} else {				// Otherwise the address is temporary
				// A temporary address needs a start date. A missing end date means open-ended.
				// Imprecise dates are filled in with defaults before they are compared.
				boolean validStartDate = false; 	// Assume there is no begin date, then the start date is invalid
				boolean validEndDate   = false; 	// Assume there is no end date, then the end date is invalid
				// The start date is valid if it is present and is today or precedes today

				if ( (addr.getStartDate() != null) && (DateUtils.isEqualOrBeforeIgnoreTime(ImpreciseDateUtils.getDateWithDefault(addr.getStartDate()), today)))
					validStartDate = true;
				
				// If there is an address end date which satifies at least one of the two conditions, assume the end date is valid
				//  1. end date is null 2. end date is today or follows today
				if ( (addr.getEndDate() == null) || (DateUtils.isEqualOrAfterIgnoreTime(ImpreciseDateUtils.getDateWithDefault(addr.getEndDate()), today)))
					validEndDate = true;
				
				validAddress = (validStartDate && validEndDate);
			}
		}
		// else return validAddress = false

		return validAddress;
	}

	/**
	 * Logic to select the address for mailing
	 * @param addresses
	 * @return Address
	 */
	public static Address selectAddressForMailing(Collection addresses) {		
		if ( (addresses == null) || (addresses.size() == 0) )
			return null;	// Return null if the input collection is null or the size of the input collection is zero

		// Ranks start at 0, so only types ranked 1 to 3 can win; null is returned when no address
		// qualifies.
		int  currPriority = 0;
		int  priority = 0;
		Address addr = null;
		Address addrToMail = null;	// addrToMail holds the address for mail out
		// Iterate the input collection addresses to find out an address with the highest priority to mail
		Iterator iter = addresses.iterator();
		// Today is read once, so every address is judged against the same date.
		Date today = DateUtils.getCurrentDate();
		
		while (iter.hasNext())  {
			addr = (Address) iter.next();
			// If the address is invalid, continue polling
			if (! isAddressValid(addr, today))
				continue;

			// Get the priority of this address by its type
			if ( (addr != null) && (addr.getType() != null))	{
				priority = getAddressPriority(addr.getType().getCode());
			}
			// A confidential address is only used if the person has the eligibility/enrollment category
			Person person = addr.getPerson();
			// A confidential address without the eligibility/enrollment category drops to rank 0,
			// so the best remaining valid address is used instead.
			if ((priority == ((Integer)addrPriorityTab.get(AddressType.CODE_CONFIDENTIAL_ADDRESS.getCode())).intValue())
					&& (! isConfAddrCategoriesContainsCategoryType(person, ConfidentialAddressCategoryType.CODE_ELIGIBILITY_ENROLLMENT.getCode())))	{
				priority = 0;
			}
			// Strictly greater: when two addresses have equal rank, the first one in iteration
			// order is kept.
			if (priority > currPriority)	{
				addrToMail = addr;
				currPriority = priority;
			}
		} // end of while loop

		return addrToMail;
	}
	
	/**
	 * This method is to get the address with highest priority among the passed addresses, based on
	 * address type (confidential, temporary correspondence, permanent) and the confidential address
	 * category for those of confidential type.
	 * 
	 * @param confidentialAddressCategories
	 * @param addresses
	 * @return Address
	 */
	public static Address selectAddressForMailing (Collection confidentialAddressCategories, 
													Collection addresses)
	{
		// Categories are passed in rather than read from the address's person. A null or empty
		// collection means a confidential address never qualifies.
		if ((addresses == null) || (addresses.size() == 0))   //if no address collection are passed, return null
			return null;

		int currPriority = 0;
		int priority = 0;
		Address addr = null;
		Address addrToMail = null;			// the address to be returned
		Iterator iter = addresses.iterator();
		Date today = DateUtils.getCurrentDate();

		while (iter.hasNext())
		{
			addr = (Address) iter.next();
			// If the address is invalid, continue polling
			if (! isAddressValid(addr, today))   //address validation checking, see comments to this method
				continue;			  //go to next address

			// Every valid address must have a non-null type here.
			priority = getAddressPriority(addr.getType().getCode());
			//check if it is a confidential address and the categories lack
			//the eligibility/enrollment category
			if ((priority == ((Integer)addrPriorityTab.get(AddressType.CODE_CONFIDENTIAL_ADDRESS.getCode())).intValue()) && 
			    (! isConfAddrCategoriesContainsCategoryType (confidentialAddressCategories, 
			    				ConfidentialAddressCategoryType.CODE_ELIGIBILITY_ENROLLMENT.getCode())))
				priority = 0;

			if (priority > currPriority)
			{
				addrToMail = addr;
				currPriority = priority;
			}
		} // end of while loop

		return addrToMail;
	}
	
	/**
	 * This method is used to check whether the person's confidential address categories contain 
	 * the specified confidential address category type
	 * 
	 * @param person           // the person whose confidential address categories are checked
	 * @param confAddrType     // the specified confidential address category type
	 * @return boolean
	 */
	private static boolean isConfAddrCategoriesContainsCategoryType
	 		(Person person, String confAddrType)
	{
		// Each category in the set must have a non-null type.
		Set categoriesSource = person.getConfidentialAddressCategories();
		ConfidentialAddressCategory confAddrCat = null;
		Iterator iter = categoriesSource.iterator();
		while (iter.hasNext())
	    {
		  confAddrCat = (ConfidentialAddressCategory) iter.next();
		  if (confAddrCat.getType().getCode().equals(confAddrType))
		  	return true;
		}
		return false;
	}  //end of isConfAddrCategoriesContainsCategoryType
	
	
	/**
	 * This method is used to check whether the input confidentialAddressCategory Collection contains 
	 * the specified confidential address category type
	 * 
	 * @param confidentialAddressCategoryList  // the collection of ConfidentialAddressCategory
	 * @param confAddrType                     // the specified confidential address category type
	 * 
	 * @return <b>true</b> if any ConfidentialAddressCategory belongs to specified category type; otherwise, <b>false</b>
	 */
	private static boolean isConfAddrCategoriesContainsCategoryType(Collection confidentialAddressCategoryList, String confAddrType)
	{
		// With no categories, no type can match.
		if((confidentialAddressCategoryList == null) || (confidentialAddressCategoryList.size() == 0))
			return false;  //there is no confidential address category, so return false

		ConfidentialAddressCategory confAddrCat = null;  //holder for address category in list
		Iterator iter = confidentialAddressCategoryList.iterator(); //iterator for address category collection
		while (iter.hasNext())
		{
			confAddrCat = (ConfidentialAddressCategory) iter.next();  //retrieve the address category for testing
			if (confAddrCat.getType().getCode().equals(confAddrType))
		  		return true;   //got the one with specified category type, return true
		}

		//no address category in the collection has the specified category type
		return false;
	}  //isConfAddrCategoriesContainsCategoryType
}
