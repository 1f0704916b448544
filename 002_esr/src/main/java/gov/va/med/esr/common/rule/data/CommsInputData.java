/*
 * Holds the inputs and outputs of rules about letters and mailings for one person. Every
 * constructor gives BaseData a Person for the incoming, result and pristine slots; all but the
 * two-Person constructor use the same Person for all three. Each constructor then fills one group
 * of fields: a log entry pair with addresses, a handbook queue pair with addresses, or a form
 * number, workflow case ID, mail type and override flag. Fields that no constructor sets stay at
 * their defaults until rules or callers use the setters. getAddress returns the mailing address
 * for any data type.
 */
package gov.va.med.esr.common.rule.data;

import gov.va.med.esr.common.model.comms.CommsLogEntry;
import gov.va.med.esr.common.model.comms.HandBookMailQueue;
import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.rule.data.accessor.DemographicAccessor;
import gov.va.med.esr.common.rule.data.accessor.PropertyAccessor;
import gov.va.med.esr.service.IVMFinancialInfo;
import gov.va.med.esr.service.trigger.LetterTriggerEvent;

import java.util.List;

/**
 * This is used as rule data for the running of rules involving Person.
 * 
 */
@SuppressWarnings("rawtypes")
public class CommsInputData extends BaseData implements DemographicAccessor {
	private static final long serialVersionUID = -8121128070232988245L;
	
   	/** The commsLog entry(s) to processed for rules, etc */
	private CommsLogEntry commsLogEntry = null;
  	/**
  	 * Raw List, so nothing here checks the element type. No constructor sets it; it stays null
  	 * until setCommsLogEntries is called.
  	 */
  	private List commsLogEntries = null;

	/** possibly updated log entry marked as sent, etc */
	private CommsLogEntry resultCommsLogEntry = null;
	
	
	/** The Party's mailingAddress */
	private Address mailingAddress = null;
	
	/** The Party's updated mailingAddress */
	private Address updatedMailingAddress = null;

	
	/** When a request to force a letter is received. */
	private boolean overrideRequest = false;

	/**
	 * No constructor fills this, so it stays null unless setPristineCommsLogEntry is called.
	 */
	private CommsLogEntry pristineCommsLogEntry = null;
	/**
	 * Starts false and is changed only through setAddressChanged.
	 */
	private boolean addressChanged = false;
	
	/** Used to determine if the same form was sent previously. */ 
	private ComLetterTemplateType formNumber = null;

	// Workflow case ID.
	private String workflowCaseId = null;  
	
	/**
	 * Set only by the form-number constructor; every other constructor leaves it null.
	 */
	private LetterTriggerEvent.MailType mailType = null;
	
	private String subject = null;
	
	/** drools rule context. */
	private String ruleContext = null; 
	
	/**
	 * Incoming and on-file handbook queue entries, which only the handbook constructor fills; the
	 * log entry constructors leave both null.
	 */
	private HandBookMailQueue handbookMailQueue = null;
	private HandBookMailQueue resultHandbookMailQueue = null;
	
	/**
	 * Only the handbook constructor sets this to true, so its value shows which pair of entry
	 * fields that constructor filled.
	 */
	private boolean isProcessingHandbook = false;   // indicate that HandbookMailQueue is being processed
	
	/**
	 * No constructor sets this; it is null until setIvmFinancialInfo is called.
	 */
	private IVMFinancialInfo ivmFinancialInfo = null;
	   
	private boolean shouldTriggerOthersIncludingPLC = false;
	
	/**
	 * Both flags start false and change only through their setters.
	 */
	private boolean check30DayClock = false;
	   
	
	/**
	 * Constructor
	 */
	@SuppressWarnings("unchecked")
	public CommsInputData (Person incomingData, 
			 				 CommsLogEntry incomingEntry,
			 				 CommsLogEntry onFileEntry,
			 				 Address mailingAddress,
			 				 Address updatedMailingAddress) {
		// The same Person reference fills the incoming, result and pristine slots, so all three
		// refer to one object.
		super(incomingData, incomingData, incomingData);
		
		setCommsLogEntry(incomingEntry);
		// The on-file entry goes into the result slot. pristineCommsLogEntry stays null.
		setResultCommsLogEntry(onFileEntry);
		setMailingAddress(mailingAddress);
		setUpdatedMailingAddress(updatedMailingAddress);
	}
	
	@SuppressWarnings("unchecked")
	public CommsInputData (Person incomingData, 
			 				 HandBookMailQueue incomingEntry,
			 				 HandBookMailQueue onFileEntry,
			 				 Address mailingAddress,
			 				 Address updatedMailingAddress) {
		// As in the log entry constructor, one Person fills all three slots.
		super(incomingData, incomingData, incomingData);
		
		setHandbookMailQueue(incomingEntry);
		setResultHandbookMailQueue(onFileEntry);
		setMailingAddress(mailingAddress);
		setUpdatedMailingAddress(updatedMailingAddress);
		
		// Here the handbook fields are filled and commsLogEntry stays null; this flag records that
		// choice.
		setProcessingHandbook (true);
	}
	
	
	/**
	 * Constructor for just the CommsLogEntry and mailingAddress.
	 * 
	 * @param incomingData
	 * @param incomingEntry
	 * @param mailingAddress
	 */
	@SuppressWarnings("unchecked")
	public CommsInputData (Person incomingData, 
			 				 CommsLogEntry incomingEntry,
			 				 Address mailingAddress) {
		// resultCommsLogEntry and updatedMailingAddress stay null with this constructor.
		super(incomingData, incomingData, incomingData);
		
		setCommsLogEntry(incomingEntry);
		setMailingAddress(mailingAddress);
	}

