/*
 * Holds one postal address whose setters uppercase most text fields before storing them in the
 * internal* fields, while the public getters uppercase again, XML-escape most fields and strip the
 * text "AMP;" from some of them. compareTo walks a fixed list of property names and reads the raw
 * internal* values through bean introspection, and equals is defined as a zero result from
 * compareTo. getFormattedAddress reads the getters, picks US or non-US state and code fields from
 * the country, and joins the non-empty pieces with newlines through appendAddressPieceOnNewLine.
 * buildToString reports the raw stored values rather than the escaped getter output.
 */
package gov.va.med.esr.common.model.party;

import gov.va.med.esr.common.model.lookup.AddressType;
import gov.va.med.esr.common.model.lookup.CassCertifiedType;
import gov.va.med.esr.common.model.lookup.Country;
import gov.va.med.fw.model.AbstractKeyedEntity;
import gov.va.med.fw.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.builder.ToStringBuilder;

public class SimpleAddress extends AbstractKeyedEntity implements Comparable {
	private static final long serialVersionUID = -657131108996597435L;

	private AddressType type;

	private String internalLine1;

	private String internalLine2;

	private String internalLine3;

	private String internalCity;

	private String internalCounty;

	private String internalState;

	private String internalProvince;

	private String internalZipCode;

	private String internalZipPlus4;

	private String internalPostalCode;

	private String internalCountry;

	private Country countryObject;

	private CassCertifiedType cassCertifiedType;

	private Date cassCertifiedDate;

	// properties compared in order by compareTo
	private static ArrayList COMPARE_LIST = new ArrayList();

	static {
		// Order sets precedence: country decides first, and a later property is only reached while
		// every earlier one is equal. Type, country object and CASS fields are not listed, so
		// equals ignores them.
		COMPARE_LIST.add("internalCountry");
		COMPARE_LIST.add("internalState");
		COMPARE_LIST.add("internalCity");
		COMPARE_LIST.add("internalProvince");
		COMPARE_LIST.add("internalLine1");
		COMPARE_LIST.add("internalLine2");
		COMPARE_LIST.add("internalLine3");
		COMPARE_LIST.add("internalCounty");
		COMPARE_LIST.add("internalZipCode");
		COMPARE_LIST.add("internalZipPlus4");
		COMPARE_LIST.add("internalPostalCode");
	}

	public SimpleAddress() {
	}

	public boolean isUSAddress() {
		return Country.isUSAddress(internalCountry);
	}

	public boolean isEmpty() {
		// Checks the escaped getter output, so a field holding only spaces counts as blank, and
		// the address is empty only when all eleven text fields are blank.
		return StringUtils.isBlank(getLine1()) && StringUtils.isBlank(getLine2())
				&& StringUtils.isBlank(getLine3()) && StringUtils.isBlank(getCity())
				&& StringUtils.isBlank(getCounty()) && StringUtils.isBlank(getState())
				&& StringUtils.isBlank(getProvince()) && StringUtils.isBlank(getZipCode())
				&& StringUtils.isBlank(getZipPlus4()) && StringUtils.isBlank(getPostalCode())
				&& StringUtils.isBlank(getCountry());
	}

	public boolean isResidential() {
		// A null type gives false here and in the three checks below, and only the type code is
		// compared, not the object.
		return (type != null && AddressType.CODE_RESIDENTIAL_ADDRESS.getCode().equals(type.getCode()));
	}

	public boolean isPermanent() {
		return (type != null && AddressType.CODE_PERMANENT_ADDRESS.getCode().equals(type.getCode()));
	}

	public boolean isTemporary() {
		return (type != null && AddressType.CODE_TEMPORARY_CORRESPONDENCE_ADDRESS.getCode().equals(
				type.getCode()));
	}

	public boolean isConfidential() {
		return (type != null && AddressType.CODE_CONFIDENTIAL_ADDRESS.getCode().equals(type.getCode()));
	}

	public boolean equals(Object object) {
		// Two addresses are equal when every compared property matches; a non-SimpleAddress
		// argument is rejected before the cast in compareTo can fail.
		return object instanceof SimpleAddress && compareTo(object) == 0;
	}

