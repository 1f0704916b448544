package gov.va.med.esr.ui.taglib;

import gov.va.med.esr.ui.common.util.JspUtils;

import javax.servlet.jsp.JspException;

/**
 * <code>DisplaySSN</code> formats the SSN.
 */
public class DisplaySSN extends BaseDisplayTag {

	private static final long serialVersionUID = 7266672117172106619L;

	/** scope of the bean to bind to. */
	private String scope = null;
	
	/** name of the bean to bind to. */
	private String name = null;
	
	/** name of the property to bind to. */
	private String ssnProperty = null;
	
	/**
	 * Writes the formatted SSN; the tag body is skipped.
	 * @see javax.servlet.jsp.tagext.Tag#doStartTag()
	 */
	public int doStartTag() throws JspException {
		// A null property value writes nothing and returns without formatting.
		Object value = super.lookup(this.pageContext, this.name, this.ssnProperty, this.scope);
		if (value == null) {
			return SKIP_BODY;
		}
		String output = null;
		try {
			// The value is converted with toString, so a property of any type is accepted as long
			// as its text form is what displaySSN expects.
			output = JspUtils.displaySSN(value.toString());
		} catch (Exception ex) {
			throw new JspException(ex.getMessage());
		}

		// Filtering is always off for the SSN output.
		super.write(this.pageContext, output, false);
		return SKIP_BODY;
	}
	
	/**
	 * Get the name.
	 * @return a String.
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Set the name.
	 * @param name a String.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Get the SSN property name.
	 * @return a String.
	 */
	public String getSsnProperty() {
		return this.ssnProperty;
	}

	/**
	 * Set the SSN property name.
	 * @param ssnProperty a String.
	 */	
	public void setSsnProperty(String ssnProperty) {
		this.ssnProperty = ssnProperty;
	}

	/**
	 * Get the scope.
	 * @return a String.
	 */
	public String getScope() {
		return this.scope;
	}

	/**
	 * Set the scope.
	 * @param scope a String.
	 */	
	public void setScope(String scope) {
		this.scope = scope;
	}
}

// END: DisplaySSN.java
