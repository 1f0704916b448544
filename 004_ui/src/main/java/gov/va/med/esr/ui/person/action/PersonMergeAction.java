package gov.va.med.esr.ui.person.action;

import gov.va.med.esr.common.model.ee.CDCondition;
import gov.va.med.esr.common.model.ee.CDDescriptor;
import gov.va.med.esr.common.model.ee.CDDiagnosis;
import gov.va.med.esr.common.model.ee.CDProcedure;
import gov.va.med.esr.common.model.ee.FeeBasis;
import gov.va.med.esr.common.model.ee.MonetaryBenefit;
import gov.va.med.esr.common.model.ee.MonetaryBenefitAward;
import gov.va.med.esr.common.model.ee.POWEpisode;
import gov.va.med.esr.common.model.ee.ReceivedEligibility;
import gov.va.med.esr.common.model.ee.ServiceConnectionAward;
import gov.va.med.esr.common.model.financials.BeneficiaryTravel;
import gov.va.med.esr.common.model.financials.FinancialStatement;
import gov.va.med.esr.common.model.financials.IncomeTest;
import gov.va.med.esr.common.model.financials.PatientVisitSummary;
import gov.va.med.esr.common.model.insurance.InsurancePolicy;
import gov.va.med.esr.common.model.insurance.Medicare;
import gov.va.med.esr.common.model.insurance.PrivateInsurance;
import gov.va.med.esr.common.model.lookup.MonetaryBenefitType;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Employment;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.PersonMergeInfo;
import gov.va.med.esr.common.model.person.SSN;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.esr.ui.common.action.PersonAbstractAction;
import gov.va.med.esr.ui.person.beans.PersonMergeRowInfo;
import gov.va.med.fw.conversion.CopyServiceException;
import gov.va.med.fw.model.AbstractEntity;
import gov.va.med.fw.model.AbstractKeyedEntity;
import gov.va.med.fw.model.lookup.AbstractLookup;
import gov.va.med.fw.util.Reflector;
import gov.va.med.fw.util.StringUtils;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.NestedNullException;
import org.apache.commons.beanutils.PropertyUtilsBean;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public  abstract class PersonMergeAction extends PersonAbstractAction implements MergeConstants {
	// Spring config variables ------------------------------------
	protected Map personMergeRowInfoMetaMap = null;
	protected Map personMergeRowGroupInfoMetaMap = null;
	
    /**
     * Since we are always pulling deprecated person
     *  based on request param, we do not use requestSelected person
     */
	@Override
	protected boolean requiresSelectedPerson() {
		// The persons to merge come from the keys stored in the session merge info, not from the
		// selected person.
		return false;
	}
	
	public Person mergeRecords(
			ActionMapping mapping
			, ActionForm form
			, HttpServletRequest request
			, HttpServletResponse response) throws Exception {
		

    	// Obtain UserSelection Map from session.
		Map personMergeInfoMap = getPersonMergeInfoMapFromSession(request);
    	// The session map must already hold both "person_userSelections" and
    	// "person_personMergeInfo" entries.
    	Map userSelectionMap = (Map)personMergeInfoMap.get("person_userSelections");
    	PersonMergeInfo personMergeInfo = (PersonMergeInfo)personMergeInfoMap.get("person_personMergeInfo");
    	
    	PersonEntityKey primaryPersonKey = personMergeInfo.getPrimaryPersonEntityKey();
    	PersonEntityKey deprecatedPersonKey = personMergeInfo.getDeprecatedPersonEntityKey();
		
    	Person primaryPerson = getPersonService().getPerson(primaryPersonKey);
    	Person deprecatedPerson = getPersonService().getPerson(deprecatedPersonKey);
    	
		// Changes are applied to the freshly loaded primary person, which is returned to the
		// caller. The deprecated person is read from, apart from the insurance address clearing.
		mergePersonRecords(primaryPerson, deprecatedPerson, personMergeInfoMap, userSelectionMap);
		
		return primaryPerson;
	}
	
    private void mergePersonRecords(
    		Person primaryPerson
    		, Person deprecatedPerson
    		, Map personMergeInfoMap 
    		, Map userSelectionMap 
    		) throws Exception {
    	
    	// Sections are processed in the iteration order of the configured group map's key set.
    	// Each group key must also have a list in personMergeInfoMap.
    	Set groupNames = getPersonMergeRowGroupInfoMetaMap().keySet();

        PropertyUtilsBean propUtils = new PropertyUtilsBean();

        Iterator group = groupNames.iterator(); 
        
        while(group.hasNext()) {
        	String metaGroupKey = (String)group.next();
        	if (logger.isDebugEnabled())
        		{logger.debug("MERGE - Processing Section: " + metaGroupKey);}
        	List groupSectionList = (List)personMergeInfoMap.get(metaGroupKey);
        	Iterator sections = groupSectionList.iterator();
        	while(sections.hasNext()) {
        		//==== Section entry ====
        		PersonMergeRowInfo sectionInfo = (PersonMergeRowInfo)sections.next();
                if (logger.isDebugEnabled())
        		    {logger.debug("MERGE - Processing Section: " + sectionInfo.getFieldName());}
        		
        		//HACK:  remove address from private insurance on deprecatedPerson because we do not want to copy it
        		// Merge claim remove the address from the Private Insurace and also from Medicare Insurance
        		if(metaGroupKey.equalsIgnoreCase("demographics")
        				&&
        		   sectionInfo.getFieldName().equalsIgnoreCase("demographics_privateInsurances")
        		) {
        			// Runs before the section is processed, so any later copy of the deprecated
        			// private insurances carries no address.
        			removeAddressFromPrivateInsurance(deprecatedPerson);
        		}
	
        		if(metaGroupKey.equalsIgnoreCase("demographics")
        				&&
           		   sectionInfo.getFieldName().equalsIgnoreCase("demographics_medicareInsurances")
           		) {
           			  // Same as the private insurance step, applied to Medicare insurances before
           			  // they can be copied.
           			  removeAddressFromMedicareInsurance(deprecatedPerson);
           		}         		
       		
	        	//==== Process field property ====
	            String fieldProperty = sectionInfo.getMergeProperty() == null?
	            		sectionInfo.getFieldProperty():sectionInfo.getMergeProperty();

	            if (logger.isDebugEnabled())
	            	{logger.debug("MERGE " +
	            			"fieldProperty:" + fieldProperty +
	            			" mergeMethod:" + sectionInfo.getMergeMethodName());
	            	}
	            
	            if (sectionInfo.isSelectable()) {
		            //==== Check if needs processing ====
		            if (userSelectionMap.containsKey(sectionInfo.getPrimaryFieldKey())) {
		            	if (logger.isDebugEnabled())
		            		{logger.debug("MERGE - Primary is selected - skipping");}
		            	continue;
		            }
		            // A selected deprecated row is copied as a whole and skips any further
		            // parent/child processing for that row.
		            if (userSelectionMap.containsKey(sectionInfo.getDeprecatedFieldKey())) {
		            	if (logger.isDebugEnabled())
		            		{logger.debug("MERGE - Deprecated is selected - copying");}
		            	copyProperty(propUtils, userSelectionMap, primaryPerson, deprecatedPerson, sectionInfo);
		            	continue;
		            }
	            }
	            
	            // Only parent rows reach their children. A non-selectable, non-parent row is
	            // otherwise left alone.
	            if (sectionInfo.isParentRow()) {
		            if (StringUtils.isNotEmpty(fieldProperty)) {
		            	//==== If this section is based on an object property ====
		            	if (isNull(propUtils, primaryPerson, deprecatedPerson, fieldProperty)) {
		            		// if both primary and deprecated are null skip this step
		            		continue; 
		            	}
		            	AbstractEntity primaryValue = (AbstractEntity)getNestedProperty(propUtils, primaryPerson, fieldProperty);
		            	AbstractEntity deprecatedValue = (AbstractEntity)getNestedProperty(propUtils, deprecatedPerson, fieldProperty);
			            // A null deprecated object means nothing to merge, even if the primary
			            // value exists.
			            if (deprecatedValue== null) {
			            	//if deprecation object is null the we are done, there is nothing to merge
			            	continue;
			            }
			            if (primaryValue == null) {
			            	// create an empty object on the primary so the selected children have a target
			            	primaryValue = (AbstractEntity)deprecatedValue.getClass().newInstance();
			            	setNestedPropertyCreate(propUtils, primaryPerson, fieldProperty, primaryValue);
			            }
		        		// The children are merged relative to the objects at fieldProperty, so
		        		// their property paths are relative to those objects and not to Person.
		        		processParentSection(propUtils,
		        				userSelectionMap,
		        				primaryValue,
		        				deprecatedValue,
		        				sectionInfo);
		            } else {
		            	//==== This section is not based off of any objects ====
		        		processParentSection(propUtils,
		        				userSelectionMap,
		        				primaryPerson,
		        				deprecatedPerson,
		        				sectionInfo);
		           }
	            }
        	}
        }
    }
    
    /**
     * Clears the address on each private insurance of the deprecated person
     * and re-adds the insurances to the person.
     * @param deprecatedPerson
     */   
    private void  removeAddressFromPrivateInsurance(Person deprecatedPerson) {
	
    	if(deprecatedPerson == null
    			||
    		deprecatedPerson.getPrivateInsurances() == null) {
    		return;
    	}
    	
    	Set privateInsurancesSet = deprecatedPerson.getPrivateInsurances(); 
    	
    	Set toAdd = new HashSet();
    	
    	// Iterates over a snapshot because removeInsurance changes the person's set during the
    	// loop.
    	Set toRemove = new HashSet(privateInsurancesSet);
    		
    	Iterator removeIterator = toRemove.iterator();
    		
   		while(removeIterator.hasNext()) {
   			PrivateInsurance privateInsurance = (PrivateInsurance)removeIterator.next();
   			
   			if(privateInsurance.getAddress() != null) {
   				privateInsurance.setAddress(null);
   			}
   			
   			// All insurances are removed first and re-added only after the loop. The person's set
   			// then ends up holding the same objects with their addresses cleared.
   			toAdd.add(privateInsurance);
   			deprecatedPerson.removeInsurance(privateInsurance);
    			
    	}

   		Iterator addIterator = toAdd.iterator();
    		
   		while(addIterator.hasNext()) {
   			deprecatedPerson.addInsurance((InsurancePolicy)addIterator.next());
   		}
    }
    
    private void  removeAddressFromMedicareInsurance(Person deprecatedPerson) {
    	
    	if(deprecatedPerson == null
    			||
    		deprecatedPerson.getMedicareInsurances() == null) {
    		return;
    	}

    	Set medicareInsurancesSet = deprecatedPerson.getMedicareInsurances(); 
    	
    	Set toAdd = new HashSet();
    	
    	Set toRemove = new HashSet(medicareInsurancesSet);
    		
    	Iterator removeIterator = toRemove.iterator();
    		
   		while(removeIterator.hasNext()) {
   			Medicare medicareInsurance = (Medicare)removeIterator.next();
   			
   			if(medicareInsurance.getAddress() != null) {
   				medicareInsurance.setAddress(null);
   			}
   			
   			toAdd.add(medicareInsurance);
   			deprecatedPerson.removeInsurance(medicareInsurance);
    			
    	}

   		Iterator addIterator = toAdd.iterator();
    		
   		while(addIterator.hasNext()) {
   			deprecatedPerson.addInsurance((InsurancePolicy)addIterator.next());
   		}
    }
    
    private void processParentSection(PropertyUtilsBean propUtils
    		, Map userSelectionMap
    		, AbstractEntity primary
    		, AbstractEntity deprecated
    		, PersonMergeRowInfo sectionInfo
    	) throws Exception {

    	List sectionItems = sectionInfo.getChildren();
    	if (sectionItems==null || sectionItems.size()==0) {
    		return;
    	}
    	
    	Iterator items = sectionItems.iterator();
    	

    	while(items.hasNext()) {
    		PersonMergeRowInfo sectionItem = (PersonMergeRowInfo)items.next();
    		if (!sectionItem.isSelectable()) {
    			continue;
    		}

            //==== Process field property ====
            String fieldProperty = sectionItem.getMergeProperty() == null?
            		sectionItem.getFieldProperty():sectionItem.getMergeProperty();
            
    		if (sectionItem.isParentRow()) {
            	//==== If this section is based on a object property ====
            	if (isNull(propUtils, primary, deprecated, fieldProperty)) {
            		//both field properties are null, so continue
            		continue; 
            	}
            	if (isSet(propUtils, primary, deprecated, fieldProperty)) {
                    mergeSets(
                    		propUtils
                    		, userSelectionMap
                    		, primary
                    		, deprecated
                    		, sectionItem);
            	} else {
            		// Parent rows nested under a section must resolve to a Set. Any other object
            		// type fails the merge with this exception.
            		throw new Exception("Individual children are not supported for section " +
            				sectionItem.getFieldName());
            	}
    		} else {
            	//==== This section is not based on any objects ====
                copyProperty(propUtils, userSelectionMap, primary, deprecated, sectionItem);
    		}
    	}
    }
    
	private void copyProperty(PropertyUtilsBean propUtils
			, Map userSelectionMap
			, AbstractEntity primary
			, AbstractEntity deprecated
			, PersonMergeRowInfo sectionItem
		) throws Exception {
	
		// Precedence: a custom merge method first, then a merge property, then the plain field
		// property. A selectable row with none of these fails with the exception below.
		if (sectionItem.getMergeMethodName()!= null) {
			//==== execute custom function ====
			mergeCustomPropertyFunction(propUtils, userSelectionMap, primary, deprecated, sectionItem);
		} else if (sectionItem.getMergeProperty()!=null) {
			//==== execute custom property ====
			mergeCustomProperty(propUtils, userSelectionMap, primary, deprecated, sectionItem);
		} else if (StringUtils.isNotEmpty(sectionItem.getFieldProperty())) {
			if (isSimpleProperty(sectionItem.getFieldProperty())) {
				mergeSimpleProperty(propUtils, userSelectionMap, primary, deprecated, sectionItem);
			} else {
				mergeNestedProperty(propUtils, userSelectionMap, primary, deprecated, sectionItem);
			}
		} else {
			String errMsg = "MERGE section Item " + sectionItem.getFieldName()
				+ " is selectable but property is empty";
			log.error(errMsg);
			throw new RuntimeException(errMsg);
		}
	}

    private void mergeSets(
    		PropertyUtilsBean propUtils
    		, Map userSelectionMap
    		, AbstractEntity primary
    		, AbstractEntity deprecated
    		, PersonMergeRowInfo propertyInfo)
       		throws Exception
    {
    	if (!propertyInfo.isSelectable()) {
    		return;
    	}
    	
    	if (primary==null && deprecated==null) {
    		return;
    	}
    	
    	if (propertyInfo.getMergeMethodName()!= null) {
    		Object[] params = {primary, deprecated, userSelectionMap, propertyInfo};
    		// Custom set merges are invoked on this action with (primary, deprecated,
    		// userSelectionMap, propertyInfo), as mergeFacilities expects. The generic set logic
    		// is skipped entirely.
    		executeMethod(this, propertyInfo.getMergeMethodName(), params);
    		return;  
    	}
    		
    	String fieldProperty = (propertyInfo.getMergeProperty() == null)?
    			propertyInfo.getFieldProperty()
    			: propertyInfo.getMergeProperty();
    	String simpleFieldProperty = fieldProperty;
    	
    	String parentFiledProperty = null;
    	Object primaryObj = primary;
    	Object deprecatedObj = deprecated;
    	
    	//lets make sure any nested property exists on both ends
    	if (!isSimpleProperty(fieldProperty)) {    	
    		// Splits at the last dot. For example, "a.b.insurances" gives the set name
    		// "insurances" and the parent path "a.b".
    		simpleFieldProperty = fieldProperty.substring(fieldProperty.lastIndexOf('.') + 1);
    	
    		parentFiledProperty = fieldProperty.substring(0,fieldProperty.lastIndexOf('.'));
    			
    		// The set's add and remove methods are called on this parent object, not on the entity
    		// passed in. For that reason the parent must exist on the primary side.
    		primaryObj = getNestedProperty(propUtils, primary, parentFiledProperty);
    		deprecatedObj = getNestedProperty(propUtils, deprecated, parentFiledProperty);
    		if (primaryObj == null) {
    			throw new Exception("Parent property for a set is null on source object Class"
    	    			+ primary.getClass().getName() 
    	    			+ " property " + parentFiledProperty);
    		}
    	}
    	
    	if (primaryObj == null && deprecatedObj == null) {
    		return;
    	}
    	
    	// Get the actual source and destination sets
    	Set primarySet = (Set)getSimpleProperty(propUtils, primaryObj, simpleFieldProperty);
    	Set depSet = (Set)getSimpleProperty(propUtils, deprecatedObj, simpleFieldProperty);
    	// The parent class is taken from whichever side is non-null, so a missing primary parent
    	// is only possible on the simple-property path.
    	Class parentType = (primaryObj == null)?deprecatedObj.getClass():primaryObj.getClass();
    	// The element type is read from the first element of the primary set, or of the deprecated
    	// set if the primary set is empty. When both sets are empty or null there is nothing to
    	// merge.
    	Class propertyType = getType(primarySet);
    	if (propertyType == null) {
    		propertyType = getType(depSet);
    	}
    	if (propertyType == null) {
    		return;
    	}
    	
    	String addMethod = getAddMethod(parentType, propertyType, simpleFieldProperty);
    	String removeMethod = getRemoveMethod(parentType, propertyType, simpleFieldProperty);

    	//Assign any destination items to be deleted
    	if (primarySet!=null && primarySet.size() > 0) {
	    	// Primary elements are kept wholesale when the primary row is selected. Otherwise,
	    	// each element survives only if its own row "<fieldName>_<key>" was selected.
	    	if ((!propertyInfo.isSelectable())
	    		|| !userSelectionMap.containsKey(propertyInfo.getPrimaryFieldKey())
	    		) {
	    		
	    		//To careful avoid modification of the original set we
	    		// must copy it.  This is done because we will be deleteting
	    		// obejcts from the source set.
	    		primarySet = new HashSet(primarySet);
	    		Iterator iterator = primarySet.iterator();
	    		
	    		while (iterator.hasNext()) {
	    			Object objRemove = iterator.next();
	    			String key = getKey((AbstractEntity)objRemove);
	    			// Row keys are built as the field name, an underscore and the entity key. For
	    			// example, "insurances" with key 42 gives "insurances_42".
	    			if (!userSelectionMap.containsKey(propertyInfo.getFieldName() + "_" + key)) {
	    				//This method unlinks the child objects from the parent
	    				executeMethod(primaryObj, removeMethod, objRemove);
	    			}
	    		}
	    	}
    	}
    	
    	//Copy any deprecation objects to source objects
    	if (depSet!=null && depSet.size() > 0) {
	    	// Selecting the whole deprecated row adds copies of every element. Otherwise only
	    	// elements whose own row key was selected are added.
	    	if (propertyInfo.isSelectable()
	    		&& userSelectionMap.containsKey(propertyInfo.getDeprecatedFieldKey())
	    	) {
	    		//Since we are copying the full set of objects, no need
	    		// to iterate through them.  We can just copy the entire set.
	    		// This does not effect the source of the original object.
	    		Set newSet = getCopy(depSet);
			    Iterator iterator = newSet.iterator();
	    		while (iterator.hasNext()) {
	    				    			    			
		    		Object objAdd = iterator.next();
	    			executeMethod(primaryObj, addMethod, objAdd);
	    		}
	    	} else {
	    		//We must copy only the objects that were selected by the user.
	    		Iterator iterator = depSet.iterator();
	    		
	    		
	    		while (iterator.hasNext()) {
	    			Object objDep = iterator.next();
	    			// A copy is made for every element, including unselected ones. Only selected
	    			// copies are added.
	    			Object objAdd = getCopy(objDep);
	    			
    				String key = getKey((AbstractEntity)objDep);
		    		
		    		if (userSelectionMap.containsKey(propertyInfo.getFieldName() + "_" + key)) {
		    			
	    				executeMethod(primaryObj, addMethod, objAdd);
	    			}
	    		}
	    	}
    	}
    }
    
    private void mergeCustomProperty(PropertyUtilsBean propUtils
    		, Map userSelectionMap
    		, AbstractEntity primary
    		, AbstractEntity deprecated
    		, PersonMergeRowInfo propertyInfo
    	) throws Exception {

    	// Only copy the property if allowed
    	if (!propertyInfo.isSelectable()) {
    		return;
    	}

    	// Determine the property name on the source object
    	// In this case we assume that property on source object is the same as the name of the uiControl
    	String property = propertyInfo.getMergeProperty();
    	
    	if (userSelectionMap.containsKey(propertyInfo.getDeprecatedFieldKey())) {
    	}
    }

    private void mergeCustomPropertyFunction(PropertyUtilsBean propUtils
    		, Map userSelectionMap
    		, AbstractEntity primary
    		, AbstractEntity deprecated
    		, PersonMergeRowInfo propertyInfo
    	) throws Exception {
    	
    	// Only copy the property if allowed
    	if (!propertyInfo.isSelectable()) {
    		return;
    	}

    	// Determine if a specific custom method has been defined for this type
    	String customMergeMethodName = (String)propertyInfo.getMergeMethodName();
        
    	if (userSelectionMap.containsKey(propertyInfo.getDeprecatedFieldKey())) {
    		// Custom field merges are called as (deprecated, primary), matching the (src, target)
    		// signatures of the merge methods below. For example, mergeClaimFolderNumber copies
    		// from the deprecated person to the primary person.
    		executeMethod(this, customMergeMethodName, deprecated, primary);
    	}
    }

    private void mergeSimpleProperty(PropertyUtilsBean propUtils
    		, Map userSelectionMap
    		, AbstractEntity primary
    		, AbstractEntity deprecated
    		, PersonMergeRowInfo propertyInfo
    	) throws Exception {

    	// Only copy the property if allowed
    	if (!propertyInfo.isSelectable()) {
    		return;
    	}

    	String fieldProperty = propertyInfo.getFieldProperty();
    	
    	if (isSimpleProperty(fieldProperty)) {
	    	String srcKey = propertyInfo.getPrimaryFieldKey();
	    	String depKey = propertyInfo.getDeprecatedFieldKey();
	
	    	// should we merge or skip
	    	if (userSelectionMap.containsKey(srcKey)) {
	    		// don't do anything
	    	} else if (userSelectionMap.containsKey(depKey)) {
				Object depPropValue = getNestedProperty(propUtils, deprecated, fieldProperty);
				// Entities are copied before assignment so the primary person does not share
				// objects with the deprecated person. Lookups and plain values are assigned as
				// they are.
				Object depPropCopy = getCopy(depPropValue);
				propUtils.setSimpleProperty(primary, fieldProperty, depPropCopy);
			} else {
				if (logger.isDebugEnabled()) {
					logger.debug("Property is not slected skipping - " +
		    			fieldProperty );
				}
			}
    	}
    }

    private void mergeNestedProperty(PropertyUtilsBean propUtils, Map userSelectionMap, AbstractEntity primary, AbstractEntity deprecated,
			PersonMergeRowInfo propertyInfo)
		throws Exception
    {
    	if (!propertyInfo.isSelectable()) {
    		//skip this property
    		return;
    	}
    	String depKey = propertyInfo.getDeprecatedFieldKey();
    	String fieldProperty = propertyInfo.getFieldProperty();
    	
    	if (userSelectionMap.containsKey(depKey)) {
			Object propValue = propUtils.getNestedProperty(deprecated, fieldProperty);
			
			// A null deprecated value is never copied, so selecting an empty deprecated field
			// leaves the primary value unchanged.
			if (propValue != null) {
				// When the copied value is a String, its parent is checked. If the parent is a
				// lookup, the whole lookup object is copied. For example, for "gender.code" the
				// lookup at "gender" is set on the primary person instead of a bare code string.
				if (String.class.isAssignableFrom(propValue.getClass())) {
	    	    	//if the parent is a lookup, copy the whole lookup
	    	    	int index = fieldProperty.lastIndexOf('.');
	    			// This assumes fieldProperty is nested; mergeNestedProperty is reached only
	    			// when isSimpleProperty was false.
	    			String parentPropName = fieldProperty.substring(0, index); 
					Object parentPropValue = propUtils.getNestedProperty(deprecated, parentPropName);
					if (AbstractLookup.class.isAssignableFrom(parentPropValue.getClass())) {
						propUtils.setNestedProperty(primary, parentPropName, parentPropValue);
					} else {
						setNestedPropertyCreate(propUtils, primary, fieldProperty, propValue);
					}
					return;
				}
				setNestedPropertyCreate(propUtils, primary, fieldProperty, propValue);
    		}
    	}
    }

    /**
     * Sets the nested property, creating a missing Employment on the person first if needed.
     */
    private void setNestedPropertyCreate(
    		PropertyUtilsBean propUtils
    		, AbstractEntity primary
    		, String fieldProperty
    		, Object propValue)
    	throws Exception
    {
    	boolean isSet = false;
		try{
			propUtils.setNestedProperty(primary, fieldProperty, propValue);
		} catch (IllegalArgumentException iae) {
			String msg = iae.getMessage();
			logger.warn("Ignoring IllegalArgumentException for "
					+ fieldProperty + ", error is " + msg);

			// The only recovered case is a missing Employment on a Person. It is detected by the
			// exact message text, so a change in that message text changes the behaviour. Every
			// other IllegalArgumentException is rethrown after the warning.
			if (primary != null && propValue != null && "Null property value for 'employment'".equals(msg)) {

				((Person)primary).setEmployment(new Employment());	

				// The set is retried once after creating an empty Employment. A second failure
				// propagates from here.
				propUtils.setNestedProperty(primary, fieldProperty, propValue);
				isSet = true;
			} 
			
			if (!isSet) {
				throw iae;
			}
		}
	}

	public boolean isSet(PropertyUtilsBean propUtils, AbstractEntity primary,
			AbstractEntity deprecated, String propertyName)
		throws Exception
    {
    	Object primaryValue = getNestedProperty(propUtils, primary, propertyName);
    	Object deprecatedValue = getNestedProperty(propUtils, deprecated, propertyName);
    	Object typeCheck = (primaryValue==null?deprecatedValue: primaryValue);
    	return Set.class.isAssignableFrom(typeCheck.getClass());
    }

    public boolean isNull(PropertyUtilsBean propUtils, AbstractEntity primary,
			AbstractEntity deprecated, String propertyName)
		throws Exception
    {
    	Object primaryValue = getNestedProperty(propUtils, primary, propertyName);
    	Object deprecatedValue = getNestedProperty(propUtils, deprecated, propertyName);
    	// True only when both sides are null. Callers use this to skip rows with nothing on either
    	// side.
    	if (primaryValue==null && deprecatedValue== null) {
    		return true;
    	}
    	return false;
    }

    /**
     * Return the specified simple property value for the specified bean, with no
     * type conversions.
     *
     * @param target Bean whose property is to be extracted
     * @param propertyName Name of the property to be extracted
     * @return Property value, or null if the target is null
     * @exception Exception if the property does not exist
     */
    public static Object getSimpleProperty(PropertyUtilsBean propUtils,
    		Object target, String propertyName)
    	throws Exception
    {
    	if (target==null) {
    		return null;
    	}
    	
    	//a property name is required
    	if (propertyName == null)
    		throw new Exception("Null Property specified for Class: "
    				+ target.getClass().getName());
    	
    	// A NullPointerException during reflection, such as a null link in the path, is turned
    	// into a null value. Other reflection failures are wrapped with the class and property
    	// name.
    	try{
        	return propUtils.getSimpleProperty(target, propertyName); 
    	}catch (NullPointerException e) {
    		return null;
    	}catch (Exception e) {
    		throw new Exception("Reflection Exception on Class: " 
	   				+ target.getClass().getName() + " property: " + propertyName, e);
		}	
		
	}

     /**
     * Return the specified nested property value for the specified bean, with no
     * type conversions.
     *
     * @param target Bean whose property is to be extracted
     * @param propertyName Name of the property to be extracted
     * @return Property value, or null if the target or an intermediate value is null
     * @exception Exception if the property does not exist
     */
    public static Object getNestedProperty(PropertyUtilsBean propUtils,
    		Object target, String propertyName)
    	throws Exception
    {
    	if (target==null) {
    		return null;
    	}
    	
    	//a property name is required
    	if (propertyName == null)
    		throw new Exception("Null Property specified for Class: "
    				+ target.getClass().getName());
    	
    	// Same handling as getSimpleProperty: a null link anywhere along the dotted path reads as
    	// null (PropertyUtilsBean reports it as a NestedNullException).
    	try{
        	return propUtils.getNestedProperty(target, propertyName); 
    	}catch (NullPointerException | NestedNullException e) {
    		return null;
    	}catch (Exception e) {
    		throw new Exception("Reflection Exception on Class: " 
	   				+ target.getClass().getName() + " property: " + propertyName, e);
		}	
	}

    public static boolean isSimpleProperty(String propertyName) {
       	// A name is simple when it has no dot (indexOf returns -1) or when the dot is the first
       	// character (index 0). For example, "ssn" is simple, while "address.line1" (dot at 7) is
       	// nested.
       	return propertyName.indexOf('.') <= 0;
    }
    
    protected void mergeClaimFolderNumber(Person src, Person target) {
        target.setClaimFolderNumber(src.getClaimFolderNumber());
        target.setClaimFolderLocation(src.getClaimFolderLocation());
    }
    
    protected void mergeSSNsourceOfChange(Person src, Person target) throws Exception {  	
    	
    	SSN ssnSource = src.getOfficialSsn();
    	if(ssnSource == null) {
    		return;
    	}
    	
    	SSN ssnTarget = target.getOfficialSsn();
    	if(ssnTarget == null) {
    		return;
    	}
    	
    	ssnTarget.setSourceOfChange(ssnSource.getSourceOfChange());
    }
    
    protected void mergeSSAVerification(Person src, Person target) throws Exception {
    	SSN ssnSource = src.getOfficialSsn();
    	if(ssnSource == null) {
    		return;
    	}
    	
    	SSN ssnTarget = target.getOfficialSsn();
    	if(ssnTarget == null) {
    		return;
    	}
        ssnTarget.setSsaVerificationDate(ssnSource.getSsaVerificationDate());
        ssnTarget.setSsaVerificationStatus(ssnSource.getSsaVerificationStatus());
        ssnTarget.setSsaMessage(ssnSource.getSsaMessage());
  
    }
    
    protected void mergeUserEnrollee(Person src, Person target) throws Exception {
        target.setUserEnrolleeSite(src.getUserEnrolleeSite());
        target.setUserEnrolleeValidThrough(src.getUserEnrolleeValidThrough());
    }
    
    protected void mergeAppointmentRequest(Person src, Person target) throws Exception {
        target.setAppointmentRequestDate(src.getAppointmentRequestDate());
        target.setAppointmentRequestResponse(src.getAppointmentRequestResponse());
    }
    
    protected void mergeFacilities(Person primary, Person deprecated, HashMap userSelectionMap, PersonMergeRowInfo propertyInfo)
		throws CopyServiceException
    {
		Set primarySet = primary.getFacilities();
		Set depSet = deprecated.getFacilities();
		
		//create empty sets
		Set removeSet = new HashSet();
		Set addSet = new HashSet();
		
		// find objects to be removed from
    	if (primarySet!=null && primarySet.size() > 0) {
	    	if ((!propertyInfo.isSelectable())
	    		|| !userSelectionMap.containsKey(propertyInfo.getPrimaryFieldKey())
	    		) {
	    		
	    		Iterator iterator = primarySet.iterator();
	    		while (iterator.hasNext()) {
	    				    			    			
	    			Object objRemove = iterator.next();
	    			
    				// Facility row keys combine the facility key with the owning person's key. For
    				// example, facility key "500" and person key "123" give "facilities_500123".
    				String key = getKey((AbstractEntity)objRemove) + getKey(primary);
		    		
		    		if (!userSelectionMap.containsKey(propertyInfo.getFieldName() + "_" + key)) {
		    			removeSet.add(objRemove);
	    			}
	    		}
	    	}
    	}
    	
    	// find objects to add too
    	if (depSet!=null && depSet.size() > 0) {
	    	if (propertyInfo.isSelectable()
	    		&& userSelectionMap.containsKey(propertyInfo.getDeprecatedFieldKey())
	    	) {
	    		//Since we are copying the full set of objects, no need
	    		// to iterate through them.  We can just copy the entire set.
	    		// This does not effect the source of the original object.
	    		addSet.addAll(depSet);
	    	} else {
	    		//We must copy only the objects that were selected by the user.
	    		Iterator iterator = depSet.iterator();
	    		while (iterator.hasNext()) {
	    				    			    			
	    			Object objAdd = iterator.next();
	    			
    				String key = getKey((AbstractEntity)objAdd) + getKey(deprecated);
		    		
		    		if (userSelectionMap.containsKey(propertyInfo.getFieldName() + "_" + key)) {
		    			addSet.add(objAdd);
	    			}
	    		}
	    	}
    	}
    	
		// remove objects from the primary record
    	Iterator removeIterator = removeSet.iterator();
    	while(removeIterator.hasNext()) {
    		VAFacility facility = (VAFacility)removeIterator.next();
    		// Dropping a facility removes both its visit summaries and its fee basis records from
    		// the primary person.
    		primary.removePatientVisitSummary(facility);
    		primary.removeFeeBasis(facility);
    	}
    	
    	Iterator addIterator = addSet.iterator();
    	while(addIterator.hasNext()) {
    		VAFacility facility = (VAFacility)addIterator.next();
    		
    		//patient visit summary set
    		Set summaries = deprecated.getPatientVisitSummaries(facility); //get deprecated facility sets
        	Iterator summaryIterator = summaries.iterator();
        	while(summaryIterator.hasNext()) {
        		AbstractEntity entity = (AbstractEntity)summaryIterator.next();
        		// Each deprecated record is copied before being attached, so the deprecated person
        		// keeps its own records.
        		AbstractEntity entityCopy = getPersonMergeCopyService().getCopy(entity);	//make a copy
        		primary.addPatientVisitSummary((PatientVisitSummary)entityCopy); //add the copied facility data to the primary record
        	}
        	
    		
        	//fee basis set
        	Set feeBasisInfo = deprecated.getFeeBasis(facility);
        	Iterator feeBasisIterator = feeBasisInfo.iterator();
        	while(feeBasisIterator.hasNext()) {
        		AbstractEntity entity = (AbstractEntity)feeBasisIterator.next();
        		
        		FeeBasis feeBasisCopy = (FeeBasis)getPersonMergeCopyService().getCopy(entity);
        		primary.addFeeBasis(feeBasisCopy);
        	}
    	}
    	
    }
    
    protected void mergeFinancials(Person src, Person target) throws CopyServiceException {
    	
    	//Get most recent income test
        IncomeTest srcTest = getPersonHelperService().getCurrentIncomeTest(src);	//src test copy made below
        // Only the current income test's year is merged. Without an income year nothing, including
        // the statement and travel, is copied.
        if (srcTest == null || srcTest.getIncomeYear() == null)
        	return;	//nothing to do
        
        Integer srcIncomeYear = srcTest.getIncomeYear();
        
        //Financial Statement
        FinancialStatement srcStmt = src.getFinancialStatement(srcIncomeYear);
        if (srcStmt != null) {
        	FinancialStatement srcStmtCopy = (FinancialStatement)getPersonMergeCopyService().getCopy(srcStmt);
	        // Statement and test are stored under the copies' income year, replacing any entry the
	        // target already has for that year.
	        target.setFinancialStatement(srcStmtCopy.getIncomeYear(), srcStmtCopy);
        }
        
        //Income Test
        IncomeTest srcTestCopy = (IncomeTest)getPersonMergeCopyService().getCopy(srcTest);
        target.setIncomeTest(srcTestCopy.getIncomeYear(), srcTestCopy);
        
        //Beneficiary Travel
        Set beneficiaryTravels = src.getBeneficiaryTravels(srcIncomeYear);
        if (beneficiaryTravels != null) {
        	Iterator travelIterator = beneficiaryTravels.iterator();
        	while (travelIterator.hasNext()) {
        		BeneficiaryTravel beneficiaryTravel = (BeneficiaryTravel)travelIterator.next();
        		if (beneficiaryTravel != null) {
        			BeneficiaryTravel copyObj = 
        				(BeneficiaryTravel)getPersonMergeCopyService().getCopy(beneficiaryTravel);
        			
        			// Travel records are keyed by year and facility visited, so a target record
        			// with the same pair is replaced.
        			target.setBeneficiaryTravel(copyObj.getYear(), copyObj.getFacilityVisited(), copyObj);
        		}
        	}
        }
    }
    
    protected void mergeMonetaryBenefitAward(Person src, Person target) throws CopyServiceException {
    	MonetaryBenefitAward srcAward = src.getMonetaryBenefitAward();
    	if (srcAward != null) {
    		MonetaryBenefitAward srcCopy = (MonetaryBenefitAward)getCopy(srcAward);
    		target.setMonetaryBenefitAward(srcCopy);
    	} else {
    		// A missing source award clears the target's award, unlike mergeCheckAmount, which
    		// leaves the target untouched.
    		target.setMonetaryBenefitAward(null);
    	}
    	// The unemployable indicator is merged along with the award.
    	mergeUnemployable(src, target);
    }

    protected void mergeUnemployable(Person src, Person target) throws CopyServiceException {
    	Boolean indicator = null;
    	
    	ServiceConnectionAward svcConnAward = src.getServiceConnectionAward();
    	if(svcConnAward != null) {
    		indicator = svcConnAward.getUnemployable();
    	}
    	
    	svcConnAward = target.getServiceConnectionAward();
    	if(svcConnAward == null) {
    		svcConnAward= new ServiceConnectionAward();
    		target.setServiceConnectionAward(svcConnAward);
    	}
    	
    	// A null indicator from the source is written as null. An award is created on the target
    	// if it has none.
    	svcConnAward.setUnemployable(indicator);
    }
    
    protected void mergeAidAndAttendance(Person src, Person target) throws CopyServiceException{
    	mergeMonetaryBenefit(src, target, MonetaryBenefitType.CODE_AID_AND_ATTENDANCE);
    }
    
    protected void mergeHouseBound(Person src, Person target) throws CopyServiceException{
    	mergeMonetaryBenefit(src, target, MonetaryBenefitType.CODE_HOUSEBOUND);
    }
    
    protected void mergeVAPension(Person src, Person target) throws CopyServiceException{
    	mergeMonetaryBenefit(src, target, MonetaryBenefitType.CODE_VA_PENSION);	
    }
    
    protected void mergeDisabilityCompensation(Person src, Person target) throws CopyServiceException {
    	mergeMonetaryBenefit(src, target, MonetaryBenefitType.CODE_DISABILITY_COMPENSATION);
    }
    
    protected void mergeMonetaryBenefit(Person src, Person target, MonetaryBenefitType.Code mbtType) throws CopyServiceException {
    	MonetaryBenefitAward mbAward = src.getMonetaryBenefitAward();	//src monetary benefit
    	MonetaryBenefit mb = null;
    	if(mbAward != null) {
    	    mb = mbAward.getMonetaryBenefitByType(mbtType);	//src monetary benefit
    	}
    	
    	mbAward = target.getMonetaryBenefitAward();	//target monetary benefit
    	if (mbAward == null) {
    		mbAward = new MonetaryBenefitAward();
    		target.setMonetaryBenefitAward(mbAward);
    	}
    	
    	MonetaryBenefit mbt = null;	//target monetary benefit sub-type
		mbt = mbAward.getMonetaryBenefitByType(mbtType);	
    	
    	// When the source lacks this benefit type, the target's entry of that type is removed, so
    	// the target mirrors the source.
    	if (mb == null) {
    		//Delete the target monetary benefit sub-type if it exists
    		mbAward.removeMonetaryBenefitByType(mbtType);
    	} else {	
        	if (mbt == null) {
        		//target monetary benefit sub-type does not exist so add it to the award set
        		mbAward.addMonetaryBenefit((MonetaryBenefit)getCopy(mb));
        	} else {
        		//target monetary benefit sub-type already exist so copy the contents
        		getCopyService().copy(mb, mbt);
        	}
    	}
    }
    
    protected void mergeCheckAmount(Person src, Person target) throws CopyServiceException {
    	MonetaryBenefitAward mbAward = src.getMonetaryBenefitAward();
    	BigDecimal checkAmount = null;
    	// When the source has no award, the target is left as it is. Otherwise the check amount,
    	// even if null, replaces the target's value.
    	if (mbAward != null) {
    		checkAmount = mbAward.getCheckAmount();
    		mbAward = target.getMonetaryBenefitAward();
    		if (mbAward == null) {
    			mbAward = new MonetaryBenefitAward();
    			target.setMonetaryBenefitAward(mbAward);
    		}
    		mbAward.setCheckAmount(checkAmount);
    	}
    }
    
    protected Map getCopy(Map source) throws Exception {
    	Map newMap = new HashMap();
    	
    	if (source != null && source.size() > 0) {
    		Set keys = source.keySet();
    		
    		Iterator keyIterator = keys.iterator();
    		while(keyIterator.hasNext()) {
    			Object key = keyIterator.next();
    			// Keys are reused as they are; only the values are copied.
    			newMap.put(key, getCopy(source.get(key)));
    		}
    	}
    	
    	return newMap;
    }

    protected Set getCopy(Set source) throws Exception {
    	Set newSet = new HashSet();
    	
    	if (source != null && source.size() > 0) {
	    	Iterator iterator = source.iterator();
	    	while(iterator.hasNext()) {
	    		newSet.add(getCopy(iterator.next()));
			}
    	}
    	return newSet;
    }
    
    protected Object getCopy(Object source) throws CopyServiceException {
    	
    	if (source == null) return null;
    	
    	// Lookups are shared reference data and are returned uncopied. Non-entity values are also
    	// returned as they are.
    	if(source instanceof AbstractLookup) {
    		return source;
    	}
    	if(source instanceof AbstractEntity) {
    		Object target = getPersonMergeCopyService().getCopy((AbstractEntity)source);
    		return target;
    	}
    	
    	return source;
    }

    public static String getAddMethod(Class parentType, Class propertyType, String property) {
    	
    	String methodName = null;
    	
    	if (propertyType!=null) {
	    	// Types whose add method does not follow the class name are mapped explicitly. For
	    	// example, any InsurancePolicy subtype uses addInsurance.
	    	if (InsurancePolicy.class.isAssignableFrom(propertyType)) {
	    		return "addInsurance";
	    	} else if (CDDiagnosis.class.isAssignableFrom(propertyType)) {
	    		return "addDiagnosis";
	    	} else if (CDProcedure.class.isAssignableFrom(propertyType)) {
	    		return "addProcedure";
	    	} else if (CDCondition.class.isAssignableFrom(propertyType)) {
	    		return "addCondition";
	    	} else if (CDDescriptor.class.isAssignableFrom(propertyType)) {
	    		return "addCDDescriptor";
	    	} else if (POWEpisode.class.isAssignableFrom(propertyType)) {
	    		return "addEpisode";
	    	} else if (ReceivedEligibility.class.isAssignableFrom(propertyType)) {
	    		return "addReceivedSecondaryEligibility";
	    	} else {
	    		String name = propertyType.getName();
	    		
	    		// The default is "add" followed by the simple class name. For example, the class
	    		// x.y.Foo gives "addFoo". The same rule with "remove" applies in getRemoveMethod.
	    		return "add" + name.substring(name.lastIndexOf('.')+1);
	    	}
    	}
    	
    	return methodName;
    }
    
 	public static String getRemoveMethod(Class parentType, Class propertyType, String property) {
    	
    	String methodName = null;
    	
    	if (propertyType!=null) {
	    	if (InsurancePolicy.class.isAssignableFrom(propertyType)) {
	    		return "removeInsurance";
	    	} else if (CDDiagnosis.class.isAssignableFrom(propertyType)) {
	    		return "removeDiagnosis";
	    	} else if (CDProcedure.class.isAssignableFrom(propertyType)) {
	    		return "removeProcedure";
	    	} else if (CDCondition.class.isAssignableFrom(propertyType)) {
	    		return "removeCondition";
	    	} else if (CDDescriptor.class.isAssignableFrom(propertyType)) {
	    		return "removeCDDescriptor";
	    	} else if (POWEpisode.class.isAssignableFrom(propertyType)) {
	    		return "removeEpisode";
	    	} else if (ReceivedEligibility.class.isAssignableFrom(propertyType)) {
	    		return "removeReceivedSecondaryEligibility";
	    	} else {
	    		String name = propertyType.getName();
	    		
	    		return "remove" + name.substring(name.lastIndexOf('.')+1);
	    	}
    	}
    	return methodName;
    }
    
    /**
     * This method executes the named method from the specified target object.  This method supports only Non-static methods.
     * @param targetObj
     * @param methodName
     * @param arg1
     * @return
     * @throws Exception
     */
    protected Object executeMethod(Object targetObj, String methodName, Object arg1)
    	throws Exception 
    {
    	Object[] params = {arg1};
    	return executeMethod(targetObj, methodName, params);
    }
    
    protected Object executeMethod(Object targetObj, String methodName, Object arg1, Object arg2)
		throws Exception 
	{
		Object[] params = {arg1, arg2};
		return executeMethod(targetObj, methodName, params);
	}

    /**
     * This method executes the named method from the specified target object.  This method supports only Non-static methods.
     * @param targetObj
     * @param methodName
     * @param params
     * @return
     * @throws NoSuchMethodException
     * @throws Exception
     */
    protected Object executeMethod(Object targetObj, String methodName, Object[] params)
    	throws Exception
    {
    	if (targetObj==null || methodName==null || params==null) {
    		return null;
    	}
    	
    	//get object class types from values
    	Class currentClass = targetObj.getClass();
    	
    	// When the target is itself a Class, the method lookup starts from that class rather than
    	// from java.lang.Class. The Class object is still what gets passed to invoke.
    	if (Class.class.isAssignableFrom(targetObj.getClass())) {
    		//useCurrentClass from targetObj
    		currentClass = (Class)targetObj;
    	}

    	
    	// Walks up the superclass chain one level each time Reflector.findMethod reports
    	// NoSuchMethodException. The loop ends once it has passed Object and the superclass is
    	// null.
    	while(currentClass != null) {
	    	try{
	    		// The argument types come from the runtime classes of params, so the named method
	    		// must accept the actual classes of the arguments passed here.
	    		Method method = Reflector.findMethod(currentClass, methodName, Reflector.typesOf(params));
	    		
	    		return method.invoke(targetObj, params);
	    	} catch (NoSuchMethodException nsmf) {
	    		currentClass = currentClass.getSuperclass();
	    	}
    	}
    	
        // If no method is found anywhere in the hierarchy and the first argument is null, this
        // returns null instead of throwing. A null first argument is therefore treated as nothing
        // to do.
        if (params[0] == null) {
    		return null;
    	}
    	//else throw an exception
        String className = targetObj.getClass().getName();
        if (Class.class.isAssignableFrom(targetObj.getClass())) {
    		//useCurrentClass from targetObj
    		className = ((Class)targetObj).getName();
    	}
        
    	// Builds a list of parameter classes for the error message, e.g. "param[0] class: null,
    	// param[1] class: java.lang.String".
    	StringBuffer paramBuffer = new StringBuffer();
    	for (int i=0; i<params.length; i++) {
    		if (paramBuffer.length() > 0) {
    			paramBuffer.append(", ");
    		}
        	Object param = params[i];
        	paramBuffer.append("param[" + i + "] class: " + (param==null? "null":param.getClass().getName()));
    	}
		
    	throw new NoSuchMethodException("Unable to find a matching '" +
				methodName + "' method in the '" + className +
				"' class hierarchy.  Params: " + paramBuffer.toString());
    }

    public static String getFieldProperty(PersonMergeRowInfo rowInfo) {
    	return (rowInfo.getMergeProperty() == null)?
    			rowInfo.getFieldProperty()
    			: rowInfo.getMergeProperty();
    }
    
    public static Class getType(Collection collection) {
    	Class clazz = null;
    	if (collection != null && collection.size() > 0) {
    		// The type comes from the first element only, so all elements are assumed to share the
    		// method-naming type.
    		Object obj = collection.iterator().next();
    		return obj.getClass();
    	}
    	return clazz;
    }
	
    public static String getKey(AbstractEntity entity) {
    	if (entity == null) {
    		return null;
    	}
    	
    	// Keyed entities use their entity key and lookups use their identifier. Any other entity
    	// yields null, which forms a key ending in "_null".
    	if (AbstractKeyedEntity.class.isAssignableFrom(entity.getClass())) {
    		AbstractKeyedEntity keyedEntity = (AbstractKeyedEntity)entity;
    		return keyedEntity.getEntityKey().getKeyValueAsString();
    	}
    	
    	if (AbstractLookup.class.isAssignableFrom(entity.getClass())) {
    		AbstractLookup lookup = (AbstractLookup)entity;
    		return String.valueOf(lookup.getIdentifier());
    	}
    	
    	return null;
    }
    
    public void afterPropertiesSet() {

    }

    /**
     * setPersonMergeInfoMapInSession
     * <p>
     * Sets the userSelectionInfo MAP in the session. Key="personMergeInfoMap" Value=userSelectionMap
     * 
     * @param Map personMergeInfoMap
     * @return void
     */
    protected static void setPersonMergeInfoMapInSession(HttpServletRequest request,
    		Map personMergeInfoMap) {

    	HttpSession session = request.getSession();
    	// Stored under "personMergeInfoMap", the key mergeRecords reads back through
    	// getPersonMergeInfoMapFromSession.
    	session.setAttribute("personMergeInfoMap", personMergeInfoMap);
    }

    /**
     * getPersonMergeInfoMapFromSession
     * <p>
     * Obtains the selectedRow Map object from the session. Returns null if not found in session.
     * 
     * @return Map PersonMergeInfoMap
     */
    protected static Map getPersonMergeInfoMapFromSession(HttpServletRequest request) {
    	HttpSession session = request.getSession();
    	return (Map) session.getAttribute("personMergeInfoMap");
    }

    /**
     * setPersonMergeInfoInSession
     * <p>
     * Sets the personMergeInfo in the session. Key="personMergeInfo" 
     * Value=PersonMergeInfo
     * 
     * @param PersonMergeInfo personMergeInfo
     * @return void
     */
    protected static void setPersonMergeInfoInSession(HttpServletRequest request,
    		PersonMergeInfo personMergeInfo) {
    	
    	HttpSession session = request.getSession();
    	session.setAttribute("personMergeInfo", personMergeInfo);
    }

    /**
     * getPersonMergeInfoFromSession
     * <p>
     * Obtains the PersonMergeInfo object from the session. 
     * Returns null if not found in session.
     * 
     * @return PersonMergeInfo
     */
    protected static PersonMergeInfo getPersonMergeInfoFromSession(HttpServletRequest request) {
    	HttpSession session = request.getSession();
    	return (PersonMergeInfo) session.getAttribute("personMergeInfo");
    }
    
    /**
     * setPrimaryMergePersonInSession
     * <p>
     * Sets the primaryMergePerson in the session. Key="primaryMergePerson" 
     * Value=Person
     * 
     * @param Person PrimaryMergePerson
     * @return void
     */
    protected static void setPrimaryMergePersonInSession(HttpServletRequest request,
    		Person primaryMergePerson) {
    	
    	HttpSession session = request.getSession();
    	session.setAttribute("primaryMergePerson", primaryMergePerson);
    }

    /**
     * getPrimaryMergePersonFromSession
     * <p>
     * Obtains the Primary Merge Person object from the session. 
     * Returns null if not found in session.
     * 
     * @return Person
     */
    protected static Person getPrimaryMergePersonFromSession(HttpServletRequest request) {
    	HttpSession session = request.getSession();
    	return (Person) session.getAttribute("primaryMergePerson");
    }
    
    /**
     * setDeprecatedMergePersonInSession
     * <p>
     * Sets the deprecatedMergePerson in the session. Key="deprecatedMergePerson" 
     * Value=Person
     * 
     * @param Person deprecatedMergePerson
     * @return void
     */
    protected static void setDeprecatedMergePersonInSession(HttpServletRequest request,
    		Person DeprecatedMergePerson) {
    	
    	HttpSession session = request.getSession();
    	session.setAttribute("deprecatedMergePerson", DeprecatedMergePerson);
    }

    /**
     * getDeprecatedMergePersonFromSession
     * <p>
     * Obtains the Deprecated Merge Person object from the session. 
     * Returns null if not found in session.
     * 
     * @return Person
     */
    protected Person getDeprecatedMergePersonFromSession(HttpServletRequest request) {
    	HttpSession session = request.getSession();
    	return (Person) session.getAttribute("deprecatedMergePerson");
    }
    
	public Map getPersonMergeRowInfoMetaMap() {
		return personMergeRowInfoMetaMap;
	}
	public void setPersonMergeRowInfoMetaMap(Map personMergeRowInfoMetaMap) {
		this.personMergeRowInfoMetaMap = personMergeRowInfoMetaMap;
	}

	public Map getPersonMergeRowGroupInfoMetaMap() {
		return personMergeRowGroupInfoMetaMap;
	}

	public void setPersonMergeRowGroupInfoMetaMap(Map personMergeRowGroupInfoMetaMap) {
		this.personMergeRowGroupInfoMetaMap = personMergeRowGroupInfoMetaMap;
	}
}
