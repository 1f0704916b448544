/*
 * Holds a Person and flags for person rules, in the incoming, result and pristine slots kept by
 * BaseData. The constructors differ in which slots they fill: the one-Person forms leave result
 * and pristine null, and the two-Person forms leave pristine null. Most three-Person overloads
 * chain through the four-argument constructor, which sets the GUI-update flag. The typed getters
 * cast the stored slot values to Person, and getPerson picks one of them by DataType.
 */
package gov.va.med.esr.common.rule.data;

import gov.va.med.esr.common.model.ee.VerificationInfo;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.rule.data.accessor.PropertyAccessor;
import gov.va.med.esr.service.PersonService;

/**
 * This is used as rule data for the running of rules involving Person.
 * 
 */
public class PersonInputData extends BaseData {
	private static final long serialVersionUID = -6938028049650005752L;
	
	/** if the calling the PersonService is of the save type */
	private boolean isUpdateFromGUI = false;		
	
	/** if calling is one time Job */
	private boolean isOneTimeJob = false;
	
	//Carried data for drl rules.
	private VerificationInfo verificationInfo = null;
	
	//Carried data for drl rules.
	private PersonService personService = null;

	//Trigger for the Handbook rules.
	// Carried data.
	private boolean handBookTrigger = false;
	
	//Carried data for drl rules.
	private boolean ipn365DayTrigger = false;
	
	//Carried data for drl rules.
	public boolean startClock = false;
	
	//Carried data for drl rules.
	private boolean closeAppafter365DaysTrigger = false;

	/**
	 * Starts false and changes only through setMetExclusionPL.
	 */
	private boolean metExclusionPL = false;
	
	
	/**
	 * Sets none of the three Person slots; callers must fill them before rules read a Person.
	 */
	public PersonInputData() {
		super();
	}
	
	@SuppressWarnings("unchecked")
	public PersonInputData (Person incomingData) {
		// BaseData's one-Person constructor sets result and pristine to null, so getResultPerson
		// and getPristinePerson return null here.
		super(incomingData);
	}
	
	@SuppressWarnings("unchecked")
	public PersonInputData (Person incomingData, boolean isUpdateFromGUI, boolean isOneTimeJob) {
		super(incomingData);
		setUpdateFromGUI(isUpdateFromGUI);
		setOneTimeJob(isOneTimeJob);
	}
	
	@SuppressWarnings("unchecked")
	public PersonInputData (Person incomingData, boolean isUpdateFromGUI) {
		super(incomingData);
		setUpdateFromGUI(isUpdateFromGUI);
	}
	
	@SuppressWarnings("unchecked")
	public PersonInputData (Person incomingData, Person resultData,
			boolean isUpdateFromGUI) {
		// Pristine is set to null by BaseData, so getPerson with a null DataType returns null.
		super(incomingData, resultData);
		setUpdateFromGUI(isUpdateFromGUI);
	}
	
	@SuppressWarnings("unchecked")
	public PersonInputData (Person incomingData, Person resultData) {
		// isUpdateFromGUI keeps its default of false.
		super(incomingData, resultData);
	}
	
	@SuppressWarnings("unchecked")
	public PersonInputData (Person incomingData, Person resultPerson, Person pristinePerson, boolean isUpdateFromGUI) {
		super(incomingData, resultPerson, pristinePerson);
		setUpdateFromGUI(isUpdateFromGUI);
	}

	/**
	 * Calls super directly rather than chaining, but leaves the same state as the four-argument
	 * constructor plus the facility.
	 */
	public PersonInputData (Person incomingData, Person resultPerson, Person pristinePerson, VAFacility sendingFacility, boolean isUpdateFromGUI) {
		super(incomingData, resultPerson, pristinePerson);
		setSendingFacility(sendingFacility);
		setUpdateFromGUI(isUpdateFromGUI);
	}

	public PersonInputData (Person incomingData, Person resultPerson, Person pristinePerson, VAFacility sendingFacility, VerificationInfo verificationInfo) {
		// Chains through the four-argument constructor with isUpdateFromGUI set to false, then
		// adds the facility and verification info.
		this(incomingData, resultPerson, pristinePerson, false);
		setSendingFacility(sendingFacility);
		setVerificationInfo(verificationInfo);		
	}

	public PersonInputData (Person incomingData, Person resultPerson, Person pristinePerson) {
		this(incomingData, resultPerson, pristinePerson, false);
	}

