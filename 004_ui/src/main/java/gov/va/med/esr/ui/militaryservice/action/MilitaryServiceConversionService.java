/*
 * Moves military-service data in both directions between a Person and a MilitaryServiceInfoForm.
 * convertBean picks the direction from the runtime types of its arguments. populateForm fills the
 * form from the person's SSN, birth date, special factors, Medal of Honor, Camp Lejeune
 * verification, combat data and HEC military service site record, and updateMilitaryService writes
 * the form back onto the person. The write path rebuilds each episode collection from the form's
 * row lists, matching rows to stored entities by id, creating entities for rows that match
 * nothing, and storing each saved entity's hash code back on its form row. On-file snapshots such
 * as onFileMohInd and onFileMohDataSource are filled during population and compared during update,
 * so a form is expected to have been populated before it is submitted back.
 */
package gov.va.med.esr.ui.militaryservice.action;

import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.ee.AgentOrangeExposure;
import gov.va.med.esr.common.model.ee.CampLejeuneVerification;
import gov.va.med.esr.common.model.ee.CampLejeuneVerificationMethod;
import gov.va.med.esr.common.model.ee.CombatEpisode;
import gov.va.med.esr.common.model.ee.CombatService;
import gov.va.med.esr.common.model.ee.ConflictExperience;
import gov.va.med.esr.common.model.ee.EnvironmentalContaminationExposure;
import gov.va.med.esr.common.model.ee.MedalOfHonor;
import gov.va.med.esr.common.model.ee.MilitaryService;
import gov.va.med.esr.common.model.ee.MilitaryServiceEpisode;
import gov.va.med.esr.common.model.ee.MilitaryServiceSiteRecord;
import gov.va.med.esr.common.model.ee.RadiationExposure;
import gov.va.med.esr.common.model.ee.SHAD;
import gov.va.med.esr.common.model.ee.fdd.FutureDischarge;
import gov.va.med.esr.common.model.lookup.AgentOrangeExposureLocation;
import gov.va.med.esr.common.model.lookup.CampLejeuneChangeSource;
import gov.va.med.esr.common.model.lookup.CampLejeuneVerificationType;
import gov.va.med.esr.common.model.lookup.CombatPayType;
import gov.va.med.esr.common.model.lookup.ConflictLocation;
import gov.va.med.esr.common.model.lookup.DecorationStatus;
import gov.va.med.esr.common.model.lookup.DischargeType;
import gov.va.med.esr.common.model.lookup.FilipinoVeteranProof;
import gov.va.med.esr.common.model.lookup.FutureDischargeSourceType;
import gov.va.med.esr.common.model.lookup.Indicator;
import gov.va.med.esr.common.model.lookup.MHDataSource;
import gov.va.med.esr.common.model.lookup.MilitaryServiceComponent;
import gov.va.med.esr.common.model.lookup.OEFOIFSource;
import gov.va.med.esr.common.model.lookup.PHDocumentType;
import gov.va.med.esr.common.model.lookup.RadiationExposureMethod;
import gov.va.med.esr.common.model.lookup.ServiceBranch;
import gov.va.med.esr.common.model.lookup.ServicePeriod;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.BirthRecord;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.SSN;
import gov.va.med.esr.common.model.security.ESRUserPrincipalImpl;
import gov.va.med.esr.ui.common.service.LookupCacheService;
import gov.va.med.esr.ui.common.util.DateUtils;
import gov.va.med.esr.ui.common.util.JspUtils;
import gov.va.med.esr.ui.conversion.UIConversionServiceImpl;
import gov.va.med.esr.ui.util.ConvertUtils;
import gov.va.med.fw.conversion.ConversionServiceException;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.util.StringUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Converts between a Person and the MilitaryServiceInfoForm
 */
public class MilitaryServiceConversionService extends UIConversionServiceImpl {

	@Override
	public Object convert(Object source, Class targetClass) throws ConversionServiceException
	{

		return null;
	}

	/**
	 * Only the pairings Person to form and form to Person are handled; any other source and target
	 * combination falls through and leaves the target unchanged. Any exception from either
	 * direction is wrapped in a ConversionServiceException, so callers see one exception type
	 * whichever step failed.
	 */
	@Override
	protected void convertBean(Object source, Object target) throws ConversionServiceException {
		if (source instanceof Person && target instanceof MilitaryServiceInfoForm) {
			MilitaryServiceInfoForm form = (MilitaryServiceInfoForm)target;
			Person person = (Person)source;

			try {
				populateForm(person, form);
			}
			catch (Exception ex) {
				throw new ConversionServiceException("Conversion Failed", ex);
			}
		}
		else if (target instanceof Person && source instanceof MilitaryServiceInfoForm) {
			try {
				MilitaryServiceInfoForm form = (MilitaryServiceInfoForm)source;
				Person person = (Person)target;
				updateMilitaryService(form, person);
			}
			catch(Exception ex){
				throw new ConversionServiceException(
						"Error occured while updating person from MilitaryServiceInfoForm.",
						ex);
			}

		}
	}

