/*
 * Holds one row of a side-by-side comparison between a primary and a deprecated object: the two
 * values, per-side entity keys and input types, and a list of child rows that turns rows into a
 * tree. Display and selection settings come from the PersonMergeRowInfoMeta passed to the
 * constructor, and every metadata getter forwards to it. Value comparisons use ObjectUtils.equals
 * on the two objects, while the group checks walk the child list and skip rows whose field
 * property starts with modifiedOn or modifiedBy. Children must be PersonMergeRowInfo instances,
 * because each walk casts them.
 */
package gov.va.med.esr.ui.person.beans;

import gov.va.med.fw.util.ObjectUtils;
import gov.va.med.fw.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public class PersonMergeRowInfo implements PersonMergeRowInfoMetaData
{
	/**
	 * Prefixes tested by isAuditField with startsWith, so a property such as modifiedOnDate also
	 * counts as an audit field.
	 */
	public static final String MODIFIED_BY = "modifiedBy";
	public static final String MODIFIED_ON = "modifiedOn";
	
	private PersonMergeRowInfoMeta meta;
	private Object primaryObject=null;
	private Object deprecatedObject=null;
	private String primaryEntityKey=null;
	private String deprecatedEntityKey=null;
	private String primaryInputType=null;
	private String deprecatedInputType=null;
	private List children = new ArrayList();
	/**
	 * Starts at -1 and changes only through setCount.
	 */
	private int count = -1;
	
	public PersonMergeRowInfo(PersonMergeRowInfoMeta meta)
	{
		// Null meta is refused here because every metadata getter below dereferences it without a
		// check.
		Validate.notNull(meta, "PersonMergeRowInfoMeta can't be null.");
		this.meta=meta;
	}
	
	public boolean getUncheckPrimaryInputType()
	{
		// True only when this side has an input type and the row is single-select.
		if(StringUtils.isNotEmpty(primaryInputType) && isSingleSelect())
		{
			return true;
		}
		return false;
	}
	
	public boolean getUncheckDeprecatedInputType()
	{
		if(StringUtils.isNotEmpty(deprecatedInputType) && isSingleSelect())
		{
			return true;
		}
		return false;
	}
	
	public String getPrimaryFieldKey()
	{
		if(StringUtils.isEmpty(getFieldName()))
		{
			return null;
		}
		// Example: field name addr with no primary entity key gives addr_P, and with key 12 gives
		// addr_12.
		return getFieldName()+"_"+(StringUtils.isEmpty(primaryEntityKey)?"P":primaryEntityKey);
	}
	
	public String getDeprecatedFieldKey()
	{
		if(StringUtils.isEmpty(getFieldName()))
		{
			return null;
		}
		// The fallback suffix is D, so the two sides get distinct keys even when neither entity
		// key is set.
		return getFieldName()+"_"+(StringUtils.isEmpty(deprecatedEntityKey)?"D":deprecatedEntityKey);
		
	}

	public Object getPrimaryObject() 
	{
		return primaryObject;
	}

	public void setPrimaryObject(Object primaryObject) 
	{
		this.primaryObject = primaryObject;
	}

	public Object getDeprecatedObject() 
	{
		return deprecatedObject;
	}

	public void setDeprecatedObject(Object deprecatedObject) 
	{
		this.deprecatedObject = deprecatedObject;
	}

	public String getPrimaryEntityKey() {
		return primaryEntityKey;
	}
	
	public String getPrimaryObjectAsString() 
	{
		return primaryObject==null?null:primaryObject.toString();
	}

	public String getDeprecatedObjectAsString() 
	{
		return deprecatedObject==null?null:deprecatedObject.toString();
	}
	
	public void setPrimaryEntityKey(String primaryEntityKey) 
	{
		this.primaryEntityKey = primaryEntityKey;
	}

	public String getDeprecatedEntityKey() {
		return deprecatedEntityKey;
	}

	public void setDeprecatedEntityKey(String deprecatedEntityKey) {
		this.deprecatedEntityKey = deprecatedEntityKey;
	}
	
	public String getFieldStyle() {
		return meta.getFieldStyle();
	}

	public String getDataStyle() {
		return meta.getDataStyle();
	}

	public String getFieldMessageKey() {
		return meta.getFieldMessageKey();
	}

	public String getGroupFieldMessageKey() {
		return meta.getGroupFieldMessageKey();
	}
	
	public String getMergeProperty()
	{
		return meta.getMergeProperty();
	}
	
	public String getMergeMethodName()
	{
		return meta.getMergeMethodName();
	}
	
	public boolean isSelectable() {
		return meta.isSelectable();
	}

	public boolean isSingleSelect() {
		return meta.isSingleSelect();
	}

	public String getFieldName() {
		return meta.getFieldName();
	}

	public String getFieldNamePrefix() {
		return meta.getFieldNamePrefix();
	}
	
	public String getFieldProperty() {
		return meta.getFieldProperty();
	}
	
	public String getFieldPropertyHelperMethod() {
		return meta.getFieldPropertyHelperMethod();
	}

	public boolean isParentRow() {
		return meta.isParentRow();
	}

	public boolean getHighlightDifferences() {
		return meta.getHighlightDifferences();
	}	
	
	public boolean getDisplayField() {
		return meta.getDisplayField();
	}
	
	public boolean getObjectsSame()
	{
		// With highlighting off the row always reports same, so getObjectsDifferent is false
		// whatever the two values are.
		if(getHighlightDifferences())
		{
			return getDataSame();
		}
		return true;
	}
	
	public boolean getObjectsDifferent()
	{
		return !getObjectsSame();
	}
	
	public boolean getDataSame()
	{
		return ObjectUtils.equals(primaryObject, deprecatedObject);
	}
	
	public boolean getDataDifferent()
	{
		return !getDataSame();
	}
	
	/**
	 * For a group to be considered Same, it must contain at least one selectable child
	 * (one with an input type), and every selectable child must either be an audit field
	 * or have the same data in both objects.
	 * @return true if the data is the same
	 */
	public boolean getSelectableChildrenSame()
	{
		// Here a child counts as selectable if either side has a non-empty input type; its
		// isSelectable flag is not consulted.
		boolean childSelectable = false;
		for(Iterator iterator = children.iterator();iterator.hasNext();)
		{
			PersonMergeRowInfo personMergeRowInfo = (PersonMergeRowInfo)iterator.next();
			
			if(StringUtils.isNotEmpty(personMergeRowInfo.getPrimaryInputType()) || StringUtils.isNotEmpty(personMergeRowInfo.getDeprecatedInputType()))
			{
				childSelectable=true;
				// Stops at the first selectable child that is not an audit field and whose values
				// differ.
				if(!(personMergeRowInfo.isAuditField() || personMergeRowInfo.getDataSame()) )
				{					
					return false;
				}	
			}
		}
		// An empty child list, or one where no child has an input type, gives false.
		if(childSelectable)
		{			
			return true;
		}
		return false;
	}
	
	/**
	 * For a Child row to be considered same, all children at every level must be the same.  Audit fields are ignored.
	 * @return
	 */
	public boolean getAllChildrenSame()
	{
		return getAllChildrenSame(children);
		
	}
	
	/**
	 * Returns true for an empty list; leaf rows are judged by getObjectsSame, so a leaf with
	 * highlighting off counts as same.
	 */
	private boolean getAllChildrenSame(List children)
	{		
		boolean childrenSame = true;	
		for(Iterator iterator = children.iterator();iterator.hasNext();)
		{
			
			PersonMergeRowInfo personMergeRowInfo = (PersonMergeRowInfo)iterator.next();
			if(personMergeRowInfo.isParentRow())
			{
				// A parent row's own values are never compared, only those of its descendants, at
				// any depth.
				childrenSame = getAllChildrenSame(personMergeRowInfo.children);
				if(!childrenSame)
				{
					return childrenSame;
				}
			}
			else
			{			
				//ignore audit fields
				if(!personMergeRowInfo.isAuditField())
				{
					childrenSame = personMergeRowInfo.getObjectsSame();
					if(!childrenSame)
					{
						return childrenSame;
					}
				}
			}
		}
		return childrenSame;
}
	/**
	 * The auditable fields are indicated by a predefined
	 * property prefix (modifiedOn, modifiedBy)
	 * 
	 * @return
	 */
	public boolean isAuditField() 
	{
		// A null or empty property is never treated as an audit field.
		if(StringUtils.isNotEmpty(getFieldProperty()) && (getFieldProperty().startsWith(MODIFIED_ON) || getFieldProperty().startsWith(MODIFIED_BY)))
		{
		   return true;	
		}
		return false;
	}	

	public String getPrimaryInputType() {
		return primaryInputType;
	}

	public void setPrimaryInputType(String primaryInputType) {
		this.primaryInputType = primaryInputType;
	}

	public String getDeprecatedInputType() {
		return deprecatedInputType;
	}

	public void setDeprecatedInputType(String deprecatedInputType) {
		this.deprecatedInputType = deprecatedInputType;
	}
	
	/**
	 * Returns whether a selection is required for the row.
	 * @return
	 */
	public boolean isSelectionNeeded()
	{
		// Example: a selectable single-select row with only a deprecated input type needs a
		// selection; the same row with no input types does not.
		return isSelectable() && isSingleSelect() && (StringUtils.isNotEmpty(primaryInputType) || StringUtils.isNotEmpty(deprecatedInputType));
	}
	
	/**
	 * Returns whether both input types are present for the row.
	 * @return
	 */
	public boolean areBothInputTypesPresent()
	{
		return StringUtils.isNotEmpty(primaryInputType) && StringUtils.isNotEmpty(deprecatedInputType);
	}
	
	/**
	 * Returns whether the selection is made for the row.
	 * @return
	 */
	public boolean isSelectionDefaulted()
	{
		// Among selectable single-select rows, this is exactly the complement of
		// isSelectionNeeded.
		return isSelectable() && isSingleSelect() && StringUtils.isEmpty(primaryInputType) && StringUtils.isEmpty(deprecatedInputType);
	}
	
	public boolean getChildrenContainGroups(){
		for(Iterator iterator = children.iterator();iterator.hasNext();)
		{
			PersonMergeRowInfo personMergeRowInfo = (PersonMergeRowInfo)iterator.next();
			if(personMergeRowInfo.isParentRow())
			{
				return true;
			}
		}
		return false;
	}
	
	public void addChild(PersonMergeRowInfo info) {
		children.add(info);
	}

	public void removeChild(PersonMergeRowInfo info) {
		// List.remove drops only the first element equal to info.
		children.remove(info);
	}

	public List getChildren() {
		// This is a read-only view of the live list, so later changes made through addChild or
		// removeAllChildren show through it.
		return Collections.unmodifiableList(children);
	}

	public void addChildren(List children) {
		// Appends in the given order and keeps duplicates.
		this.children.addAll(children);
	}

	public void removeAllChildren() {
		children.clear();
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