	public int compareTo(Object object) {
		SimpleAddress otherAddress = (SimpleAddress) object;

		// Any exception while reading a property is printed and the method returns 0.
		try {
			int comparisonValue = 0;

			for (int i = 0; i < COMPARE_LIST.size(); i++) {
				String property = (String) COMPARE_LIST.get(i);
				// Reads through the public getInternal* getters, so the raw stored values are
				// compared, and country is compared with whatever case it was set with because
				// setCountry does not uppercase.
				String thisValue = (String) PropertyUtils.getProperty(this, property);
				String otherValue = (String) PropertyUtils.getProperty(otherAddress, property);

				// An empty value sorts before a non-empty one; for example this country "USA"
				// against an other country null gives 1, and null against "USA" gives -1. When
				// both are empty the loop moves to the next property.
				if (!StringUtils.isEmpty(thisValue)) {
					if (StringUtils.isEmpty(otherValue)) {
						comparisonValue = 1;
						break;
					} else {
						// Ordinary case-sensitive String order; the first non-zero difference ends
						// the loop.
						comparisonValue = thisValue.compareTo(otherValue);

						if (comparisonValue != 0) {
							break;
						}
					}
				} else if (!StringUtils.isEmpty(otherValue)) {
					comparisonValue = -1;
					break;
				}
			}

			return comparisonValue;
		} catch (Exception ex) {
			ex.printStackTrace();
			return 0;
		}
	}

	public AddressType getType() {
		return type;
	}

	public void setType(AddressType addressType) {
		this.type = addressType;
	}

	public String getLine1() {
		// The value is uppercased before escaping, so a stored "&amp;" becomes "&AMP;", then
		// "&amp;AMP;", and stripping "AMP;" gives "&amp;" again rather than a double escape.
		// Literal text "AMP;" anywhere in the value is removed too.
		return StringUtils.replace(
				internalLine1 != null ? StringEscapeUtils.escapeXml(internalLine1.toUpperCase()) : null,
				"AMP;", "");
	}

	/**
	 * Stored uppercased so compareTo sees consistent case; null is stored as null.
	 */
	public void setLine1(String line1) {
		if (line1 != null) {
			line1 = line1.toUpperCase();
		}
		internalLine1 = line1;
	}

	/**
	 * Same uppercase, escape and "AMP;" strip as getLine1.
	 */
	public String getLine2() {
		return StringUtils.replace(
				internalLine2 != null ? StringEscapeUtils.escapeXml(internalLine2.toUpperCase()) : null,
				"AMP;", "");
	}

	public void setLine2(String line2) {
		if (line2 != null) {
			line2 = line2.toUpperCase();
		}
		internalLine2 = line2;
	}

	public String getLine3() {
		return StringUtils.replace(
				internalLine3 != null ? StringEscapeUtils.escapeXml(internalLine3.toUpperCase()) : null,
				"AMP;", "");
	}

	public void setLine3(String line3) {
		if (line3 != null) {
			line3 = line3.toUpperCase();
		}
		internalLine3 = line3;
	}

	public String getCity() {
		return StringUtils.replace(
				internalCity != null ? StringEscapeUtils.escapeXml(internalCity.toUpperCase()) : null, "AMP;",
				"");
	}

	public void setCity(String city) {
		if (city != null) {
			city = city.toUpperCase();
		}
		internalCity = city;
	}

	public String getCountry() {
		// Escaped but without the "AMP;" strip, so a stored "&" comes back as "&amp;" in full.
		return internalCountry != null ? StringEscapeUtils.escapeXml(internalCountry.toUpperCase()) : null;
	}

	public void setCountry(String country) {
		// Unlike the other text setters this stores the value without uppercasing it.
		internalCountry = country;
	}

	public Country getCountryObject() {
		return countryObject;
	}

	public void setCountryObject(Country countryObject) {
		this.countryObject = countryObject;
	}

	public String getCounty() {
		return StringUtils.replace(
				internalCounty != null ? StringEscapeUtils.escapeXml(internalCounty.toUpperCase()) : null,
				"AMP;", "");
	}

	public void setCounty(String county) {
		if (county != null) {
			county = county.toUpperCase();
		}
		internalCounty = county;
	}

	public String getPostalCode() {
		// Postal code, ZIP code and ZIP+4 are escaped but never have "AMP;" removed.
		return internalPostalCode != null ? StringEscapeUtils.escapeXml(internalPostalCode.toUpperCase())
				: null;
	}

