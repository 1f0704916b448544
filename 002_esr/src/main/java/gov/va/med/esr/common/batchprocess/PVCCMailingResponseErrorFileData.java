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
 * Continuity of Care Letters Errored By Print Vendor Response File from the
 * Print Vendor is processed by this File Data Implementation. Data record
 * format; formNum,uniqueId,icn,failedElement.
 */
public class PVCCMailingResponseErrorFileData extends AbstractRawFileDataContainer
{
	private static final long serialVersionUID = 1L;
	private String formNum;
	private String uniqueId;
	private String icn;
	private String failedElement;

	protected void buildToString(ToStringBuilder builder)
	{
		builder.append("formNum", this.formNum).append("uniqueId", this.uniqueId).append("icn",
			this.icn).append("failedElement", this.failedElement);
	}

	/**
	 * Reads the form number, unique id, ICN and failed element columns from
	 * the parsed row.
	 */
	@Override
	public void setRawFileData(String rawFileData, DataRow parsedRow, ClassMapping classMapping)
			throws Exception {
		// Columns are read by position in file order: formNum, uniqueId, icn, failedElement.
		// Reordering these calls shifts every later value into the wrong field.
		int ndx = 0;
		setFormNum(StringUtils.stripToNull(parsedRow.getString(ndx++)));
		setUniqueId(StringUtils.stripToNull(parsedRow.getString(ndx++)));
		setIcn(StringUtils.stripToNull(parsedRow.getString(ndx++)));
		setFailedElement(StringUtils.stripToNull(parsedRow.getString(ndx++)));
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
		// Each missing field adds its own message, so a row missing icn and failedElement yields
		// two entries. An empty list means the row passed.
		List errors = new ArrayList();

		// Null and empty are treated alike, so either result of stripping a blank column is
		// reported as missing.
		if (this.formNum == null || this.formNum.length() <= 0)
		{
			errors.add("Missing formNum");
		}
		if (this.uniqueId == null || this.uniqueId.length() <= 0)
		{
			errors.add("Missing uniqueId");
		}
		if (this.icn == null || this.icn.length() <= 0)
		{
			errors.add("Missing icn");
		}
		if (this.failedElement == null || this.failedElement.length() <= 0)
		{
			errors.add("Missing failedElement");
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
		return this.formNum;
	}

	/**
	 * @param formNum
	 *            The formNum to set.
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
		return this.uniqueId;
	}

	/**
	 * @param uniqueId
	 *            The uniqueId to set.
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
		return this.icn;
	}

	/**
	 * @param icn
	 *            The icn to set.
	 */
	public void setIcn(String icn)
	{
		this.icn = icn;
	}

	/**
	 * @return Returns the failedElement.
	 */
	public String getFailedElement()
	{
		return this.failedElement;
	}

	/**
	 * @param failedElement
	 *            The failedElement to set.
	 */
	public void setFailedElement(String failedElement)
	{
		this.failedElement = failedElement;

	}

	/**
	 * Caret-delimited rendition of the record, stored on the comms log entry.
	 */
	@Override
	public String toString()
	{
		// Produces label^value pairs, e.g. "formNum^742-900^uniqueId^123^icn^X^failedElement^Y". A
		// null field is written as the text "null", because StringBuffer.append does that for a
		// null String.
		StringBuffer sb = new StringBuffer();

		sb.append("formNum").append("^");
		sb.append(formNum).append("^");
		sb.append("uniqueId").append("^");
		sb.append(uniqueId).append("^");
		sb.append("icn").append("^");
		sb.append(icn).append("^");
		sb.append("failedElement").append("^");
		sb.append(failedElement);

		return sb.toString();

	}
}