	private void populateForm(Person person, MilitaryServiceInfoForm form) throws ConversionServiceException {

		// A null form or person makes population a no-op rather than an error.
		if((form == null) || (person == null))
			return;

		// Only the first SSN returned by the set's iterator is shown; with several SSNs, which one
		// that is depends on the set's iteration order.
		Set ssns = person.getSsns();
		if (ssns != null && ssns.size() > 0) {
			SSN ssn = (SSN)ssns.iterator().next();
			form.setSsn(ssn.getSsnText());
		}

		BirthRecord birthRecord = person.getBirthRecord();
		if (birthRecord != null) {
			ImpreciseDate birthDate = birthRecord.getBirthDate();
			form.setBirthDate(JspUtils.displayValue(birthDate, "MM/dd/yyyy"));
		}

		// Agent Orange and radiation exposure are special factors looked up by class; the form
		// receives only their lookup codes, and its fields are left unset when the factor or its
		// code is missing.
		AgentOrangeExposure agentOrangeExposure = (AgentOrangeExposure)person.getSpecialFactorByType(AgentOrangeExposure.class);
		if(agentOrangeExposure != null) {
			AgentOrangeExposureLocation location  = agentOrangeExposure.getLocation();
			if(location != null) {
				form.setAgentOrangeExposureLocation(location.getCode());
			}
		}

		RadiationExposure radiationExposure = (RadiationExposure)person.getSpecialFactorByType(RadiationExposure.class);
		if(radiationExposure != null) {
			RadiationExposureMethod method = radiationExposure.getExposureMethod();
			if(method != null) {
				form.setRadiationExposureMethod(method.getCode());
			}
		}

		populateMedalOfHonor(form,person);

		populateCampLejeune(form,person);

		// Unlike the Agent Orange and radiation fields, contaminant exposure, SHAD and (inside
		// populateCampLejeune) the Camp Lejeune indicator always receive a value, falling back to
		// the UNKNOWN indicator code when nothing is on file.
		EnvironmentalContaminationExposure ecex = (EnvironmentalContaminationExposure)person.getSpecialFactorByType(EnvironmentalContaminationExposure.class);
		Indicator envInd = null;

		if( ecex != null) {
			envInd = ecex.getEnvironmentalContaminationExposureIndicator();
		}

		form.setExposedToContaminants((envInd != null) ? envInd.getCode() : Indicator.UNKNOWN.getCode());

		SHAD shad = person.getShad();
		form.setShad((shad != null && shad.getShadIndicator() != null) ? shad.getShadIndicator().getCode() : Indicator.UNKNOWN.getCode());
		form.setEligibleForClassIIDental(getIndicatorCode(person.getEligibleForClassIIDental()));
		// The Class II dental due date is written only when present, so the form field keeps
		// whatever it held otherwise.
		Date dueDate = person.getClassIIDentalApplicationDueBefore();
		if(dueDate != null){
			form.setClassIIDentalApplicationDueBefore(DateUtils.format(dueDate, "MM/dd/yyyy"));
		}
		MilitaryService militaryService = person.getMilitaryService();
		// The FDD and existing-record flags are reset before the military service is examined, so
		// a person without military service shows no future discharge and no site record;
		// populateServiceEpisodeFields resets the FDD pair again and sets it when it finds a
		// future discharge.
		form.setFddId("none");
		form.setFddExisting(false);
		form.setMsExisting(false);
		if(militaryService != null) {

			form.setDischargeDueToDisability(getIndicatorCode(militaryService.getDischargeDueToDisability()));
			form.setRetirementDueToMilitaryDisability(getIndicatorCode(militaryService.getDisabilityRetirementIndicator()));
			Date endDate = militaryService.getCombatVeteranEligibilityEndDate();
			if(endDate != null){
				form.setEligibilityEndDate(DateUtils.format(endDate, "MM/dd/yyyy"));
			}
			// Combat services and combat episodes are read from MilitaryService itself rather than
			// the site record, so they are shown even when there is no HEC site record.
			populateCombatServiceFields(form, militaryService.getCombatServices());
			populateCombatEpisodeFields(form, militaryService.getCombatEpisodes());
			MilitaryServiceSiteRecord militaryServiceSiteRecord = militaryService.getHECMilitaryServiceSiteRecord();

			// Only the HEC site record feeds the service episode, future discharge and conflict
			// lists; msExisting becomes true exactly when that record exists.
			if(militaryServiceSiteRecord != null){
				form.setMsExisting(true);

				ServicePeriod servicePeriod = militaryServiceSiteRecord.getServicePeriod();
				if(servicePeriod != null) {
					form.setPeriodOfService(servicePeriod.getCode());
				}
				FilipinoVeteranProof filipinoVeteranProof = militaryServiceSiteRecord.getFilipinoVeteranProof();
				if(filipinoVeteranProof != null) {
					form.setFilipinoVeteranProof(filipinoVeteranProof.getCode());
				}
				Set serviceEpisodes = militaryServiceSiteRecord.getMilitaryServiceEpisodes();
				Set futureDischargeDates = militaryServiceSiteRecord.getFutureDischargeDates();
				populateServiceEpisodeFields(form, serviceEpisodes, futureDischargeDates, militaryServiceSiteRecord);
				Set conflictExperiences = militaryServiceSiteRecord.getConflictExperiences();
				populateConflictEpisodeFields(form, conflictExperiences);
				}
		}

	}
	/**
	 * Populates Camp Lejeune information on the form
	 * @param form
	 * @param person
	 */
	private void populateCampLejeune(MilitaryServiceInfoForm form, Person person) {

		// The indicator is set whenever the person is non-null; all other Camp Lejeune fields are
		// written only when a verification exists, and then most text fields get an empty string
		// rather than staying unset when their value is missing.
		CampLejeuneVerification clv = null;
		if(person != null) {
			clv = (CampLejeuneVerification)person.getSpecialFactorByType(CampLejeuneVerification.class);
			form.setCampLejeuneInd((clv != null && clv.getSpecialFactorIndicator() != null) ?
				clv.getSpecialFactorIndicator().getCode() : Indicator.UNKNOWN.getCode());
			
			if(clv != null) {

				if(clv.getVerificationType() != null && clv.getVerificationType() != null) 
				{
					form.setCampLejeuneVerificationMethod(clv.getVerificationType().getCode());
				}
				else 
				{
					form.setCampLejeuneVerificationMethod("");
				}
				
				if(clv.getInternalCampLejeuneVerificationMethods() != null && clv.getInternalCampLejeuneVerificationMethods().size() > 0) {
					Set<CampLejeuneVerificationMethod> clvms = clv.getInternalCampLejeuneVerificationMethods();
					// Method codes are joined with a trailing comma and split back into an array;
					// String.split drops trailing empty strings, so codes A and B give the string
					// "A,B," and then the two-element array A, B.
					StringBuffer strMethod = new StringBuffer();
					for(CampLejeuneVerificationMethod clvm : clvms) {
						strMethod.append(clvm.getVerificationType().getCode());
						strMethod.append(",");
					}
					form.setCampLejeuneVerificationMethods(strMethod.toString().split(","));
				}
				
				if(clv.getComments() != null) 
				{
					form.setCampLejeuneVerificationComments(clv.getComments());
				}
				else
				{
					form.setCampLejeuneVerificationComments("");
				}
				
				if(clv.getChangeDate() != null) 
				{
					form.setCampLejeuneChangeDate(JspUtils.displayValue(clv.getChangeDate(), null));
				}
				
				if(clv.getChangeSite() != null) 
				{
					form.setCampLejeuneChangeSite(clv.getChangeSite().getDescription());
				}
				else 
				{
					form.setCampLejeuneChangeSite("");
				}
				
				if(clv.getChangeSource() != null )
				{
					// For HEC-sourced changes the display prefers the name of the user who last
					// modified the record, falling back to the source description when there is no
					// name or the modifier is named MsdsService; any other source shows its
					// description.
					if(clv.getChangeSource().getCode().equals(CampLejeuneChangeSource.CODE_HEC.getCode())) {
						if(clv.getModifiedBy() != null && clv.getModifiedBy().getName() != null && !(clv.getModifiedBy().getName().equalsIgnoreCase("MsdsService"))) {
							form.setCampLejeuneChangeSource(clv.getModifiedBy().getName());
						}
						else {
							form.setCampLejeuneChangeSource(clv.getChangeSource().getDescription());						
						}
					}
					else {
						form.setCampLejeuneChangeSource(clv.getChangeSource().getDescription());
					}
				}
				else 
				{
					form.setCampLejeuneChangeSource("");
				}
			}
		}
	}

	private void populateMedalOfHonor(MilitaryServiceInfoForm form, Person person){

		// mohInd and onFileMohInd get the same value here; onFileMohInd is the snapshot that
		// setPersonMedalOfHonor and isAnyMOHDataChanged later compare the submitted choice
		// against, and the document and data source fields get matching on-file copies below.
		MedalOfHonor moh = getMoH(person);
		form.setMohInd(getMedalOfHonorIndicator(person));
		form.setOnFileMohInd(getMedalOfHonorIndicator(person));
		if(moh != null){
			form.setMhLastStatusUpdateDate(JspUtils.displayValue(moh.getStatusLastUpdateDate(), null));
			form.setStatus(moh.getStatus() == null? "":moh.getStatus().getDescription());
			form.setDocumentReceiptDate(JspUtils.displayValue(moh.getDocumentReceiptDate(), null));
			form.setOnFileDocumentReceiptDate(JspUtils.displayValue(moh.getDocumentReceiptDate(), null));
			form.setDocumentType(moh.getDocumentType() == null? "":moh.getDocumentType().getCode());
			form.setOnFileDocumentType(moh.getDocumentType() == null? "":moh.getDocumentType().getCode());
			form.setDataSource(moh.getDataSource() == null? "":moh.getDataSource().getCode());
			form.setOnFileMohDataSource(moh.getDataSource() == null? "":moh.getDataSource().getCode());
		}else{
			// With no Medal of Honor every field is overwritten, dates with null and codes with
			// empty strings, so nothing from an earlier population of the form remains.
			form.setMhLastStatusUpdateDate(null);
			form.setStatus("");
			form.setDocumentReceiptDate(null);
			form.setOnFileDocumentReceiptDate(null);
			form.setDocumentType("");
			form.setOnFileDocumentType("");
			form.setDataSource("");
			form.setOnFileMohDataSource("");
		}
	}

