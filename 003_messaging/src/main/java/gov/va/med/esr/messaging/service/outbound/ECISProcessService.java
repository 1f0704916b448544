/*
 * Turns an Address into a JSON address-validation request and puts it on a JMS queue with a
 * generated message id. processMessage calls createJSONString, which replaces missing address
 * fields with empty strings, picks a start date and runs every value through escapeJson. It then
 * fills the trigger event's initiator from the security context if none is set, and draws a
 * control identifier from logMessagingService. Finally it sends the text through producerService
 * with the id and a fixed type as message properties. Both injected services must be set before
 * processMessage runs; the other static helpers build sample data, format dates or read queue
 * settings and do not touch instance state.
 */
package gov.va.med.esr.messaging.service.outbound;

import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.lookup.AddressType;
import gov.va.med.esr.common.model.lookup.CassCertifiedType;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.LogTransmissionService;
import gov.va.med.esr.service.trigger.AddressTriggerEvent;
import gov.va.med.fw.security.SecurityContextHelper;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.service.jms.QueueDescriptor;
import gov.va.med.fw.service.jms.QueueMessageProducerService;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

/**
 * This class provides the sole public functionality of processing the ECIS
 * Requests which will be sent off to the ECIS-Webservice upon Patient Address Changes
 */
public class ECISProcessService extends AbstractOutboundProcessService implements OutboundMessageECISService
{

    /**
     * Queue producer used to send the JSON text; it is only reached when the address is non-null.
     */
    private QueueMessageProducerService producerService;
    /**
     * Source of the control identifier that becomes the MESSAGEID property; processMessage calls
     * it on every invocation.
     */
    private LogTransmissionService logMessagingService;

    /**
     * Default Constructor.
     */
    public ECISProcessService() {
    }

    /**
     * Process the outbound message.
     *
     * @param addressJsonObj the address to send
     * @param site the message type
     * @param triggerEvent Event that initiated this message
     * @throws ServiceException if a failure occurs.
     */
    public void processMessage(Address addressJsonObj, String site, AddressTriggerEvent triggerEvent) throws ServiceException {

    	// creating a string object to send.
		String theJSONStringObjectToSend = "";

    	// Any exception while building the payload is logged and swallowed, so the empty-string
    	// default stays in place and processing continues with it. Such exceptions include a null
    	// type, person or entity key.
    	try {
			super.logger.trace("In the processMessage of ECISProcessService");
			// The address's own entity key becomes the JSON id, and the owning person's entity key
			// becomes the sender_id.
			theJSONStringObjectToSend = createJSONString(addressJsonObj, addressJsonObj.getEntityKey().getKeyValueAsString(), 
					addressJsonObj.getPerson().getEntityKey().getKeyValueAsString());
		} catch (Exception ex) {
			super.logger.error("Unable to deserialize JSON", ex);
		}

		// An initiator already on the event is kept; one is only looked up when absent.
		if (triggerEvent.getInitiater() == null) {
			try {
				triggerEvent.setInitiater(SecurityContextHelper.getSecurityContext().getUserPrincipal()
						.getUserCredentials());
			} catch (Exception ex) {
				// With no security context or logged-in user the lookup throws, and this is only
				// logged, so the message is still sent without an initiator.
				super.logger.warn(
						"At publish time, unable to set TriggerEvent.initiater, most likely because the user is no longer logged in.",
						ex);
			}
		}
		// The identifier is drawn before the null check, so one is generated even when nothing is
		// sent.
		String msgId = logMessagingService.generateControlIdentifier();
		if(addressJsonObj != null) {
	        // These properties travel with the queue message beside the payload: MESSAGEID carries
	        // the generated control id and Message_Type is always ECIS.
	        Properties props = new Properties();
	        props.put("MESSAGEID", msgId);
	        props.put("Message_Type", "ECIS");
			// A ServiceException from the producer propagates to the caller, and the info log
			// below is skipped.
			producerService.send(theJSONStringObjectToSend, props);
			if (super.logger.isInfoEnabled()) {
				super.logger.info("Built outbound Address to ECIS-WS with message Id ");
			}
		} else {
			if (super.logger.isInfoEnabled()) {
				super.logger.info("Address Update to ECIS is ignored."); 
			}
		}

    	super.logger.trace("In the processMessage of ECISProcessService bottom");
    }

