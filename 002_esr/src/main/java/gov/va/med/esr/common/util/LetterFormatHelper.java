package gov.va.med.esr.common.util;

import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.person.Association;
import gov.va.med.esr.common.model.person.Name;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.commons.lang.StringUtils;

/**
 * Utility class for various formatting in Letters.
 */
public class LetterFormatHelper {
    
        /**
         * Token to be substituted as link name for bar code of the POA
         */
        public static final String BARCODE_POA_TOKEN = "-@barCode@-";

    /** Four spaces. */
    private static final String FOUR_SPACES = "    ";
    /** Five spaces. */
    private static final String FIVE_SPACES = "     ";
    /** Prefix for AAC form number. */
    private static final String AAC_FORM_PREFIX = "F";
    /** Date separator. */
    private static final String DATE_SEPARATOR = "/";
    /**
     * SSN separator. AAC format is without - separator.
     */
    private static final String SSN_SEPARATOR = "-";
    /** US State prefix - for AAC format. */
    private static final String US_STATE_CODE = "US-";
    /** Padding char for dates - AAC format expects '0' where month/date is single digits. */
    private static final char DATE_PADDING = '0';

    /**
     * Add days to a date.
     * @param startDate start date
     * @param days number of days (+ve or -ve) to add
     * @param sdf formatting date format
     * @return Formatted date string (using sdf) after adding days.
     */
    public static String addDays(Date startDate, int days, SimpleDateFormat sdf) {
        return sdf.format(addDays(startDate, days));
    }
    
    /**
     * Add days to a date.
     * @param startDate start date
     * @param days number of days (+ve or -ve) to add
     * @return date object after adding days.
     */
    public static Date addDays(Date startDate, int days) {
        // A null date gives null. Zero days returns the same Date instance, not a copy.
        if (startDate == null) {
            return null;
        }
        if (days == 0) {
            return startDate;
        }
        Calendar cal = new GregorianCalendar();
        cal.setTime(startDate);
        // Adding to the DATE field in the default time zone moves by calendar days, so a daylight
        // saving change keeps the time of day instead of shifting it by an hour.
        cal.add(Calendar.DATE, days);
        
        return cal.getTime();
    }
    
    /**
     * Format a BigDecimal amount to the standard display format for
     * monetary amounts. Eg. 12352227 will be represented as $12,352,227
     * @param amt Amount to be formatted.
     * @param decimalDigits - number of decimal digits in fraction part 
     * apropriate rounding will be done. 
     * 0 or more.
     * @param roundingMode - rounding mode to use. 
     * See BigDecimal.setScale for valid modes.
     * @return formatted amount
     */
    public static String ToDollarAmount(BigDecimal amt, int decimalDigits,
            int roundingMode) {
        if (amt == null) {
            return "";
        }

        // First set scale 
        String strNumber = amt.setScale(decimalDigits, roundingMode).toString();

        boolean isNegtive = false;
        // The sign is removed before grouping; otherwise "-123456" would get a comma after the
        // minus and print "-,123,456". The sign is added back in front of the dollar sign.
        if (strNumber.startsWith("-")) {
            isNegtive = true;
            strNumber = strNumber.substring(1);
        }
        int index = strNumber.indexOf(".");        

        // Include appropriate comma separator
        if (index > 0) {
            // Commas are inserted every three integer digits, working leftward. Example:
            // "1234567.89" has the point at 7, so commas go at 4 and then 1, giving "1,234,567.89"
            // and finally "$1,234,567.89".
            index = index - 3;
        } else {
            index = strNumber.length() - 3;
        }
        for (; index > 0; index -= 3) {
            strNumber = strNumber.substring(0, index) + ","
                    + strNumber.substring(index);
        }

        // Add $
        strNumber = "$" + strNumber;

        if (isNegtive) {
            strNumber = "-" + strNumber;
        }

        return strNumber;
    }

    /**
     * Pad string with spaces on right.
     * @param str - string to be padded
     * @param length - length of final string. If str length is grater than this
     * it is returned as is.
     * @return string with necessary number of pads
     */
    public static String padRight(String str, int length) {
        return padRight(str, length, ' ');
    }