	/**
	 * Returns null both for a null person and for a person without a Medal of Honor.
	 */
	private MedalOfHonor getMoH(Person person) {
		if (person != null) 
		{
			return person.getMedalOfHonor();
		}
		return null;
	}
	/**
	 * Gets Medal of Honor indicator for person
	 * @param person
	 * @return Indicator of Medal of Honor ("nd", "y", "n")
	 */
	public String getMedalOfHonorIndicator(Person person)
	{
		// Because populateMedalOfHonor calls this for both the current and the on-file indicator,
		// the two start out equal on every freshly populated form.
		MedalOfHonor moh = person.getMedalOfHonor();
		
		if (moh == null) {
			return "nd";
		}
		
		return ConvertUtils.convertYesNoNoData(moh.getMhIndicator());
	}

	/**
	 * Adds one form row per military service episode and per future discharge of the HEC site
	 * record, both into the same service-episode list. Row ids get a one-letter prefix, "e" for
	 * episodes and "f" for future discharges, which updateMilitaryServiceEpisodes strips with
	 * substring(1); an entity key of 42 becomes "e42" or "f42". Both sets must be non-null, since
	 * isEmpty is called on them without a check.
	 */
	private void populateServiceEpisodeFields(MilitaryServiceInfoForm form, Set serviceEpisodes, Set futureDischargeDates, MilitaryServiceSiteRecord militaryServiceSiteRecord) {

		String episodeId = null;
		String futureDischargeId = null;
		String militaryServiceNumber = null;
		String branchOfService = null;
		String entryDate = null;
		String separationDate = null;
		String futureDischargeDate = null;
		String sourceOfInformation = null;
		String otherExplanation = null;
		String dischargeType = null;
		String serviceComponent = null;
		String hashCode = null;
		form.setFddId("none");
		form.setFddExisting(false);
		if(serviceEpisodes.isEmpty() == false) {
			// Episode rows are added in the order of the list returned by
			// MilitaryServiceActionHelper.sortMilitaryServiceEpisodes.
			List sortedServiceEpisodes = MilitaryServiceActionHelper.sortMilitaryServiceEpisodes(serviceEpisodes);
			MilitaryServiceEpisode serviceEpisode = null;
			for (Iterator iter = sortedServiceEpisodes.iterator(); iter.hasNext();) {
				serviceEpisode = (MilitaryServiceEpisode)iter.next();
				if(serviceEpisode != null) {
					// An episode without an entity key gets an empty id, so its row id is just
					// "e".
					episodeId = serviceEpisode.getEntityKey() != null ? serviceEpisode.getEntityKey().getKeyValueAsString() : "";
					militaryServiceNumber = serviceEpisode.getServiceNumber();
					branchOfService = serviceEpisode.getServiceBranch() == null ? "" : serviceEpisode.getServiceBranch().getCode();
					entryDate = JspUtils.displayValue(serviceEpisode.getStartDate(), "MM/dd/yyyy");
					separationDate = JspUtils.displayValue(serviceEpisode.getEndDate(), "MM/dd/yyyy");
					dischargeType = serviceEpisode.getDischargeType() == null ? "" : serviceEpisode.getDischargeType().getCode();
					serviceComponent= serviceEpisode.getMilitaryServiceComponent() == null ? "" : serviceEpisode.getMilitaryServiceComponent().getCode();
					// The hash code is carried on the row; the update path replaces it with the
					// hash of the entity it stores for that row.
					hashCode = String.valueOf(serviceEpisode.hashCode());

					// Future-discharge slots (discharge date, source, explanation) are passed
					// empty for an episode row.
					form.addServiceEpisode("e"+episodeId, militaryServiceNumber, "", branchOfService, entryDate,"","","",separationDate,dischargeType,serviceComponent,hashCode);
				}
			}
		}

		// Each future discharge row sets fddId and fddExisting, so after the loop fddId holds the
		// prefixed id of the last discharge the set's iterator returned.
		if(futureDischargeDates.isEmpty() == false) {
			MilitaryServiceActionHelper.sortMilitaryServiceEpisodes(futureDischargeDates);
			FutureDischarge futureDischarge = null;
			for (Iterator iter = futureDischargeDates.iterator(); iter.hasNext();) {
				futureDischarge = (FutureDischarge)iter.next();
				if(futureDischarge != null) {
					futureDischargeId = futureDischarge.getEntityKey() != null ? futureDischarge.getEntityKey().getKeyValueAsString() : "";
					militaryServiceNumber = futureDischarge.getMilitaryServiceNumber();
					branchOfService = futureDischarge.getServiceBranch() == null ? "" : futureDischarge.getServiceBranch().getCode();
					entryDate = JspUtils.displayValue(futureDischarge.getServiceEntryDate(), "MM/dd/yyyy");
					futureDischargeDate = JspUtils.displayValue(futureDischarge.getFutureDischargeDate(), "MM/dd/yyyy");
					sourceOfInformation = futureDischarge.getFutureDischargeSourceType() == null ? "" : futureDischarge.getFutureDischargeSourceType().getCode();
					otherExplanation = futureDischarge.getOtherExplanation() == null ? "" : futureDischarge.getOtherExplanation();
					hashCode = String.valueOf(futureDischarge.hashCode());
					// Separation date, discharge type and service component are passed empty for a
					// future discharge, while the future discharge date, source and explanation
					// slots are filled.
					form.addServiceEpisode("f"+futureDischargeId, militaryServiceNumber, "", branchOfService, entryDate, futureDischargeDate, sourceOfInformation, otherExplanation, "", "", "", hashCode);
					form.setFddId("f"+futureDischargeId);
					form.setFddExisting(true);
				}
			}
		}
	}

	/**
	 * Combat services are only displayed: their rows carry no hash code, and updateMilitaryService
	 * writes no combat services back. A null or empty set adds no rows.
	 */
	private void populateCombatServiceFields(MilitaryServiceInfoForm form, Set combatServices) {
		if((combatServices != null) && (combatServices.isEmpty() == false)) {
			List sortedCombatServices = MilitaryServiceActionHelper.sortCombatServices(combatServices);
			CombatService combatService = null;
			String id = null;
			String startDate = null;
			String endDate = null;
			String location = null;
			String source = null;
			for (Iterator iter = sortedCombatServices.iterator(); iter.hasNext();) {
				combatService = (CombatService)iter.next();
				if(combatService != null) {
					id = combatService.getEntityKey() != null ? combatService.getEntityKey().getKeyValueAsString() : "";

					// Missing pay dates, country or source become empty strings so every added row
					// has non-null text; the location column holds the MSDS country's name rather
					// than a code.
					startDate = combatService.getPayStartDate() == null ? "" : JspUtils.displayValue(combatService.getPayStartDate(),"MM/dd/yyyy");
					endDate = combatService.getPayEndDate() == null ? "" : JspUtils.displayValue(combatService.getPayEndDate(),"MM/dd/yyyy");
					location = combatService.getMsdsCountry() == null ? "" : combatService.getMsdsCountry().getName();
					source = combatService.getCombatServiceSource() == null ? "" : combatService.getCombatServiceSource().getCode();

					form.addCombatService(id, startDate, endDate, location, source);
				}
			}
		}
	}

