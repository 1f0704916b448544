/*
 * Copies identity traits (legal name, official SSN and its SSA details, gender, birth record,
 * mother's maiden name, VPID, race and ethnicity) between a Person and a
 * DemographicIdentityTraitsForm in either direction. convertBean picks the direction from the
 * runtime types of its two arguments. Person-to-form always fills the editable fields first, then,
 * for a SubmittedIdentityTraitsForm, overwrites some SSN fields with lookup descriptions and adds
 * audit data. Form-to-person creates missing name, SSN and birth records, turns blank text into
 * null, and resolves codes through the lookup cache. Race and ethnicity are written back only when
 * the form is in add-a-person mode.
 */
package gov.va.med.esr.ui.demographic.action;

import gov.va.med.esr.common.model.lookup.CollectionMethod;
import gov.va.med.esr.common.model.lookup.EthnicityType;
import gov.va.med.esr.common.model.lookup.Gender;
import gov.va.med.esr.common.model.lookup.NameType;
import gov.va.med.esr.common.model.lookup.PseudoSSNReason;
import gov.va.med.esr.common.model.lookup.RaceType;
import gov.va.med.esr.common.model.lookup.SSAMessage;
import gov.va.med.esr.common.model.lookup.SSAVerificationStatus;
import gov.va.med.esr.common.model.lookup.SSNChangeSource;
import gov.va.med.esr.common.model.lookup.SSNType;
import gov.va.med.esr.common.model.lookup.SelfIdentifiedGenderIdentity;
import gov.va.med.esr.common.model.person.BirthRecord;
import gov.va.med.esr.common.model.person.Ethnicity;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.Race;
import gov.va.med.esr.common.model.person.SSN;
import gov.va.med.esr.common.model.person.id.VPIDEntityKey;
import gov.va.med.esr.ui.common.service.LookupCacheService;
import gov.va.med.esr.ui.common.util.DateUtils;
import gov.va.med.esr.ui.common.util.JspUtils;
import gov.va.med.esr.ui.conversion.UIConversionServiceImpl;
import gov.va.med.esr.ui.util.ConvertUtils;
import gov.va.med.fw.conversion.ConversionServiceException;
import gov.va.med.fw.model.AuditInfo;
import gov.va.med.fw.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * DemographicIdentityTraitsConversionService is used to covert data between DemographicIdentityTraitsForm and
 * Person object.
 * 
 */
public class DemographicIdentityTraitsConversionService extends UIConversionServiceImpl {
  /**
   * Default Constructor
   */
  public DemographicIdentityTraitsConversionService() {
  }
  
  /**
   * The following method will check to make sure the source and target 
   * objects are valid then either convert a person to form or a form to person
   * @param source the source which is either a person or form
   * @param target the target object which is either a person or form
   */
  protected void convertBean(Object source, Object target) throws ConversionServiceException {
    // Validate.notNull throws IllegalArgumentException rather than ConversionServiceException, so
    // a null argument fails before any type check.
    Validate.notNull(source, 
    "DemographicIdentityTraitsConversionService source is null");
    Validate.notNull(target, 
    "DemographicIdentityTraitsConversionService target is null");

    // Both type checks matter: any other pairing, such as form to form, falls through to the
    // type-mismatch exception.
    if ((source instanceof Person) && (target instanceof DemographicIdentityTraitsForm)) {
      convertPersontoForm((Person)source, (DemographicIdentityTraitsForm)target);
    } else if ((target instanceof Person) && (source instanceof DemographicIdentityTraitsForm)) {
      convertFormtoPerson((DemographicIdentityTraitsForm)source, (Person)target);
    } else {
      // Reached for any pair of types other than the two handled above.
      throw new ConversionServiceException("Type mismatch: Can't convert from " + source.getClass().getName() + " to " + target.getClass().getName());
    }
  }