    /**
     * Return a string with padding character repeated len times.
     * @param len - number of times to repeat padding character
     * @param ch - padding character
     * @return Padded string
     */
    private static String getRepeatedChar(int len, char ch) {
        StringBuffer strBuf = new StringBuffer(ch);
        // Zero or negative len gives an empty string.
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                strBuf.append(ch);
            }
        }
        return strBuf.toString();
    }
    
    /**
     * Pad string with given padding char on right.
     * @param str - string to be padded
     * @param length - length of final string. If str length is grater than this
     * it is returned as is.
     * @param ch - padding char
     * @return string with necessary number of pads
     */
    public static String padRight(String str, int length, char ch) {
        // Null or empty input yields length padding chars. Input at or beyond length is returned
        // untruncated.
        if ((str == null) || (str.length() == 0)) {
            return getRepeatedChar(length, ch);
        }
        int len = str.length();
        if (len >= length) {
            return str;
        } else {
            return str + getRepeatedChar(length - len, ch);
        }
    }

    /**
     * Pad string with spaces on left.
     * @param str - string to be padded
     * @param length - length of final string. If str length is grater than this
     * it is returned as is.
     * @return string with necessary number of pads
     */
    public static String padLeft(String str, int length) {
        return padLeft(str, length, ' ');
    }

    /**
     * Pad string with given padding char on left.
     * @param str - string to be padded
     * @param length - length of final string. If str length is grater than this
     * it is returned as is.
     * @param ch - padding char
     * @return string with necessary number of pads
     */
    public static String padLeft(String str, int length, char ch) {
        // Same rules as padRight, with the padding placed in front.
        if ((str == null) || (str.length() == 0)) {
            return getRepeatedChar(length, ch);
        }
        int len = str.length();
        if (len >= length) {
            return str;
        } else {
            return getRepeatedChar(length - len, ch) + str;
        }
    }

    /**
     * Translate regular form number to AAC - format (5 bytes).
     * Example 742-4950 to F4950 
     * @param formNumber - Input form number
     * @return AAC formatted form number
     */
    public static String toAACFormNumber(String formNumber) {
        // Null or empty returns five spaces, so the fixed-width field keeps its size.
        if ((formNumber == null) || (formNumber.length() == 0)) {
            return FIVE_SPACES;
        }

        // replace 742- with F
        String afn = formNumber.replaceAll("742-", AAC_FORM_PREFIX);

        return padRight(afn, 5);
    }

    /**
     * Translate form Version to AAC format. Eg. "2" to "0002".
     * @param aacVerNum - version number to be used in AAC format
     * @return Formatted version number as expected
     */
    public static String toAACVerNumber(String aacVerNum) {
        if ((aacVerNum == null) || (aacVerNum.length() == 0)) {
            return FOUR_SPACES;
        }
        // Example: "2" becomes "0002". DATE_PADDING is reused here only as the '0' character. Null
        // or empty gives four spaces.
        return padLeft(aacVerNum, 4, DATE_PADDING);
    }

    /**
     * Translate ssn. AAC format (ssn) is without "-" sepearators.
     * @param ssn - Input ssn
     * @return AAC formatted ssn
     */
    public static String toAACSsn(String ssn) {
        // Null or empty yields nine spaces, the width of an SSN without separators. "123-45-6789"
        // becomes "123456789". The length is not checked.
        if ((ssn == null) || (ssn.length() == 0)) {
            return FIVE_SPACES + FOUR_SPACES;
        }
        return ssn.replaceAll(SSN_SEPARATOR, "");
    }

    /**
     * Returns ESR date string in AAC format.
     * ESR Date format: m/d/yyyy i.e. 2/7/2007. m and d can be one or 2 digits.
     * AAC format: mmddyyyy i.e. 02072007
     * @param dtString - input date string
     * @return date formatted for AAC. If input is null or empty returns ""
     */
    public static String toAACDate(String dtString) {
        if ((dtString == null) || (dtString.length() == 0)) {
        	
            return "";
        }
        // split drops trailing empty strings, so "2/7/" gives two parts and is returned unchanged.
        String[] dates = dtString.split(DATE_SEPARATOR);
        /**
         * Supports dates sent as yyyyMMdd, which is not according to
         * ESRConstants.dateFormat.
         */
        if (dates.length == 1 && dtString.length()==8) {
        	// An eight-character string with no separator is taken as yyyyMMdd. It is reordered to
        	// MMddyyyy by moving the first four characters to the end and is not otherwise
        	// validated.
        	return (dtString.substring(4)+dtString.substring(0,4));
        }
        else if (dates.length != 3) {
        	return dtString;
        } 
        
        // Each part is zero-padded, so m/d/yyyy with a single-digit month and day becomes
        // mmddyyyy. Parts longer than their width are kept as is.
        return padLeft(dates[0], 2, DATE_PADDING) + 
        			padLeft(dates[1], 2, DATE_PADDING) + 
        				padLeft(dates[2], 4, DATE_PADDING);
    }
    
    
    /**
     * Returns a date in AAC format.
     * AAC format: mmddyyyy i.e. 02072007
     * @param dTime - input date
     * @return AAC formatted date.
     */
    public static String toAACDate(Date dTime) {
        if (dTime == null) {
            return "";
        }
        // A new SimpleDateFormat is created per call because the class is not thread-safe.
        SimpleDateFormat aacDateFormat = new SimpleDateFormat("MMddyyyy");
        return aacDateFormat.format(dTime);
        
    }

    /**
     * Removes US- from strings that contain it. This is used for states to iProcess.
     * @param state input string possibly be prefixed with US-
     * @return AAC formatted state code
     */
    public static String toAACState(String state) {
        if ((state == null) || (state.length() == 0)) {
            // Null or empty gives two spaces, the width of a state code. Every "US-" occurrence is
            // removed, so "US-VA" becomes "VA".
            return "  ";
        }
        return state.replaceAll(US_STATE_CODE, "");
    }
    
    /**
     * Returns an empty string when string is null. Returns string as is otherwise.
     * @param str input sting
     * @return string that is guaranteed not to be null
     */
    public static String getString(String str) {
        return (str == null ? "" : str);        
    }
    
    /**
     * Formats Line2 and Line3 of an Address object into a single String.
     * @param address - address object
     * @return a String that is the correct Line2 for Mailing Address Line2
     */
    public static String getMailingAddressLine2and3 (Address address) {
        // address must not be null. When both lines are present they are joined with one space.
        // Only line 3 gives line 3, and neither gives "".
        String addressLine2 = address.getLine2();
        String addressLine3 = address.getLine3();
        String combinedAddressLine2 = addressLine2;
        if (addressLine2 != null && addressLine3 != null) {
            combinedAddressLine2 = combinedAddressLine2 + " " + addressLine3;
        } else if (addressLine2 == null && addressLine3 != null) {
            combinedAddressLine2 = addressLine3;
        }
        return getString(combinedAddressLine2);
    }
    
    /**
     * Gets the state field from an Address object. The state is only returned if the address
     * is a US address, otherwise null.
     * @param address - address object
     * @return a String that is the correct state line for Mailing Address
     */
    public static String getMailingAddressState(Address address) {
    	String val = null;
		// Unlike the zip, county and province getters, this dereferences address without a null
		// check. Non-US addresses give null.
		if (address.isUSAddress()) {
			val = address.getState();
		} 
		return val;    	
    }
    
    /**
     * Gets the zip5 from an Address object. The zip5 will be returned regardless of whether 
     * or not the address is a us address.
     * @param address - address object
     * @return a String that is the zip5 from the address object
     */
    public static String getMailingAddressZip5Code(Address address) {
        // A null address gives "". A present address returns the getter's value unchanged.
        return (address != null) ? address.getZipCode() : "";    
    }
    
    /**
     * Gets the zip4 from an Address object. The zip4 will be returned regardless of whether 
     * or not the address is a us address.
     * @param address - address object
     * @return a String that is the zip4 from the address object
     */
    public static String getMailingAddressZip4Code(Address address) {
        return (address != null) ? address.getZipPlus4() : "";    
    }
    
    /**
     * Gets the zip code from an Address object. If the address is not a US address, 
     * the postal code is returned.
     * @param address - address object
     * @return a String that is the zip code or postal code for the address
     */
    public static String getMailingAddressZipOrPostal(Address address) {
    	String val = null;
		if (address.isUSAddress()) {
			// A US address with a blank zip gives null. With zip plus four the output looks like
			// "12345-6789". Non-US addresses use the postal code.
			if (StringUtils.isNotBlank(address.getZipCode())) {
				if (StringUtils.isNotBlank(address.getZipPlus4())) {
					val = address.getZipCode() + "-" + address.getZipPlus4();
				} else {
					val = address.getZipCode();
				}
			}
		} else {
			val = address.getPostalCode();
		}
		return val;    	
    }
    
    /**
     * Gets county from an Address object. The county is returned regardless if the address
     * is a US address.
     * @param address - address object
     * @return a String that is the correct county line for Mailing Address
     */
    public static String getMailingAddressCounty (Address address) {
    	return (address != null) ? address.getCounty() : "";
    }    
    
    /**
     * Gets Province Code from an Address object. The Province is returned regardless if the 
     * address is a US address.
     * @param address - address object
     * @return a String that is the correct Province for Mailing Address
     */
    public static String getMailingAddressProvince (Address address) {
        return (address != null) ? address.getProvince() : "";    	
    }
    
    /**
     * Gets the county or province from an Address object. If the address is a US address field 
     * then county is returned.  Otherwise, the string representing province is returned.
     * @param address - address object
     * @return a String that is either the county or the province, depending on the address
     */
    public static String getMailingAddressCountyOrProvince(Address address) {
    	String val = null;
		// County for US addresses, province otherwise. A null address throws NullPointerException.
		if (address.isUSAddress()) {
			val = address.getCounty();
		} else {
			val = address.getProvince();
		}
		return val;    	
    }
    
    /**
     * Gets Country from an Address object, preferring the postal name of the country.
     * @param address - address object
     * @return a String that is the correct Country for Mailing Address
     */
    public static String getMailingAddressCountry(Address address) {
        // The postal name is used only when the country object exists and the name is not blank.
        // Otherwise the plain country value is returned.
        return (address.getCountryObject() != null && 
        		StringUtils.isNotBlank(address.getCountryObject().getPostalName())) ? address.getCountryObject().getPostalName() : address.getCountry();    
    }
    /**
     * Gets Country code from an Address object, preferring the alpha-3 code of the country.
     * @param address - address object
     * @return a String that is the correct Country Code for Mailing Address
     */
    public static String getMailingAddressCountryCode(Address address) {
        // The alpha-3 code is used only when present and not blank. Otherwise this falls back to
        // the plain country value.
        return (address.getCountryObject() != null && 
        		StringUtils.isNotBlank(address.getCountryObject().getAlpha3Code())) ? address.getCountryObject().getAlpha3Code() : address.getCountry();    
    }
    
    /**
     * gets the name of the Power of Attorney
     * @param poa - POA association object
     * @return a String that is the name of the Power of Attorney (or the representative)
     */
    public static String getPOAName(Association poa) {
        String poaName = null;
        // Organization name takes precedence over the representative name.
        if (poa.getOrganizationName() != null) {
            poaName = poa.getOrganizationName();
        } else if (poa.getRepresentativeName() != null) {
            poaName = poa.getRepresentativeName().getFormattedName(Name.NAME_FORMAT_FIRST_SPACE_LAST);
        }    	
        
        return LetterFormatHelper.getString(poaName);
    }
    
    /**
     * Returns a barcode string of the size required for bar code font. 21 chars with the 
     * bar code padded with blanks on the right.
     * @param barcode Barcode string to place in the padded area
     * @return barcode string with padding for use with BARCODE font type.
     */
    public static String formatBarcode(String barcode) {
    	// The barcode font needs 21 characters. A null barcode gives 21 spaces, and a longer one
    	// is not truncated.
    	return padRight(barcode, 21);
    }
}