	private void populateCombatEpisodeFields(MilitaryServiceInfoForm form, Set combatEpisodes) {

		// A null or empty set adds no rows; otherwise rows follow the order of
		// MilitaryServiceActionHelper.sortCombatEpisodes.
		if((combatEpisodes != null) && (combatEpisodes.isEmpty() == false)) {
			List sortedCombatEpisodes = MilitaryServiceActionHelper.sortCombatEpisodes(combatEpisodes);
			CombatEpisode combatEpisode = null;
			String id = null;
			String startDate = null;
			String endDate = null;
			String location = null;
			String payType = null;
			String source = null;
			String hashCode = null;
			for (Iterator iter = sortedCombatEpisodes.iterator(); iter.hasNext();) {
				combatEpisode = (CombatEpisode)iter.next();
				if(combatEpisode != null) {
					id = combatEpisode.getEntityKey() != null ? combatEpisode.getEntityKey().getKeyValueAsString() : "";
					startDate = combatEpisode.getStartDate() == null ? "" : JspUtils.displayValue(combatEpisode.getStartDate(),"MM/dd/yyyy");
					endDate = combatEpisode.getEndDate() == null ? "" : JspUtils.displayValue(combatEpisode.getEndDate(),"MM/dd/yyyy");
					location = combatEpisode.getConflictLocation() == null ? "" : combatEpisode.getConflictLocation().getCode();
					payType = combatEpisode.getCombatPayType() ==  null? "" : combatEpisode.getCombatPayType().getCode();
					// The source column holds the OEF/OIF source code when one is set and
					// otherwise the station facility's name, so one column carries either a code
					// or a facility name.
					if(combatEpisode.getOEFOIFSource() !=  null)
					{
						source = combatEpisode.getOEFOIFSource() == null ? "" : combatEpisode.getOEFOIFSource().getCode();
					}
					else
					{
						source = combatEpisode.getOEFOIFStationNumber() == null ? "" :  combatEpisode.getOEFOIFStationNumber().getFacilityName();
					}
					hashCode = String.valueOf(combatEpisode.hashCode());
					form.addOefOifCombatEpisode(id, startDate, endDate, location, source, payType, hashCode);
				}
			}
		}
	}


	private void populateConflictEpisodeFields(MilitaryServiceInfoForm form, Set conflictExperiences) {

		// A null or empty set adds no rows; conflict row ids carry no prefix, unlike service
		// episode rows.
		if(conflictExperiences != null && conflictExperiences.isEmpty() == false) {

			List sortedConflictExperiences = MilitaryServiceActionHelper.sortConflictExperiences(conflictExperiences);
			ConflictExperience conflictExperience = null;
			String id = null;
			String startDate = null;
			String endDate = null;
			String location = null;
			String hashCode = null;
			for (Iterator iter = sortedConflictExperiences.iterator(); iter.hasNext();) {
				conflictExperience = (ConflictExperience)iter.next();
				if(conflictExperience != null) {
					id = conflictExperience.getEntityKey() != null ? conflictExperience.getEntityKey().getKeyValueAsString() : "";
					startDate = conflictExperience.getStartDate() == null ? "" : JspUtils.displayValue(conflictExperience.getStartDate(),"MM/dd/yyyy");
					endDate = conflictExperience.getEndDate() == null ? "" : JspUtils.displayValue(conflictExperience.getEndDate(),"MM/dd/yyyy");
					location = conflictExperience.getConflictLocation() == null ? "" : conflictExperience.getConflictLocation().getCode();
					hashCode = String.valueOf(conflictExperience.hashCode());
					form.addConflictEpisode(id, startDate, endDate, location, hashCode);
				}
			}
		}
	}

	/**
	 * Steps run in a fixed order: Class II dental, Medal of Honor and special factors are written
	 * on the person first, then MilitaryService is created if absent so the discharge flags and
	 * combat episodes have somewhere to go, and the HEC site record is handled last.
	 */
	private void updateMilitaryService(MilitaryServiceInfoForm form, Person person) throws ServiceException {
		// Set demographics tab data
		person.setEligibleForClassIIDental(getBooleanIndicatorCode(form.getEligibleForClassIIDental()));

		setPersonMedalOfHonor(form, person);

		updateSpecialFactors(form,person);

		MilitaryService militaryService = person.getMilitaryService();
		if(militaryService == null)
		{
			militaryService = new MilitaryService();
			person.setMilitaryService(militaryService);
		}

		// Both discharge indicators are overwritten from the form on every save.
		militaryService.setDischargeDueToDisability(getBooleanIndicatorCode(form.getDischargeDueToDisability()));
		militaryService.setDisabilityRetirementIndicator(getBooleanIndicatorCode(form.getRetirementDueToMilitaryDisability()));
		updateOefOifCombatEpisode(form, militaryService);

		MilitaryServiceSiteRecord hecMSSiteRecord = militaryService.getHECMilitaryServiceSiteRecord();

		// No HEC Military Service Site record, create a new one
		boolean isNewHecSiteRecord = false;
		// A missing HEC site record is built in memory with the HEC facility as its site but is
		// attached only at the end, and only if it is non-empty after the updates, so saving a
		// form with no site data adds no empty record.
		if(hecMSSiteRecord  == null){
			isNewHecSiteRecord = true;
			hecMSSiteRecord  = new MilitaryServiceSiteRecord();
			hecMSSiteRecord.setSite((VAFacility)getLookup(VAFacility.class,VAFacility.CODE_HEC.getName()));
		}

		// Update Military Application site record
		String filipinoVeteranProof = form.getFilipinoVeteranProof();
		// Filipino proof and service period are replaced on every save with whatever getLookup
		// returns for the submitted code.
		hecMSSiteRecord.setFilipinoVeteranProof((FilipinoVeteranProof)getLookup(FilipinoVeteranProof.class,filipinoVeteranProof));
		String periodOfService = form.getPeriodOfService();
		hecMSSiteRecord.setServicePeriod((ServicePeriod)getLookup(ServicePeriod.class,periodOfService));
		// Update military Service episode and Future discharge date
		updateMilitaryServiceEpisodes(form, hecMSSiteRecord);

		// Update Conflict Episodes
		updateConflictExperiences(form , hecMSSiteRecord);

		// Add a newly created HEC Site record to Military Service when it is not empty
		if(isNewHecSiteRecord && hecMSSiteRecord.isEmpty() == false){
			// An existing HEC record was edited in place and needs no re-adding; only a new one is
			// attached.
			militaryService.addMilitaryServiceSiteRecord(hecMSSiteRecord);
		}
	}

