package gov.va.med.esr.ui.taglib;

import gov.va.med.esr.common.model.lookup.NameType;
import gov.va.med.esr.ui.common.util.JspUtils;

import java.util.Set;

import javax.servlet.jsp.JspException;

/**
 * <code>DisplayName</code> displays the names for the Person. If the NameType is specified,
 * then the Name of that type will be displayed.
 */
public class DisplayName extends BaseDisplayTag {

	private static final long serialVersionUID = 6924024434757400119L;

	
	///CLOVER:OFF
	
	public static final String NAME_TYPE_ADOPTED = "adopted";
	
	public static final String NAME_TYPE_ALIAS = "alias";
		
	public static final String NAME_TYPE_DISPLAY = "display";
	
	public static final String NAME_TYPE_INDIGENOUS = "indigenous";
	
	public static final String NAME_TYPE_LEGAL = "legal";
	
	public static final String NAME_TYPE_LICENSING = "licensing";
	
	public static final String NAME_TYPE_MAIDEN = "maiden";
	
	public static final String NAME_TYPE_NAME_AT_BIRTH = "nameatbirth";
	
	public static final String NAME_TYPE_NICKNAME = "nickname";
	
	public static final String NAME_TYPE_PARTNER = "partner";
	
	public static final String NAME_TYPE_PSEUDO = "pseudo";
	
	public static final String NAME_TYPE_REGISTERED = "registered";
	
	public static final String NAME_TYPE_UNSPECIFIED = "unspecified";
	
	///CLOVER:ON
	
	
	/** scope of the collection to bind to. */
	private String scope = null;
	
	/** name of the property or collection to bind to. */
	private String name = null;
	
	/** name of the property within the name collection. */
	private String nameCollection = null;
	
	/** name type code of this name. */
	private String nameType = null;
	
	/** text to be displayed if the supplied property is null. */
	private String nullText = null;
	
	/** Whether or not to filter the output of the name. */
	private boolean filter = false;
	
	/**
	 * Writes the name of the requested type; the tag body is skipped.
	 * @see javax.servlet.jsp.tagext.Tag#doStartTag()
	 */
	public int doStartTag() throws JspException {
		// The lookup resolves the bean named by name, then the nameCollection property on it, in
		// the given scope; a null result writes nothing.
		Object value = super.lookup(pageContext, this.name, this.nameCollection, this.scope);

		if (value == null) {
			return SKIP_BODY;
		}
		// The property must hold a Set of names; any other type fails here with a
		// ClassCastException rather than a JspException.
		Set nameColl = (Set)value;
		
		// A missing or unrecognised nameType gives a null code, which is passed on to
		// JspUtils.displayName unchanged.
		String nameTypeCode = this.getNameTypeCode(this.nameType);
		
		String output = null;
		try {
			output = JspUtils.displayName(nameColl, nameTypeCode);
		} catch (Exception ex) {
			// Only the message is kept, so the cause and stack trace of the original exception are
			// lost.
			throw new JspException(ex.getMessage());
		}

		// nullText is not passed on, so it has no effect on what this tag writes.
		super.write(this.pageContext, output, this.filter);
		return SKIP_BODY;
	}
	
	
	/**
	 * Maps the tag attribute to a NameType name, ignoring case, so "Legal" and "LEGAL" both give
	 * the legal name code. Null or any value outside the constants above gives null.
	 */
	private String getNameTypeCode(String nameType) {
		
		if (nameType == null) {
			return null;
		}
		
		if (nameType.equalsIgnoreCase(NAME_TYPE_ADOPTED)) {
			return NameType.ADOPTED_NAME.getName();
		} else if (nameType.equalsIgnoreCase(NAME_TYPE_ALIAS)) {
			return NameType.ALIAS_NAME.getName();
		} else if (nameType.equalsIgnoreCase(NAME_TYPE_DISPLAY)) {
			return NameType.DISPLAY_NAME.getName();
		} else if (nameType.equalsIgnoreCase(NAME_TYPE_INDIGENOUS)) {
			// The attribute value "indigenous" maps to the tribal name type.
			return NameType.TRIBAL_NAME.getName();
		} else if (nameType.equalsIgnoreCase(NAME_TYPE_LEGAL)) {
			return NameType.LEGAL_NAME.getName();
		} else if (nameType.equalsIgnoreCase(NAME_TYPE_LICENSING)) {
			return NameType.LICENSING_NAME.getName();
		} else if (nameType.equalsIgnoreCase(NAME_TYPE_MAIDEN)) {
			return NameType.MAIDEN_NAME.getName();
		} else if (nameType.equalsIgnoreCase(NAME_TYPE_NAME_AT_BIRTH)) {
			// The attribute value "nameatbirth" is one word with no separators; "name at birth"
			// falls through to null.
			return NameType.BIRTH_NAME.getName();
		} else if (nameType.equalsIgnoreCase(NAME_TYPE_NICKNAME)) {
			return NameType.NICKNAME.getName();
		} else if (nameType.equalsIgnoreCase(NAME_TYPE_PARTNER)) {
			// "partner" maps to the partner or spouse name type.
			return NameType.PARTNER_SPOUSE_NAME.getName();
		} else if (nameType.equalsIgnoreCase(NAME_TYPE_PSEUDO)) {
			// "pseudo" maps to the coded pseudo name type.
			return NameType.CODED_PSEUDO_NAME.getName();
		} else if (nameType.equalsIgnoreCase(NAME_TYPE_REGISTERED)) {
			return NameType.REGISTERED_NAME.getName();
		} else if (nameType.equalsIgnoreCase(NAME_TYPE_UNSPECIFIED)) {
			return NameType.UNSPECIFIED.getName();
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
	 * Get the identifier nameCollection.
	 * @return a String.
	 */
	public String getNameCollection() {
		return this.nameCollection;
	}

	/**
	 * Set the nameCollection.
	 * @param nameCollection a String.
	 */
	public void setNameCollection(String nameCollection) {
		this.nameCollection = nameCollection;
	}

	/**
	 * Get the name type code.
	 * @return a String.
	 */
	public String getNameType() {
		return this.nameType;
	}

	/**
	 * Set the name type code.
	 * @param nameType a String.
	 */
	public void setNameType(String nameType) {
		this.nameType = nameType;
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

// END: DisplayName.java
