package gov.va.med.esr.common.batchprocess;

import com.infomata.data.DataRow;

import gov.va.med.fw.io.AbstractRawFileDataContainer;
import gov.va.med.fw.io.ClassMapping;
import gov.va.med.fw.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.OrderedMap;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * File data implementation bean that provides getters/setters for the data
 * record and provides validations plus other methods required by the API.
 *
 * <br>
 * <br>
 * Record format; formNum,uniqueId,icn,fullName,addressLine1,addressLine2,city,
 * stateOrProvince,zipOrPostalCode,dateMailed,dateReturned <br>
 */
public class PVCCMailingResponseReturnedByUSPSFileData extends AbstractRawFileDataContainer
{
	private static final long serialVersionUID = 2489710774033576467L;
	private String formNum;
	private String uniqueId;
	private String icn;
	private String fullName;
	private String addressLine1;
	private String addressLine2;
	private String city;
	private String stateOrProvince;
	private String zipOrPostalCode;
	private String dateMailed;
	private String dateReturned;
	

	protected void buildToString(ToStringBuilder builder)
	{
		// Every column, including the optional addressLine2, appears in the builder output, so a
		// null field still shows up by name.
		builder.append("formNum", this.formNum)
		.append("uniqueId", this.uniqueId)
		.append("icn", this.icn)
		.append("fullName", this.fullName)
		.append("addressLine1", this.addressLine1)
		.append("addressLine2", this.addressLine2)
		.append("city", this.city)
		.append("stateOrProvince", this.stateOrProvince)
		.append("zipOrPostalCode", this.zipOrPostalCode)
		.append("dateMailed", this.dateMailed)
		.append("dateReturned", this.dateReturned);
	}

	/**
	 * Reads the record columns, in file order, from the parsed row.
	 */
	@Override
	public void setRawFileData(String rawFileData, DataRow parsedRow, ClassMapping classMapping) throws Exception
	{
		// Eleven columns are read by position, in the order given in the class comment. A missing
		// or reordered column shifts every later field into the wrong property.
		int ndx = 0;
		setFormNum(StringUtils.stripToNull(parsedRow.getString(ndx++)));
		setUniqueId(StringUtils.stripToNull(parsedRow.getString(ndx++)));
		setIcn(StringUtils.stripToNull(parsedRow.getString(ndx++)));
		setFullName(StringUtils.stripToNull(parsedRow.getString(ndx++)));
		setAddressLine1(StringUtils.stripToNull(parsedRow.getString(ndx++)));
		setAddressLine2(StringUtils.stripToNull(parsedRow.getString(ndx++)));
		setCity(StringUtils.stripToNull(parsedRow.getString(ndx++)));
		setStateOrProvince(StringUtils.stripToNull(parsedRow.getString(ndx++)));
		setZipOrPostalCode(StringUtils.stripToNull(parsedRow.getString(ndx++)));
		// The mailed and returned dates stay strings. Nothing here parses them or checks their
		// format.
		setDateMailed(StringUtils.stripToNull(parsedRow.getString(ndx++)));
		setDateReturned(StringUtils.stripToNull(parsedRow.getString(ndx++)));

	}

	/**
	 * Validates the data returning any validation error messages in a List. If
	 * the returned list is an empty List then the data has passed validation
	 * and the processing routine will continue.
	 *
	 * @return List of error message strings
	 */
	@Override
	protected List validateData()
	{
		// Each required field adds its own "Missing ..." message when null or empty. A row missing
		// city and zipOrPostalCode yields two messages, and an empty list means the row passed.
		List errors = new ArrayList();
		
		
		if(this.formNum == null || this.formNum.length() <= 0)
		{
			errors.add("Missing FormNumber");
		}
		if(this.uniqueId == null || this.uniqueId.length() <= 0)
		{
			errors.add("Missing uniqueId");
		}
		if(this.icn == null || this.icn.length() <= 0)
		{
			errors.add("Missing icn");
		}
		if(this.fullName == null || this.fullName.length() <= 0)
		{
			errors.add("Missing fullName");
		}
		// addressLine2 is the only column not checked, so a row may leave it blank.
		if(this.addressLine1 == null || this.addressLine1.length() <= 0)
		{
			errors.add("Missing addressLine1");
		}

		if(this.city == null || this.city.length() <= 0)
		{
			errors.add("Missing city");
		}
		if(this.stateOrProvince == null || this.stateOrProvince.length() <= 0)
		{
			errors.add("Missing stateOrProvince");
		}
		if(this.zipOrPostalCode == null || this.zipOrPostalCode.length() <= 0)
		{
			errors.add("Missing zipOrPostalCode");
		}

		// The dates are checked only for presence, not for format or for their order relative to
		// each other.
		if(this.dateMailed == null || this.dateMailed.length() <= 0)
		{
			errors.add("Missing dateMailed");
		}
		if(this.dateReturned == null || this.dateReturned.length() <= 0)
		{
			errors.add("Missing dateReturned");
		}

		return errors;
	}