	public PersonInputData (Person incomingData, Person resultPerson, Person pristinePerson, boolean isUpdateFromGUI, VerificationInfo verificationInfo) {
		this(incomingData, resultPerson, pristinePerson, isUpdateFromGUI);
		setVerificationInfo(verificationInfo);		
	}
	
	public PersonInputData (Person incomingData, Person resultPerson, Person pristinePerson, VerificationInfo verificationInfo) {
		this(incomingData, resultPerson, pristinePerson, false);
		setVerificationInfo(verificationInfo);		
	}

	public PersonInputData (Person incomingData, Person resultPerson, Person pristinePerson, boolean isUpdateFromGUI, VAFacility sendingFacility, VerificationInfo verificationInfo) {
		this(incomingData, resultPerson, pristinePerson, isUpdateFromGUI);
		setSendingFacility(sendingFacility);
		setVerificationInfo(verificationInfo);		
	}
	
	public PersonInputData (Person incomingData, Person resultPerson, Person pristinePerson, VAFacility sendingFacility
			, boolean isUpdateFromGUI, boolean isUpdateFromMVI) {
		super(incomingData, resultPerson, pristinePerson);
		setSendingFacility(sendingFacility);
		setUpdateFromGUI(isUpdateFromGUI);
		// The MVI flag is stored in BaseData, but the GUI flag goes to this class's
		// isUpdateFromGUI, not BaseData's isDataFromGUI.
		setDataFromMVI(isUpdateFromMVI);
	}
	/**
	 * @return the startClock
	 */
	public boolean getStartClock() {
		// startClock is a public field, so code can read or change it without these accessors.
		return startClock;
	}

	/**
	 * @param startClock the startClock to set
	 */
	public void setStartClock(boolean startClock) {
		this.startClock = startClock;
	}

	/**
	 * @return the CLOSE_APP_AFTER_365_DAYS
	 */
	public boolean getCloseAppafter365DaysTrigger() {
		return closeAppafter365DaysTrigger;
	}

	/**
	 * @param closeAppafter365DaysTrigger the CLOSE_APP_AFTER_365_DAYS to set
	 * 
	 */
	public void setCloseAppafter365DaysTrigger(boolean closeAppafter365DaysTrigger) {
		this.closeAppafter365DaysTrigger = closeAppafter365DaysTrigger;
	}

	public boolean isMetExclusionPL() {
		return metExclusionPL;
	}

	public void setMetExclusionPL(boolean metExclusionPL) {
		this.metExclusionPL = metExclusionPL;
	}

	public Person getPristinePerson() {
		// A stored value that is not a Person throws ClassCastException, and a null value casts to
		// null.
		return (Person)getPristineData();
	}
	
	public Person getResultPerson() {
		return (Person)getResultData();
	}
	
	public Person getIncomingPerson() {
		return (Person)getIncomingData();
	}
	
	public boolean isUpdateFromGUI() {
		return isUpdateFromGUI;
	}
	
	public boolean isOneTimeJob() {
		return isOneTimeJob;
	}

	/**
	 * Only this class's flag is written; BaseData.isDataFromGUI stays as it was.
	 */
	public void setUpdateFromGUI(boolean isUsingSave) {
		this.isUpdateFromGUI = isUsingSave;
	}
	
	public void setOneTimeJob(boolean isOneTimeJob) {
		this.isOneTimeJob = isOneTimeJob;
	}

	public VerificationInfo getVerificationInfo() {
		return verificationInfo;
	}

	public void setVerificationInfo(VerificationInfo verificationInfo) {
		this.verificationInfo = verificationInfo;
	}

	public PersonService getPersonService() {
		return personService;
	}

	public void setPersonService(PersonService personService) {
		this.personService = personService;
	}
	
	public boolean getHandBookTrigger() {
		return handBookTrigger;
	}
	
	public void setHandBookTrigger(boolean handBookTrigger) {
		this.handBookTrigger = handBookTrigger;
	}

	public boolean getIpn365DayTrigger() {
		return ipn365DayTrigger;
	}

	public void setIpn365DayTrigger(boolean ipn365DayTrigger) {
		this.ipn365DayTrigger = ipn365DayTrigger;
	}

	@SuppressWarnings("unchecked")
	protected Person getPerson(PropertyAccessor.DataType dataType) {
		Person person = null;
		
		// A null DataType falls back to the pristine Person.
		if (dataType == null) {
			person = getPristinePerson();
		} else if (dataType.isIncoming()) {
			person = getIncomingPerson();
		} else if (dataType.isPristine()) {
			person = getPristinePerson();
		} else if (dataType.isResult()) {
			person = getResultPerson();
		}
		
		return person;
	}
	
}
