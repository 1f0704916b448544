package gov.va.med.esr.common.rule.data;

import gov.va.med.esr.common.batchprocess.SSASSNVerificationData;
import gov.va.med.esr.common.clock.Clock;
import gov.va.med.esr.common.model.ee.EGTSetting;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.EEResultInfo;
import gov.va.med.fw.rule.SimpleRuleDataAware;

/**
 * The BaseData data class contains members which should be or are used by all the other
 * data classes.
 */
abstract public class BaseData extends SimpleRuleDataAware {

	private static final long serialVersionUID = -1370346746640850300L;

	/**
	 * FLAGS 
	 */
	private boolean isDataFromGUI = false; //  (false) no data from GUI, or is event triggered or batch process
	private boolean isDataFromMVI = false; // (true) data mapped by MVI
	private String useCaseName = null;     // indicates in which use case scenario this data would apply  
	private boolean isReviewOnly = false; // flag to indicate that no data changes, just need to run rules for data input
	private boolean isCleanup = false; // flag to indicate that the data changes should not be applied
	private EEResultInfo eEResultInfo = null; // keep the status/error/message of the EE call
	private boolean z10Sent = false; //track if Z10 sent.

	/**
	 * Active EGT setting carried for the rules.
	 */
	private EGTSetting activeEGTSetting = null;
	
	/** Facility sending this data. */
	private VAFacility sendingFacility;

	/** Veteran's DFN at sending facility. */
	private String dfn;

	/** Dependent's income year being updated. */
	private Integer incomeYearForCurrentTest = null;

	/** The type of clock to be started (or not). */
	private Clock.Type firedClockType = null;
	
	private boolean isVOAapplication = false;
	
	private boolean triggerMSDSBroker = false; // indicate that this application is part of MSDS migration
	
	private boolean fromAddNewPerson = false;
	
	// indicate to trigger the clock in days from today
	private long daysToTriggerClock = 365;
	
	/**
	 * All three data roles are set here; callers may pass the same Person for more than one role,
	 * as CommsInputData does.
	 */
	protected BaseData(Person incomingData, Person resultData, Person pristineData) {
		super();
		setIncomingData(incomingData);
		setResultData(resultData);
		setPristineData(pristineData);
	}
	
	/**
	 * Pristine data is explicitly cleared, so rules reading pristine data see null when built this
	 * way.
	 */
	protected BaseData(Person incomingData, Person resultData) {
		super();
		setIncomingData(incomingData);
		setResultData(resultData);
		setPristineData(null);
	}
	/**
	 * Only incoming data is set; result and pristine are cleared to null, so rules that read
	 * either one see null.
	 */
	protected BaseData(Person incomingData) {
		super();
		setIncomingData(incomingData);
		setResultData(null);
		setPristineData(null);
	}
	
	/**
	 * Unlike the Person constructors, pristine data is not set here and keeps whatever the
	 * superclass constructor leaves.
	 */
	protected BaseData(EGTSetting incomingData, EGTSetting resultData) {
		super();
		setIncomingData(incomingData);
		setResultData(resultData);
	}

	/**
	 * Same pattern as the EGTSetting form: only incoming and result are set, pristine is left
	 * untouched.
	 */
	protected BaseData(SSASSNVerificationData incomingData, SSASSNVerificationData resultData) {
		super();
		setIncomingData(incomingData);
		setResultData(resultData);
	}
	
	

	/**
	 * Leaves every data role at the superclass default; callers fill them through the setters
	 * before running rules.
	 */
	protected BaseData() {
		super();
	}

	public String getUseCaseName() {
		return useCaseName;
	}

	public void setUseCaseName(String useCaseName) {
		this.useCaseName = useCaseName;
	}
	
	public boolean isDataFromGUI() {
		return isDataFromGUI;
	}

	/**
	 * This flag is separate from PersonInputData's own update-from-GUI flag; setting one does not
	 * change the other.
	 */
	public void setDataFromGUI(boolean isDataFromGUI) {
		this.isDataFromGUI = isDataFromGUI;
	}
	
	public boolean isDataFromMVI() {
		return isDataFromMVI;
	}

	public void setDataFromMVI(boolean isDataFromMVI) {
		this.isDataFromMVI = isDataFromMVI;
	}
	
	public Clock.Type getFiredClockType() {
		return firedClockType;
	}
	public void setFiredClockType(Clock.Type firedClockType) {
		this.firedClockType = firedClockType;
	}
	
	public boolean isReviewOnly() {
		return isReviewOnly;
	}

	public void setReviewOnly(boolean isReviewOnly) {
		this.isReviewOnly = isReviewOnly;
	}

	public EGTSetting getActiveEGTSetting() {
		return activeEGTSetting;
	}

	public void setActiveEGTSetting(EGTSetting activeEGTSetting) {
		this.activeEGTSetting = activeEGTSetting;
	}
	
	public VAFacility getSendingFacility() {
		return sendingFacility;
	}

	public void setSendingFacility(VAFacility sendingFacility) {
		this.sendingFacility = sendingFacility;
	}

	public String getDfn() {
		return dfn;
	}

	public void setDfn(String dfn) {
		this.dfn = dfn;
	}

	public Integer getIncomeYearForCurrentTest() {
		return incomeYearForCurrentTest;
	}

	public void setIncomeYearForCurrentTest(Integer incomeYearForCurrentTest) {
		this.incomeYearForCurrentTest = incomeYearForCurrentTest;
	}

	public boolean isZ10Sent() {
		return z10Sent;
	}

	public void setZ10Sent(boolean sent) {
		this.z10Sent = sent;
	}

	public boolean isCleanup() {
		return isCleanup;
	}

	public EEResultInfo getEEResultInfo() {
		return eEResultInfo;
	}

	public void setEEResultInfo(EEResultInfo info) {
		this.eEResultInfo = info;
	}

	public void setCleanup(boolean isCleanup) {
		this.isCleanup = isCleanup;
	}
	
	public boolean isVOAapplication() {
		return isVOAapplication;
	}

	public void setVOAapplication(boolean isVOAapplication) {
		this.isVOAapplication = isVOAapplication;
	}
	
	public boolean isTriggerMSDSBroker() {
		return triggerMSDSBroker;
	}

	public void setTriggerMSDSBroker(boolean triggerMSDSBroker) {
		this.triggerMSDSBroker = triggerMSDSBroker;
	}
	
	
	public boolean isFromAddNewPerson() {
		return fromAddNewPerson;
	}

	public void setFromAddNewPerson(boolean fromAddNewPerson) {
		this.fromAddNewPerson = fromAddNewPerson;
	}

	/**
	 * Defaults to 365 days unless a caller overrides it; no range is enforced, so zero or negative
	 * values pass through unchanged.
	 */
	public long getDaysToTriggerClock() {
		return daysToTriggerClock;
	}

	public void setDaysToTriggerClock(long daysToTriggerClock) {
		this.daysToTriggerClock = daysToTriggerClock;
	}

}
