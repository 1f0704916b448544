/*
 * Builds one caret-separated letter request record, either from a GenerateValues object or from a
 * 21-element Object array. Both paths write the same groups in the same order: form number, an
 * identifier, name fields with the short VPID, gender and date of birth, then address. Each field
 * is followed by "^", except the last address field. Every value passes through preppedString,
 * which truncates to a maximum width, right-pads with spaces to a minimum width and upper-cases,
 * so fixed-width fields such as the form number come out at their exact length. A single shared
 * instance is returned by getInstance, and every builder writes only into the StringBuffer passed
 * to it.
 */
package gov.va.med.esr.common.builder.comms;

import gov.va.med.esr.common.model.comms.CommsLogEntry;
import gov.va.med.esr.common.model.comms.CommsTemplate;
import gov.va.med.esr.common.model.person.Person;

import java.util.ArrayList;
import java.util.List;

public class CCLetterRequestFormatter {

	public static final String CC_FIELD_DELIMITER = "^";

	

	public static CCLetterRequestFormatter getInstance() {
		return instance;
	}

	/**
	 * Created when the class is initialized; getInstance returns this same object on every call.
	 */
	private static CCLetterRequestFormatter instance = new CCLetterRequestFormatter();

	private CCLetterRequestFormatter() {
	}

	/**
	 * Returns a one-element list; the person argument is not read here.
	 */
	public List<String> format(Person person, GenerateValues inputValues) {
		List<String> data = new ArrayList<String>();
		String rowData = buildFormDataElementsForCC(inputValues);
		data.add(rowData);
		return data;
	}

	public String format(Object[] request) {		
		String rowData = buildFormDataElementsForCC(request);		
		return rowData;
	}
	
	/**********************************************************************
	 * Builds one letter request record from data elements separated by carets (^).
	 **********************************************************************/
	
	protected String buildFormDataElementsForCC(GenerateValues inputValues) {
		StringBuffer dataElements = new StringBuffer();
		CommsTemplate template = inputValues.getOrigTemplate();
		GeneralTransmission transmission = (GeneralTransmission) inputValues.getTransmission();
		
		// The call order is the field order of the record; reordering these calls changes the
		// layout that gets written.
		buildDataElementsF(dataElements, template);
		buildDataElementsQ(dataElements, inputValues);
		buildDataElementsA(dataElements, transmission, inputValues);
		buildDataElementsN(dataElements, transmission,inputValues);
		buildDataElementsB(dataElements, transmission,inputValues);
		
		return dataElements.toString();
	}
	
	protected String buildFormDataElementsForCC(Object[] request) {
		StringBuffer dataElements = new StringBuffer();
		
		/************************************************************************************************************
		 * The request array must have a length of 21; indexes 1 to 20 hold the values used to build the record.
		 ************************************************************************************************************/
		if (request != null && request.length  == 21){
			
			buildDataElementsF(dataElements, request);
			buildDataElementsQ(dataElements, request);
			buildDataElementsA(dataElements, request);
			buildDataElementsN(dataElements, request);
			buildDataElementsB(dataElements, request);
			
		}
		
		return dataElements.toString();
	}
	
	private void buildDataElementsF(StringBuffer dataElements,
			CommsTemplate template) {
		String formNumber = template.getCommsTemplateFormNumber();		
		dataElements.append(preppedString(formNumber, 10, 10)).append(CC_FIELD_DELIMITER);
	}
	
	private void buildDataElementsF(StringBuffer dataElements,
			Object[] request) {
		
		// Index 2 selects the form number. An id matching none of the three listed values leaves
		// it empty, which preppedString pads to ten spaces. The comparison is called on this
		// value, so index 2 must be non-null.
		String vceStatusTypeId = (String)request[2];
		
		String formNumber = "";
		
		
		if ( vceStatusTypeId.equalsIgnoreCase("2000574")){
			formNumber = "742-900";						
		}else if (vceStatusTypeId.equalsIgnoreCase("2000579")){
			formNumber = "742-901";
		}else if (vceStatusTypeId.equalsIgnoreCase("2000576")){
			formNumber = "742-903";						
		}

		dataElements.append(preppedString(formNumber, 10, 10)).append(CC_FIELD_DELIMITER);
	}	
	
