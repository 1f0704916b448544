package gov.va.med.esr.ui.admin.action;

import gov.va.med.esr.common.model.comms.BatchRequestFacility;
import gov.va.med.esr.common.model.comms.BatchRequestPriortyGroup;
import gov.va.med.esr.common.model.comms.HandBookBatchRequest;
import gov.va.med.esr.common.model.lookup.EnrollmentPriorityGroup;
import gov.va.med.esr.common.model.lookup.EnrollmentPrioritySubGroup;
import gov.va.med.esr.common.model.lookup.HandBookReleaseControl;
import gov.va.med.esr.common.model.lookup.HandBookRequestStatusType;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.PreferredFacility;
import gov.va.med.esr.service.PreferredFacilityService;
import gov.va.med.esr.ui.common.util.DateUtils;
import gov.va.med.esr.ui.conversion.UIConversionServiceImpl;
import gov.va.med.fw.conversion.ConversionServiceException;
import gov.va.med.fw.model.lookup.Lookup;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.util.StringUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Copies a HandBookBatchRequestForm onto a HandBookBatchRequest, resolving codes to cached lookups
 * and expanding the priority group and facility selections into child rows.
 */
public class HandBookBatchRequestConversionService extends UIConversionServiceImpl {	
	 
	public static final String ALL = "all" ;
	public static final String COMMA = ",";

	private PreferredFacilityService preferredFacilityService;
	
	/**
	 * Each entry is a group code and an optional subgroup code. The last entry is the one used
	 * when the user picks "all", so its position matters.
	 */
	private static final String[][] availablePriorityGroupCodes = 
		{{"1",null},{"2",null}, {"3",null},{"4",null},{"5",null},{"6",null},
		 {"7","1"},{"7","3"}, {"8","1"},{"8","2"}, {"8","3"}, {"8","4"} };
	/**
	 * Static and built lazily, so it is shared by all instances and filled on first use. Order
	 * comes from the natural ordering of BatchRequestPriortyGroup.
	 */
	private static TreeSet<BatchRequestPriortyGroup> avaialblePriorityGroups = null;

	/**
	 * empty default constructor
	 */
	public HandBookBatchRequestConversionService() {
	}
	
	 /**
	  * Returns null, so callers must create the target themselves and use the two-argument
	  * convert.
	  */
	 public Object convert(Object source, Class targetClass)
	            throws ConversionServiceException {
			
	        // at the present time the converter does not know how to create instances
	        // of objects, this must be down by the caller.  Returning null means
	        // does not handle this.
	        return null;
	    }

	 protected void convertBean(Object source, Object target)
	            throws ConversionServiceException {
		 
		 
		 // Only the form-to-request pair is handled. Other pairs are ignored and the target is
		 // left unchanged.
		 if ( target instanceof HandBookBatchRequest  &&
				 source instanceof HandBookBatchRequestForm ) {
			 
			 convertFormToHandBookBatchRequest( (HandBookBatchRequestForm)source, (HandBookBatchRequest)target);
		 }
	 }
	 
