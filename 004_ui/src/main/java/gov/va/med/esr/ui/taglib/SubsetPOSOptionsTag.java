package gov.va.med.esr.ui.taglib;

import gov.va.med.esr.common.model.lookup.ServicePeriod;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.jsp.JspException;

/**
 * Options tag which returns the custom list of options.
 * 
 * When a subset code is given, only the ServicePeriod options in the subset for that
 * non-veteran code are returned.
 */
public class SubsetPOSOptionsTag extends CustomOptionsTag {

	private static final long serialVersionUID = 7621136698690784532L;
	
	/** Non-veteran code of the subset to restrict the options to. */
	private String subSetCode = null;
	
	/**
	 * Get the iteration.
	 * 
	 * @param col the name of the collection from which to get this sequence.
	 * @param prop the property from which to get this sequence.
	 * @return an Iterable set of values.
	 * @throws javax.servlet.jsp.JspException if a problem occurs or class is not available.
	 */
	@Override
	protected Iterator getIterator(String col, String prop)	throws JspException {
		// The options are left unchanged when no subset code is set.
		Iterator iter = super.getIterator(col, prop);
		
		if (this.getSubSetCode() != null) {
			Collection subList = new ArrayList();
			while (iter.hasNext()) {
				Object obj = iter.next();
				
				// Every option must be a ServicePeriod when a subset code is given, or this cast
				// fails.
				ServicePeriod issp = (ServicePeriod)obj;
				if (issp.isSubSetForNonVeteranCode(this.getSubSetCode())) {
					subList.add(obj);
				}
			}
			// The source iterator is used up here, so the filtered copy replaces it.
			iter = subList.iterator();
		}
		return iter;
	}

	/**
	 * Get the subSetCode.
	 * @return a String.
	 */
	public String getSubSetCode() {
		return this.subSetCode;
	}

	/**
	 * Set the subSetCode.
	 * @param subSetCode a String.
	 */
	public void setSubSetCode(String subSetCode) {
		this.subSetCode = subSetCode;
	}
	
}
// END: SubsetPOSOptionsTag.java
