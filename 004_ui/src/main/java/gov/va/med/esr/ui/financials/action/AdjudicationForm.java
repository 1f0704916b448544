package gov.va.med.esr.ui.financials.action;

import gov.va.med.fw.ui.struts.AbstractForm;
import gov.va.med.fw.util.StringUtils;

import java.math.BigDecimal;

/**
 * AdjudicationForm wraps the HTTP parameters sent by the browser in the user interface.
 */
public class AdjudicationForm
	extends 
		AbstractForm
{

	private static final long serialVersionUID = -5184934495172121094L;

	/**
	 * Amounts are stored as strings so the user's input is kept as typed. The Amount accessors
	 * convert in each direction.
	 */
	private String gmtThreshold = null;
	private String meansTestThreshold = null;
	private String meansTestStatus = null;
	private String incomeYear = null;

	/**
	 * @return the gmtThreshold
	 */
	public String getGmtThreshold()
	{
		return gmtThreshold;
	}
	
	/**
	 * Assumes it can be converted to a BigDecimal
	 * 
	 * @return the gmtThreshold
	 */
	public BigDecimal getGmtThresholdAmount()
	{
		// Null or empty text gives null. Other text must parse, so "12a" or "1,000" throws
		// NumberFormatException.
		if (StringUtils.isEmpty(gmtThreshold))
		{
			return null;
		}
		
		// For example, "1000.50" becomes 1000.50 with scale 2.
		return new BigDecimal(gmtThreshold);
	}

	/**
	 * @param gmtThreshold the gmtThreshold to set
	 */
	public void setGmtThreshold(String gmtThreshold)
	{
		this.gmtThreshold = gmtThreshold;
	}
	
	/**
	 * @param gmtThreshold the gmtThreshold to set
	 */
	public void setGmtThresholdAmount(BigDecimal gmtThreshold)
	{
		// Null clears the field. BigDecimal text can use exponent form, so 1E+3 is stored as
		// "1E+3" and parses back to the same value.
		this.gmtThreshold = gmtThreshold == null ? null : String.valueOf(gmtThreshold);
	}
	
	/**
	 * @return the meansTestThreshold
	 */
	public String getMeansTestThreshold()
	{
		return meansTestThreshold;
	}

	/**
	 * Assumes it can be converted to a BigDecimal
	 * 
	 * @return the meansTestThreshold
	 */
	public BigDecimal getMeansTestThresholdAmount()
	{
		// Same rule as the GMT amount: empty gives null, and non-numeric text throws.
		if (StringUtils.isEmpty(meansTestThreshold))
		{
			return null;
		}
		
		return new BigDecimal(meansTestThreshold);
	}
	
	/**
	 * @param meansTestThreshold the meansTestThreshold to set
	 */
	public void setMeansTestThreshold(String meansTestThreshold)
	{
		this.meansTestThreshold = meansTestThreshold;
	}
	
	/**
	 * @param meansTestThreshold the meansTestThreshold to set
	 */
	public void setMeansTestThresholdAmount(BigDecimal meansTestThreshold)
	{
		// Null clears the field, so the getter then returns null.
		this.meansTestThreshold = meansTestThreshold == null ? null : String.valueOf(meansTestThreshold);
	}

	/**
	 * @return the meansTestStatus
	 */
	public String getMeansTestStatus()
	{
		return meansTestStatus;
	}

	/**
	 * @param meansTestStatus the meansTestStatus to set
	 */
	public void setMeansTestStatus(String meansTestStatus)
	{
		this.meansTestStatus = meansTestStatus;
	}

	public String getIncomeYear() {
		return incomeYear;
	}

	public void setIncomeYear(String incomeYear) {
		this.incomeYear = incomeYear;
	}
}