		private void convertFormToHandBookBatchRequest( HandBookBatchRequestForm handBookBatchRequestForm, 
				 HandBookBatchRequest handBookBatchRequest)  throws ConversionServiceException {
			 
			 handBookBatchRequest.setBatchReleaseDate(DateUtils.getDate(handBookBatchRequestForm.getReleaseDate()));
			 // The form holds the maximum as an int; the entity stores it as a string, for example
			 // 1000 becomes "1000".
			 handBookBatchRequest.setMaxPerJobNumber(Integer.toString(handBookBatchRequestForm.getMaxRecord()));
			 handBookBatchRequest.setRequestNote(handBookBatchRequestForm.getReleaseNote());
			 setEnrollmentPriorityGroups(handBookBatchRequestForm.getPriorityGroup(), handBookBatchRequest);
			 
			 // With "all" this set is empty, so no facility rows are added. With no selection it
			 // is null.
			 Set facilities = getFacilitiesForSite(handBookBatchRequestForm.getVisnVamc());
			 if ( facilities != null && facilities.size() > 0 ) {
				 setFacilities(facilities, handBookBatchRequest);
			 }
			 
			 String reaseControl = handBookBatchRequestForm.getReleaseCtl();
			 HandBookReleaseControl handBookReleaseControl = (HandBookReleaseControl) getLookup(
					 HandBookReleaseControl.class, reaseControl);
			 handBookBatchRequest.setHandBookReleaseControl(handBookReleaseControl);
			 
			 // A new request always starts with status NEW and a release size of "0".
			 HandBookRequestStatusType statusType = (HandBookRequestStatusType)getLookup(
					HandBookRequestStatusType.class, HandBookRequestStatusType.NEW.getCode());
			 handBookBatchRequest.setHandBookRequestStatus(statusType);
			 handBookBatchRequest.setBatchReleaseSize("0");
		}
		
		/**
		 * process the selected Priority Group by the user
		 * @param code - Priority Group selected on the UI 
		 * @param handBookBatchRequest - request set up bean
		 * @throws ConversionServiceException
		 */
		private  void setEnrollmentPriorityGroups( String code, HandBookBatchRequest handBookBatchRequest)  throws ConversionServiceException {			

			BatchRequestPriortyGroup userSelection = getUserSelectedPriorityGroup(code);
			if (userSelection == null) {
				return;
			}
			setBatchRequestPriorityGroupCriteria (userSelection, handBookBatchRequest);
		}

		/**
		 * Returns the Priority Group  selected by the user from the UI 
		 * @param code - Priority Group code
		 * @return user selected PriorityGroup bean
		 * @throws ConversionServiceException
		 */
		private BatchRequestPriortyGroup getUserSelectedPriorityGroup(String code)  throws ConversionServiceException {
			// An empty code yields no selection.
			if (StringUtils.isEmpty(code)) {
				return null;
			} 
			
			BatchRequestPriortyGroup userSelection = null;
			try {
				// The code has the form "group" or "group,subgroup". For example "7,3" gives group
				// 7 and subgroup 3, and "5" gives group 5 with no subgroup.
				String[] codes = StringUtils.split(code, COMMA);
				String priorityCode = null;
				String prioritySubCode = null;
				priorityCode = codes[0];
				prioritySubCode = (codes.length > 1) ? codes[1] :  null;
				// If "all" appears anywhere in the code, it overrides the parsed values with the
				// last table entry, here group 8 with subgroup 4.
				if (StringUtils.contains(code, ALL)) {
					priorityCode = availablePriorityGroupCodes[availablePriorityGroupCodes.length-1][0];
					prioritySubCode = availablePriorityGroupCodes[availablePriorityGroupCodes.length-1][1];
				}
				EnrollmentPriorityGroup priorityGroupLookup = (EnrollmentPriorityGroup) getLookup(EnrollmentPriorityGroup.class,
						 priorityCode);
				// An unknown group code returns null. An unknown or missing subgroup leaves only
				// the group set.
				if (priorityGroupLookup != null) {	
					userSelection = new BatchRequestPriortyGroup();
					userSelection.setPriorityGroup(priorityGroupLookup);
					EnrollmentPrioritySubGroup prioritySubGroupLookup = (EnrollmentPrioritySubGroup) getLookup(EnrollmentPrioritySubGroup.class,
							 prioritySubCode);
					if (prioritySubGroupLookup != null) {
						userSelection.setPrioritySubGroup(prioritySubGroupLookup);
					}
				}
				return userSelection;
			} catch (Exception ex) {
				throw new ConversionServiceException("Error while creating EnrollmentPriorityGroup", ex);
			}
		}
		
