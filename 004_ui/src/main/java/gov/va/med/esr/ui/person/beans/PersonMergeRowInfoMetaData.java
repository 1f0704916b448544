/*
 * Read-only view of a row's display and selection settings, implemented by both the settings
 * holder and the row class, which forwards each call to its settings.
 */
package gov.va.med.esr.ui.person.beans;

public interface PersonMergeRowInfoMetaData
{
	public String getFieldStyle();
	
	public String getDataStyle();
	
	public String getFieldMessageKey();
	
	public String getGroupFieldMessageKey();
	
	public boolean isSelectable();
	
	public boolean isSingleSelect();

	public String getFieldName();
	
	public String getFieldProperty();
	
	public boolean isParentRow();
	
	public boolean getHighlightDifferences();
	
	public boolean getDisplayField();
	
	public String getMergeMethodName();
	
	public String getMergeProperty();
	
	public String getFieldPropertyHelperMethod();
	
	public String getFieldNamePrefix();
}