  /*
   * Convert Person to non editable form
   */
  private void doConvertPersontoNonEditableForm(Person person, SubmittedIdentityTraitsForm form) throws ConversionServiceException {
    // Audit status and change user are copied only into submitted forms, never into the editable
    // form.
    AuditInfo auditInfo = person.getIdentityTraitsAuditInfo();
    form.setUpdateStatus(auditInfo.getStatus());
    form.setUpdateUser(auditInfo.getChangeUser());

    // These four setters replace the codes written by doConvertPersontoEditableForm with
    // descriptions, so this method must run after that one.
    SSN officialSSN = person.getOfficialSsn();
    if (officialSSN != null) {
      SSNChangeSource changeSource = officialSSN.getSourceOfChange();
      form.setSsnSourceOfChange(changeSource == null ? null : changeSource.getDescription());
      SSAVerificationStatus verfStatus = officialSSN.getSsaVerificationStatus();
      form.setSsaVerificationStatus(verfStatus == null ? null : verfStatus.getDescription());
      SSAMessage ssaMsg = officialSSN.getSsaMessage();
      form.setSsaMessage(ssaMsg == null ? null : ssaMsg.getDescription());
      PseudoSSNReason reason = officialSSN.getPseudoSSNReason();
      form.setPseudoSsnReason(reason == null ? null : reason.getDescription());
    }
  }

/*
  * Convert Person object to the demographic form
  */
  private void convertPersontoForm(Person person, DemographicIdentityTraitsForm form) throws ConversionServiceException {
	  // Editable fields go first because the submitted-form step below overwrites several of them.
	  doConvertPersontoEditableForm(person, form);
	  if (form instanceof SubmittedIdentityTraitsForm) {
		  doConvertPersontoNonEditableForm(person, (SubmittedIdentityTraitsForm)form);
	  }
  }
	  
  /*
   * Convert Person to Editable form
   */
  private void doConvertPersontoEditableForm(Person person, DemographicIdentityTraitsForm form) throws ConversionServiceException {
    // Any failure in the reads below is wrapped in a ConversionServiceException with the original
    // as its cause.
    try {
      Name name = person.getLegalName();
      if (name != null) {
        form.setPrefix(name.getPrefix());
        form.setFirstName(name.getGivenName());
        form.setMiddleName(name.getMiddleName());
        form.setLastName(name.getFamilyName());
        form.setSuffix(name.getSuffix());
      }  
      SSN officialSSN = person.getOfficialSsn();
      // In add-a-person mode the loop takes an entry from the person's SSN collection in place of
      // the official SSN; with an empty collection the official SSN is kept.
      if (form.isAddAPerson()) {
        for (Iterator iter = person.getSsns().iterator(); iter.hasNext();) {
          officialSSN = (SSN)iter.next();
          if (officialSSN != null || !officialSSN.equals("")) {
            break;
          }
        }
      }

      if (officialSSN != null) {
        // Unlike the submitted form, the editable form receives codes for source of change,
        // verification status and pseudo-SSN reason, but a description for the SSA message.
        form.setSsn(JspUtils.displaySSN(officialSSN.getSsnText()));
        SSNChangeSource changeSource = officialSSN.getSourceOfChange();
        form.setSsnSourceOfChange(changeSource == null ? null : changeSource.getCode());
        SSAVerificationStatus verfStatus = officialSSN.getSsaVerificationStatus();
        form.setSsaVerificationStatus(verfStatus == null ? null : verfStatus.getCode());
        form.setSsaVerificationDate(DateUtils.format(officialSSN.getSsaVerificationDate(), null));
        SSAMessage ssaMsg = officialSSN.getSsaMessage();
        form.setSsaMessage(ssaMsg == null ? null : ssaMsg.getDescription());
        PseudoSSNReason reason = officialSSN.getPseudoSSNReason();
        form.setPseudoSsnReason(reason == null ? null : reason.getCode());
      }
      form.setOtherSSN(JspUtils.displayValues(person.getOtherSsns(), "", null));

      form.setGender(getLookupCode(person.getGender()));
      form.setSelfIdentifiedGenderIdentity(getLookupCode(person.getSelfIdentifiedGenderIdentity()));

      BirthRecord birthRecord = person.getBirthRecord();
      if (birthRecord != null) {
        form.setDateOfBirth(DateUtils.format(birthRecord.getBirthDate(), null));
        form.setBirthCity(birthRecord.getCity());
        form.setBirthState(birthRecord.getState());
      }
      // getMultipleBirth yields null when there is no birth record or no indicator, and that null
      // is passed to ConvertUtils as is.
      form.setMultipleBirth(ConvertUtils.convertYesNoNoData(getMultipleBirth(person)));

      form.setMothersMaidenName(person.getMothersMaidenName());

      VPIDEntityKey vpid = person.getVPIDEntityKey(); 
      if (vpid != null) {
      form.setVpidValue(vpid.getVPID());
      }

      // Race codes are always copied; ethnicity is a code in add-a-person mode and a display name
      // otherwise.
      form.setRaceSelections(getRaceTypes(person));
      boolean isAddAPerson = form.isAddAPerson();
      if (isAddAPerson) {
        form.setEthnicity(getEthnicity(person));  
      } else {
        form.setEthnicity(getDisplayEthnicity(person));  
      }        
    } catch (Exception ex) {
      throw new ConversionServiceException("Conversion Failed", ex);
    }
  }