	/**
	 * @param form
	 * @param person
	 * @throws ConversionServiceException
	 */
	private void setPersonMedalOfHonor(MilitaryServiceInfoForm form, Person person) throws ConversionServiceException {
		// setMedalOfHonorIndicator runs first, so a Medal of Honor exists whenever the form chose
		// y or n. A submitted y fills the details; when the submission is not y but the on-file
		// snapshot was, the details are cleared while the indicator just set is kept. Any failure
		// is wrapped in a ConversionServiceException.
		try{
		   	LookupCacheService lookupCacheService = getLookupCacheService();

		   	// Set MOH indicator (only if it has a value other than nd nodata selected)
		   	setMedalOfHonorIndicator(form, person);

		   	// Now set MOH details
		   	MedalOfHonor moh = person.getMedalOfHonor();
			String mohInd = form.getMohInd();
			String oldMohInd = form.getOnFileMohInd();

			if (StringUtils.isNotEmpty(mohInd) && "y".equalsIgnoreCase(mohInd)){
				if(moh == null){
					moh = new MedalOfHonor();
					person.setMedalOfHonor(moh);
				}
				moh.setMhIndicator(Boolean.TRUE);
				// A receipt date that DateUtils.getDate turns into null is replaced by the current
				// date, so a Medal of Honor saved as y always gets a receipt date.
				Date documentReceiptDate = DateUtils.getDate(form.getDocumentReceiptDate());
				if(documentReceiptDate == null){
					documentReceiptDate = DateUtils.getCurrentDate();
				}
				moh.setDocumentReceiptDate(documentReceiptDate);
				moh.setDataSource((MHDataSource)lookupCacheService.getByCodeFromCache(MHDataSource.class, form.getDataSource()));
				moh.setDocumentType((PHDocumentType)lookupCacheService.getByCodeFromCache(PHDocumentType.class,form.getDocumentType()));
				// Status is set to confirmed on every save with y, whatever the form's status
				// field holds.
				moh.setStatus((DecorationStatus)lookupCacheService.getByCodeFromCache(DecorationStatus.class,DecorationStatus.CODE_CONFIRMED.getCode()));
				// The last-update timestamp moves only when isAnyMOHDataChanged finds a difference
				// from the on-file snapshot, so resaving an unchanged form keeps the earlier date.
				if (isAnyMOHDataChanged(form, person)) {
					moh.setStatusLastUpdateDate(DateUtils.getCurrentDate());	
				}
			} else if (StringUtils.isNotEmpty(oldMohInd) && "y".equalsIgnoreCase(oldMohInd)) {
				// Turning a y on file into something else removes data source, receipt date,
				// document type, status and its timestamp together.
				moh.setDataSource(null);
				moh.setDocumentReceiptDate(null);
				moh.setDocumentType(null);
				moh.setStatus(null);
				moh.setStatusLastUpdateDate(null);
			}
			
		}
		catch(Exception ex){
			throw new ConversionServiceException(
					"Error occured while updating medal of honor information from MilitaryServiceInfoForm.",
					ex);
		}
	}

	/**
	 * Sets Medal of Honor indicator
	 * @param form
	 * @param person
	 */

	private void setMedalOfHonorIndicator(MilitaryServiceInfoForm form, Person person)
	{
		// A null or "nd" choice clears the stored indicator to null without removing the Medal of
		// Honor; any other value creates the record if needed and stores true only for "y", so "n"
		// stores false.
		MedalOfHonor moh = person.getMedalOfHonor();
		String setYes = form.getMohInd();

		if(setYes != null && !setYes.equalsIgnoreCase("nd"))
		{
			if(moh == null)
			{
				moh = new MedalOfHonor();
				person.setMedalOfHonor(moh);
			}
			boolean hasThisType = setYes.equalsIgnoreCase("y");
			moh.setMhIndicator(hasThisType);
		}
		else if(moh != null)
		{
			moh.setMhIndicator(null);
		}
	}
	
	private boolean isAnyMOHDataChanged(MilitaryServiceInfoForm form, Person person)
	{
		// Returns true at once when the on-file indicator was n or nd, since turning to y is
		// itself a change. Otherwise it compares data source, then receipt date, then document
		// type against their snapshots and stops at the first blank submitted value, which counts
		// as changed only if its snapshot is non-empty. Source, date and type all equal to their
		// snapshots gives false; equal source and date with a different type gives true.
		if ((form.getOnFileMohInd() != null) && ("n".equalsIgnoreCase(form.getOnFileMohInd()) || "nd".equalsIgnoreCase(form.getOnFileMohInd()))) {
			return true;
		} else if(form.getDataSource() != null && (form.getDataSource().trim().length() > 0)) {
			
			if (StringUtils.isEmpty(form.getOnFileMohDataSource())) {
				return true;
			} else if (!form.getDataSource().equals(form.getOnFileMohDataSource())) {
				return true;
			} else if (form.getDocumentReceiptDate() != null && (form.getDocumentReceiptDate().trim().length() > 0)) {
				
				if (StringUtils.isEmpty(form.getOnFileDocumentReceiptDate())) {
					return true;
				} else if (!form.getDocumentReceiptDate().equals(form.getOnFileDocumentReceiptDate())) {
					return true;
				} else if(form.getDocumentType() != null && (form.getDocumentType().trim().length() > 0)) {
					
					if (StringUtils.isEmpty(form.getDocumentType())) {
						return true;
					} else if (!form.getDocumentType().equals(form.getOnFileDocumentType())) {
						return true;
					} else {
						return false;
					}
				} else {
					return StringUtils.isNotEmpty(form.getOnFileDocumentType()) ? true : false;
				}
			} else {
				return StringUtils.isNotEmpty(form.getOnFileDocumentReceiptDate()) ? true : false;
			}
		} else {
			return StringUtils.isNotEmpty(form.getOnFileMohDataSource()) ? true : false;
		}
	}