	private void buildDataElementsQ(StringBuffer dataElements,
			GenerateValues inputValues) {
		CommsLogEntry commsLogEntry = inputValues.getCommsLog();
		String commId = commsLogEntry.getCommsLogIdString();  //CommsLogId
		// The comms log id is cut to at most 12 characters and not padded, so a shorter id gives a
		// shorter field.
		dataElements.append(preppedString(commId, 0, 12)).append(CC_FIELD_DELIMITER);
	}
	
	
	//short VPID taken from the full VPID
	private void buildDataElementsQ(StringBuffer dataElements,
			Object[] request) {		
		// A non-null VPID must be at least 15 characters, since substring(6,15) keeps the nine
		// characters at offsets 6 through 14. A null VPID becomes an empty field.
		String vpidValue = (String)request[1];
		if (vpidValue != null){
			vpidValue = vpidValue.substring(6,15);//extract the short_vpid from longer vpid
		}
		dataElements.append(preppedString(vpidValue, 0, 12)).append(CC_FIELD_DELIMITER);

		
	}
		
	protected void buildDataElementsA(StringBuffer dataElements, GeneralTransmission transmission, GenerateValues inputValues) {
		String formNum = transmission.getFormNumber();
		// When the transmission has no form number, none of these six fields or their carets are
		// written, so the record has six fewer fields.
		if (formNum != null) {
			String title = transmission.getVeteranTitle();
			String lastName = transmission.getVeteranLastName();
			String firstName = transmission.getVeteranFirstName();
			String middleName = transmission.getVeteranMiddleName();
			String suffix = transmission.getVeteranSuffix();
			String shortVPID = transmission.getPersonVPIDShort();
			// The title is cut to 10 characters and each of the four name parts to 30. The short
			// VPID is always exactly 17 characters, padded with trailing spaces when shorter.
			dataElements.append( preppedString(title, 0, 10)).append(CC_FIELD_DELIMITER)
						.append( preppedString(lastName, 0, 30)).append(CC_FIELD_DELIMITER)
						.append( preppedString(firstName, 0, 30)).append(CC_FIELD_DELIMITER)
						.append( preppedString(middleName, 0, 30)).append(CC_FIELD_DELIMITER)
						.append( preppedString(suffix, 0, 30)).append(CC_FIELD_DELIMITER)
						.append( preppedString(shortVPID, 17, 17)).append(CC_FIELD_DELIMITER);
	  }
	}
	
	protected void buildDataElementsA(StringBuffer dataElements, Object[] request) {		

		// Indexes 3 to 7 hold prefix, first, middle, last and suffix. They are written last name
		// first, matching the GenerateValues overload, with the short VPID again taken from index
		// 1.
		String prefix = (String)request[3];		
		String firstName = (String)request[4];
		String middleName = (String)request[5];
		String lastName = (String)request[6];
		String suffix = (String)request[7];
		
		String vpidValue =  (String)request[1];
		if (vpidValue != null){
			vpidValue = vpidValue.substring(6,15);//extract the short_vpid from longer vpid
		}
		
		dataElements.append(preppedString(prefix, 0, 10)).append(CC_FIELD_DELIMITER)
		.append(preppedString(lastName, 0, 30)).append(CC_FIELD_DELIMITER)
		.append(preppedString(firstName, 0, 30)).append(CC_FIELD_DELIMITER)
		.append(preppedString(middleName, 0, 30)).append(CC_FIELD_DELIMITER)
		.append(preppedString(suffix, 0, 30)).append(CC_FIELD_DELIMITER)
		.append( preppedString(vpidValue, 17, 17)).append(CC_FIELD_DELIMITER);

	}	
	