	public void setPostalCode(String postalCode) {
		if (postalCode != null) {
			postalCode = postalCode.toUpperCase();
		}
		internalPostalCode = postalCode;
	}

	public String getProvince() {
		// Not XML-escaped, so a stored "&" stays a raw ampersand, yet the text "AMP;" is still
		// removed.
		return StringUtils.replace(internalProvince != null ? internalProvince.toUpperCase() : null,
				"AMP;", "");
	}

	public void setProvince(String province) {
		if (province != null) {
			province = province.toUpperCase();
		}
		internalProvince = province;
	}

	public String getState() {
		return StringUtils.replace(
				internalState != null ? StringEscapeUtils.escapeXml(internalState.toUpperCase()) : null,
				"AMP;", "");
	}

	public void setState(String state) {
		if (state != null) {
			state = state.toUpperCase();
		}
		internalState = state;
	}

	public String getZipCode() {
		return internalZipCode != null ? StringEscapeUtils.escapeXml(internalZipCode.toUpperCase()) : null;
	}

	public void setZipCode(String zipCode) {
		if (zipCode != null) {
			zipCode = zipCode.toUpperCase();
		}
		internalZipCode = zipCode;
	}

	public String getZipPlus4() {
		return internalZipPlus4 != null ? StringEscapeUtils.escapeXml(internalZipPlus4.toUpperCase())
				: null;
	}

	public void setZipPlus4(String zipPlus4) {
		if (zipPlus4 != null) {
			zipPlus4 = zipPlus4.toUpperCase();
		}
		internalZipPlus4 = zipPlus4;
	}

	/**
	 * return the formatted version of the address with newline characters
	 * between the address lines, the city/state/zip segment, the country and
	 * the CASS certification type
	 * 
	 * @return formatted address (empty if no piece is set)
	 */
	public String getFormattedAddress() {
		StringBuffer resultBuffer = new StringBuffer();

		appendAddressPieceOnNewLine(resultBuffer, getLine1());
		appendAddressPieceOnNewLine(resultBuffer, getLine2());
		appendAddressPieceOnNewLine(resultBuffer, getLine3());

		String stateProvince = null;
		String zipPostalCode = null;
		// The US test uses the escaped, uppercased country text; US addresses use state and ZIP,
		// others use province and postal code.
		if (Country.isUSAddress(getCountry())) {
			stateProvince = getState();
			zipPostalCode = getZipCode();

			// ZIP+4 is appended only when a base ZIP exists, giving for example "12207-1234"; a
			// lone ZIP+4 is dropped.
			if (StringUtils.isNotEmpty(zipPostalCode) && StringUtils.isNotEmpty(getZipPlus4())) {
				zipPostalCode = zipPostalCode + "-" + getZipPlus4();
			}
		} else {
			stateProvince = getProvince();
			zipPostalCode = getPostalCode();
		}

		StringBuffer citySegmentBuffer = new StringBuffer();
		// The city buffer starts empty, so the helper adds no newline before the city.
		appendAddressPieceOnNewLine(citySegmentBuffer, getCity());

		// The comma is added only after a city and before a state or code; with city "ALBANY",
		// state "NY" and ZIP "12207" the segment is "ALBANY, NY 12207", and without a city it is
		// "NY 12207".
		if (citySegmentBuffer.length() > 0
				&& (StringUtils.isNotEmpty(stateProvince) || StringUtils.isNotEmpty(zipPostalCode)))
			citySegmentBuffer.append(", ");
		if (StringUtils.isNotEmpty(stateProvince)) {
			citySegmentBuffer.append(stateProvince);
			if (StringUtils.isNotEmpty(zipPostalCode)) citySegmentBuffer.append(" ");
		}

		if (StringUtils.isNotEmpty(zipPostalCode)) citySegmentBuffer.append(zipPostalCode);

		appendAddressPieceOnNewLine(resultBuffer, citySegmentBuffer.toString());

		// The country line comes from the Country object's short name, not from the country string
		// field.
		if (getCountryObject() != null) appendAddressPieceOnNewLine(resultBuffer, getCountryObject()
				.getShortName());
		if (getCassCertifiedType() != null) appendAddressPieceOnNewLine(resultBuffer,
				getCassCertifiedType().getName());

		return resultBuffer.toString();
	}

