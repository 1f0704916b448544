package gov.va.med.esr.ui.taglib;

import gov.va.med.esr.common.model.lookup.PhoneType;
import gov.va.med.esr.ui.common.util.JspUtils;

import java.util.Set;

import javax.servlet.jsp.JspException;

/**
 * Custom tag which display an entity's Phone number.
 * 
 * The tag can optionally be provided with a phone type by which to determine
 * which phone number is presented.
 */
public class DisplayPhone extends BaseDisplayTag {

	private static final long serialVersionUID = 5464508944509644058L;

	/////CLOVER:OFF
	
	/** Phone type indicator. */
	public static final String PHONE_TYPE_HOME = "home";
	
	/** Phone type indicator. */
	public static final String PHONE_TYPE_BUSINESS = "business";
	
	/** Phone type indicator. */
	public static final String PHONE_TYPE_FAX = "fax";
	
	/** Phone type indicator. */
	public static final String PHONE_TYPE_MOBILE = "mobile";
		
	/** Phone type indicator. */
	public static final String PHONE_TYPE_PAGER = "pager";

	/////CLOVER:ON

	/** scope of the collection to bind to. */
	private String scope = null;
	
	/** name of the property or collection to bind to. */
	private String name = null;
	
	/** name of the property or collection to bind to. */
	private String phoneCollection = null;
	
	/** phone type of the phone to display. */
	private String phoneType = null;
	
	/** text to be displayed if the supplied property is null. */
	private String nullText = null;
	
	/** Whether or not to filter the output of the phone. */
	private boolean filter = false;

	/**
	 * Writes the phone of the requested type; the tag body is skipped.
	 * @see javax.servlet.jsp.tagext.Tag#doStartTag()
	 */
	public int doStartTag() throws JspException {
		// The lookup resolves the bean named by name and its phoneCollection property in the given
		// scope; a null result writes nothing and skips the body.
		Object value = super.lookup(this.pageContext, this.name, this.phoneCollection, this.scope);

		if (value == null) {
			return SKIP_BODY;
		}
		// The property must be a Set of phones; any other type fails with a ClassCastException,
		// not a JspException.
		Set phoneColl = (Set)value;
		
		// An unset or unrecognised phoneType gives a null code, which is handed to
		// JspUtils.displayPhone as is.
		String phoneTypeCode = this.getPhoneTypeCode(this.phoneType);
		
		String output = null;
		try {
			output = JspUtils.displayPhone(phoneColl, phoneTypeCode);
		} catch (Exception ex) {
			// Only the message is wrapped, so the original stack trace is not kept.
			throw new JspException(ex.getMessage());
		}
		
		// nullText is never read here, so setting it does not change the output.
		super.write(this.pageContext, output, this.filter);
		return SKIP_BODY;
	}
	
	/**
	 * Maps the attribute to a PhoneType code name, ignoring case, so "Mobile" works too. Null or
	 * any value outside the five constants gives null.
	 */
	private String getPhoneTypeCode(String phoneType) {
		if (phoneType == null) {
			return null;
		}
		
		if (phoneType.equalsIgnoreCase(PHONE_TYPE_HOME)) {
			return PhoneType.CODE_HOME.getName();
		} else if (phoneType.equalsIgnoreCase(PHONE_TYPE_BUSINESS)) {
			return PhoneType.CODE_BUSINESS.getName();
		} else if (phoneType.equalsIgnoreCase(PHONE_TYPE_FAX)) {
			return PhoneType.CODE_FAX.getName();
		} else if (phoneType.equalsIgnoreCase(PHONE_TYPE_MOBILE)) {
			return PhoneType.CODE_MOBILE.getName();
		} else if (phoneType.equalsIgnoreCase(PHONE_TYPE_PAGER)) {
			return PhoneType.CODE_PAGER.getName();
		} else {
			return null;
		}
	}
	
	/**
	 * Get the identifier nullText.
	 * @return a String.
	 */
	public String getNullText() {
		return this.nullText;
	}

	/**
	 * Set the nullText.
	 * @param nullText a String.
	 */
	public void setNullText(String nullText) {
		this.nullText = nullText;
	}

	/**
	 * Get the identifier name.
	 * @return a String.
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Set the name (property or object name).
	 * @param name name (property or object name).
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Get the identifier phoneCollection.
	 * @return a String.
	 */
	public String getPhoneCollection() {
		return this.phoneCollection;
	}

	/**
	 * Set the phoneCollection.
	 * @param addressCollection a String.
	 */
	public void setPhoneCollection(String addressCollection) {
		this.phoneCollection = addressCollection;
	}

	/**
	 * Get the getPhoneType.
	 * @return a String.
	 */
	public String getPhoneType() {
		return this.phoneType;
	}

	/**
	 * Set the getPhoneType.
	 * @param phoneType a String.
	 */
	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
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

	/**
	 * Get the output filter value.
	 * @return a boolean.
	 */
	public boolean getFilter() {
		return this.filter;
	}

	/**
	 * Set the output filter value.
	 * @param filter a boolean.
	 */
	public void setFilter(boolean filter) {
		this.filter = filter;
	}
	
}
// END: DisplayPhone.java