		/**
		 * sets the selected Priority Group and all the Priority Groups matching the criteria 
		 * into a Handbook Batch request bean
		 * @param userSelection - Priority Group selected by the user
		 * @param handBookBatchRequest - the request set up bean
		 * @throws ConversionServiceException
		 */
		private  void setBatchRequestPriorityGroupCriteria (BatchRequestPriortyGroup userSelection, 
				HandBookBatchRequest handBookBatchRequest)  throws ConversionServiceException {
			 // headSet with true includes the selection itself and every available group ordered
			 // before it. The request therefore gets the whole range up to the user's choice.
			 Set<BatchRequestPriortyGroup> priorityGroupCriteriaList = 
				 getAvaiablePriorityGroups().headSet(userSelection, true);
			 for ( BatchRequestPriortyGroup availablePriorityGroupItem : priorityGroupCriteriaList ) {
				 // New records are built instead of adding the cached instances, so the shared set
				 // never becomes attached to a request.
				 BatchRequestPriortyGroup batchRequestPriorityGroupRecord = new BatchRequestPriortyGroup();
				 batchRequestPriorityGroupRecord.setPriorityGroup(availablePriorityGroupItem.getPriorityGroup());
				 if (availablePriorityGroupItem.getPrioritySubGroup() != null ) {
					 batchRequestPriorityGroupRecord.setPrioritySubGroup(availablePriorityGroupItem.getPrioritySubGroup());	 
				 }
				 handBookBatchRequest.addBatchRequestPriortyGroup(batchRequestPriorityGroupRecord);
			 }
		}
		
		/**
		 *  Generates a list of all available priority groups 
		 * @return a List of the available Priority Group items(Priority Group & sub Priority Group)
		 * @throws ConversionServiceException
		 */
		private TreeSet<BatchRequestPriortyGroup> getAvaiablePriorityGroups() throws ConversionServiceException {
			// Filled once per class. Any lookups the cache did not have when it was built stay
			// missing for later calls.
			if (avaialblePriorityGroups == null) {
				avaialblePriorityGroups = new TreeSet<BatchRequestPriortyGroup>();
				for ( String[] priorityCodes : availablePriorityGroupCodes) {
					BatchRequestPriortyGroup  newPriorityGrp  = new BatchRequestPriortyGroup();
					newPriorityGrp.setPriorityGroup((EnrollmentPriorityGroup)getLookup(EnrollmentPriorityGroup.class, priorityCodes[0]));
					if ( priorityCodes[1] != null) {
						newPriorityGrp.setPrioritySubGroup((EnrollmentPrioritySubGroup) getLookup(EnrollmentPrioritySubGroup.class, priorityCodes[1]));
					}
					avaialblePriorityGroups.add(newPriorityGrp);
				}
			}
			return avaialblePriorityGroups;
		}
		
		
		/**
		 * Get a lookup object given the type and the code.
		 * 
		 * @param clazz
		 *            The lookup class type to search on.
		 * @param code
		 *            The lookup code to search on.
		 * 
		 * @return The lookup object. Can be null.
		 * 
		 * @throws ConversionServiceException
		 *             If an error occurs.
		 */
		@Override
		public Lookup getLookup(Class clazz, String code)
	        throws ConversionServiceException
	   {
	       Lookup lookup = null;

	       try {
	   	    // An empty code returns null without calling the cache.
	   	    if ( StringUtils.isNotEmpty(code) ) {
	   	        lookup = (Lookup) getLookupCacheService().getByCodeFromCache(clazz, code);
	   	    }
	   	    return lookup;
		   } catch (Exception ex) {
			    StringBuffer buffer = new StringBuffer();
				buffer.append("Error while getting lookup object for ");
				buffer.append(" type = " + clazz.getName());
				buffer.append(" code = " + code );
				throw new ConversionServiceException(buffer.toString(),
						ex);
			}
	 }


