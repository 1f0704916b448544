/*
 * Fills the fields of an HL7 PID segment from a Person: race, ethnicity, the patient identifier
 * list, addresses with county code, phones and emails, business phone, SSN and gender, plus
 * two-double-quote defaults for the required fields. Subclasses call the protected setters on a
 * PID they own. Formatting of addresses, phones and emails goes through the injected
 * AddressElementFormatter, and the ICN checksum comes from the injected PersonHelperService. Code
 * and county lookups use the inherited getLookupService. Both injected collaborators must be set
 * before setAddress, setPhonesAndEmails or getPatientIdentifierList is called.
 */
package gov.va.med.esr.messaging.builder.message;

import gov.va.med.esr.common.model.lookup.CollectionMethod;
import gov.va.med.esr.common.model.lookup.County;
import gov.va.med.esr.common.model.lookup.Gender;
import gov.va.med.esr.common.model.lookup.NameType;
import gov.va.med.esr.common.model.lookup.PhoneType;
import gov.va.med.esr.common.model.lookup.SSNType;
import gov.va.med.esr.common.model.messaging.SiteIdentity;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.party.ConfidentialAddressCategory;
import gov.va.med.esr.common.model.party.Phone;
import gov.va.med.esr.common.model.person.Ethnicity;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.Race;
import gov.va.med.esr.common.model.person.SSN;
import gov.va.med.esr.service.PersonHelperService;
import gov.va.med.fw.hl7.Segment;
import gov.va.med.fw.hl7.segment.PID;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.util.StringUtils;
import gov.va.med.fw.util.builder.BuilderException;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class AbstractPIDBuilder extends AbstractSegmentBuilder {
	private static final long serialVersionUID = -1370346746640850300L;

	/**
	 * Formats permanent, residential and confidential addresses and the combined phone/email
	 * field; must be non-null for the address and phone methods.
	 */
	private AddressElementFormatter addressFormatter;
	/**
	 * Supplies the ICN checksum for the first patient identifier repetition.
	 */
	private PersonHelperService personHelperService;

	public AddressElementFormatter getAddressFormatter() {
		return addressFormatter;
	}

	public void setAddressFormatter(AddressElementFormatter addressFormatter) {
		this.addressFormatter = addressFormatter;
	}

	public PersonHelperService getPersonHelperService() {
		return personHelperService;
	}
	
	public void setPersonHelperService(PersonHelperService personHelperService) {
		this.personHelperService = personHelperService;
	}


    /**
     * Scans every name and keeps the last alias-typed one met, so with several aliases the one
     * returned depends on the set's iteration order; returns null when the names set is null or
     * holds no alias.
     */
    protected String getAlias(Person person){
        String alias = null;
        java.util.Set names = person.getNames();
        Name aliasName = null;
        if (names != null) {
            java.util.Iterator iterNames = names.iterator();
            while (iterNames.hasNext()) {
                Name theName = (Name) iterNames.next();
                if (theName != null) {
                	// Null types are skipped, and the type code is compared against the alias
                	// constant's name.
                	if ((theName.getType() != null) && (NameType.ALIAS_NAME.getName().equals(theName.getType().getCode()))) {
                		aliasName= theName;
                	}                	
                }
            }
        }

        if (aliasName != null) {
            alias = ElementFormatter.formatName(aliasName);
        }
        return alias;
    }
	
	/**
	 * A null race set sends the explicit HL7 empty value, while an empty set leaves an empty
	 * string, because the loop never appends anything.
	 */
	protected void setRace(Person person,PID segment){
		StringBuffer  raceBuffer = new StringBuffer();
		Set races = person.getRaces();
		if(races == null){
			segment.setRace("\"\""); // required field
			return;
		}
		Iterator raceIter = races.iterator();
		boolean isFirst = true;
		while(raceIter.hasNext()){
			Race race = (Race)raceIter.next();
			// Repetitions are separated by "|", so two races give
			// "A-SLF~~005~A~~CDC|B-SLF~~005~B~~CDC" for codes A and B.
			if(!isFirst){
				raceBuffer.append("|");
            }
            isFirst = false;
            raceBuffer.append(race.getRaceType().getCode()); // ^ID Col 1
            raceBuffer.append("-");
            raceBuffer.append(getCollectionMethodCode(race.getCollectionMethod())); // ^collection method -- ^Text, Col 2
            raceBuffer.append("~~005"); //~ID-^ table, Col 3-4
			raceBuffer.append("~");
			raceBuffer.append(race.getRaceType().getCode()); // ^ID  Col 5
			raceBuffer.append("~~CDC"); // Col 6
		}
        segment.setRace(raceBuffer.toString());
	}
	
	/**
	 * Falls back in two steps: a missing method is looked up by the SLF code, and if that lookup
	 * fails or returns null the literal "SLF" is used.
	 */
	private String getCollectionMethodCode(CollectionMethod cm) {
		String cmCode = "SLF"; // Use default if no collection method provided, or not found
		try {
			if(cm == null){
				cm = getLookupService().getCollectionMethodByCode(CollectionMethod.CODE_SLF.getCode());
            }
		}
		catch(ServiceException e) {
			
		}
		if(cm != null){
			cmCode = cm.getCode();
        }
		return cmCode;
	}

	/**
	 * Builds a single coded element shaped like the race one, but tagged with table 0189 instead
	 * of 005; a null ethnicity sends the explicit HL7 empty value.
	 */
	protected void setEthnicity(Person person,PID segment){
		Ethnicity ethnicity =person.getEthnicity();
		if(ethnicity == null){
			segment.setEthnicity("\"\""); // required field
			return;
		}
		
		StringBuffer ethBuffer = new StringBuffer();
		ethBuffer.append(ethnicity.getEthnicityType().getCode()); // Text
        ethBuffer.append("-");
        ethBuffer.append(getCollectionMethodCode(ethnicity.getCollectionMethod())); // Ethnicity Collection Method -- Text
        ethBuffer.append("~~0189"); // ^Table
		ethBuffer.append("~");
		ethBuffer.append(ethnicity.getEthnicityType().getCode()); // Ethnity ID
		ethBuffer.append("~~CDC"); // Coding System
		segment.setEthnicity(ethBuffer.toString());			
	}
	

	/**
	 * Builds four "|"-separated repetitions in fixed order: ICN (NI), SSN (SS), DFN (PI) and claim
	 * folder number (PN). A missing value leaves the first component empty but keeps its
	 * repetition, so positions never shift. siteIdentity and its VA facility must be non-null.
	 */
	protected String getPatientIdentifierList(Person person, SiteIdentity siteIdentity) {
		StringBuffer patientIdentifierList = new StringBuffer();

		// ICN-checksum.NI:USVHA entity (Table 0363)
		String VPIDKey = (person.getVPIDEntityKey() == null) ? null : person.getVPIDEntityKey().getVPID();
		// When there is no VPID entity key, null is passed to the checksum call, and a null result
		// becomes an empty component.
		String icn = personHelperService.getICNChecksum(VPIDKey);
		// Only the ICN repetition uses the fixed facility 200M; the other three use the site's
		// station number.
		patientIdentifierList.append((icn != null ? icn : "") + "~~~" + "USVHA" + "&&" + "0363"  + "~" + "NI" + "~" + "VA FACILITY ID" + "&" + "200M" + "&" + "L");

		//SSN^SS type code (Table 0203)
		String ssnText = (person.getOfficialSsn() == null) ? "" : person.getOfficialSsn().getSsnText();
		patientIdentifierList.append("|" + (ssnText != null ? ssnText : "") + "~~~" + "USSSA" + "&&" + "0363"  + "~" + "SS" + "~" + "VA FACILITY ID" + "&" + siteIdentity.getVaFacility().getStationNumber() + "&" + "L");

		//DFN^ PI type code (Table 0203)
		patientIdentifierList.append("|" + (siteIdentity.getDfn() != null ? siteIdentity.getDfn() : "") + "~~~" + "USVHA" + "&&" + "0363"  + "~" + "PI" + "~" + "VA FACILITY ID" + "&" + siteIdentity.getVaFacility().getStationNumber() + "&" + "L");

		//Claim Folder Number^ USVBA entity (Table 0363)
		patientIdentifierList.append("|" + (person.getClaimFolderNumber() != null ? person.getClaimFolderNumber() : "") + "~~~" + "USVBA" + "&&" + "0363"  + "~" + "PN" + "~" + "VA FACILITY ID" + "&" + siteIdentity.getVaFacility().getStationNumber() + "&" + "L");

		return patientIdentifierList.toString();
	}
	
	/**
	 * Formats the same confidential address once per confidential category and joins the results
	 * with "|". The category set must be non-null, and an empty set yields an empty string.
	 */
	protected String buildConfidentialAddresses(Person person, Address confAddr) throws BuilderException {
		
		StringBuffer sb = new StringBuffer();
		Set confAddrCats = person.getConfidentialAddressCategories();
		Iterator itr = confAddrCats.iterator();

		while (itr.hasNext()) {
			if (sb.length() > 0){
				sb.append("|");
            }
            ConfidentialAddressCategory cat = (ConfidentialAddressCategory)itr.next();
			sb.append(addressFormatter.formatConfidentialAddress(confAddr, cat.getType().getCode()));
		}
		return sb.toString();
	}

	
	protected void setAddress(Person person,PID segment) throws BuilderException{
        setAddress(person, segment, false);
    }

	/**
	 * Full rollout joins permanent, residential and confidential addresses with "|" in that order,
	 * skipping any that are null. Otherwise it sends the permanent address followed by the
	 * confidential ones. The county code always comes from the permanent address only.
	 */
	protected void setAddress(Person person,PID segment, boolean bFullRollout) throws BuilderException{
		Address address = person.getPermanentAddress();
		Address confAddr = person.getConfidentialAddress();
		Address resAddr = null;

        if (bFullRollout) {
            resAddr = person.getResidentialAddress();
            String formattedResAddr = "";
            if (resAddr != null)
                formattedResAddr = addressFormatter.formatAddress(resAddr);

            String formattedConfAddr = "";
            // Only when neither a permanent nor a residential address exists is the joined
            // category string passed through formatConfidentialAddress again.
            if ((address == null) && (resAddr == null))
                formattedConfAddr = addressFormatter.formatConfidentialAddress(confAddr, buildConfidentialAddresses(person, confAddr));
            else
                formattedConfAddr = buildConfidentialAddresses(person, confAddr);

            String formattedAddr = "";
            if (address != null)
                formattedAddr = addressFormatter.formatAddress(address);

            String segmentStr = "";

            if (address != null)
                segmentStr = formattedAddr;

            if (resAddr != null) {
                // The length checks keep a leading "|" out when earlier addresses are absent.
                if (segmentStr.length() > 0)  {
                    segmentStr =  segmentStr + "|" + formattedResAddr;
                }
                else
                    segmentStr = formattedResAddr;
            }

            if (confAddr != null) {
                if (segmentStr.length() > 0)  {
                    segmentStr =  segmentStr + "|" + formattedConfAddr;
                }
                else
                    segmentStr = formattedConfAddr;
            }

            segment.setPatientAddress(segmentStr);
        }

        else  {
            // With neither a permanent nor a confidential address, the field is cleared to null
            // rather than set to an empty string.
            if (address == null) {
                if (confAddr == null)
                    segment.setPatientAddress(null);
                else
                    segment.setPatientAddress(addressFormatter.formatConfidentialAddress(confAddr, buildConfidentialAddresses(person, confAddr)));
            }
            else { // address != null
              if (confAddr == null)
                segment.setPatientAddress(addressFormatter.formatAddress(address));
              else  {
                String formattedConfAddr = buildConfidentialAddresses(person, confAddr);
                // An empty category result sends just the permanent address, avoiding a trailing
                // "|".
                segment.setPatientAddress(StringUtils.isEmpty(formattedConfAddr) ? addressFormatter.formatAddress(address) : addressFormatter.formatAddress(address) + "|" + formattedConfAddr);
              }
            }
        }

		// County code is null with no permanent address, and an empty string when the lookup fails
		// or finds nothing.
		if (address == null) {
            segment.setCountyCode(null);
        } else {
          County county = null;
          try {
              county = getLookupService().getCountyByAddress(address);
          } catch(ServiceException e) { }
          segment.setCountyCode((county == null) ? "" :county.getCountyNumber()); 
        }    
	}

	protected void setPhonesAndEmails(Person person, PID segment) throws BuilderException{
		// Phones are reduced to one home, one business and one mobile phone before being combined
		// with emails into the home phone field.
		String formattedElemnt = addressFormatter.formatPhonesAndEmail(filtratePhones(person.getPhones()),person.getEmails());
		segment.setHomePhoneNumber(formattedElemnt);
	}
	
	protected void setBusinessPhone(Person person, PID segment) {
		Set phones = person.getPhones();
		// A missing business phone clears the field to null.
		Phone workPhone = Phone.getPhoneOfType(phones,PhoneType.CODE_BUSINESS.getName());
		if(workPhone == null){
			segment.setBusinessPhoneNumber(null);
        } else {
            segment.setBusinessPhoneNumber(workPhone.getPhoneNumber());
        }
	}
	
	/**
	 * Prefers the active SSN and falls back to the alias SSN; with neither, the SSN field is set
	 * to null.
	 */
	protected void setSSN(Person person, PID segment) {
		Set ssns = person.getSsns();
		SSN ssn = SSN.getSSNOfType(ssns,SSNType.CODE_ACTIVE.getName());
		if(ssn == null){
			ssn = SSN.getSSNOfType(ssns,SSNType.CODE_ALIAS.getName());
		}
		String segmentSsn = null;
		if(ssn!= null){
			segmentSsn = ssn.getSsnText();
		}
		segment.setSSN(segmentSsn);
	}


	protected String buildGender(Gender gender) throws BuilderException {
		// Delegates to the inherited build using the gender builder.
		return super.build(getGenderBuilder(), gender);
	}

	@Override
	protected void setDefaultValues(Segment segment) {
		// Two double quotes is the HL7 explicit-null value, so these required fields are present
		// even when no data is filled in later.
		PID pid = (PID)segment;
		pid.setPatientName("\"\"");
		pid.setDOB("\"\"");
		pid.setSex("\"\"");
		pid.setSSN("\"\"");
	}

	// Keeps only the most recently changed home, business and mobile phone, plus all phones of other types
	private Set filtratePhones(Set phones){
		Set filtratedPhones = new HashSet();
		Phone homePhone=null;
		Phone workPhone=null;
		Phone mobilePhone=null;
		Set subPhones = new HashSet();

		// The phones set and each phone's type must be non-null, or this loop throws
		// NullPointerException.
		Iterator iter = phones.iterator();
		while (iter.hasNext()) {
			Phone incoming = (Phone)iter.next();
			if (incoming.getType().getCode().equals(PhoneType.CODE_HOME.getCode())) {
				// A held phone is replaced only when both it and the incoming phone have change
				// dates and the incoming one is strictly later. A held phone with no change date
				// is replaced by the next phone of that type, dated or not.
				if((homePhone!=null) && (homePhone.getChangeDate() != null)){
					if((incoming.getChangeDate() != null) && incoming.getChangeDate().after(homePhone.getChangeDate())){
						homePhone = incoming;
					}
				}
				else{
					homePhone = incoming;
				}
			}
			if (incoming.getType().getCode().equals(PhoneType.CODE_BUSINESS.getCode())) {
				if((workPhone!=null) && (workPhone.getChangeDate() != null)){
					if((incoming.getChangeDate() != null) && (incoming.getChangeDate().after(workPhone.getChangeDate()))){
						workPhone = incoming;
					}
				}
				else{
					workPhone = incoming;
				}
			}

			if (incoming.getType().getCode().equals(PhoneType.CODE_MOBILE.getCode())) {
				if( (mobilePhone!=null) && (mobilePhone.getChangeDate() != null)){
					if((incoming.getChangeDate() != null) && (incoming.getChangeDate().after(mobilePhone.getChangeDate()))){
						mobilePhone = incoming;
					}
				}
				else{
					mobilePhone = incoming;
				}
			}
			// Every phone of any other type is kept; duplicates collapse by the set's equality.
			if ((!incoming.getType().getCode().equals(PhoneType.CODE_HOME.getCode())) && (!incoming.getType().getCode().equals(PhoneType.CODE_BUSINESS.getCode())) &&
					(!incoming.getType().getCode().equals(PhoneType.CODE_MOBILE.getCode()))){
				subPhones.add(incoming);
			}
		}
		if(homePhone != null){
			filtratedPhones.add(homePhone);
		}
		if(workPhone != null){
			filtratedPhones.add(workPhone);
		}
		if(mobilePhone != null){
			filtratedPhones.add(mobilePhone);
		}
		// The result is a HashSet, so no order among the kept phones is preserved.
		filtratedPhones.addAll(subPhones);

		return filtratedPhones;
	}
}