	/**
	 * Not used for this record type.
	 *
	 * @return always null.
	 */
	public OrderedMap getRawFileData() throws Exception
	{
		OrderedMap map = null;
		return map;
	}

	/**
	 * @return Returns the formNum.
	 */
	public String getFormNum()
	{
		return formNum;
	}
	/**
	 * @param formNum The formNum to set.
	 */
	public void setFormNum(String formNum)
	{
		this.formNum = formNum;
	}
	/**
	 * @return Returns the uniqueId.
	 */
	public String getUniqueId()
	{
		return uniqueId;
	}
	/**
	 * @param uniqueId The uniqueId to set.
	 */
	public void setUniqueId(String uniqueId)
	{
		this.uniqueId = uniqueId;
	}
	/**
	 * @return Returns the icn.
	 */
	public String getIcn()
	{
		return icn;
	}
	/**
	 * @param icn The icn to set.
	 */
	public void setIcn(String icn)
	{
		this.icn = icn;
	}
	/**
	 * @return Returns the fullName.
	 */
	public String getFullName()
	{
		return fullName;
	}
	/**
	 * @param fullName The fullName to set.
	 */
	public void setFullName(String fullName)
	{
		this.fullName = fullName;
	}
	/**
	 * @return Returns the addressLine1.
	 */
	public String getAddressLine1()
	{
		return addressLine1;
	}
	/**
	 * @param addressLine1 The addressLine1 to set.
	 */
	public void setAddressLine1(String addressLine1)
	{
		this.addressLine1 = addressLine1;
	}
	/**
	 * @return Returns the addressLine2.
	 */
	public String getAddressLine2()
	{
		return addressLine2;
	}
	/**
	 * @param addressLine2 The addressLine2 to set.
	 */
	public void setAddressLine2(String addressLine2)
	{
		this.addressLine2 = addressLine2;
	}
	/**
	 * @return Returns the city.
	 */
	public String getCity()
	{
		return city;
	}
	/**
	 * @param city The city to set.
	 */
	public void setCity(String city)
	{
		this.city = city;
	}
	/**
	 * @return Returns the stateOrProvince.
	 */
	public String getStateOrProvince()
	{
		return stateOrProvince;
	}
	/**
	 * @param stateOrProvince The stateOrProvince to set.
	 */
	public void setStateOrProvince(String stateOrProvince)
	{
		this.stateOrProvince = stateOrProvince;
	}
	/**
	 * @return Returns the zipOrPostalCode.
	 */
	public String getZipOrPostalCode()
	{
		return zipOrPostalCode;
	}
	/**
	 * @param zipOrPostalCode The zipOrPostalCode to set.
	 */
	public void setZipOrPostalCode(String zipOrPostalCode)
	{
		this.zipOrPostalCode = zipOrPostalCode;
	}
	/**
	 * @return Returns the dateMailed.
	 */
	public String getDateMailed()
	{
		return dateMailed;
	}
	/**
	 * @param dateMailed The dateMailed to set.
	 */
	public void setDateMailed(String dateMailed)
	{
		this.dateMailed = dateMailed;
	}
	/**
	 * @return Returns the dateReturned.
	 */
	public String getDateReturned()
	{
		return dateReturned;
	}
	/**
	 * @param dateReturned The dateReturned to set.
	 */
	public void setDateReturned(String dateReturned)
	{
		this.dateReturned = dateReturned;
	}
		
}