	/**
	 * @param form
	 * @param person
	 * @throws ConversionServiceException
	 */
	private void updateSpecialFactors(MilitaryServiceInfoForm form,
			Person person)
			throws ConversionServiceException {
		// Agent Orange and radiation follow one pattern: a code that resolves to a lookup creates
		// the factor if needed and sets it, while an unresolved code only clears the field on an
		// existing factor, so no empty factor is ever added for them.
		try{
			String aoel = form.getAgentOrangeExposureLocation();
			AgentOrangeExposureLocation location = (AgentOrangeExposureLocation)getLookup(AgentOrangeExposureLocation.class, aoel);
			AgentOrangeExposure ao = (AgentOrangeExposure)person.getSpecialFactorByType(AgentOrangeExposure.class);
			if(location != null) {
				if(ao == null) {
					ao = new AgentOrangeExposure();
					person.addSpecialFactor(ao);
				}
				ao.setLocation(location);
			}
			else {
				if(ao != null) {
					ao.setLocation(null);
				}
			}
			String rem = form.getRadiationExposureMethod();
			RadiationExposureMethod method = (RadiationExposureMethod)getLookup(RadiationExposureMethod.class, rem);
			RadiationExposure re = (RadiationExposure)person.getSpecialFactorByType(RadiationExposure.class);
			if(method != null) {
				if(re == null) {
					re = new RadiationExposure();
					person.addSpecialFactor(re);
				}
				re.setExposureMethod(method);
			}
			else {
				if(re != null) {
					re.setExposureMethod(null);
				}
			}
			
			EnvironmentalContaminationExposure contaminationExposure = (EnvironmentalContaminationExposure)person.getSpecialFactorByType(EnvironmentalContaminationExposure.class);
			String expToContaminants = form.getExposedToContaminants();
			Indicator expToContaminantsInd = (Indicator) getLookup(Indicator.class, expToContaminants);
			
			// Any non-empty code creates the factor if needed; an empty code creates nothing but
			// still overwrites an existing factor's indicator with whatever the lookup of that
			// code returned.
			if( StringUtils.isNotEmpty(expToContaminants) ) {
				if (contaminationExposure == null) {
					contaminationExposure = new EnvironmentalContaminationExposure();
					person.addSpecialFactor(contaminationExposure);
				}
				contaminationExposure.setEnvironmentalContaminationExposureIndicator(expToContaminantsInd);
			}
			else if ( contaminationExposure != null ) {
				contaminationExposure.setEnvironmentalContaminationExposureIndicator(expToContaminantsInd);
			}
			
			SHAD SHAD1 = person.getShad();
			// A blank SHAD choice clears nothing: only a stored YES is downgraded to NO, and any
			// other stored value is kept.
			if( StringUtils.isNotEmpty(form.getShad()) ) {
				if (SHAD1 == null) {
					SHAD1 = new SHAD();
					person.setShad(SHAD1);
				}
				SHAD1.setShadIndicator((Indicator)getLookup(Indicator.class, form.getShad()));
			}
			else if (SHAD1 != null && SHAD1.getShadIndicator() != null &&
					Indicator.YES.getCode().equals(SHAD1.getShadIndicator().getCode())) {
				SHAD1.setShadIndicator((Indicator)getLookup(Indicator.class, Indicator.NO.getCode()));
			}
			
			CampLejeuneVerification clv = (CampLejeuneVerification)person.getSpecialFactorByType(CampLejeuneVerification.class);
			String clvStr = form.getCampLejeuneInd();
			// The form's y and n are rewritten to the code strings this Indicator lookup is given;
			// any other value, such as the UNKNOWN code written during population, passes to the
			// lookup unchanged.
			if(clvStr != null && clvStr.equals("y")) {
				clvStr = "1";
			}
			else if(clvStr != null && clvStr.equals("n")) {
				clvStr = "2";
			}
			
			Indicator clvInd = (Indicator)getLookup(Indicator.class, clvStr);
			// Camp Lejeune verification is the only one of these factors created whenever it is
			// absent, even if every Camp Lejeune field on the form is blank.
			if(clv == null) {
				clv = new CampLejeuneVerification();
				person.addSpecialFactor(clv);
				// After adding, the factor is read back through getSpecialFactorByType so the
				// updates below go to the instance the person returns.
				clv = (CampLejeuneVerification)person.getSpecialFactorByType(CampLejeuneVerification.class);
			}
			
			clv.setSpecialFactorIndicator(clvInd);
			
			//deal with lookups first
			String clvVMStr =  form.getCampLejeuneVerificationMethod() ;
			// The single verification type is resolved before the method list is reconciled but
			// stored only after it.
			CampLejeuneVerificationType clvtype = (CampLejeuneVerificationType)getLookup(CampLejeuneVerificationType.class, clvVMStr);
			 
			List<String> clvms = null;
									
			// A null methods array leaves the stored methods untouched; a non-null array, even an
			// empty one, makes the stored set follow it.
			if( form.getCampLejeuneVerificationMethods() != null ) {
				clvms = Arrays.asList(form.getCampLejeuneVerificationMethods());
			}
			
			if(clvms != null) {
				
				// Stored methods whose type code is absent from the submitted list are removed
				// through the iterator, which avoids a ConcurrentModificationException. With
				// stored codes A and B and submitted B and C, A is removed, B stays, and C is
				// added if getCampLejeuneMethodByType finds no method of that type.
				if( clv.getInternalCampLejeuneVerificationMethods() != null ) {
					Iterator iter = clv.getInternalCampLejeuneVerificationMethods().iterator();
					while(iter.hasNext()) {
						CampLejeuneVerificationMethod clm = (CampLejeuneVerificationMethod)iter.next();
						if( !clvms.contains(clm.getVerificationType().getCode()) )
							iter.remove();
					}
				}
				

				for(String clvVMStr1 : clvms) {
					CampLejeuneVerificationType clvtype1 = (CampLejeuneVerificationType)getLookup(CampLejeuneVerificationType.class, clvVMStr1);
					if(clv.getCampLejeuneMethodByType(clvVMStr1) == null) {
						CampLejeuneVerificationMethod clvm = new CampLejeuneVerificationMethod();
						clvm.setVerificationType(clvtype1);
						clv.addCampLejeuneVerificationMethod(clvm);
					}
				}
			}
			
			//now scalars
			clv.setVerificationType(clvtype);
			// Comments are copied as submitted, so a blank form value replaces the stored
			// comments.
			clv.setComments(form.getCampLejeuneVerificationComments());
			Date clvChangeDate = DateUtils.getDate(form.getCampLejeuneChangeDate());
			// A change date is defaulted to now only when the form supplied none and the indicator
			// resolved to YES or NO; an unknown or missing indicator stores a null date.
			if (clvChangeDate == null && clv != null && clv.getSpecialFactorIndicator() != null && (Indicator.YES.getCode().equals(clv.getSpecialFactorIndicator().getCode()) 
					|| Indicator.NO.getCode().equals(clv.getSpecialFactorIndicator().getCode())) ) {
				clvChangeDate = DateUtils.getCurrentDate();
			}
			clv.setChangeDate(clvChangeDate);
			// Change source and site are set to HEC only when the form's value is blank; a
			// non-blank value, which populateCampLejeune filled from a description or user name,
			// is not parsed back and leaves the stored source or site as it was.
			if(form.getCampLejeuneChangeSource() == null || form.getCampLejeuneChangeSource().equals("")){
				CampLejeuneChangeSource clcs = (CampLejeuneChangeSource)getLookup(CampLejeuneChangeSource.class, CampLejeuneChangeSource.CODE_HEC.getName());
				clv.setChangeSource(clcs);
			}
			if(form.getCampLejeuneChangeSite() == null || form.getCampLejeuneChangeSite().equals("")){
				VAFacility vafac = (VAFacility)getLookup(VAFacility.class, VAFacility.CODE_HEC.getName());
				clv.setChangeSite(vafac);
			}
		}
		catch(Exception ex){
			throw new ConversionServiceException(
					"Error occured while updating special factors from MilitaryServiceInfoForm.",
					ex);
		}
	}

	private void updateOefOifCombatEpisode(MilitaryServiceInfoForm form, MilitaryService militaryService) throws ConversionServiceException {

		// Rebuilds the combat episode list from the form: existing episodes are kept in a map, the
		// list is cleared, and each non-empty row is re-added in row order. Rows removed from the
		// form therefore drop out, and rows whose id is not in the map become new episodes.
		Map existingCombatEpisodeMap = MilitaryServiceActionHelper.getMapFromCollection(militaryService.getCombatEpisodes());
		militaryService.removeAllCombatEpisodes();
		List combatEpisodeIds = form.getOefOifCombatEpisodeIdList();

		if(combatEpisodeIds != null && combatEpisodeIds.isEmpty() == false) {
			for (int i = 0; i < combatEpisodeIds.size(); i++) {
				String combatEpisodeId = (String)combatEpisodeIds.get(i);

				if(StringUtils.isEmpty(combatEpisodeId)) {
					//Add new entry
					//If any data is entered.
					if(!form.isOefOifCombatEpisodeEmpty(i)) {
						// The row's hash code is replaced with that of the episode now stored,
						// keeping form and entity paired after the save.
						CombatEpisode newCombatEpisode = createNewCombatEpisode(form,i);
						form.setOefOifCombatEpisodeHashCode(i, String.valueOf(newCombatEpisode.hashCode()));
						militaryService.addCombatEpisode(newCombatEpisode);
					}
				}else {
					//Add existing OEFOIF episdoe.
					//If any data is entered.
					if(!form.isOefOifCombatEpisodeEmpty(i)) {
						CombatEpisode combatEpisode = (CombatEpisode)existingCombatEpisodeMap.get(combatEpisodeId);

						if(combatEpisode == null) {
							//create a new one
							combatEpisode = createNewCombatEpisode(form,i);
						}
						else {
							// If any data have been changed from what is on file then we need to make sure to set the source
							// to ceve
							if (form.isOefOifCombatEpisodeChanged(i, combatEpisode))
							{
								// isOefOifCombatEpisodeChanged runs before updateCombatEpisode
								// copies the row onto the entity; in the other order the
								// comparison would see the copied values. A changed episode is
								// re-sourced to centralized eligibility verification.
								OEFOIFSource oefOifSource = (OEFOIFSource)getLookup(OEFOIFSource.class,OEFOIFSource.CODE_CENTRALIZED_ELIGIBILITY_VERIFICATION.getCode());
								combatEpisode.setOEFOIFSource(oefOifSource);
								
							}
							combatEpisode = updateCombatEpisode(form,i,combatEpisode);
						}

						form.setOefOifCombatEpisodeHashCode(i, String.valueOf(combatEpisode.hashCode()));
						militaryService.addCombatEpisode(combatEpisode);
					}
				}

			}
		}
	}