	/**
	 * helper method for appending address pieces on a new line
	 * 
	 * @param buffer
	 *            the buffer to append to
	 * @param piece
	 *            the piece to append; empty pieces are skipped
	 */
	public void appendAddressPieceOnNewLine(StringBuffer buffer, String piece) {
		// Null and empty pieces are skipped so no blank lines appear in the output.
		if (StringUtils.isEmpty(piece)) {
			return;
		}

		// A newline is written only when the buffer already holds text, so the first piece starts
		// at the beginning.
		if (buffer != null && buffer.length() > 0) {
			buffer.append("\n");
		}

		buffer.append(piece);
	}

	/**
	 * These raw getters are what compareTo reads by property name, so renaming them breaks the
	 * COMPARE_LIST lookup.
	 */
	public String getInternalLine1() {
		return internalLine1;
	}

	/**
	 * The raw setters store values unchanged, with no uppercasing.
	 */
	private void setInternalLine1(String internalLine1) {
		this.internalLine1 = internalLine1;
	}

	public String getInternalLine2() {
		return internalLine2;
	}

	private void setInternalLine2(String internalLine2) {
		this.internalLine2 = internalLine2;
	}

	public String getInternalLine3() {
		return internalLine3;
	}

	private void setInternalLine3(String internalLine3) {
		this.internalLine3 = internalLine3;
	}

	public String getInternalCity() {
		return internalCity;
	}

	private void setInternalCity(String internalCity) {
		this.internalCity = internalCity;
	}

	public String getInternalCounty() {
		return internalCounty;
	}

	private void setInternalCounty(String internalCounty) {
		this.internalCounty = internalCounty;
	}

	public String getInternalState() {
		return internalState;
	}

	private void setInternalState(String internalState) {
		this.internalState = internalState;
	}

	public String getInternalZipCode() {
		return internalZipCode;
	}

	private void setInternalZipCode(String internalZipCode) {
		this.internalZipCode = internalZipCode;
	}

	public String getInternalZipPlus4() {
		return internalZipPlus4;
	}

	private void setInternalZipPlus4(String internalZipPlus4) {
		this.internalZipPlus4 = internalZipPlus4;
	}

	public String getInternalProvince() {
		return internalProvince;
	}

	private void setInternalProvince(String internalProvince) {
		this.internalProvince = internalProvince;
	}

	public String getInternalCountry() {
		return internalCountry;
	}

	private void setInternalCountry(String internalCountry) {
		this.internalCountry = internalCountry;
	}

	public String getInternalPostalCode() {
		return internalPostalCode;
	}

	private void setInternalPostalCode(String internalPostalCode) {
		this.internalPostalCode = internalPostalCode;
	}

	/**
	 * @return Returns the cassCertifiedType.
	 */
	public CassCertifiedType getCassCertifiedType() {
		return cassCertifiedType;
	}

	/**
	 * @param cassCertifiedType
	 *            The cassCertifiedType to set.
	 */
	public void setCassCertifiedType(CassCertifiedType cassCertifiedType) {
		this.cassCertifiedType = cassCertifiedType;
	}

	/**
	 * @return Returns the cassCertifiedDate.
	 */
	public Date getCassCertifiedDate() {
		return cassCertifiedDate;
	}

	/**
	 * @param cassCertifiedDate
	 *            The cassCertifiedDate to set.
	 */
	public void setCassCertifiedDate(Date cassCertifiedDate) {
		this.cassCertifiedDate = cassCertifiedDate;
	}

	protected void buildToString(ToStringBuilder builder) {
		// Logs the stored values rather than the escaped getter output, so log text shows
		// ampersands as entered.
		super.buildToString(builder);
		builder.append("addressType", type);
		builder.append("line1", internalLine1);
		builder.append("line2", internalLine2);
		builder.append("line3", internalLine3);
		builder.append("city", internalCity);
		builder.append("state", internalState);
		builder.append("province", internalProvince);
		builder.append("postalCode", internalPostalCode);
		builder.append("zipCode", internalZipCode);
		builder.append("zipPlus4", internalZipPlus4);
		builder.append("county", internalCounty);
		builder.append("country", internalCountry);
		builder.append("cassCertifiedType", cassCertifiedType);
		builder.append("cassCertifiedDate", cassCertifiedDate);
	}
}