  /*
   * Convert form to Person
   */
  private void convertFormtoPerson(DemographicIdentityTraitsForm form, Person person) throws ConversionServiceException {
    LookupCacheService lookupCacheService = getLookupCacheService();
    try {
      // A missing legal name is created and typed as legal through the lookup cache before the
      // form values are written into it.
      Name name = person.getLegalName();
      if (name == null) {
        name = new Name();
        name.setType((NameType)lookupCacheService.getByCodeFromCache(NameType.class, NameType.LEGAL_NAME.getName()));
        person.setLegalName(name);
      }
      // Each name part is stored as null when the form value is blank, so whitespace-only input
      // never reaches the person.
      name.setPrefix(StringUtils.isBlank(form.getPrefix()) ? null : form.getPrefix());
      name.setGivenName(StringUtils.isBlank(form.getFirstName()) ? null : form.getFirstName());
      name.setMiddleName(StringUtils.isBlank(form.getMiddleName()) ? null : form.getMiddleName());
      name.setFamilyName(StringUtils.isBlank(form.getLastName()) ? null : form.getLastName());
      name.setSuffix(StringUtils.isBlank(form.getSuffix()) ? null : form.getSuffix());
      person.setGender((Gender)lookupCacheService.getByCodeFromCache(Gender.class, form.getGender()));
      person.setSelfIdentifiedGenderIdentity((SelfIdentifiedGenderIdentity)lookupCacheService.getByCodeFromCache(SelfIdentifiedGenderIdentity.class, form.getSelfIdentifiedGenderIdentity()));

      // SSN handling:
      // No SSN on form --> clear SSN on this person, if there was one
      // Form has SSN --> Replace
      if (isAnySsnInformationOnForm(form)) {
        // When any SSN field is filled, the official SSN is reused, or a new one typed as active
        // is added to the person.
        SSN officialSSN = person.getOfficialSsn();
        if (officialSSN == null) {
          officialSSN = new SSN();
          officialSSN.setType((SSNType)lookupCacheService.getByCodeFromCache(SSNType.class, SSNType.CODE_ACTIVE.getName()));
          person.addSsn(officialSSN);
        }
        // formatSSN output decides the value; a blank result stores null, so an SSN can remain
        // with only a pseudo-SSN reason or other details.
        officialSSN.setSsnText(
            StringUtils.isBlank(SSN.formatSSN(form.getSsn())) ? null : SSN.formatSSN(form.getSsn()));
        // Each of the three lookup fields is resolved by code when present and set to null when
        // empty, so clearing a field on the form clears it on the SSN.
        if (StringUtils.isNotEmpty(form.getPseudoSsnReason())) {
          officialSSN.setPseudoSSNReason((PseudoSSNReason)lookupCacheService.getByCodeFromCache(PseudoSSNReason.class, form.getPseudoSsnReason()));
        } else {
          officialSSN.setPseudoSSNReason(null);
        }
        if (StringUtils.isNotEmpty(form.getSsnSourceOfChange())) {
          officialSSN.setSourceOfChange((SSNChangeSource)lookupCacheService.getByCodeFromCache(SSNChangeSource.class, form.getSsnSourceOfChange()));
        } else {
          officialSSN.setSourceOfChange(null);
        }
        if (StringUtils.isNotEmpty(form.getSsaVerificationStatus())) {
          officialSSN.setSsaVerificationStatus((SSAVerificationStatus)lookupCacheService.getByCodeFromCache(SSAVerificationStatus.class,form.getSsaVerificationStatus()));
        } else {
          officialSSN.setSsaVerificationStatus(null);
        }
      } else {
        // With no SSN data at all on the form, the official SSN is removed from the person instead
        // of being blanked.
        SSN officialSSN = person.getOfficialSsn();
        if (officialSSN != null) {
          person.removeSsn(officialSSN);
        }
      }
      setBirthRecord(person, form);
      person.setMothersMaidenName(StringUtils.isBlank(form.getMothersMaidenName()) ? null : form.getMothersMaidenName());
      // Ethnicity and races are left unchanged on the person unless the form is in add-a-person
      // mode.
      boolean isAddAPerson = form.isAddAPerson();
      
      if (isAddAPerson) {  
        // An empty ethnicity leaves any existing ethnicity in place rather than removing it.
        if (StringUtils.isNotEmpty(form.getEthnicity())) {
          setEthnicity(person, form);
        }
      setRaces(person, form);
      }
    } catch(Exception ex) {
      throw new ConversionServiceException("Conversion Failed", ex);
    }
  }
  