	protected void buildDataElementsN(StringBuffer dataElements, GeneralTransmission transmission, GenerateValues inputValues) {				
		String gender = transmission.getVeteranGender();
		// Gender is always one character: the first letter upper-cased, or a single space when
		// null or empty.
		dataElements.append(preppedString(gender, 1, 1)).append(CC_FIELD_DELIMITER);
		
		String dob = transmission.getVeteranDOB();
		// The transmission date is read as MM?DD?YYYY, skipping the characters at offsets 2 and 5,
		// and rearranged to MMDDYYYY, so it must be at least 10 characters long. A null date
		// becomes eight spaces.
		if (dob != null) {
			String year = preppedString(dob.substring( 6, 10), 4, 4);
			String month = preppedString( dob.substring( 0, 2), 2, 2);
			String day = preppedString( dob.substring( 3, 5), 2, 2);
			dob = month + day + year;
		
		}
		dataElements.append(preppedString(dob, 8, 8)).append(CC_FIELD_DELIMITER);
	}
	
protected void buildDataElementsN(StringBuffer dataElements, Object[] request) {				
		
		// Gender comes from index 8 and the date of birth from index 9; gender is written first,
		// as in the other overload.
		String genderCode = (String)request[8];//extract veteranGenderCode
		
		String dateOfBirth = (String)request[9];//extract dob veteranDOB
		if (dateOfBirth != null) {
			// Here the date is read as YYYYMMDD and reordered to MMDDYYYY, so it must be at least
			// 8 characters. The two overloads accept different input layouts but write the same
			// output.
			String year = preppedString( dateOfBirth.substring( 0, 4), 4, 4);
			String month = preppedString( dateOfBirth.substring( 4, 6), 2, 2);
			String day = preppedString( dateOfBirth.substring( 6, 8), 2, 2);
			dateOfBirth = month + day + year;		
		}
		dataElements.append(preppedString(genderCode, 1, 1)).append(CC_FIELD_DELIMITER);
		dataElements.append(preppedString(dateOfBirth, 8, 8)).append(CC_FIELD_DELIMITER);
	}

	protected void buildDataElementsB(StringBuffer dataElements, GeneralTransmission transmission, GenerateValues inputValues) {
		String addressLine1 = transmission.getVeteranAddressLine1(); 
		String addressLine2 = transmission.getVeteranAddressLine2();
		String addressLine3 = transmission.getVeteranAddressLine3();
		String city = transmission.getVeteranCity();
		String state = transmission.getVeteranState();
		String zipCode5 = transmission.getVeteranZipCode5();
		String zipCode4 = transmission.getVeteranZipCode4();
		String zipCode10 = getZipCode10(zipCode5, zipCode4);
		String postalCode = transmission.getVeteranPostalCode();
		String county = transmission.getVeteranCounty();
		String province = transmission.getVeteranProvince();
		String countryCode = transmission.getVeteranCountryCode();
		
		// The country code is first cut or padded to three characters, so "usa" matches, while a
		// null code becomes three spaces and takes the else branch. US records blank the province
		// and the postal code.
		if ( preppedString(countryCode, 3, 3).equalsIgnoreCase("USA")) {
			province = "";
			postalCode = "";
		} else {   
			   // non-US addresses carry no county or ZIP code
			   county = "";
			   zipCode10 = "";
		}
		
		// Ten address fields follow; the last has no trailing caret, so the record ends with the
		// province value.
		dataElements.append( preppedString(addressLine1, 0, 35)).append(CC_FIELD_DELIMITER)
					.append( preppedString(addressLine2, 0, 35)).append(CC_FIELD_DELIMITER)
					.append( preppedString(addressLine3, 0, 35)).append(CC_FIELD_DELIMITER)
					.append( preppedString(city, 0, 15)).append(CC_FIELD_DELIMITER)
					.append( preppedString(state, 2, 2)).append(CC_FIELD_DELIMITER)
					.append( preppedString(countryCode, 3, 3)).append(CC_FIELD_DELIMITER)
					.append( preppedString(zipCode10, 0, 10)).append(CC_FIELD_DELIMITER)
					.append( preppedString(postalCode, 0, 30)).append(CC_FIELD_DELIMITER)
					.append( preppedString(county, 0, 30)).append(CC_FIELD_DELIMITER)
					.append( preppedString(province, 0, 30));
	}
	