	@SuppressWarnings("unchecked")
	public CommsInputData (Person incomingData, Person pristinePerson) {
		// Incoming and result are the same object, but pristine is the separate Person passed in.
		// That lets rules compare the pristine Person with the incoming one.
		super(incomingData, incomingData, pristinePerson);
		
		// rest should be null
	}

	@SuppressWarnings("unchecked")
	public CommsInputData (Person incomingPerson, 
			 				 ComLetterTemplateType formNumber,
			 				 String workflowCaseId,
			 				 LetterTriggerEvent.MailType mailType,
			 				 Boolean forceLetter) {
		
		super(incomingPerson, incomingPerson, incomingPerson);

		setFormNumber(formNumber);
		setWorkflowCaseId(workflowCaseId);
		setMailType(mailType);
		// A null forceLetter counts as no override. For example, null gives false and Boolean.TRUE
		// gives true.
		boolean isOverride = (forceLetter == null)?false:forceLetter.booleanValue();
		setOverrideRequest(isOverride);
	}

	
	public CommsLogEntry getCommsLogEntry() {
		return commsLogEntry;
	}

	public void setCommsLogEntry(CommsLogEntry commsLogEntry) {
		this.commsLogEntry = commsLogEntry;
	}
	
	public Address getMailingAddress() {
		return mailingAddress;
	}

	public void setMailingAddress(Address mailingAddress) {
		this.mailingAddress = mailingAddress;
	}
	

	public boolean isOverrideRequest() {
		return overrideRequest;
	}

	public void setOverrideRequest(boolean overrideRequest) {
		this.overrideRequest = overrideRequest;
	}

	public CommsLogEntry getPristineCommsLogEntry() {
		return pristineCommsLogEntry;
	}

	public void setPristineCommsLogEntry(CommsLogEntry pristineCommsLogEntry) {
		this.pristineCommsLogEntry = pristineCommsLogEntry;
	}

	public boolean isAddressChanged() {
		return addressChanged;
	}

	public void setAddressChanged(boolean addressChanged) {
		this.addressChanged = addressChanged;
	}

	public String getWorkflowCaseId() {
		return workflowCaseId;
	}

	public void setWorkflowCaseId(String workflowCaseId) {
		this.workflowCaseId = workflowCaseId;
	}
	
	/**
	 * After the first constructor this returns the onFileEntry that was passed in, not a copy of
	 * incomingEntry.
	 */
	public CommsLogEntry getResultCommsLogEntry() {
		return resultCommsLogEntry;
	}

	public void setResultCommsLogEntry(CommsLogEntry resultCommsLogEntry) {
		this.resultCommsLogEntry = resultCommsLogEntry;
	}
	
	public List getCommsLogEntries() {
		return commsLogEntries;
	}

	public void setCommsLogEntries(List commsLogEntries) {
		this.commsLogEntries = commsLogEntries;
	}
	
	public LetterTriggerEvent.MailType getMailType() {
		return mailType;
	}

	public void setMailType(LetterTriggerEvent.MailType mailType) {
		this.mailType = mailType;
	}
	
	public Address getUpdatedMailingAddress() {
		return updatedMailingAddress;
	}

	public void setUpdatedMailingAddress(Address updatedMailingAddress) {
		this.updatedMailingAddress = updatedMailingAddress;
	}

	public ComLetterTemplateType getFormNumber() {
		return formNumber;
	}

	public void setFormNumber(ComLetterTemplateType formNumber) {
		this.formNumber = formNumber;
	}
				
	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
	
	// TODO: This implementation for DemographicAccessor probably ought to refer to the property referenced by DataType, if present.
	@Override
	@SuppressWarnings("unchecked")
	public Address getAddress(PropertyAccessor.DataType dataType) {
		// dataType is ignored. Every value, including null, gives mailingAddress, and
		// updatedMailingAddress is never returned here.
		return getMailingAddress();
	}

	public String getRuleContext() {
		return ruleContext;
	}

	public void setRuleContext(String ruleContext) {
		this.ruleContext = ruleContext;
	}

	public HandBookMailQueue getHandbookMailQueue() {
		return handbookMailQueue;
	}

	public void setHandbookMailQueue(HandBookMailQueue handbookMailQueue) {
		this.handbookMailQueue = handbookMailQueue;
	}

	public HandBookMailQueue getResultHandbookMailQueue() {
		return resultHandbookMailQueue;
	}

	public void setResultHandbookMailQueue(HandBookMailQueue resultHandbookMailQueue) {
		this.resultHandbookMailQueue = resultHandbookMailQueue;
	}

	public boolean isProcessingHandbook() {
		return isProcessingHandbook;
	}

	public void setProcessingHandbook(boolean isProcessingHandbook) {
		this.isProcessingHandbook = isProcessingHandbook;
	}

	public IVMFinancialInfo getIvmFinancialInfo() {
		return ivmFinancialInfo;
	}

	public void setIvmFinancialInfo(IVMFinancialInfo ivmFinancialInfo) {
		this.ivmFinancialInfo = ivmFinancialInfo;
	}

	public boolean isShouldTriggerOthersIncludingPLC() {
		return shouldTriggerOthersIncludingPLC;
	}

	public void setShouldTriggerOthersIncludingPLC(boolean shouldTriggerOthersIncludingPLC) {
		this.shouldTriggerOthersIncludingPLC = shouldTriggerOthersIncludingPLC;
	}

	public boolean isCheck30DayClock() {
		return check30DayClock;
	}

	public void setCheck30DayClock(boolean check30DayClock) {
		this.check30DayClock = check30DayClock;
	}

}