		/**
		 * Each selected parent is expanded to itself plus all descendants. Every row records the
		 * parent it came from.
		 */
		private void setFacilities(Set siteStats,HandBookBatchRequest handBookBatchRequest) throws ConversionServiceException{
			  Iterator iter = siteStats.iterator();
			  while ( iter.hasNext()) {
				  		VAFacility facility = (VAFacility) iter.next();
						List  pfList = new ArrayList();
						pfList.add(facility);					
						try {
								Set childSite = getChildFacilities(pfList);
								Iterator childIter = childSite.iterator();
								while (childIter.hasNext()) {
									BatchRequestFacility batchRequestFacility = new BatchRequestFacility();
									VAFacility childVAFacility =  (VAFacility)childIter.next();
									batchRequestFacility.setRequestSite(childVAFacility);
									batchRequestFacility.setParentSite(facility);
									handBookBatchRequest.addbatchRequestFacility(batchRequestFacility);
								}			
					       }
					 catch (Exception ex) {
					    	// Failures for one parent are logged and the loop moves on to the next
					    	// parent, so the request can be saved with a partial facility list.
					    	logger.error("eeror in finding child VA Facilities", ex.getCause());
					 }  
			 }
			
		}
		

		/**
		 * Get the facilities for the site with code.
		 * 
		 * @param code -
		 *            The filter code.
		 * 
		 * @return a set of VAFacilities for the the filter.
		 */
		private  Set getFacilitiesForSite(String code[]) throws ConversionServiceException {
			Set facilities = null;
	        if (code != null && code.length > 0) {          	
	           if (StringUtils.contains(code, ALL)) {
	                facilities = new HashSet();
	            } else {
	                facilities = getLookups(VAFacility.class, code);
	            }
	            
	        }
			return facilities;
		}

		/**
		 * Get the list of lookup items for the array of the type giving.
		 * 
		 * @param code -
		 *            The filter code.
		 * 
		 * @return a set of lookups of the given type for the filter.
		 */
		private  Set getLookups(Class clazz, String code[]) throws ConversionServiceException {
			Set lookups = null;
			try {  
				if (code != null && code.length > 0) {
			 		// "all" returns every cached entry of the type. Otherwise codes with no lookup
			 		// are skipped.
			 		if (StringUtils.contains(code, ALL)) {
			 			lookups = new HashSet<Object>(getLookupCacheService().getFromCache(clazz.getName()));
			 		} else {
			 			lookups = new HashSet(); 			
		 				Lookup lookup = null;
		 				for (int i=0; i < code.length; i++) {
							lookup = getLookup( clazz, code[i]);
							if ( lookup != null ) {
								lookups.add( getLookup( clazz, code[i]) );
							}
						}
			 		}
				}
				return lookups;
			} catch (Exception ex) {
				throw new ConversionServiceException(
						"Error while getting lookup object for type = "
						+ clazz.getName() + " code = " + code, ex);
			}
		}


		/**
		 * Get a lookup given the name and the type
		 * 
		 * @param clazz
		 *            The lookup class type to search on.
		 * @param name
		 *            The lookup name to search on.
		 * 
		 * @return The lookup object. Can be null.
		 * 
		 * @throws ConversionServiceException
		 *             If an error occurs.
		 */
		private   Lookup getLookupByName(Class clazz, String name	)
				throws ConversionServiceException {
			Lookup lookup = null;

			try {
				if (StringUtils.isNotEmpty(name)) {
					lookup = getLookupCacheService().getLookupService().getByName(clazz, name);
				}
				return lookup;
			} catch (Exception ex) {
				StringBuffer buffer = new StringBuffer();
				buffer.append("Error while getting lookup object for ");
				buffer.append(" type = " + clazz.getName());
				buffer.append(" name = " + name);

				throw new ConversionServiceException(buffer.toString(), ex);
			}
		}

		/**
		 * Convert a string value to an integer.
		 * 
		 * @param value
		 *            The value to be converted
		 * 
		 * @return The converted value. Can return null if the string is empty
		 *         or null.
		 */
		private  Integer getInteger(String value) {
			// A non-numeric value throws NumberFormatException.
			return (StringUtils.isNotEmpty(value)) ? new Integer(value) : null;
		}