	private CombatEpisode createNewCombatEpisode(MilitaryServiceInfoForm form, int index) throws ConversionServiceException {
		CombatEpisode newCcombatEpisode = new CombatEpisode();


		//Add Source
		OEFOIFSource oefOifSource = (OEFOIFSource)getLookup(OEFOIFSource.class,OEFOIFSource.CODE_CENTRALIZED_ELIGIBILITY_VERIFICATION.getCode());
		// New episodes always start with the centralized eligibility verification source; dates,
		// location and pay type come from updateCombatEpisode.
		newCcombatEpisode.setOEFOIFSource(oefOifSource);

		return updateCombatEpisode(form,index,newCcombatEpisode);

	}

	/**
	 * Copies only start date, end date, location and pay type; source and station are left alone,
	 * so an existing episode keeps its source unless the caller sets it. Dates go through
	 * DateUtils.getImpreciseDate and codes through getLookup.
	 */
	private CombatEpisode updateCombatEpisode(MilitaryServiceInfoForm form, int index, CombatEpisode combatEpisode) throws ConversionServiceException {

		ImpreciseDate startDate = DateUtils.getImpreciseDate(form.getOefOifCombatEpisodeStartDate(index));
		ImpreciseDate endDate = DateUtils.getImpreciseDate(form.getOefOifCombatEpisodeEndDate(index));
		ConflictLocation conflictLocation = (ConflictLocation)getLookup(ConflictLocation.class,form.getOefOifCombatEpisodeLocation(index));
		CombatPayType payType = (CombatPayType)getLookup(CombatPayType.class,form.getOefOifCombatPayType(index));


		combatEpisode.setStartDate(startDate);
		combatEpisode.setEndDate(endDate);
		combatEpisode.setConflictLocation(conflictLocation);
		combatEpisode.setCombatPayType(payType);

		return combatEpisode;
	}

	private void updateMilitaryServiceEpisodes(MilitaryServiceInfoForm form, MilitaryServiceSiteRecord hecMSSiteRecord) throws ServiceException {
		// Same rebuild pattern as combat episodes, but episodes and future discharges share one
		// form list. Both sets are mapped and cleared, then each row is routed: an empty id
		// creates an episode or a future discharge as isMSEpisode decides, and a non-empty id is
		// looked up in the matching map. Unlike the combat and conflict loops, no emptiness test
		// is made, so every listed row yields an entity.
		Set existingServiceEpisodes = hecMSSiteRecord.getMilitaryServiceEpisodes();
		Map existingServiceEpisodeMap = MilitaryServiceActionHelper.getMapFromCollection(existingServiceEpisodes);

		Set existingFutureDischargeDates = hecMSSiteRecord.getFutureDischargeDates();
		Map existingFutureDischargeMap = MilitaryServiceActionHelper.getMapFromCollection(existingFutureDischargeDates);

		// Remove Existing MilitaryServiceEpisode && FutureDischarge
		hecMSSiteRecord.removeAllMilitaryServiceEpisodes();
		hecMSSiteRecord.removeAllFutureDischargeDates();

		// Save All data from the MilitarySserviceInfoForm
		List serviceEpisodeIds = form.getServiceEpisodeIdList();

		if(serviceEpisodeIds != null && serviceEpisodeIds.isEmpty() == false) {
			String serviceEpisodeId = null;
			for (int i = 0; i < serviceEpisodeIds.size(); i++) {
				serviceEpisodeId = (String)serviceEpisodeIds.get(i);

				// new MILTARY EPISODE
				if(StringUtils.isEmpty(serviceEpisodeId)){

					// new Military Service Episode
					if(form.isMSEpisode(i)) {
						MilitaryServiceEpisode newMSEpisode = creatNewMilitaryServiceEpisode(form, i);
						form.setServiceEpisodeHashCode(i, String.valueOf(newMSEpisode.hashCode()));
						hecMSSiteRecord.addMilitaryServiceEpisode(newMSEpisode);
					}else {
						// new Future discharge date
						FutureDischarge newFutureDischarge = creatNewFutureDischarge(form, i);
						// The new future discharge then gets the logged-in user's facility as its
						// site of change; getLoggedInUser must return an ESRUserPrincipalImpl,
						// otherwise the cast throws and convertBean wraps the exception.
						form.setServiceEpisodeHashCode(i, String.valueOf(newFutureDischarge.hashCode()));
						// Set the facility of the logged in user as the site of change
						newFutureDischarge.setSiteOfChange(((ESRUserPrincipalImpl)this.getLoggedInUser()).getFacility());
						hecMSSiteRecord.addFutureDischarge(newFutureDischarge);
					}
				}else {
					// MSERecord
					if(form.isMSERecord(i)) {
						// substring(1) removes the one-letter prefix added during population, so
						// row id "e42" is looked up as "42"; with no match the row becomes a new
						// episode.
						MilitaryServiceEpisode msEpisode = (MilitaryServiceEpisode)existingServiceEpisodeMap.get(serviceEpisodeId.substring(1));
						//Create new Military Service Episode on the fly
						msEpisode = ((msEpisode == null)? creatNewMilitaryServiceEpisode(form,i) : updateMilitaryServiceEpisode(form,i, msEpisode));
						form.setServiceEpisodeHashCode(i, String.valueOf(msEpisode.hashCode()));
						hecMSSiteRecord.addMilitaryServiceEpisode(msEpisode);
					}else{
						// A row with an id that isMSERecord rejects but isMSEpisode accepts is
						// saved as a new episode without consulting either map.
						if(form.isMSEpisode(i)){
							MilitaryServiceEpisode newMSEpisode = creatNewMilitaryServiceEpisode(form,i);
							form.setServiceEpisodeHashCode(i, String.valueOf(newMSEpisode.hashCode()));
							hecMSSiteRecord.addMilitaryServiceEpisode(newMSEpisode);
						}else {
							// An existing future discharge is found the same way after stripping
							// its "f" prefix, and its site of change is re-stamped with the user's
							// facility on every save, even when nothing on the row changed.
							FutureDischarge futureDischarge = (FutureDischarge)existingFutureDischargeMap.get(serviceEpisodeId.substring(1));
							//Create new Discharge date
							futureDischarge = ((futureDischarge == null)? creatNewFutureDischarge(form,i):updateFutureDischarge(form,i, futureDischarge));
							// Set the facility of the logged in user as the site of change
							futureDischarge.setSiteOfChange(((ESRUserPrincipalImpl)this.getLoggedInUser()).getFacility());
							
							form.setServiceEpisodeHashCode(i, String.valueOf(futureDischarge.hashCode()));
							hecMSSiteRecord.addFutureDischarge(futureDischarge);
						}
					}
				}
			}
		}
	}

