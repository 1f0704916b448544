/*
 * Formats a caret-separated letter record for the CC channel under the AbstractLetterFormatter
 * contract. format(Person, GenerateValues) builds the record in the order form number, comms log
 * id, demographics, address. The short VPID leads the demographic fields, and no title, gender or
 * date-of-birth fields are written. format(Object[]) uses none of these builders: it hands the
 * array to the CCLetterRequestFormatter singleton, so array input gets that class's layout. Widths
 * and padding come from this class's own preppedString, which truncates, right-pads with spaces
 * and upper-cases.
 */
package gov.va.med.esr.common.builder.comms;

import gov.va.med.esr.common.model.comms.CommsLogEntry;
import gov.va.med.esr.common.model.comms.CommsTemplate;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.person.Person;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class CCRemoteFormatter extends AbstractLetterFormatter {

	public static IFormatter getInstance() {
		return instance;
	}

	/**
	 * Typed as IFormatter, so getInstance callers see only that interface and always receive this
	 * one object.
	 */
	private static IFormatter instance = new CCRemoteFormatter();

	private CCRemoteFormatter() {
	}

	@Override
	public List<String> format(Person person, GenerateValues inputValues) {
		List<String> data = new ArrayList<String>();
		String rowData = buildFormDataElementsForCC(inputValues);
		data.add(rowData);
		return data;
	}

	public String format(Object[] request) {
		// Delegates the whole array, so array requests get the title, gender and date-of-birth
		// fields that the GenerateValues path here leaves out. An array whose length is not 21
		// gives an empty string.
		CCLetterRequestFormatter formatter = CCLetterRequestFormatter.getInstance();
		String rowData = formatter.format(request);
		return rowData;
	}

	protected String buildFormDataElementsForCC(GenerateValues inputValues) {
		StringBuffer dataElements = new StringBuffer();
		CommsTemplate template = inputValues.getOrigTemplate();
		GeneralTransmission transmission = (GeneralTransmission) inputValues.getTransmission();

		// The call order is the field order of the record.
		buildDataElementsF(dataElements, template);
		buildDataElementsQ(dataElements, inputValues);
		buildDataElementsA(dataElements, transmission, inputValues);
		buildDataElementsB(dataElements, transmission, inputValues);

		return dataElements.toString();
	}

	// Form Number
	private void buildDataElementsF(StringBuffer dataElements, CommsTemplate template) {
		String formNumber = template.getCommsTemplateFormNumber();
		// Always exactly ten characters, padded with spaces or cut.
		dataElements.append(preppedString(formNumber, 10, 10)).append("^");
	}

	// Comms Log Id
	private void buildDataElementsQ(StringBuffer dataElements, GenerateValues inputValues) {
		CommsLogEntry commsLogEntry = inputValues.getCommsLog();
		String commId = commsLogEntry.getCommsLogIdString(); // CommsLogId
		// Cut to at most 12 characters and not padded; a null id becomes an empty field.
		dataElements.append(preppedString(commId, 0, 12)).append("^");
	}

	// Veteran demographics
	@Override
	protected void buildDataElementsA(StringBuffer dataElements, GeneralTransmission transmission, GenerateValues inputValues) {
		String formNum = transmission.getFormNumber();
		// With no form number on the transmission, all five demographic fields and their carets
		// are skipped.
		if (formNum != null) {
			String lastName = transmission.getVeteranLastName();
			String firstName = transmission.getVeteranFirstName();
			String middleName = transmission.getVeteranMiddleName();
			String suffix = transmission.getVeteranSuffix();
			String shortVPID = transmission.getPersonVPIDShort();
			// The short VPID comes first, padded or cut to exactly 17 characters, followed by
			// last, first, middle and suffix, each cut to 30.
			dataElements.append(preppedString(shortVPID, 17, 17)).append("^").append(preppedString(lastName, 0, 30))
					.append("^").append(preppedString(firstName, 0, 30)).append("^")
					.append(preppedString(middleName, 0, 30)).append("^").append(preppedString(suffix, 0, 30))
					.append("^");
		}
	}

	protected void buildDataElementsN(StringBuffer dataElements, GeneralTransmission transmission, GenerateValues inputValues) {
		String gender = transmission.getVeteranGender();
		dataElements.append(preppedString(gender, 1, 1)).append("^");

		String dob = transmission.getVeteranDOB();
		// Rearranges MM?DD?YYYY into MMDDYYYY, as CCLetterRequestFormatter does; a null date
		// becomes eight spaces.
		if (dob != null) {
			String year = preppedString(dob.substring(6, 10), 4, 4);
			String month = preppedString(dob.substring(0, 2), 2, 2);
			String day = preppedString(dob.substring(3, 5), 2, 2);
			dob = month + day + year;

		}
		dataElements.append(preppedString(dob, 8, 8)).append("^");
	}

	protected void buildDataElementsB(StringBuffer dataElements, GeneralTransmission transmission, GenerateValues inputValues) {

		transmission.getMailingAdress();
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

		// A null or short country code is padded with spaces to three characters and so counts as
		// non-US; US addresses blank the province and the postal code.
		if (preppedString(countryCode, 3, 3).equalsIgnoreCase("USA")) {// if US Address
			province = "";
			postalCode = "";
		} else {
			// non-US addresses carry no county or ZIP code
			county = "";
			zipCode10 = "";
		}

		// The province closes the record, with no trailing caret.
		dataElements.append(preppedString(addressLine1, 0, 35)).append("^")
				.append(preppedString(addressLine2, 0, 35)).append("^")
				.append(preppedString(addressLine3, 0, 35)).append("^").append(preppedString(city, 0, 15))
				.append("^").append(preppedString(state, 2, 2)).append("^")
				.append(preppedString(countryCode, 3, 3)).append("^").append(preppedString(zipCode10, 0, 10))
				.append("^").append(preppedString(postalCode, 0, 30)).append("^")
				.append(preppedString(county, 0, 30)).append("^").append(preppedString(province, 0, 30));
	}

	@Override
	protected void buildDataElementsH(StringBuffer dataElements, GeneralTransmission transmission, GenerateValues inputValues) {
		// intentionally empty for CC
	}

	@Override
	protected void buildDataElementsH20(StringBuffer dataElements, GeneralTransmission transmission, GenerateValues inputValues,
			Person person) {
		// intentionally empty for CC
	}

	/**
	 * Returns the ZIP code, with the plus-4 part when present, for a US address; otherwise null.
	 */
	private String getZipAnd4(Address address) {
		String val = null;
		// Both parts are used as stored, without padding or upper-casing; the address must be
		// non-null.
		if (address.isUSAddress() && StringUtils.isNotBlank(address.getZipCode())) {
			if (StringUtils.isNotBlank(address.getZipPlus4())) {
				val = address.getZipCode() + "-" + address.getZipPlus4();
			} else {
				val = address.getZipCode();
			}
		}
		return val;
	}

	protected boolean isUSAddress(String countryCode) {
		if (preppedString(countryCode, 3, 3).equalsIgnoreCase("USA"))
			return true;
		return false;
	}

	private String getMailingAddressPostal(Address address) {
		// Handles a null address, unlike the county and province helpers below, which call
		// isUSAddress on it directly.
		return (address != null && !address.isUSAddress()) ? address.getPostalCode() : null;
	}

	private String getMailingAddressCounty(Address address) {
		return address.isUSAddress() ? address.getCounty() : null;
	}

	private String getMailingAddressProvince(Address address) {
		return !address.isUSAddress() ? address.getProvince() : null;
	}

	/**
	 * Joins a 5-digit ZIP code and an optional 4-digit extension as 5+4.
	 */
	protected String getZipCode10(String zipCode5, String zipCode4) {
		// The base is padded or cut to five characters; the dash and a four-character extension
		// are added only when the extension is non-empty.
		String zipCode10 = preppedString(zipCode5, 5, 5);
		if (zipCode4 != null && !zipCode4.equals("")) {
			zipCode10 = zipCode10 + "-" + preppedString(zipCode4, 4, 4);
		}
		return zipCode10;
	}

	protected String preppedString(String str, final int minLength, final int maxLength) {
		// Cuts to maxLength first, then right-pads to minLength, then upper-cases: ("ab", 2, 4)
		// gives "AB" and (null, 3, 3) gives three spaces.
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
		return String.format("%1$-" + safePadLength(n) + "s", safeString(str));
	}

	public String padLeft(String str, int n) {
		return String.format("%1$" + safePadLength(n) + "s", safeString(str));
	}

	protected String minString(String str, final int minLength) {
		String safeStr = safeString(str);
		Integer safeLength = safePadLength(minLength);
		// Returns the input unchanged when it is long enough, which can be null if minLength is 0;
		// preppedString passes it maxString's result, which is never null.
		return (safeStr.length() < safeLength) ? padRight(str, safeLength) : str;
	}

	protected String maxString(String str, final int maxLength) {
		String safeStr = safeString(str);
		Integer safeLength = safePadLength(maxLength);
		// Null is treated as empty; anything longer keeps only its first maxLength characters.
		return (safeStr.length() > safeLength) ? str.substring(0, safeLength) : safeStr;
	}
}