    /**
     * Get the reference of Producer service.
     *
     * @return the reference to the producer service.
     */
    public QueueMessageProducerService getProducerService()
    {
        return producerService;
    }

    /**
     * Set Producer service.
     *
     * @param producerService the instance of Producer service.
     */
    public void setProducerService(QueueMessageProducerService producerService)
    {
        this.producerService = producerService;
    }

	public LogTransmissionService getLogMessagingService()
	{
		return logMessagingService;
	}

	public void setLogMessagingService(LogTransmissionService logMessagingService)
	{
		this.logMessagingService = logMessagingService;
	}


	/**
	 * Builds a sample person and address in memory only; nothing is serialized or sent, so output
	 * appears only if construction throws.
	 */
	public static void main( String[] args )
	{
		try 
    	{

    		CommonEntityKeyFactory.createVPIDEntityKey("0000001008590775V635010000000");
    		Person person = new Person();
    		person.setVPIDValue("0000001008590775V635010000000");
    		
    		Address address = new Address();

    		CassCertifiedType cassCertType = new CassCertifiedType();
    		cassCertType.setCode("PV");
    		cassCertType.setEndDate(null); 
    		address.setCassCertifiedType( cassCertType );
    		address.setCassCertifiedDate(null);  
    		
    		address.setLine1("xxxxx");
    		address.setLine2("yyyyy");
    		address.setLine3("zzzzz");
    		address.setCity("Austin");
    		address.setState("Texas");
    		address.setCounty("Travis");
    		address.setProvince("");
    		address.setZipCode("78745");
    		address.setZipPlus4("1234");
    		AddressType addressType = new AddressType();
    		addressType.setCode( "R" );
    		address.setType( addressType );
    		address.setCountry("USA");
    		address.setPerson(person);
    		ImpreciseDate idate = new ImpreciseDate(Calendar.getInstance().getTime() );
    		address.setStartDate(idate);
    		
    		
    	} catch ( Exception e1 )
        {
    		System.out.println("The Exception1 is "+e1.toString());
    		e1.printStackTrace();
    	} 	
	}    


