package gov.va.med.esr.common.rule.parameter;

import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.infra.PreciseDateUtils;
import gov.va.med.esr.common.model.ee.MilitaryService;
import gov.va.med.esr.common.model.ee.MilitaryServiceSiteRecord;
import gov.va.med.esr.common.model.ee.POWEpisode;
import gov.va.med.esr.common.model.ee.PrisonerOfWar;
import gov.va.med.esr.common.model.lookup.PrisonerOfWarLocation;
import gov.va.med.esr.common.model.lookup.RegistryType;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.registry.Registry;
import gov.va.med.esr.common.persistent.registry.RegistryDAO;
import gov.va.med.esr.common.rule.PrisonerOfWarInput;
import gov.va.med.esr.common.rule.data.POWInputData;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.rule.RuleException;
import gov.va.med.fw.service.ServiceException;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang.ObjectUtils;

public class PrisonerOfWarInputParameter extends BaseParameter implements
		PrisonerOfWarInput {

	private POWEpisode powEpisode = null;
	private String registryDaoName = null;

	public PrisonerOfWarInputParameter() {
		super();
	}

	/**
	 * Prisoner of War is determined discrepant when POWs in the pristine Person
	 * and the input Person do not match or are null.
	 * 
	 * @see gov.va.med.esr.common.rule.PrisonerOfWarInput#isPrisonerOfWarRecordDiscrepant()
	 */
	public boolean isPrisonerOfWarRecordDiscrepant() {
		if (logger.isDebugEnabled())
			logger.debug("+isPrisonerOfWarRecordDiscrepant");
		
		// getPrisonerOfWar dereferences the person, so both the incoming and the pristine person
		// must be non-null here.
		PrisonerOfWar incoming = getPrisonerOfWar(getIncomingPerson());
		PrisonerOfWar onFile = getPrisonerOfWar(getPristinePerson());

		Iterator iterIncoming = incoming != null ? (Iterator) incoming
				.getEpisodes().iterator() : null;
		POWInputData data = getPOWInputData();
		boolean anyMatched = false;
		
		
		
		if (iterIncoming != null) {
			while (iterIncoming.hasNext()) {
				POWEpisode incomingPOWEpisode = (POWEpisode) iterIncoming.next();
				// This runs before the checks below, so the episode left in the input data is the
				// one that decided the result, or the last one scanned.
				if (data!=null)  // set the pow episode data for display in edit screen
					data.setPowEpisode(incomingPOWEpisode);   

				if (incomingPOWEpisode.getConfinementLocation() == null) {
					if (logger.isDebugEnabled())
						logger.debug("confinement location is null");
					return true;
				}
				// The on-file iterator is rebuilt for every incoming episode, so each incoming
				// episode is checked against all on-file episodes.
				boolean matched = false;
				Iterator iterOnFile = onFile != null ? (Iterator) onFile
						.getEpisodes().iterator() : null;
				if (iterOnFile != null) {
					while (iterOnFile.hasNext()) {
						POWEpisode onFilePOWEpisode = (POWEpisode) iterOnFile
								.next();
						if (incomingPOWEpisode.getConfinementLocation().equals(
								onFilePOWEpisode.getConfinementLocation())) {
							// ObjectUtils.equals treats two null dates as equal, so an episode
							// with no capture or release date on either side still matches. Only
							// the first on-file episode with the same location is compared; a
							// match moves on to the next incoming episode, a mismatch returns.
							if (ObjectUtils.equals(
											incomingPOWEpisode.getCaptureDate(),
											onFilePOWEpisode.getCaptureDate()) && ObjectUtils
											.equals(incomingPOWEpisode
													.getReleaseDate(),
													onFilePOWEpisode
															.getReleaseDate())) {
								matched = true;
								anyMatched = true;
								break;
							}
							if (logger.isDebugEnabled())
								logger.debug("start date or end date is discrepant");
							return true;
						} else {
							if (logger.isDebugEnabled())
								logger.debug("confinement location is discrepant");
						}
					}
				}
				if (!matched)
					return true;
			}
		}
		if (logger.isDebugEnabled())
			logger.debug("-isPrisonerOfWarRecordDiscrepant");
		// Reached when every incoming episode matches an on-file episode, or when the incoming
		// person has no POW record or no episodes; the latter counts as discrepant.
		return !anyMatched;
	}

	/**
	 * @return the Prisoner of War indicator (POW I/D ) from the incoming
	 *         person.
	 */
	public Boolean getPrisonerOfWarIndicator() {
		return getPrisonerOfWarIndicator(getIncomingPerson());
	}

	/**
	 * @param person  The person whose POW indicator is to be returned  
	 * @return the POW indicator of the person, or false if there is none
	 */
	public Boolean getPrisonerOfWarIndicator(Person person){

		PrisonerOfWar pow = person != null ? getPrisonerOfWar(person) : null;
		// A missing person, POW record or indicator, or an indicator with no boolean value, all
		// give FALSE, never null.
		return (pow != null && pow.getPowIndicator() != null && pow
				.getPowIndicator().toBoolean() != null) ? pow
				.getPowIndicator().toBoolean() : Boolean.FALSE;
	}
	/**
	 * @return Return the POW indicator of the pristine record
	 * @see gov.va.med.esr.common.rule.PrisonerOfWarInput#getVeteranPrisonerOfWarIndicator()
	 */
	public Boolean getVeteranPrisonerOfWarIndicator() {
		return getPrisonerOfWarIndicator(getPristinePerson());
	}

	/**
	 * @return Returns the POW indicator code from the input record
	 * @see gov.va.med.esr.common.rule.PrisonerOfWarInput#getPOWIndicatorCode()
	 */
	public String getPOWIndicatorCode() {
		PrisonerOfWar pow = getPrisonerOfWar(getIncomingPerson());
		return (pow != null && pow.getPowIndicator() != null) ? pow
				.getPowIndicator().getCode() : null;
	}
	/**
	 * @return Return POW indicator from the pristine record 
	 * @see gov.va.med.esr.common.rule.PrisonerOfWarInput#getVeteranPOWIndicatorCode()
	 */
	public String getVeteranPOWIndicatorCode(){

		PrisonerOfWar pow = getPrisonerOfWar(getPristinePerson());
		return (pow != null && pow.getPowIndicator()!=null) ? pow.getPowIndicator().getCode() : null;
	}
	/**
	 * @return if POW indicator in the pristine record differs from the one in the result person
	 * @see gov.va.med.esr.common.rule.PrisonerOfWarInput#isPrisonerOfWarIndicatorChanged()
	 */
	public boolean isPrisonerOfWarIndicatorChanged() throws RuleException {
		// The helper never returns null, so unboxing here cannot fail.
		boolean result = getPrisonerOfWarIndicator(getResultPerson());
		boolean prior = getPrisonerOfWarIndicator(getPristinePerson());
		if (prior != result) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Merge the Prisoner of War record that has been updated.
	 * 
	 * @throws RuleException
	 * @see gov.va.med.esr.common.rule.PrisonerOfWarInput#updatePrisonerOfWar()
	 */
	public void updatePrisonerOfWar() throws RuleException {
		try {
			// Update Number of Days in Captivity data field for all episodes
			// from dates of Capture and Release
			PrisonerOfWar pow = getPrisonerOfWar(getIncomingPerson());
			
			if (pow != null) {
				Set episodes = pow.getEpisodes();
				for (Iterator iter = episodes.iterator(); iter.hasNext();) {
					POWEpisode powe = (POWEpisode) iter.next();
					// Days are reset to null unless both dates are present and precise, so a day
					// count already on the episode is overwritten.
					Integer days = null;
					if (powe.getCaptureDate() != null
							&& powe.getCaptureDate().isPrecise()
							&& powe.getReleaseDate() != null
							&& powe.getReleaseDate().isPrecise())
						days = calculateCaptivityDays(powe.getCaptureDate()
								.getDate(), powe.getReleaseDate().getDate());
					powe.setNumberOfDaysInCaptivity(days);
					// An existing entry date is kept; only episodes without one get the current
					// date.
					if (powe.getDateEntered() == null)
						powe.setDateEntered(getCurrentDate());
				}
			}

			// This merge runs even when the incoming person has no POW record, in which case pow
			// is null.
			this.getMergeRuleService().mergePrisonerOfWar(pow, getResultPerson());
			
		} catch (ServiceException e) {
			throw new RuleException("Failed to merge prisoner of war record", e);
		}
	}

	public Integer calculateCaptivityDays() {
		return null;
	}

	public Integer calculateCaptivityDays(Date capture, Date release) {
		if (capture != null && release != null) {
		    // Both Calendars use the default time zone, so the day count follows local dates.
		    Calendar captureCalendar = Calendar.getInstance();
		    captureCalendar.setTime(capture);
		    Calendar releaseCalendar = Calendar.getInstance();
		    releaseCalendar.setTime(release);
			return new Integer(PreciseDateUtils.getDays(
					captureCalendar,
					releaseCalendar).intValue());
		} else {
			return null;
		}
	}

	/**
	 * @return Prisoner of War EntityKey
	 * @see gov.va.med.esr.common.rule.PrisonerOfWarInput#getPOWEntityKey()
	 */
	public EntityKey getPOWEntityKey() {
		PrisonerOfWar prisonerOfWar = getPrisonerOfWar(getIncomingPerson());
		return prisonerOfWar != null ? prisonerOfWar.getEntityKey() : null;
	}

	public EntityKey getPristinePOWEntityKey() {
		PrisonerOfWar pristine = getPrisonerOfWar(getPristinePerson());
		return pristine != null ? pristine.getEntityKey() : null;
	}

	public POWEpisode getIncomingPOWEpisode() {
		// The first non-null episode is cached, so later changes to the input data's episode are
		// not seen. While the input data is null, the lookup is retried on every call.
		if ( powEpisode == null )
		{
			if ( getPOWInputData()!=null ) {
				powEpisode = getPOWInputData().getPowEpisode();
			}
		}
		
		return powEpisode;
	}
	
	public String getPristineConfirmedStatus(){
		return null;
	}
	public void removePOWRecord() {
		getResultPerson().setPrisonerOfWar(null);
	}
	public void setCapitivityDays(Integer days){
		
	}
	public ImpreciseDate getCaptureDate(){
		POWEpisode powe = getIncomingPOWEpisode();
		return powe != null ? powe.getCaptureDate() : null;
		
	}
	public String getConfinementLocation(){
		POWEpisode powe = getIncomingPOWEpisode();
		PrisonerOfWarLocation prisonerOfWarLocation = powe != null ? powe.getConfinementLocation() : null;
		return prisonerOfWarLocation != null ? prisonerOfWarLocation
				.getCode() : null;
	}
	public ImpreciseDate getReleaseDate(){
		POWEpisode powe = getIncomingPOWEpisode();
		return powe != null ? powe.getReleaseDate() : null;
		
	}

	public Boolean getPriorPrisonerOfWarIndicator() throws RuleException{
		Person priorPerson = getPriorEEPerson();
		if (priorPerson != null) {
			PrisonerOfWar pow = getPrisonerOfWar(priorPerson);
			if (pow != null && pow.getPowIndicator()!= null){
				// Unlike getPrisonerOfWarIndicator, this passes through a null from toBoolean
				// instead of falling back to FALSE.
				return pow.getPowIndicator().toBoolean();
			}
		}
		return Boolean.FALSE;
	}
	/** Always returns true.
	 * 
	 */
    public Boolean isCaptureAndReleaseDateswithinMSE() throws RuleException {
    	return Boolean.TRUE;
    }

	public Registry getPOWRegistry(Person person) throws RuleException {
		try {
			// A null person returns early, before the registry type lookup.
			if (person == null)
				return null;
			RegistryType registryType = (RegistryType) getLookupService()
					.getByCode(RegistryType.class,
							RegistryType.CODE_POW_REGISTRY.getCode());
			return getRegistryDAO().getRegistry(person, registryType);
		} catch (Exception ex) {
			throw new RuleException("Error while getting the registry", ex);
		}
	}
	private Set getMilitrayServiceEpisodes(Person person){
		MilitaryService ms = person.getMilitaryService();
		Set mse = new HashSet();
		if(ms!=null){
			for (Iterator iter = ms.getMilitaryServiceSiteRecords().iterator(); iter.hasNext();) {
				MilitaryServiceSiteRecord msHECRecord = (MilitaryServiceSiteRecord) iter.next();
				// Null site records are skipped. Episodes shared by several records collapse into
				// one set entry, following their equals.
				if(msHECRecord!=null) mse.addAll(msHECRecord.getMilitaryServiceEpisodes());
			}
		}
		return mse;
	}
	
	private boolean isInRange(Date date ,Date lower_range,Date upper_range){
		// Both bounds are inclusive, and all three dates must be non-null.
		if((date.equals(lower_range) || date.after(lower_range))
		   && (date.equals(upper_range)|| date.before(upper_range)))return true;
		else return false;
		
	}

	private PrisonerOfWar getPrisonerOfWar(Person person) {
		return person.getPrisonerOfWar();
	}

	public void setRegistryDaoName(String registryDaoName) {
		this.registryDaoName = registryDaoName;
	}

	private RegistryDAO getRegistryDAO() throws ServiceException {
		// setRegistryDaoName must have been called before the registry is used.
		return (RegistryDAO) getComponent(registryDaoName);
	}
	
	public boolean isVOA() {
		// True only when the sending facility code equals the MHV facility code.
		if (getSendingFacility() != null
				&& VAFacility.CODE_MHV.getCode().equals(
						getSendingFacility().getCode()))
			return true;
		return false;
	}


	private static final long serialVersionUID = -5430350191946923167L;
}
