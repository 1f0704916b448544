/*
 * Fills an Address entity from an AddressMetaData source, reusing the entity the metadata carries
 * or creating one when it carries none. build hands the target to transfer, which copies plain
 * fields through the inherited build helpers and resolves change source, type and bad-address
 * reason through the injected sub-builders. transfer then settles the mutually exclusive
 * state/province and zip/postal pairs, checking state and county codes against the lookup service,
 * so lookupService must be set before build runs. shouldKeep returns true, so build always returns
 * the filled address and never null.
 */
package gov.va.med.esr.common.builder.entity;

import gov.va.med.esr.common.model.lookup.AddressChangeSource;
import gov.va.med.esr.common.model.lookup.AddressType;
import gov.va.med.esr.common.model.lookup.BadAddressReason;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.service.LookupService;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.util.StringUtils;
import gov.va.med.fw.util.builder.Builder;
import gov.va.med.fw.util.builder.BuilderException;

public class AddressBuilder extends EntityBuilder {
	
	private static final long serialVersionUID = 713793576044907489L;	
	/**
	 * Only these four codes produce a bad-address reason; any other code, or null, gives a null
	 * reason.
	 */
	private static final String CODE_BAD_ADDRESS_UNDELIVERABLE = "VAB1";
	private static final String CODE_BAD_ADDRESS_HOMELESS = "VAB2";	
	private static final String CODE_BAD_ADDRESS_OTHER = "VAB3";	
	private static final String CODE_BAD_ADDRESS_NOT_FOUND = "VAB4";
	/**
	 * A resolved state equal to this code skips the county lookup, so the county keeps whatever
	 * value the address already had.
	 */
	private static final String STATE_AE = "AE";
	
	/**
	 * Sub-builders used for the lookup-typed fields: bad-address reason, change source and address
	 * type.
	 */
	private Builder badAddressReasonBuilder;
	private Builder changeSourceBuilder;
	private Builder typeBuilder;
	
	private LookupService lookupService;
	
    public Builder getBadAddressReasonBuilder() {
        return badAddressReasonBuilder;
    }
    public void setBadAddressReasonBuilder(Builder badAddressReasonBuilder) {
        this.badAddressReasonBuilder = badAddressReasonBuilder;
    }
    public Builder getChangeSourceBuilder() {
        return changeSourceBuilder;
    }
    public void setChangeSourceBuilder(Builder changeSourceBuilder) {
        this.changeSourceBuilder = changeSourceBuilder;
    }
    public Builder getTypeBuilder() {
        return typeBuilder;
    }
    public void setTypeBuilder(Builder typeBuilder) {
        this.typeBuilder = typeBuilder;
    }
    public LookupService getLookupService() {
        return lookupService;
    }
    public void setLookupService(LookupService lookupService) {
        this.lookupService = lookupService;
    }
    
    /**
     * When the metadata carries an entity, that same object is changed in place and returned, not
     * a copy.
     */
    public Address build(AddressMetaData metaData) throws BuilderException {
        Address input = metaData.getEntity();

        Address output;
        if (input == null) {
            output = new Address();
        } else {
            output = input;
        }
        
        transfer(output, metaData);
        return shouldKeep(output) ? output : null;
    }
    
    private AddressChangeSource buildChangeSource(AddressChangeSource input, String code) throws BuilderException {
        return (AddressChangeSource)super.build(changeSourceBuilder, input, code);
    }

    /**
     * A null province means the address is domestic: the state is looked up and any province is
     * cleared; otherwise the state is cleared and the province stored. Lookup failures are wrapped
     * in a BuilderException that names the offending codes.
     */
    private void buildStateOrProvince(Address input, String state, String county, String province) throws BuilderException {
        if(province == null) {
            try {
                input.setState(getStateByStateCode(state));
            } catch(ServiceException e) {
                throw new BuilderException("Invalid State Code: "+state, e); 
            }
            input.setProvince(null);
        } else {
            input.setState(null);
            input.setProvince(super.build(input.getProvince(), province));
        }
        
        // This check runs after the state is set, so it sees the resolved code. The county key
        // joins the county code and that state code with no separator, e.g. "001" and "TX" look up
        // "001TX". With a province, or state AE, the county is left unchanged.
        if(input.getState() != null && !input.getState().equals(STATE_AE)){
            try {
                input.setCounty(getCountyByCountyCodeAndStateCode(county, input.getState()));      
            } catch(ServiceException e) {
                throw new BuilderException("Invalid County/State Code combination: county["+county+"] and state["+input.getState()+"]", e); 
            }
        }        
    }
    
    /**
     * A blank code yields null with no lookup; otherwise the stored value is the code of the state
     * the lookup service returns.
     */
    private String getStateByStateCode(String stateCode) throws ServiceException{
        return StringUtils.isBlank(stateCode) ? null : lookupService.getStateByCode(stateCode).getCode();
    }
    