	/**
	 * Returns a fixed sample request, not one built from an Address. Unlike createJSONString, it
	 * includes casscertified_date and omits address_start_date.
	 */
	public static String getJSONTestString()
    {
		StringBuilder sb = new StringBuilder(100000);
		sb.append( "{" );
        sb.append( "\"address_validation_request\" : {" );
        sb.append( " \"header\" : {" );
        sb.append( "\"trans_dt\" : \"2017-02-09-06:35Z\"," );
        sb.append( "\"sender_id\": \"???\"," );
        sb.append( "\"icn\" : \"1111111111\"" );
        sb.append( "}," );
        sb.append( "\"address\":{" );
        sb.append( "\"id\":\"?????\"," );
        sb.append( "\"address_type\": \"R\"," );
        sb.append( "\"casscertified_type\": \"PV\",");
        sb.append("\"casscertified_date\":null, ");
        sb.append( "\"country_code\": \"USA\"," );
        sb.append( "\"line_1\": \"xxxxx\"," );
        sb.append( "\"line_2\": \"yyyyy\"," );
        sb.append( "\"line_3\":\"zzzzzz\"," );
        sb.append( "\"city\":\"Austin\"," );
        sb.append( "\"county\":\"Travis\"," );
        sb.append( "\"state\":\"TX\"," );
        sb.append( "\"province\":\"\"," );
        sb.append( "\"zip\":\"78745\", " );
        sb.append( "\"zip_4\":\"1234\"," );
        sb.append( "\"postal_code\":\"???\" " );
        sb.append(" }}}");       
		return sb.toString();
    }
	
	
	/**
	 * Builds the request by string concatenation rather than a JSON library. The address must have
	 * a non-null type and person, and the person a VPID key, or a NullPointerException escapes to
	 * the caller.
	 */
	public static String createJSONString(Address address, String id, String senderId) 
	{	
        String addressType = address.getType().getCode();
        if(addressType == null){   
        	addressType = "";
        }
        
        String addressLine1 = address.getLine1();
        if(addressLine1 == null){
        	addressLine1 = "";
        }
        
        String addressLine2  = address.getLine2();
        if(addressLine2 == null){
        	addressLine2 = "";
        }
        
        String addressLine3 = address.getLine3();
        if(addressLine3 == null){
        	addressLine3 = "";
        }
        
        String city = address.getCity();
        if(city == null){
        	city = "";
        }
        String county = address.getCounty();
        if(county == null){
        	county = "";
        }
        
        String state = address.getState();
        if (state == null){
        	state = "";
        }
        String province = address.getProvince();
        if (province == null){
        	province = "";
        }
        String zipCode = address.getZipCode();
        if ( zipCode == null ){
          zipCode="";	
        }
        String zipCodePlus4 = address.getZipPlus4();
        if(zipCodePlus4 == null){
        	zipCodePlus4 = "";
        }
        String postalCode = address.getPostalCode();
        if(postalCode == null){
        	postalCode = "";
        }

        // Stays empty when the address has no CASS certification type; otherwise the type's code
        // is used.
        String casscertified_type = "";
        if (address.getCassCertifiedType() != null){
        	casscertified_type = address.getCassCertifiedType().getCode();  
        } else {
        	casscertified_type="";
        }
        
        String sCassCertifiedDate = "";
        String country = address.getCountry();
        if(country == null){
        	country = "";
        }
        
        // Prefers the address start date as yyyyMMdd, falls back to the modified-on timestamp when
        // there is no start date, and stays empty when both are null.
        String addressStartDate = "";
        if (address.getStartDate() != null){
          addressStartDate = address.getStartDate().getyyyyMMddFormat();
        }

        if ( address.getStartDate() == null && address.getModifiedOn() != null){
			addressStartDate = new ImpreciseDate(address.getModifiedOn()).getyyyyMMddFormat();
		}

        // The ICN comes from the person's short VPID; the raw VPID value is only consulted when
        // that is null.
        String icn = address.getPerson().getVPIDEntityKey().getShortVPID();        	
        if ( icn == null ){
        	icn = address.getPerson().getVPIDValue();
        	if( icn != null  && icn.trim().length() == 0 ){
        		icn ="";
        	} else {
        		icn = ""; 
        	}
        }
        
		// The transmission date is today's date in UTC as yyyyMMdd, not local time. A request
		// built at 23:30 in a zone five hours behind UTC therefore carries the next day's date.
		Date dt = new Date();
		SimpleDateFormat format = new SimpleDateFormat( "yyyyMMdd", Locale.US );
		format.setTimeZone( TimeZone.getTimeZone( "UTC" ) );
		// The large capacity is only an initial buffer size; the builder still grows if needed.
		StringBuilder sb = new StringBuilder(100000);
		sb.append( "{" );
        sb.append( "\"address_validation_request\" : {" );
        sb.append( " \"header\" : {" );
        sb.append( "\"trans_dt\" : \""+format.format( dt )+"\"," );
        // Each value is escaped before being placed between quotes, so a street line such as 12
        // "A" St is written as 12 \"A\" St and cannot end its JSON string early.
        sb.append( "\"sender_id\": \""+escapeJson(senderId)+"\"," );
        sb.append( "\"icn\" : \""+escapeJson(icn)+"\"" );
        sb.append( "}," );
        sb.append( "\"address\":{" );
        sb.append( "\"id\":\""+escapeJson(id)+"\"," ); 
        sb.append( "\"address_type\": \""+escapeJson(addressType)+"\"," );
        sb.append( "\"address_start_date\": \""+escapeJson(addressStartDate)+"\"," );
        sb.append( "\"casscertified_type\": \""+escapeJson(casscertified_type)+"\",");
        sb.append( "\"country_code\": \""+escapeJson(country)+"\"," );
        sb.append( "\"line_1\": \""+escapeJson(addressLine1)+"\"," );
        sb.append( "\"line_2\": \""+escapeJson(addressLine2)+"\"," );
        sb.append( "\"line_3\":\""+escapeJson(addressLine3)+"\"," );
        sb.append( "\"city\":\""+escapeJson(city)+"\"," );
        sb.append( "\"county\":\""+escapeJson(county)+"\"," );
        sb.append( "\"state\":\""+escapeJson(state)+"\"," );
        sb.append( "\"province\":\" "+escapeJson(province)+"\"," );
        sb.append( "\"zip\":\""+escapeJson(zipCode)+"\", " );
        sb.append( "\"zip_4\":\""+escapeJson(zipCodePlus4)+"\"," );
        sb.append( "\"postal_code\":\""+escapeJson(postalCode)+"\" " );
        sb.append("}}}");
        return sb.toString();
	}