		/**
		 * Get the converted boolean value. Assume that anything besides "y"
		 * represents false.
		 * 
		 * @param flag
		 *            The flag.
		 * 
		 * @return The converted value.
		 */
		private boolean getTrueFalse(String flag) {
			// Case-sensitive: only lowercase "y" gives true.
			return StringUtils.equals(flag, "y");
		}

		/**
		 * Assignin a private field on a class using a setter method. This
		 * feature is for those attributes that do not have a setter signature
		 * of the form setPropertyName(String or primitive)
		 * 
		 * 
		 * @param obj
		 *            Object to be modified.
		 * 
		 * @param clazz
		 *            Class of object to be modified.
		 * 
		 * @param methodName
		 *            String representing the set method on the object.
		 * 
		 * @param data
		 *            The value to set.
		 */
	    protected static void setPrivateFieldData (Object obj, Class clazz, String methodName, Object data)
	      {
	        try {
	              // Only methods declared on clazz itself are searched, not inherited ones. Every
	              // method with that name is invoked. setAccessible allows private setters, and
	              // any exception is printed and swallowed.
	              Method[] methods = clazz.getDeclaredMethods();
	              for (int i=0;i<methods.length;i++) {
	                if (methods[i].getName().equals(methodName)) {
	                    Object[] params = new Object[1];
	                    params[0]=data;
	                    methods[i].setAccessible(true);
	                    methods[i].invoke(obj,params);
	                }
	            }
	        } catch(Exception e) {
	              e.printStackTrace();
	        }
	    }

	           
	    /**
		 * merge two string array
		 * @param setOne
		 * @param SetTwo
		 * @return merged string array
		 */
		private String[] merge(String[] setOne, String[] SetTwo) {
			// Duplicates collapse, and the result order is not tied to the input order.
			Set newSet = new HashSet();
			if (setOne != null && setOne.length > 0) {				
				for ( int i = 0 ; i < setOne.length; i++ ) {
					newSet.add(setOne[i]);
				}
			}
			if (SetTwo != null && SetTwo.length > 0) {				
				for ( int i = 0 ; i < SetTwo.length; i++ ) {
					newSet.add(SetTwo[i]);
				}
			}
			return getStringArrayFromSet(newSet);
 	    }

		/**
		 * create a string array from a set
		 * @param set
		 * @return a string array
		 */
		private String[] getStringArrayFromSet( Set set) {
			if ( set != null && !set.isEmpty() ) {
				String[] code = new String[set.size()];
				int i = 0;
				Iterator iter = set.iterator();
				while ( iter.hasNext()) {
					String string = (String)iter.next();
					if ( StringUtils.isNotEmpty(string)) {
						code[i++] = string;
					}
				}
				return code;
			}
			return null;
		}
		
	    /**
		 * Get all child VA Facilities.
		 * @param pfList - set of VA Faciities  
		 * @return Returns a preferred VA Faciities
		 * @throws ServiceException
		 */
	    public Set getChildFacilities(List pfList) throws ServiceException {
			// Walks the hierarchy one level at a time: every facility on the current level is
			// added, then its children become the next level. It stops when the service returns an
			// empty list. The result includes the starting facilities, and the set removes
			// duplicates.
			Set childFacilities = new HashSet();
			PreferredFacility pf = null;
			List siteList = null;
			while (pfList.size() > 0) {
				Iterator iter = pfList.iterator();
				// collect the identifiers of every facility on this level
				siteList = new ArrayList();
				while (iter.hasNext()) {
					VAFacility facility = (VAFacility)iter.next();
					childFacilities.add(facility);
					siteList.add(facility.getIdentifier());
				}
				pfList = preferredFacilityService.getChildVAFacility(siteList);
			}
			return childFacilities;
		}
	    
		public PreferredFacilityService getPreferredFacilityService() {
			return preferredFacilityService;
		}

		public void setPreferredFacilityService(PreferredFacilityService preferredFacilityService) {
			this.preferredFacilityService = preferredFacilityService;
		}		
	 
}
