/*
 * Holds one address read from an ECIS JSON response and formats its fields for output. The
 * address-part setters, except setCountry, store uppercase text, and the plain getters uppercase
 * the text again and XML-escape it for output. The getInternal methods return the stored text
 * unchanged. isEmpty reads the formatted getters, while buildToString reads the stored fields.
 * Type, the CASS values and the two ids are stored and returned exactly as given.
 */
package gov.va.med.esr.messaging.parser;

import gov.va.med.fw.util.StringUtils;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ECISAddress implements Serializable 
{
	private static final long serialVersionUID = -657131108996597435L;
	
	private String type;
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
	private String countryObject; // TODO is this needed?
	private String cassCertifiedType;
	private Date cassCertifiedDate;
	private String address_id;
	private String person_id;
	public String getPerson_id() {
		return person_id;
	}
	public void setPerson_id(String person_id) {
		this.person_id = person_id;
	}
	//TODO Is this still needed ?
	private Date createdOn = null;
	private Date modifiedOn = null;
	private Integer version = null;
	
	/**
	 * Checks only the eleven address-part getters, not type, CASS values or ids, so an address
	 * holding only a type or an id still counts as empty; each getter returns null for an unset
	 * field.
	 */
	public boolean isEmpty()
    {
        return StringUtils.isBlank(getLine1()) &&
        	StringUtils.isBlank(getLine2()) && 
        	StringUtils.isBlank(getLine3()) && 
        	StringUtils.isBlank(getCity()) &&  
        	StringUtils.isBlank(getCounty()) && 
        	StringUtils.isBlank(getState()) && 
        	StringUtils.isBlank(getProvince()) && 
        	StringUtils.isBlank(getZipCode()) && 
        	StringUtils.isBlank(getZipPlus4()) && 
        	StringUtils.isBlank(getPostalCode()) && 
        	StringUtils.isBlank(getCountry());
    }
	
	public String getType() {
		return type;
	}

	public void setType(String addressType) {
		this.type = addressType;
	}
	
	public String getLine1()
    {
        // Uppercasing runs before escaping, so escapeXml's own entities stay lowercase and only an
        // "AMP;" already in the stored text is removed: a stored "A &AMP; B" escapes to "A
        // &amp;AMP; B" and comes back as "A &amp; B", not escaped twice.
        return StringUtils.replace((internalLine1 != null ? StringEscapeUtils.escapeXml(internalLine1.toUpperCase()) : null), "AMP;", "");
    }
	
	/**
	 * Uppercasing on the way in keeps the stored text, which getInternalLine1 and buildToString
	 * expose, in the same case the getter produces; null is stored as null.
	 */
	public void setLine1(String line1)
    {
		if (line1 != null)
			line1 = line1.toUpperCase();
        this.internalLine1 = line1;
    }
	
	public String getLine2()
    {
        // Follows the same escape-then-strip path as getLine1: a stored "O'NEIL" becomes
        // "O&apos;NEIL", and any "AMP;" left after escaping is removed.
        return StringUtils.replace((internalLine2 != null ? StringEscapeUtils.escapeXml(internalLine2.toUpperCase()) : null), "AMP;", "");
    }
	
	public void setLine2(String line2)
    {
		if (line2 != null)
			line2 = line2.toUpperCase();
        this.internalLine2 = line2;
    }
	
	public String getLine3()
    {
        return StringUtils.replace((internalLine3 != null ? StringEscapeUtils.escapeXml(internalLine3.toUpperCase()) : null), "AMP;", "");
    }
    
	public void setLine3(String line3)
    {
		if (line3 != null)
			line3 = line3.toUpperCase();
        this.internalLine3 = line3;
    }
      
	public String getCity()
    {
        return StringUtils.replace((internalCity != null ? StringEscapeUtils.escapeXml(internalCity.toUpperCase()) : null), "AMP;", "");
    }
	
	public void setCity(String city)
    {
		if (city != null)
			city = city.toUpperCase();
        this.internalCity = city;
    }	
      
	public String getCountry()
    {
        // Country is the one address part whose setter keeps the caller's case, so only this
        // getter uppercases it; it escapes but does not strip "AMP;", so a stored "A&B" comes back
        // as "A&amp;B".
        return internalCountry != null ? StringEscapeUtils.escapeXml(internalCountry.toUpperCase()) : null;
    }

	public void setCountry(String country)
    {
        this.internalCountry = country;
    }
	
	public String getCountryObject()
	{
		return countryObject;
	}
	
	public void setCountryObject(String countryCode)
	{
		countryObject = countryCode;
	}
	
	public String getCounty()
    {
        return StringUtils.replace((internalCounty != null ? StringEscapeUtils.escapeXml(internalCounty.toUpperCase()) : null), "AMP;", "");
    }
	
	public void setCounty(String county)
    {
		if (county != null)
			county = county.toUpperCase();
        this.internalCounty = county;
    }
	
	public String getPostalCode()
    {
        // The postal code, zip and zip+4 getters escape without the "AMP;" removal that the line,
        // city, county and state getters apply.
        return internalPostalCode != null ? StringEscapeUtils.escapeXml(internalPostalCode.toUpperCase()) : null;
    }

	public void setPostalCode(String postalCode)
    {
		if (postalCode != null)
			postalCode = postalCode.toUpperCase();
        this.internalPostalCode = postalCode;
    }
	
	public String getProvince()
    {
        // Province is uppercased and has "AMP;" removed but is not XML-escaped, so a stored "R&D"
        // is returned as "R&D", while the same text in city would come back as "R&amp;D".
        return StringUtils.replace((internalProvince != null ? internalProvince.toUpperCase() : null), "AMP;", "");
    }
	
	public void setProvince(String province)
    {
		if (province != null)
			province = province.toUpperCase();
        this.internalProvince = province;
    }
	
	public String getState()
    {
        return StringUtils.replace((internalState != null ? StringEscapeUtils.escapeXml(internalState.toUpperCase()) : null), "AMP;", "");
    }
	
	public void setState(String state)
    {
		if (state != null)
			state = state.toUpperCase();
        this.internalState = state;
    }	 
	
	public String getZipCode()
    {
        return internalZipCode != null ? StringEscapeUtils.escapeXml(internalZipCode.toUpperCase()) : null;
    }

	public void setZipCode(String zipCode)
    {
		if (zipCode != null)
			zipCode = zipCode.toUpperCase();
        this.internalZipCode = zipCode;
    }
	
	public String getZipPlus4()
    {
        return internalZipPlus4 != null ? StringEscapeUtils.escapeXml(internalZipPlus4.toUpperCase()) : null;
    }
	
	public void setZipPlus4(String zipPlus4)
    {
		if (zipPlus4 != null)
			zipPlus4 = zipPlus4.toUpperCase();
        this.internalZipPlus4 = zipPlus4;
    }
	
	/**
	 * Returns the stored value with no escaping or "AMP;" removal; for fields set through the
	 * uppercasing setters, this value is already uppercase.
	 */
	public String getInternalLine1()
	{
		return internalLine1;
	}

	
	public String getInternalLine2()
	{
		return internalLine2;
	}

	
	public String getInternalLine3()
	{
		return internalLine3;
	}

	
	public String getInternalCity()
	{
		return internalCity;
	}

	
	public String getInternalCounty()
	{
		return internalCounty;
	}

	
	public String getInternalState()
	{
		return internalState;
	}

	
	public String getInternalZipCode()
	{
		return internalZipCode;
	}

	
	public String getInternalZipPlus4()
	{
		return internalZipPlus4;
	}

	
	public String getInternalProvince()
	{
		return internalProvince;
	}

	
	/**
	 * Unlike the other internal getters, this one can return mixed case, because setCountry stores
	 * its argument unchanged.
	 */
	public String getInternalCountry()
	{
		return internalCountry;
	}

	
	public String getInternalPostalCode()
	{
		return internalPostalCode;
	}

	
	public String getCassCertifiedType() {
		return cassCertifiedType;
	}

	public void setCassCertifiedType(String cassCertifiedType) {
		this.cassCertifiedType = cassCertifiedType;
	}

	
	public Date getCassCertifiedDate() {
		return cassCertifiedDate;
	}

	/**
	 * ECISParser passes null here when casscertified_date is blank or does not parse.
	 */
	public void setCassCertifiedDate( Date dCassCertDate) {
		this.cassCertifiedDate = dCassCertDate;
	}
	
	/**
	 * Appends the audit fields first through ToString, then the stored address parts, so log
	 * output shows the raw uppercase text rather than the escaped getter values; address_id,
	 * person_id and countryObject are not appended.
	 */
	protected void buildToString(ToStringBuilder builder)
    {
        ToString(builder);
        builder.append("addressType", this.type);
        builder.append("line1", this.internalLine1);
        builder.append("line2", this.internalLine2);
        builder.append("line3", this.internalLine3);
        builder.append("city", this.internalCity);
        builder.append("state", this.internalState);
        builder.append("province", this.internalProvince);
        builder.append("postalCode", this.internalPostalCode);
        builder.append("zipCode", this.internalZipCode);
        builder.append("zipPlus4", this.internalZipPlus4);
        builder.append("county", this.internalCounty);
        builder.append("country", this.internalCountry);
        builder.append("cassCertifiedType", this.cassCertifiedType);
        builder.append("cassCertifiedDate", this.cassCertifiedDate);
    }

    /**
     * Nothing in the class assigns these three fields after their null initialisers, so they
     * append as null.
     */
    protected void ToString(ToStringBuilder builder)
    {
        builder.append("createdOn", this.createdOn);
        builder.append("modifiedOn", this.modifiedOn);
        builder.append("version", this.version);
    }
	public String getAddress_id() {
		return address_id;
	}
	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}
	
}