	/**
	 * Escapes quotes, backslashes and control characters so a value stays inside its JSON string.
	 */
	private static String escapeJson( String value )
	{
		// Null is returned as null; the address fields are already replaced with empty strings
		// before they reach here.
		if ( value == null ) {
			return null;
		}
		StringBuilder out = new StringBuilder( value.length() );
		for ( char c : value.toCharArray() ) {
			if ( c == '"' || c == '\\' ) {
				out.append( '\\' ).append( c );
			} else if ( c < 0x20 ) {
				out.append( String.format( "\\u%04x", (int) c ) );
			} else {
				out.append( c );
			}
		}
		return out.toString();
	}
	
	/**
	 * Formats a date as year-month-day, then the hour and minute, then the zone abbreviation,
	 * using the default time zone. Because hh is the 12-hour clock, 18:35 and 06:35 both print as
	 * 06:35.
	 */
	public static String convertTheDateToFormat( java.util.Date d1 )
    {
    	String sDate = "";
    	try{
        SimpleDateFormat sFormat = new SimpleDateFormat( "yyyy-MM-dd-hh:mmz" );
        sDate = sFormat.format( d1 );    		
    	}catch (Exception e){
    		e.printStackTrace();
    	}
    	return sDate;
    }
	
    /**
     * Load the JMS connection settings from deployenvspecific.properties
     * @return the queue descriptor
     */
    private static QueueDescriptor getJMSDescriptor() 
    {
    	Properties prop = new Properties();
    	try {
    		// If loading fails with an IOException, the trace is printed and the properties stay
    		// empty, so every lookup below returns null.
    		prop.load( ECISProcessService.class.getClassLoader().getResourceAsStream( "/deployenvspecific.properties" ) );
    	} catch ( IOException e ) {
    		e.printStackTrace();
    	}

    	// The provider URL, context factory class, connection factory name and destination queue
    	// name are read from their own deployment keys.
    	String server  = prop.getProperty( "esr-ws.jms.url" );    	
    	String context = prop.getProperty( "esr-ws.jms-initial-context-factory" );
    	String factory = prop.getProperty( "esr-ws.jms.ecis.connection-factory.name" );
    	String queue   = prop.getProperty( "esr-ws.jms.ecis.outbound.destination.name" );

        QueueDescriptor jmsDescriptor = new QueueDescriptor();
        Hashtable<String,String> m = new Hashtable<String,String>();
        // These entries form the JNDI environment: initial context factory, provider URL, and the
        // principal and credentials used to authenticate the lookup.
        m.put( "java.naming.factory.initial", prop.getProperty( "esr-ws.jms-initial-context-factory" ) );
        m.put("java.naming.provider.url", prop.getProperty( "esr-ws.jms.url" ) );
        m.put("java.naming.security.principal", prop.getProperty( "esr-ws.jms.wlname" ) );
        m.put("java.naming.security.credentials", prop.getProperty( "esr-ws.jms.wlpass" ) );
        jmsDescriptor.setContextHashTable( m );
        jmsDescriptor.setContextName( context );
        jmsDescriptor.setFactoryName( factory );
        // The single configured server URL is wrapped as a one-element provider list.
        List<String> primary = new ArrayList<String>();
        primary.add( server );
        jmsDescriptor.setProviderURLs( primary );
        jmsDescriptor.setQueueName( queue );
        return jmsDescriptor;
    }	
}