  /*
   * Set the ethnicity
   */
  private void setEthnicity(Person person, DemographicIdentityTraitsForm form) throws Exception {
    // An existing Ethnicity is reused; a new one is linked back to the person before its type is
    // set from the form code.
    LookupCacheService lookupCacheService = getLookupCacheService();
    Ethnicity e = person.getEthnicity();
    if(e==null) {      
      e = new Ethnicity();
      e.setPerson(person);
      person.setEthnicity(e);
    }
    e.setEthnicityType((EthnicityType)lookupCacheService.getByCodeFromCache(EthnicityType.class, form.getEthnicity()));
  }

  /*
   * Set the races
   */
  private void setRaces(Person person, DemographicIdentityTraitsForm form) throws Exception {
    // Races already held by the person are reused by type, so their stored data survives; only new
    // ones get the self-reported collection method.
    List<Race> remainingRaces = new ArrayList<Race>();
    RaceType type = null;
    Race formRace = null;
    // A null selection array leaves the list empty, so every race is removed below.
    if(form.getRaceSelections() != null){ 
      for(int i=0; i < form.getRaceSelections().length; i++) {
        type = (RaceType)getLookupCacheService().getByCodeFromCache(RaceType.class, form.getRaceSelections()[i]);
        formRace = person.getRaceByType(type);
        if(formRace == null) {
          formRace = new Race();
          formRace.setPerson(person);
          formRace.setRaceType(type);
          formRace.setCollectionMethod((CollectionMethod)getLookupCacheService().getByCodeFromCache(CollectionMethod.class, CollectionMethod.CODE_SLF.getCode()));
        } 
        remainingRaces.add(formRace);
      }
    }      
    // Replace all existing races with the ones selected on the form
    person.removeAllRaces();
    // Clearing first and then adding back keeps duplicates out and drops races not selected; for
    // example, selections of two codes where the person had three leaves exactly those two.
    for (Iterator i = remainingRaces.iterator(); i.hasNext();) {
      Race race = (Race)i.next();
      person.addRace(race);
    }
  }
  
  /*
   * Checks whether any SSN information is present on the form
   */
  protected boolean isAnySsnInformationOnForm(DemographicIdentityTraitsForm form) {
    // The SSN is formatted before the emptiness test, so a value that formats to empty counts as
    // no SSN unless one of the other three fields is filled.
    return  (StringUtils.isNotEmpty(SSN.formatSSN(form.getSsn()))
        || StringUtils.isNotEmpty(form.getPseudoSsnReason())
        || StringUtils.isNotEmpty(form.getSsnSourceOfChange())
        || StringUtils.isNotEmpty(form.getSsaVerificationStatus()));
  }
  
