/*
 * Plain settings holder describing how one comparison row is labelled, styled, selected and
 * merged. PersonMergeRowInfo reads it through the shared interface, and getFieldNamePrefix is the
 * only getter that derives a value.
 */
package gov.va.med.esr.ui.person.beans;

import gov.va.med.fw.util.StringUtils;

public class PersonMergeRowInfoMeta implements PersonMergeRowInfoMetaData
{
	/**
	 * String settings start null; a null field name makes PersonMergeRowInfo return null for both
	 * field keys.
	 */
	private String fieldName=null;
	private String fieldProperty=null;
	private String fieldPropertyHelperMethod=null;
	private String fieldStyle=null;
	private String dataStyle=null;
	private String fieldMessageKey=null;
	private String groupFieldMessageKey=null;
	private boolean selectable=false;
	/**
	 * New settings are single-select, highlighted and displayed, but not selectable and not a
	 * parent row.
	 */
	private boolean singleSelect=true;
	private boolean parentRow=false;
	private boolean highlightDifferences=true;
	private boolean displayField=true;
	private String mergeMethodName=null;
	private String mergeProperty = null;
	
	public String getFieldStyle() {
		return fieldStyle;
	}

	public void setFieldStyle(String fieldStyle) {
		this.fieldStyle = fieldStyle;
	}

	public String getDataStyle() {
		return dataStyle;
	}

	public void setDataStyle(String dataStyle) {
		this.dataStyle = dataStyle;
	}

	public String getFieldMessageKey() {
		return fieldMessageKey;
	}

	public void setFieldMessageKey(String fieldMessageKey) {
		this.fieldMessageKey = fieldMessageKey;
	}

	public String getGroupFieldMessageKey() {
		return groupFieldMessageKey;
	}

	public void setGroupFieldMessageKey(String groupFieldMessageKey) {
		this.groupFieldMessageKey = groupFieldMessageKey;
	}

	public boolean isSelectable() {
		return selectable;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public boolean isSingleSelect() {
		return singleSelect;
	}

	public void setSingleSelect(boolean singleSelect) {
		this.singleSelect = singleSelect;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldProperty() {
		return fieldProperty;
	}

	public void setFieldProperty(String fieldProperty) {
		this.fieldProperty = fieldProperty;
	}

	public boolean isParentRow() {
		return parentRow;
	}

	public void setParentRow(boolean parentRow) {
		this.parentRow = parentRow;
	}

	public boolean getHighlightDifferences() {
		return highlightDifferences;
	}

	public void setHighlightDifferences(boolean highlightDifferences) {
		this.highlightDifferences = highlightDifferences;
	}

	public boolean getDisplayField() {
		return displayField;
	}

	public void setDisplayField(boolean displayField) {
		this.displayField = displayField;
	}
	
	public String getMergeMethodName() {
		return mergeMethodName;
	}

	public void setMergeMethodName(String mergeMethodName) {
		this.mergeMethodName = mergeMethodName;
	}
	
	public String getMergeProperty() {
		return mergeProperty;
	}

	public void setMergeProperty(String mergeProperty) {
		this.mergeProperty = mergeProperty;
	}

	public String getFieldPropertyHelperMethod() {
		return fieldPropertyHelperMethod;
	}

	public void setFieldPropertyHelperMethod(String fieldPropertyHelperMethod) {
		this.fieldPropertyHelperMethod = fieldPropertyHelperMethod;
	}

	public String getFieldNamePrefix() {
		if(StringUtils.isEmpty(fieldName))
		{
			return null;
		}
		// Returns the text before the first underscore: contact_home_phone gives contact, a name
		// with no underscore comes back whole, and _x gives an empty string.
		String[] tokens = fieldName.split("_");
		return tokens[0];
	}
}