	protected void buildDataElementsB(StringBuffer dataElements, Object[] request) {		

		   // Indexes 10 to 20 hold the three address lines, city, state, country, ZIP, ZIP
		   // extension, postal code, county and province. The output order matches the other
		   // overload.
		   String addressLine1 = (String)request[10]; 
		   String addressLine2 = (String)request[11];
		   String addressLine3 = (String)request[12];
		   String city = (String)request[13];
		   String stateCode = (String)request[14];
		   String countryCode = (String)request[15];
		   String zipCode5 = (String)request[16];
		   String zipCode4 = (String)request[17];
		   String zipCode10 = getZipCode10(zipCode5, zipCode4);
		   String postalCode = (String)request[18];
		   String countyCode = (String)request[19];
		   String provinceCode = (String)request[20];
		   
		   if ( preppedString(countryCode, 3, 3).equalsIgnoreCase("USA")) {
			   provinceCode = "";
			   postalCode = "";
		   } else {    		   
			   countyCode = "";
			   zipCode10 = "";
		   }
		   
		   dataElements.append( preppedString(addressLine1, 0, 35)).append(CC_FIELD_DELIMITER)
					   .append( preppedString(addressLine2, 0, 35)).append(CC_FIELD_DELIMITER)
					   .append( preppedString(addressLine3, 0, 35)).append(CC_FIELD_DELIMITER)
					   .append( preppedString(city, 0, 15)).append(CC_FIELD_DELIMITER)
					   .append( preppedString(stateCode, 2, 2)).append(CC_FIELD_DELIMITER)
					   .append( preppedString(countryCode, 3, 3)).append(CC_FIELD_DELIMITER)
					   .append( preppedString(zipCode10, 0, 10)).append(CC_FIELD_DELIMITER)
					   .append( preppedString(postalCode, 0, 30)).append(CC_FIELD_DELIMITER)
					   .append( preppedString(countyCode, 0, 30)).append(CC_FIELD_DELIMITER)
					   .append( preppedString(provinceCode, 0, 30));	
	}

	protected void buildDataElementsH(StringBuffer dataElements, GeneralTransmission transmission, GenerateValues inputValues) {
	   // intentionally empty for CC
	}

	protected void buildDataElementsH20(StringBuffer dataElements, GeneralTransmission transmission, GenerateValues inputValues, Person person) {
	   // intentionally empty for CC
	}

	protected boolean isUSAddress(String countryCode) {
		   // Uses the same three-character normalization as the address builders, so a null code
		   // returns false.
		   if ( preppedString(countryCode, 3, 3).equalsIgnoreCase("USA")) return true;
		   return false;
	}
	
	
	/**
	 * Joins a 5-digit ZIP code and an optional 4-digit extension as 5+4.
	 */
	protected String getZipCode10(String zipCode5, String zipCode4) {
	   // The base ZIP is always exactly five characters: "12345" with "6789" gives "12345-6789",
	   // and null with null gives five spaces. An empty extension adds nothing; a non-empty one is
	   // padded or cut to four characters.
	   String zipCode10 = preppedString(zipCode5, 5, 5); 
	   if (zipCode4 != null && !zipCode4.equals("")) {
		   zipCode10 = zipCode10 + "-" + preppedString(zipCode4, 4, 4);
	   }
	   return zipCode10;
	}

	
	protected String preppedString(String str, final int minLength, final int maxLength) {
		// Truncation runs before padding, so with minLength at most maxLength the result is
		// between those lengths. For example, ("smith", 0, 3) gives "SMI" and (null, 10, 10) gives
		// ten spaces.
		String preppedStr = maxString(str, maxLength);
		preppedStr = minString(preppedStr, minLength);
		return preppedStr.toUpperCase();
	}

	protected String safeString(String str) {
		return (str == null) ? "" : str;
	}

	protected int safePadLength(int length) {
		return (length < 0) ? 0 : length;
	}

	public String padRight(String str, int n) {
		// The width is built into the format string, so n = 5 gives "%1$-5s", which left-justifies
		// and pads with trailing spaces. A null string is formatted as empty.
		return String.format("%1$-" + safePadLength(n) + "s", safeString(str));
	}

	public String padLeft(String str, int n) {
		// Right-justifies the string, padding on the left with spaces to n characters.
		return String.format("%1$" + safePadLength(n) + "s", safeString(str));
	}

	protected String minString(String str, final int minLength) {
		String safeStr = safeString(str);
		Integer safeLength = safePadLength(minLength);
		// Pads only when the string is shorter than the minimum; otherwise it returns the input
		// unchanged, including a null input when minLength is 0. preppedString passes it the
		// output of maxString, which is never null.
		return (safeStr.length() < safeLength) ? padRight(str, safeLength) : str;
	}

	protected String maxString(String str, final int maxLength) {
		String safeStr = safeString(str);
		Integer safeLength = safePadLength(maxLength);
		// A null string is treated as empty, so the result is never null; a longer string keeps
		// only its first maxLength characters.
		return (safeStr.length() > safeLength) ? str.substring(0, safeLength) : safeStr;
	}
}