    private String getCountyByCountyCodeAndStateCode(String countyCode, String stateCode) throws ServiceException{
        // A blank county code yields null without a lookup; otherwise the county's name, not its
        // code, is stored.
        return StringUtils.isBlank(countyCode) ? null : lookupService.getCountyByCode(countyCode + stateCode).getName();      
    }
    
    private AddressType buildType(AddressType input, String code) throws BuilderException {
        return (AddressType)super.build(typeBuilder, input, code);
    }

    /**
     * A null postal code selects the zip route, which also clears the postal code. If building
     * either zip field throws, the zip fields are cleared and the zip text is stored as a postal
     * code instead. A given postal code always clears both zip fields.
     */
    private void buildZipOrPostalCode(Address input, String zipCode, String zipPlus4, String postalCode) throws BuilderException {
        if(postalCode == null) {
            try {
                input.setZipCode(super.build(input.getZipCode(), zipCode));
                input.setZipPlus4(super.build(input.getZipPlus4(), zipPlus4));
                
                input.setPostalCode(null);                
            } catch(BuilderException e) {
                //probably bad zip code, put it in postal code
                input.setZipCode(null);
                input.setZipPlus4(null);
                
                // The fallback joins zip and plus-4 with no separator, e.g. "12345" and "6789"
                // become "123456789"; a null plus-4 adds nothing.
                input.setPostalCode(super.build(input.getPostalCode(), zipCode + (zipPlus4 == null ? "" : zipPlus4)));
            }          
        } else {
            input.setZipCode(null);
            input.setZipPlus4(null);
            input.setPostalCode(super.build(input.getPostalCode(), postalCode));          
        }
    }
	
	private boolean shouldKeep(Address obj) {
		return true;
	}
	
	private void transfer(Address input, AddressMetaData metaData) throws BuilderException {
		
		input.setEndDate(super.build(input.getEndDate(), metaData.getEndDate()));
		input.setStartDate(super.build(input.getStartDate(), metaData.getStartDate()));
		input.setChangeDate(super.build(input.getChangeDate(), metaData.getChangeDate()));
		input.setChangeSite(super.build(input.getChangeSite(), metaData.getChangeSite()));
		
		String changeSource = metaData.getChangeSource();
		// With no change source in the metadata, the address is marked as changed by VAMC.
		if(changeSource == null){
			changeSource = AddressChangeSource.CODE_VAMC.getCode();
		}
		input.setChangeSource(buildChangeSource(input.getChangeSource(), changeSource));
		
		input.setCity(super.build(input.getCity(), metaData.getCity()));
		input.setCountry(super.build(input.getCountry(), metaData.getCountry()));
		input.setLine1(super.build(input.getLine1(), metaData.getLine1()));
		input.setLine2(super.build(input.getLine2(), metaData.getLine2()));
		input.setLine3(super.build(input.getLine3(), metaData.getLine3()));
        input.setType(buildType(input.getType(), metaData.getType()));
        // The type code, not a separate field, chooses the bad-address reason, so a VAB1 to VAB4
        // type also sets the reason and any other type clears it.
        input.setBadAddressReason(buildBadaddressreason(input.getBadAddressReason(), metaData.getType()));
        input.setPhoneNumber(super.build(input.getPhoneNumber(), metaData.getTemporaryAddressPhoneNumber()));
        
        buildStateOrProvince(input, metaData.getState(), metaData.getCounty(), metaData.getProvince());
        buildZipOrPostalCode(input, metaData.getZipCode(), metaData.getZipPlus4(), metaData.getPostalCode());
        
        // The status is built with the current active flag as its starting value; a null result
        // leaves the flag as it was.
        Boolean isAddressActive = (Boolean) super.build(new Boolean(input.isActive()), metaData.getStatus());
        if (isAddressActive != null) 
        	input.setActive(isAddressActive.booleanValue());
	}
	
	/**
	 * The existing reason on the address is not kept: a non-matching code returns null, which
	 * transfer stores over it.
	 */
	private BadAddressReason buildBadaddressreason(BadAddressReason input, String code) throws BuilderException {
        BadAddressReason badAddressReason = null;
	    if(code != null && (code.equals(CODE_BAD_ADDRESS_UNDELIVERABLE) || code.equals(CODE_BAD_ADDRESS_HOMELESS) || code.equals(CODE_BAD_ADDRESS_OTHER) || code.equals(CODE_BAD_ADDRESS_NOT_FOUND))) {
	        badAddressReason = (BadAddressReason)super.build(badAddressReasonBuilder, input, code);
	    }
	    return badAddressReason;
	}
}
