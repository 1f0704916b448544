/*
 * Reads a JSON address-validation response held as a string and turns it into an ICN value or an
 * ECISAddress. Each public read parses the stored text again, walks to the
 * address_validation_response object and then to its header or address object, and copies values
 * out through getValue. Failures are caught and logged instead of thrown, so callers receive null
 * or an incomplete address.
 */
package gov.va.med.esr.messaging.parser;

import gov.va.med.esr.common.builder.entity.EntityBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class ECISParser extends EntityBuilder {
	private static final long serialVersionUID = 5233913096851498771L;
	private static final Logger logger = Logger.getLogger(ECISParser.class); 
	/**
	 * Kept unparsed: getIcn and getAddress each build a fresh JSONObject from it, so a malformed
	 * string fails on every call rather than in the constructor.
	 */
	String ecisMessage;
	/**
	 *  ECIS parser basic contructor
	 *  @param jsonMessage - the ECIS JSON message
	 */
		
	public ECISParser(String jsonMessage)
	{
		this.ecisMessage = jsonMessage;
	}
	public String getIcn()
	{
		try {
			JSONObject json = new JSONObject(this.ecisMessage);
			// With org.json, getJSONObject and get throw JSONException for a missing key rather
			// than returning null, so a response that lacks the wrapper or header reaches the
			// catch block and returns null there.
			if (json.getJSONObject("address_validation_response") == null)
				return null;
			JSONObject header = (JSONObject) json.getJSONObject("address_validation_response").get("header");
			if (header == null)
				return null;
			logger.debug("icn :" + getValue(header, "icn"));
			return getValue(header, "icn");
		}
		catch (Exception e) {
			logger.debug("the Exception in ECISJsonResonseTransform transform is "+e.toString());
			e.printStackTrace();
			logger.debug(e.toString()); 
			return null;
		}
	}
	public ECISAddress getAddress()
	{
		ECISAddress partySimpleAddress = null;
		try {
			logger.debug("Inseider ECISJParser.getAddress "+ ecisMessage);
			JSONObject json = new JSONObject(this.ecisMessage);
			if (json.getJSONObject("address_validation_response") == null)
				return null;
			JSONObject addressJson = (JSONObject) json.getJSONObject("address_validation_response").get("address");
			if (addressJson == null)
				return null;
			logger.debug("Address Processing");
			partySimpleAddress = new ECISAddress();
			// Fields are copied in order, and each setter applies ECISAddress's uppercasing; if a
			// getValue call throws partway, the catch returns the address with only the fields set
			// before it.
			partySimpleAddress.setAddress_id(getValue(addressJson, "id"));
			logger.debug("Address_Id :" +partySimpleAddress.getAddress_id());
			partySimpleAddress.setLine1(getValue(addressJson, "line_1"));
			partySimpleAddress.setLine2(getValue(addressJson, "line_2"));
			partySimpleAddress.setLine3(getValue(addressJson, "line_3"));
			partySimpleAddress.setCity(getValue(addressJson, "city"));
			partySimpleAddress.setCounty(getValue(addressJson, "county"));
			partySimpleAddress.setCountry(getValue(addressJson, "country_code"));
			partySimpleAddress.setState(getValue(addressJson, "state"));
			partySimpleAddress.setZipCode(getValue(addressJson, "zip"));
			partySimpleAddress.setZipPlus4(getValue(addressJson, "zip_4"));
			partySimpleAddress.setProvince(getValue(addressJson, "province"));
			partySimpleAddress.setPostalCode(getValue(addressJson, "postal_code"));
			partySimpleAddress.setCassCertifiedType(getValue(addressJson, "casscertified_type"));
			// A blank or unparseable casscertified_date becomes a null date without stopping the
			// rest of the mapping, because convertStringToDate catches its own errors.
			String sCassCertDate = getValue(addressJson, "casscertified_date");
			Date dCassCertDate = convertStringToDate(sCassCertDate);
			
			partySimpleAddress.setCassCertifiedDate(dCassCertDate);
			partySimpleAddress.setType(getValue(addressJson, "address_type"));
			return partySimpleAddress;
		}
		catch (Exception e) {
			logger.debug("the Exception in ECISJsonResonseTransform transform is "+e.toString());
			e.printStackTrace();
			logger.debug(e.toString()); 
			return partySimpleAddress;
		}
	}
	/**
	 * Returns null when the key is absent, so optional fields such as line_3 or province can be
	 * missing from the JSON without an exception.
	 */
	public String getValue(JSONObject obj, String key)
	{
		String tempValue = null;
		if (obj.has(key))
			tempValue = obj.getString(key);
		return tempValue;			
	}
	public Long getLongValue(JSONObject obj, String key)
	{
		Long tempValue = null;
		if (obj.has(key))
			tempValue = obj.getLong(key);
		return tempValue;			
	}
	
	public static Date convertStringToDate(String theDate) {
		Date d = null;
		try {

			if(theDate == null || theDate.trim().length() == 0 ) 
				return null;
			// The pattern matches the layout of java.util.Date.toString(), and day and month names
			// are read in the default locale; a new formatter on each call avoids sharing a
			// SimpleDateFormat, which is not thread-safe.
			SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy");

			return formatter.parse(theDate);

		} catch (Exception e) {
			logger.info("the Exception in ECISJsonResonseTransform convertStringToDate is "+e.toString());
		}
		return d;
	}  
	public static void main(String args[]){
		System.out.println("================= Start =================");		
		

		String response = "{\"address_validation_response\" : {\"header\" : {\"trans_dt\" : \"2017-02-09-06:35Z\",\"sender_id\": \"11111\", \"icn\" : \"1111111111\" },"
				+"\"address\":{\"id\":\"11111\",\"address_type\": \"R\",\"casscertified_type\": \"PV\",\"casscertified_date\":\"\",\"country_code\": \"USA\", \"line_1\": \"xxxxx\",\"line_2\": \"yyyyy\",\"line_3\":\"zzzzzz\",\"city\":\"Austin\",\"county\":\"Travis\",\"state\":\"TX\",\"province\":\"\",\"zip\":\"78745\",\"zip_4\":\"1234\",\"postal_code\":\"???\"}}}";
		ECISParser message  = new ECISParser(response);
		message.getAddress();		
	}	

}