	/**
	 * Creation delegates to the update method so the field mapping for new and existing episodes
	 * lives in one place.
	 */
	private MilitaryServiceEpisode creatNewMilitaryServiceEpisode(MilitaryServiceInfoForm form, int index) throws ConversionServiceException {
		MilitaryServiceEpisode newMSEpisode = new MilitaryServiceEpisode();

		return updateMilitaryServiceEpisode(form, index, newMSEpisode);
	}

	/**
	 * Every listed field is overwritten with what the row's parse or lookup yields; none keeps its
	 * stored value.
	 */
	private MilitaryServiceEpisode updateMilitaryServiceEpisode(MilitaryServiceInfoForm form, int index,MilitaryServiceEpisode msEpisode) throws ConversionServiceException {

		String serviceNumber = form.getServiceEpisodeMilitaryServiceNumber(index);
		ServiceBranch branchOfService = (ServiceBranch)getLookup(ServiceBranch.class,form.getServiceEpisodeBranchOfService(index));
		ImpreciseDate entryDate = DateUtils.getImpreciseDate(form.getServiceEpisodeEntryDate(index));
		ImpreciseDate separationDate = DateUtils.getImpreciseDate(form.getServiceEpisodeSeparationDate(index));
		DischargeType dischargeType = (DischargeType)getLookup(DischargeType.class,form.getServiceEpisodeDischargeType(index));
		MilitaryServiceComponent serviceComponent = (MilitaryServiceComponent)getLookup(MilitaryServiceComponent.class,form.getServiceEpisodeServiceComponent(index));

		msEpisode.setServiceNumber(serviceNumber);
		msEpisode.setServiceBranch(branchOfService);
		msEpisode.setStartDate(entryDate);
		msEpisode.setEndDate(separationDate);
		msEpisode.setDischargeType(dischargeType);
		msEpisode.setMilitaryServiceComponent(serviceComponent);

		return msEpisode;
	}

	/**
	 * Same rebuild pattern as combat episodes: map the stored experiences, clear them, and re-add
	 * non-empty rows in order. Conflict row ids carry no prefix, so they are looked up as given;
	 * an id with no match creates a new experience.
	 */
	private void updateConflictExperiences(MilitaryServiceInfoForm form, MilitaryServiceSiteRecord hecMSSiteRecord)
			throws ConversionServiceException {

		Set existingConflictExperiences = hecMSSiteRecord.getConflictExperiences();
		Map existingConflictExperienceMap = MilitaryServiceActionHelper.getMapFromCollection(existingConflictExperiences);
		hecMSSiteRecord.removeAllConflictExperiences();

		List conflictEpisodeIds = form.getConflictEpisodeIdList();

		if(conflictEpisodeIds != null && conflictEpisodeIds.isEmpty() == false) {
			for (int i = 0; i < conflictEpisodeIds.size(); i++) {
				String conflictEpisodeId = (String)conflictEpisodeIds.get(i);
				if(StringUtils.isEmpty(conflictEpisodeId)) {
					//Add new entry
					//If any data is entered.
					if(!form.isConflictEpisodeEmpty(i)) {
						ConflictExperience newConflictExperience = createNewConflictExperience(form, i);
						form.setConflictEpisodeHashCode(i, String.valueOf(newConflictExperience.hashCode()));
						hecMSSiteRecord.addConflictExperience(newConflictExperience);
					}
				}
				else {
					//Add existing Conflict episdoe.
					//If any data is entered.
					if(!form.isConflictEpisodeEmpty(i)) {
						ConflictExperience conflictExperience = (ConflictExperience)existingConflictExperienceMap.get(conflictEpisodeId);

						// create a new conflict experience if none exists on file
						conflictExperience = ((conflictExperience == null)? createNewConflictExperience(form, i) : updateConflictExperience(form,i, conflictExperience));
						form.setConflictEpisodeHashCode(i, String.valueOf(conflictExperience.hashCode()));
						hecMSSiteRecord.addConflictExperience(conflictExperience);
					}
				}

			}
		}
	}

	/**
	 * Creation delegates to updateConflictExperience so new and existing experiences are filled by
	 * the same mapping.
	 */
	private ConflictExperience createNewConflictExperience(MilitaryServiceInfoForm form, int index) throws ConversionServiceException {
		ConflictExperience newConflictEpisode = new ConflictExperience();
		return updateConflictExperience(form, index, newConflictEpisode);
	}

	/**
	 * Only start date, end date and location are copied from the row; other fields of the
	 * experience are left as they are.
	 */
	private ConflictExperience updateConflictExperience(MilitaryServiceInfoForm form, int index,
			ConflictExperience conflictExperience) throws ConversionServiceException {
		ImpreciseDate entryDate = DateUtils.getImpreciseDate(form.getConflictEpisodeStartDate(index));
		ImpreciseDate separationDate = DateUtils.getImpreciseDate(form.getConflictEpisodeEndDate(index));
		ConflictLocation conflictLocation = (ConflictLocation)getLookup(ConflictLocation.class, form.getConflictEpisodeLocation(index));

		conflictExperience.setStartDate(entryDate);
		conflictExperience.setEndDate(separationDate);
		conflictExperience.setConflictLocation(conflictLocation);

		return conflictExperience;
	}

	/**
	 * Creation delegates to updateFutureDischarge, mirroring the episode and conflict factories.
	 */
	private FutureDischarge creatNewFutureDischarge(MilitaryServiceInfoForm form, int index) throws ConversionServiceException {
		FutureDischarge newFutureDischarge = new FutureDischarge();

		return updateFutureDischarge(form,index,newFutureDischarge);
	}


	/**
	 * Reads the same row accessors as updateMilitaryServiceEpisode for number, branch and entry
	 * date, plus the discharge date, source type and explanation slots that
	 * populateServiceEpisodeFields fills only for "f" rows.
	 */
	private FutureDischarge updateFutureDischarge(MilitaryServiceInfoForm form, int index,FutureDischarge fd) throws ConversionServiceException {

		String serviceNumber = form.getServiceEpisodeMilitaryServiceNumber(index);
		ServiceBranch branchOfService = (ServiceBranch)getLookup(ServiceBranch.class,form.getServiceEpisodeBranchOfService(index));
		ImpreciseDate entryDate = DateUtils.getImpreciseDate(form.getServiceEpisodeEntryDate(index));
		ImpreciseDate futureDischargeDate = DateUtils.getImpreciseDate(form.getServiceEpisodeFutureDischargeDate(index));
		FutureDischargeSourceType futureDischargeType = (FutureDischargeSourceType)getLookup(FutureDischargeSourceType.class,form.getServiceEpisodeSourceOfInformation(index));
		String otherExplanation = form.getServiceEpisodeOtherExplanation(index);

		fd.setMilitaryServiceNumber(serviceNumber);
		fd.setServiceBranch(branchOfService);
		fd.setServiceEntryDate(entryDate);
		fd.setFutureDischargeDate(futureDischargeDate);
		fd.setFutureDischargeSourceType(futureDischargeType);
		fd.setOtherExplanation(otherExplanation);

		return fd;
	}

}
