/*
 * Carries one identity record between a delimited flat file and typed fields. setRawFileData reads
 * a parsed row column by column. It splits the name column on "~" and hands date of birth, gender
 * and registry type to registered converters. getRawFileData does the reverse: it produces an
 * ordered map whose insertion order fixes the output column order, starting with an "IDT" header.
 * isPersonUpdate and isCommsOnly derive yes/no answers from the parsed ICN and comms flag.
 */
package gov.va.med.esr.common.batchprocess.datasync;

import com.infomata.data.DataRow;

import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.lookup.Gender;
import gov.va.med.esr.common.model.lookup.RegistryType;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.fw.io.AbstractRawFileDataContainer;
import gov.va.med.fw.io.ClassMapping;
import gov.va.med.fw.io.RawFileDataContainerUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.OrderedMap;
import org.apache.commons.collections.map.ListOrderedMap;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;

public class HECLegacyIdentityFileData extends AbstractRawFileDataContainer {
	private static final long serialVersionUID = 2688025902885572269L;
	/**
	 * Starts as an empty Name so setRawFileData can call its setters directly; setLegalName may
	 * still replace it with null, which getRawFileData checks for.
	 */
	private Name legalName = new Name();	
    private String degree;
    private Gender gender;        
    private String ICN;  
    private String SSN;
    private ImpreciseDate dateOfBirth;
    private RegistryType registryType;
    private String commsFlag; // 1=Yes
    
    // registers the converters used by setConvertedField
    static {
    	RawFileDataContainerUtils.autoRegisterConvertersForClass();
    }

   public void setRawFileData(String rawFileData,
			DataRow parsedRow, ClassMapping classMapping) throws Exception {
	   
	   // Column 0 is not read, matching the writer, which puts the header in the first position.
	   // The post-increments fix the column order as ICN, SSN, name, date of birth, gender,
	   // registry type, comms flag.
	   int index = 1;   
	   this.ICN = parsedRow.getString(index++);
	   this.SSN = parsedRow.getString(index++);
	   
	   int nameDataIndex = 0; // must be zero based
	   // build a name
	   List nameData = RawFileDataContainerUtils.parseMultipleValues(parsedRow.getString(index++), "~");
	   if (nameData.size() > nameDataIndex) {
		   legalName.setFamilyName((String)nameData.get(nameDataIndex++));
	   }
	   if (nameData.size() > nameDataIndex) {
		   legalName.setGivenName((String)nameData.get(nameDataIndex++));
	   }
	   if (nameData.size() > nameDataIndex) {
		   legalName.setMiddleName((String)nameData.get(nameDataIndex++));
	   }
	   if (nameData.size() > nameDataIndex) {
		   legalName.setSuffix((String)nameData.get(nameDataIndex++));
	   }
	   if (nameData.size() > nameDataIndex) {
		   legalName.setPrefix((String)nameData.get(nameDataIndex++));
	   }
	   if (nameData.size() > nameDataIndex) {
		   degree = (String)nameData.get(nameDataIndex++);
	   }
	   
	   // These fields are passed by name as strings, so renaming one of them means changing its
	   // string too. The conversion relies on the converters registered in the static block.
	   RawFileDataContainerUtils.setConvertedField(this, "dateOfBirth", parsedRow.getString(index++));
	   RawFileDataContainerUtils.setConvertedField(this, "gender", parsedRow.getString(index++));
	   RawFileDataContainerUtils.setConvertedField(this, "registryType", parsedRow.getString(index++));
	   this.commsFlag = parsedRow.getString(index++);
	}
   protected void buildToString(ToStringBuilder builder) {
	   builder.append("ICN", this.ICN)
	   	.append("legalName", this.legalName)
	   	.append("dateOfBirth", this.dateOfBirth)
	   	.append("gender", this.gender)
	   	.append("registryType", this.registryType);
	}

	public Name getLegalName() {
		return this.legalName;
	}

	public void setLegalName(Name name) {
		this.legalName = name;
	}

	public Gender getGender() {
		return gender;
	}

	public void setGender(Gender gender) {
		this.gender = gender;
	}

	public String getICN() {
		return ICN;
	}
	public void setICN(String icn) {
		this.ICN = icn;
	}
	/**
	 * True when the ICN is non-null and has at least one non-whitespace character; a blank or
	 * missing ICN yields false.
	 */
	public boolean isPersonUpdate() {
		return StringUtils.isNotBlank(this.ICN);
	}
	public String getSSN() {
		return SSN;
	}
	public void setSSN(String ssn) {
		this.SSN = ssn;
	}

	public ImpreciseDate getDateOfBirth() {
		return dateOfBirth;
	}

	public void setDateOfBirth(ImpreciseDate dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public RegistryType getRegistryType() {
		return registryType;
	}

	public void setRegistryType(RegistryType registryType) {
		this.registryType = registryType;
	}
	public OrderedMap getRawFileData() throws Exception {

		// A ListOrderedMap keeps insertion order, so the order of these puts is the column order
		// of the written record.
		OrderedMap map = new ListOrderedMap();

		map.put("header", "IDT");
		map.put("ICN", this.ICN);
		map.put("SSN", this.SSN);
		
		// Always holds six entries, in the same order setRawFileData reads them. Absent or null
		// parts become empty strings, so later parts keep their positions. The name parts are
		// trimmed; the degree is not.
		List nameData = new ArrayList();
		nameData.add(this.legalName != null ? StringUtils.trimToEmpty(legalName.getFamilyName()) : "");
		nameData.add(this.legalName != null ? StringUtils.trimToEmpty(legalName.getGivenName()) : "");
		nameData.add(this.legalName != null ? StringUtils.trimToEmpty(legalName.getMiddleName()) : "");
		nameData.add(this.legalName != null ? StringUtils.trimToEmpty(legalName.getSuffix()) : "");
		nameData.add(this.legalName != null ? StringUtils.trimToEmpty(legalName.getPrefix()) : "");
		nameData.add(StringUtils.isNotBlank(this.degree) ? this.degree : "");
		map.put("name", RawFileDataContainerUtils.formatMultipleValues(nameData, "~"));
		
		map.put("dateOfBirth", this.dateOfBirth);
		map.put("gender", this.gender);
		map.put("registryType", this.registryType);
		map.put("commsFlag", commsFlag);

		return map;
	}
	public String getDegree() {
		return degree;
	}
	public void setDegree(String degree) {
		this.degree = degree;
	}
	public String isCommsFlag() {
		return commsFlag;
	}
	public void setCommsFlag(String commsFlag) {
		this.commsFlag = commsFlag;
	}
	public boolean isCommsOnly() {
		// Exact match only: null, "0", or "1 " with a trailing space all yield false.
		return commsFlag != null && commsFlag.equals("1");
	}



}