  /*
   * Gets the multiple birth indicator from the record
   */
  private Boolean getMultipleBirth(Person person) {
    // Returns the indicator itself, which may be TRUE, FALSE or null.
    BirthRecord birthRecord = person.getBirthRecord();
    if (birthRecord != null && birthRecord.isMultipleBirth() != null) {
      return birthRecord.isMultipleBirth();
    } else {
      return null;
    }
  }
  
  /*
   * sets the birth record
   */
  private void setBirthRecord(Person person, DemographicIdentityTraitsForm form) {
    // Any one of date, city or state is enough to keep or create a birth record.
    BirthRecord birthRecord = person.getBirthRecord();
    if (StringUtils.isNotEmpty(form.getDateOfBirth()) 
        || StringUtils.isNotEmpty(form.getBirthCity())
        || StringUtils.isNotEmpty(form.getBirthState())) {
      if (birthRecord == null) {
        birthRecord = new BirthRecord();
        person.setBirthRecord(birthRecord);
      }
      // Date, city and state are all overwritten, so a field emptied on the form is cleared on the
      // record.
      birthRecord.setBirthDate(DateUtils.getImpreciseDate(form.getDateOfBirth()));
      birthRecord.setCity(form.getBirthCity());
      birthRecord.setState(form.getBirthState());
      // if form indicates that the multipleBirth indicator is disabled, skip setting it
      if (!form.isDisabledMultipleBirthIndicator()) {
        // A disabled indicator on the form leaves the stored multiple-birth value untouched.
        setMultipleBirth(person, form.getMultipleBirth());
      }
    } else {
      // With no birth data on the form, the existing record is kept but all four fields, including
      // multiple birth, are cleared.
      if (birthRecord != null) {
        birthRecord.setBirthDate(null);
        birthRecord.setCity(null);
        birthRecord.setState(null);
        birthRecord.setMultipleBirth(null);
      }
    }
  }

  /*
   * Sets the multiple birth indicator for the record based on the form value recieved
   */
  private void setMultipleBirth(Person person, String setYes) {
    BirthRecord birthRecord = person.getBirthRecord();
    // A null value or "nd" in any case means no data and clears the indicator; any other value
    // goes through ConvertUtils.convertBoolean.
    if (setYes != null && !setYes.equalsIgnoreCase("nd")) {
      if (birthRecord == null) {
        // A record is created here only when none exists, which cannot happen when called from
        // setBirthRecord since that creates one first.
        birthRecord = new BirthRecord();
      }
      birthRecord.setMultipleBirth(ConvertUtils.convertBoolean(setYes));
      person.setBirthRecord(birthRecord);
    } else if (birthRecord != null){
      // No record and no value means nothing is created.
      birthRecord.setMultipleBirth(null);
    }
  }

  /*
   * Return the ethnicity type name
   */
  private String getDisplayEthnicity(Person person) {
    // Display form uses the ethnicity type's name; getEthnicity below returns its code for
    // add-a-person forms.
    return (person.getEthnicity() == null) ? null
           : person.getEthnicity().getEthnicityType().getName();
  }

  /*
   * Return the String array of RaceTypes based on Person Object
   */
  private String[] getRaceTypes(Person person) {
    Set raceSource = person.getRaces();
    // The array is sized to the race set and filled in its iteration order, so an empty set gives
    // an empty array, never null.
    String[] raceTarget = new String[raceSource.size()];
    Race r = null;
    String type = null;
    int i = 0;
    for (Iterator iter = raceSource.iterator(); iter.hasNext();) {
      r = (Race)iter.next();
      type = r.getRaceType().getCode();
      raceTarget[i++] = type;
    }
    return raceTarget;
  }

  /*
   * Return the ethnicity code
   */
  private String getEthnicity(Person person) {
    // Returns the code so the add-a-person form can post it back for lookup in setEthnicity.
    return (person.getEthnicity() == null) ? null
           : person.getEthnicity().getEthnicityType().getCode();
  }
}
