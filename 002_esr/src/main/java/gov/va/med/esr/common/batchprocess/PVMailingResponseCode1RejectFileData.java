/*
 * Holds one parsed row of the print vendor's Code1 reject file, with fields read by column
 * position. setRawFileData fills form number, unique ID, VPID and reject code from columns 0 to 3,
 * and validateData reports a missing form number or VPID.
 */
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
 * Identity data for the Code1 reject process.
 */
public class PVMailingResponseCode1RejectFileData extends AbstractRawFileDataContainer {

	private String formNum; // Field 0

	private String uniqueId; // Field 1
	
	private String vpid;	//Field 2
	
	private String rejectCode;		//Field 3

	/**
	 * Default Constructor
	 */
	public PVMailingResponseCode1RejectFileData() {
		super();
	}
	
	protected void buildToString(ToStringBuilder builder) {
		builder.append("formNum", this.formNum)
		.append("uniqueId", this.uniqueId)
		.append("vpid", this.vpid)
		.append("rejectCode", this.rejectCode);
	}

	/**
	 * stripToNull turns a blank or whitespace-only column into null, so the validation checks
	 * mostly see null rather than empty text.
	 */
	public void setRawFileData(String rawFileData, DataRow parsedRow, ClassMapping classMapping) throws Exception {
		// Data element fields are 0 based relative to the order defined in the data file.
		int i = 0;
		this.setFormNum(StringUtils.stripToNull(parsedRow.getString(i++)));
		this.setUniqueId(StringUtils.stripToNull(parsedRow.getString(i++)));
		this.setVpid(StringUtils.stripToNull(parsedRow.getString(i++)));
		this.setRejectCode(StringUtils.stripToNull(parsedRow.getString(i++)));
		
		
	}

	/**
	 * An empty list means the row is valid. For example, a row with no form number and no VPID
	 * yields two messages. The unique ID and reject code are not checked.
	 */
	protected List validateData(){ 
		ArrayList errors = new ArrayList();
		if((formNum==null) || (formNum.length()<=0)) {
			errors.add("Missing FormNumber");
		}		
		if((vpid==null) || (vpid.length()<=0)) {
			errors.add("Missing VPID");
		}		
		return errors;
	}

	/* (non-Javadoc)
	 * @see gov.va.med.fw.io.AbstractRawFileDataContainer#getRawFileData()
	 */
	@SuppressWarnings("unchecked")
	public OrderedMap getRawFileData() throws Exception {
		OrderedMap data = null;
		return data;
	}
	
	public String getFormNum() {
		return formNum;
	}

	public void setFormNum(String formNum) {
		this.formNum = formNum;
	}

	public String getVpid() {
		return vpid;
	}

	public void setVpid(String vpid) {
		this.vpid = vpid;
	}

	public String getUniqueId() {
		return uniqueId;
	}


	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public String getRejectCode() {
		return rejectCode;
	}

	public void setRejectCode(String rejectCode) {
		this.rejectCode = rejectCode;
	}
	
	
	
}
