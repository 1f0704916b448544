/*
 * Applies a set of incoming person associations (VA guardian, two next-of-kin, two emergency
 * contacts, designee) to a person on file, using a configured rule flow, and honours deletion
 * requests that carry the DELETE_FLAG sentinel as a family name. The main path,
 * processAssociations, first drops on-file associations that the incoming data asks to delete when
 * the request is newer. It then passes every incoming association to doProcessAssociation, which
 * skips flagged entries, validates the rest against a pristine copy of the person, and invokes the
 * rule flow. removeAssociations performs only the deletion step, while upddateAssociations stamps
 * the flag onto the on-file association instead of removing it. triggerZ05 separately queues one
 * VistA address trigger event in the shared trigger event cache unless a matching event is already
 * there. associationRuleParameters must be set before use, and afterPropertiesSet checks this at
 * startup.
 */
package gov.va.med.esr.common.rule.service.impl;

import gov.va.med.esr.common.model.lookup.AssociationType;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Association;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.rule.data.AssociationInputData;
import gov.va.med.esr.common.rule.service.AssociationRuleService;
import gov.va.med.esr.service.trigger.CommonTrigger;
import gov.va.med.esr.service.trigger.FilterSitesPersonTriggerEvent;
import gov.va.med.esr.service.trigger.PersonTrigger;
import gov.va.med.esr.service.trigger.PersonTriggerIdentity;
import gov.va.med.fw.cache.TriggerEventCacheManager;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.service.trigger.TriggerEvent;
import gov.va.med.fw.service.trigger.TriggerIdentity;
import gov.va.med.fw.validation.ValidationMessages;
import gov.va.med.fw.validation.ValidationServiceException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * The Implementation for processing an association between
 * an incoming association and a veteran.
 * Any newly added or edited association is validated through the 
 * rule validation service before being processed.
 * The association is then processed via the rule flow
 * configured in associationRuleParameters.
 */
public class AssociationRuleServiceImpl extends AbstractRuleValidationServiceAwareImpl 
	implements AssociationRuleService {

	private static final long serialVersionUID = 1879678699757403682L;

	// rule parameters
	// the grammar is:
	// "/" GROUP_NAME "/" RULE_FLOW_NAME  ":" RULE_FLOW_VERSION
	private String associationRuleParameters = null;

  /**
   * Sentinel family name that turns an incoming association into a deletion request. It is matched
   * with case-sensitive equals, so "deleteflag" is treated as an ordinary name and processed
   * normally.
   */
  public static final String DELETE_FLAG = "DELETEFLAG";
	/**
	 * Name given to the event built in triggerZ05 when a person is supplied.
	 */
	public static final String TRIGGER_Z05 = "TRIGGER_Z05";

  // Cache holding the pending trigger events
  private TriggerEventCacheManager triggerEventCacheManager;
  public TriggerEventCacheManager getTriggerEventCacheManager() {
  	return triggerEventCacheManager;
  }
  /**
   * Injected cache shared with other trigger producers; triggerZ05 reads and writes it without a
   * null check, so it must be set before that method runs.
   */
  public void setTriggerEventCacheManager(TriggerEventCacheManager triggerEventCacheManager) {
  	this.triggerEventCacheManager = triggerEventCacheManager;
  }
  
	/* (non-Javadoc)
	 * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		// The base class checks its own dependencies first; then startup fails fast if the rule
		// flow parameters that doProcessAssociation hands to getRuleParameters were never
		// configured.
		super.afterPropertiesSet();
		Validate.notNull(associationRuleParameters, "Association parameters must not be null");
	}
	
	/**
	 * @inheritDoc
	 */
	@Override
	public Person manageAssociation(Association association, 
		Person onFile) throws ServiceException {

		// Single-association entry point: caller "UI" switches validation and the rule input data
		// into UI mode, and no sending facility is passed.
		Validate.notNull(association, "Incoming association must not be null");
		Validate.notNull(onFile, "A veteran on file must not be null");
	    // An association flagged with DELETE_FLAG returns early inside doProcessAssociation, so
	    // onFile comes back untouched in that case.
	    doProcessAssociation(association, onFile, "UI", null); 
	    // Returns the same instance it was given, now changed by the rule flow.
	    return onFile;
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public boolean processAssociations(boolean isVistA, Set incoming, Person onFile, VAFacility sendingFacility) throws ServiceException {
		// Becomes true when any of the five non-guardian types meets the delete condition, even if
		// a VistA caller leaves the on-file association in place.
		boolean isRemoved = false;
		
		Validate.notNull(onFile, "A veteran on file must not be null");
		// The VA guardian is handled by absence rather than by the flag: an incoming set without
		// one means the person should have none.
		Association incomingVAGuardian = Association.getAssociationOfType(
					incoming, 
					AssociationType.CODE_GUARDIAN_VA.getCode());
		// This removal runs whether or not isVistA is set, and it does not change isRemoved.
		if (incomingVAGuardian == null) {
			// no incoming VA Guardian: remove the one on file, if any
			Association onFileVAGuardian = onFile.getVAGuardian();
			if (onFileVAGuardian != null) {
				onFile.removeAssociation(onFileVAGuardian); 
			}
			// Logged whenever the incoming set lacks a guardian, even when there was none on file
			// to remove.
			if (logger.isDebugEnabled()) {
				logger.debug("AssociationRuleServiceImpl processAssociations :" +
						" Removed Assoication: incoming" + incoming + " onfile: " + onFile);
			}
		}

		Association incomingNok1 = Association.getAssociationOfType(
				incoming, 
				AssociationType.CODE_PRIMARY_NEXT_OF_KIN.getCode());
		Association incomingNok2 = Association.getAssociationOfType(
				incoming, 
				AssociationType.CODE_OTHER_NEXT_OF_KIN.getCode());
		Association incomingDesig = Association.getAssociationOfType(
				incoming, 
				AssociationType.CODE_DESIGNEE.getCode());
		Association incomingEmer1 = Association.getAssociationOfType(
				incoming, 
				AssociationType.CODE_EMERGENCY_CONTACT.getCode());
		Association incomingEmer2 = Association.getAssociationOfType(
				incoming, 
				AssociationType.CODE_OTHER_EMERGENCY_CONTACT.getCode());
		
		// On-file lookups for the five other types are taken once here; each branch below removes
		// only its own type, so one removal never hides another type's lookup.
		Association onFileNok1 = Association.getAssociationOfType(
				onFile.getAllAssociations(), 
				AssociationType.CODE_PRIMARY_NEXT_OF_KIN.getCode());
		Association onFileNok2 = Association.getAssociationOfType(
				onFile.getAllAssociations(), 
				AssociationType.CODE_OTHER_NEXT_OF_KIN.getCode());
		Association onFileDesig = Association.getAssociationOfType(
				onFile.getAllAssociations(), 
				AssociationType.CODE_DESIGNEE.getCode());
		Association onFileEmer1 = Association.getAssociationOfType(
				onFile.getAllAssociations(), 
				AssociationType.CODE_EMERGENCY_CONTACT.getCode());
		Association onFileEmer2 = Association.getAssociationOfType(
				onFile.getAllAssociations(), 
				AssociationType.CODE_OTHER_EMERGENCY_CONTACT.getCode());

		// check incoming nok1
		if(incomingNok1 != null && incomingNok1.getRepresentativeName() != null && incomingNok1.getRepresentativeName().getFamilyName() != null
				&& incomingNok1.getRepresentativeName().getFamilyName().equals(AssociationRuleServiceImpl.DELETE_FLAG) 
				&& onFileNok1 != null && onFileNok1.getLastUpdateDate() != null && incomingNok1.getLastUpdateDate() != null
				&& onFileNok1.getLastUpdateDate().getTime() < incomingNok1.getLastUpdateDate().getTime()) {
			// remove NOK1 unless the caller is VistA
			if(!isVistA) {
				// Delete condition, as in each branch below: the incoming family name equals
				// DELETE_FLAG, both last-update dates exist, and the incoming one is strictly
				// newer. For example, on file 1000 ms and incoming 2000 ms removes the
				// association; equal times, or a missing date on either side, keep it.
				onFile.removeAssociation(onFileNok1);
			}
			// Set outside the isVistA check, so a VistA caller still learns that a deletion was
			// requested while the person on file keeps the association.
			isRemoved = true;
		}
	
		// check incoming nok2
		if(incomingNok2 != null && incomingNok2.getRepresentativeName() != null && incomingNok2.getRepresentativeName().getFamilyName() != null
				&& incomingNok2.getRepresentativeName().getFamilyName().equals(AssociationRuleServiceImpl.DELETE_FLAG)
				&& onFileNok2 != null && onFileNok2.getLastUpdateDate() != null && incomingNok2.getLastUpdateDate() != null
				&& onFileNok2.getLastUpdateDate().getTime() < incomingNok2.getLastUpdateDate().getTime()) {

			// remove NOK2 unless the caller is VistA
			if(!isVistA) {
				// Same rule as for the primary next of kin, applied to the other next of kin.
				onFile.removeAssociation(onFileNok2);
			}
			isRemoved = true;
		}
		
		// check incoming Emergency Contact 1
		if(incomingEmer1 != null && incomingEmer1.getRepresentativeName() != null && incomingEmer1.getRepresentativeName().getFamilyName() != null
				&& incomingEmer1.getRepresentativeName().getFamilyName().equals(AssociationRuleServiceImpl.DELETE_FLAG)
				&& onFileEmer1 != null && onFileEmer1.getLastUpdateDate() != null && incomingEmer1.getLastUpdateDate() != null
				&& onFileEmer1.getLastUpdateDate().getTime() < incomingEmer1.getLastUpdateDate().getTime()) {

			// remove EMER1 unless the caller is VistA
			if(!isVistA) {
				// Same rule applied to the first emergency contact.
				onFile.removeAssociation(onFileEmer1);
			}
			isRemoved = true;
		}
			
		// check EMER2
		if(incomingEmer2 != null && incomingEmer2.getRepresentativeName() != null && incomingEmer2.getRepresentativeName().getFamilyName() != null
				&& incomingEmer2.getRepresentativeName().getFamilyName().equals(AssociationRuleServiceImpl.DELETE_FLAG)
				&& onFileEmer2 != null && onFileEmer2.getLastUpdateDate() != null && incomingEmer2.getLastUpdateDate() != null
				&& onFileEmer2.getLastUpdateDate().getTime() < incomingEmer2.getLastUpdateDate().getTime()) {

			// remove EMER2 unless the caller is VistA
			if(!isVistA) {
				// Same rule applied to the other emergency contact.
				onFile.removeAssociation(onFileEmer2);
			}
			isRemoved = true;
		}
		
		// check Designee
		if(incomingDesig != null && incomingDesig.getRepresentativeName() != null && incomingDesig.getRepresentativeName().getFamilyName() != null
				&& incomingDesig.getRepresentativeName().getFamilyName().equals(AssociationRuleServiceImpl.DELETE_FLAG) 
				&& onFileDesig != null && onFileDesig.getLastUpdateDate() != null && incomingDesig.getLastUpdateDate() != null
				&& onFileDesig.getLastUpdateDate().getTime() < incomingDesig.getLastUpdateDate().getTime()) {

			// remove DESG unless the caller is VistA
			if(!isVistA) {
				// Same rule applied to the designee.
				onFile.removeAssociation(onFileDesig);
			}
			isRemoved = true;
		}

	   // Every incoming association is passed on, including flagged ones; those return early in
	   // doProcessAssociation, so deletion requests never reach validation or the rule flow. The
	   // null caller means neither step runs in UI mode, and incoming must be non-null here
	   // because its iterator is taken.
	   doProcessAssociations(incoming, onFile, null, sendingFacility);
		
	   // Reports only the flag-driven deletions, not the guardian removal above.
	   return isRemoved;
	}
	
	/**
	 * Creates an address trigger event bound for VistA for the updated person
	 * and stores it in the trigger event cache, unless a matching event
	 * is already cached.
	 * 
	 * @param sendingFacility the facility that sent the update, may be null
	 * @param updatedPerson the updated person
	 */
	@Override
	public void triggerZ05(VAFacility sendingFacility, Person updatedPerson) throws ServiceException {
		// Keyed by the person object and holding the facility. With no facility the map stays
		// empty; with a facility but no person, HashMap accepts the null key.
		Map updatedKeysAndSitesMap = new HashMap();
		if (sendingFacility != null) {
			updatedKeysAndSitesMap.put(updatedPerson, sendingFacility);
		}
		// Messaging notification to VistA that carries address data. The same map is given here
		// and again below through setEntityKeysAndSites.
		FilterSitesPersonTriggerEvent evt = 
			new FilterSitesPersonTriggerEvent(
				CommonTrigger.DestinationType.MESSAGING,  
				CommonTrigger.TargetType.VISTA,  
				CommonTrigger.DispatchType.NOTIFY,  
				PersonTrigger.DataType.ADDRESS,
				updatedKeysAndSitesMap);
		// With a null person the event keeps only what the constructor set: no person id, traits,
		// payload or name.
		if (updatedPerson != null) {
			evt.setPersonId(updatedPerson.getPersonEntityKey());
			evt.setIdentityTraits(updatedPerson.getIdentityTraits());
			evt.setEntityKeysAndSites(updatedKeysAndSitesMap);
			evt.setPayload(updatedPerson);
			evt.setName(AssociationRuleServiceImpl.TRIGGER_Z05);
		}
		
		// Deduplication: only cached events whose identity is a PersonTriggerIdentity are
		// compared, and the scan stops at the first one whose matchTriggerCriteria accepts the new
		// event's identity.
		boolean hasAddressTriggerEvent = false;
		if (triggerEventCacheManager.getTriggerEvents() != null) {
			Iterator iter = triggerEventCacheManager.getTriggerEvents().iterator();
			while (iter.hasNext()) {
				TriggerEvent currentEvent = (TriggerEvent) iter.next();
				TriggerIdentity identity = currentEvent.getTriggerIdentity();
				if (identity instanceof PersonTriggerIdentity) {
					// Casts the new event's identity to PersonTriggerIdentity, so this comparison
					// relies on FilterSitesPersonTriggerEvent returning that type.
					if ( ((PersonTriggerIdentity)identity).matchTriggerCriteria(
							(PersonTriggerIdentity)evt.getTriggerIdentity() )) {
						hasAddressTriggerEvent = true;
						break;
					}
				}
			}
		}
		
		// At most one event is added per call, wrapped in a one-element set because
		// storeTriggerEvents takes a set.
		if (!hasAddressTriggerEvent) {
			Set triggerEvents = new HashSet();
			triggerEvents.add(evt);
			triggerEventCacheManager.storeTriggerEvents(triggerEvents);
		}
	}
	
	/**
	 * @inheritDoc
	 */
	@Override
	public void processAssociations(Set incoming, Person onFile, 
		VAFacility sendingFacility) throws ServiceException {
		// Non-VistA path: flagged associations are actually removed, and the boolean result is
		// discarded.
		processAssociations(false, incoming, onFile, sendingFacility);
	}
	
	/**
	 * associationRuleParameters is a String parameter in the form of "/" GROUP_NAME "/" RULE_FLOW_NAME  ":" RULE_FLOW_VERSION
	 * 
	 * Format of parameters: 
	 * "/" GROUP_NAME "/" RULE_FLOW_NAME  ":" RULE_FLOW_VERSION
	 */
	public String getAssociationRuleParameters() {
		return associationRuleParameters;
	}

	/**
	 * associationRuleParameters is a String parameter in the form of "/" GROUP_NAME "/" RULE_FLOW_NAME  ":" RULE_FLOW_VERSION
	 * 
	 * Format of parameters: 
	 * "/" GROUP_NAME "/" RULE_FLOW_NAME  ":" RULE_FLOW_VERSION
	 */
	public void setAssociationRuleParameters(String associationRuleParameters) {
		// Stored as given; it is not parsed here but passed to getRuleParameters each time an
		// association is run through the rule flow.
		this.associationRuleParameters = associationRuleParameters;
	}

    /**
     * Validate the association and, if valid, 
     * process using both the Person
     * "pristine/original" and edited/"updatedPerson" instances.
     * Associations flagged for deletion are skipped.
     * 
     * "pristine" denotes a copy of the person as it was before the update
     * "onFile" is the edited/"updatedPerson" instance
     * 
     * @param caller a String that identifies the caller (e.g. "UI")
     * @throws ServiceException if an error occurs while processing
     */
    private void doProcessAssociation(Association incoming, Person onFile, 
    		String caller,
    		VAFacility sendingFacility) throws ServiceException 
    {
    	// The same null check covers both the UI path and each element in a set; a null element in
    	// a set stops the loop with this failure.
    	Validate.notNull(incoming, "An association must not be null");

    	// Flagged associations are left to the removal or marking methods, so they are neither
    	// validated nor sent to the rule flow.
    	if (incoming.getRepresentativeName() != null && incoming.getRepresentativeName().getFamilyName() != null 
    			&& incoming.getRepresentativeName().getFamilyName().equals(AssociationRuleServiceImpl.DELETE_FLAG)) {
    		return;
    	}
    	
        // Fetched once, so validation and the rule flow compare against the same pre-update
        // snapshot of the person.
        Person pristine = getPristinePerson(onFile);
    	
        // validate
        ValidationMessages messages = this.getRuleValidationService().validateAssociation(incoming, onFile, pristine, "UI".equals(caller));
        // A null or empty result lets processing continue. Any message aborts with
        // ValidationServiceException; within a set, associations already processed stay applied to
        // onFile and later ones are never reached.
        if ( (messages != null) && (!messages.isEmpty()) ) {
            throw new ValidationServiceException(messages);
        }
        
    	if (logger.isDebugEnabled()) {
			logger.debug("AssociationRuleServiceImpl processAssociationRuleFlow :" +
					" incoming" + incoming + " onfile: " + onFile);
		}
        // The UI flag is derived from the caller string, so a null caller, as used by
        // processAssociations, gives false.
        this.invokeRuleFlow(
        		getRuleParameters(getAssociationRuleParameters()), 
        		new AssociationInputData(
        			incoming, 
        			onFile,
        			pristine,
        			"UI".equals(caller),
        			sendingFacility
       			));
   }

    /**
     * Validate and process each association of the set
     * against the person on file.
     * 
     * @param caller a String that identifies the caller (e.g. "UI")
     * @throws ServiceException if an error occurs while processing
     */
    private void doProcessAssociations(Set incoming, Person onFile, String caller, VAFacility sendingFacility) 
		throws ServiceException {
		
   		// Processing order is the set's own iteration order, which matters because each rule flow
   		// run changes onFile before the next association is validated.
   		Iterator iter = incoming.iterator();
		while (iter.hasNext()) {
			doProcessAssociation( (Association ) iter.next(), onFile, caller, sendingFacility);
		}
   }
    
	/**
	 * @inheritDoc
	 */
	@Override
	public void removeAssociations(Set incoming, Person onFile, VAFacility sendingFacility) throws ServiceException {  
		// Runs only the flag-driven removal from processAssociations: no isVistA exception, no VA
		// guardian handling, no validation or rule flow, and no result reported.
		Validate.notNull(onFile, "A veteran on file must not be null");
		Association incomingNok1 = Association.getAssociationOfType(
				incoming, 
				AssociationType.CODE_PRIMARY_NEXT_OF_KIN.getCode());
		Association incomingNok2 = Association.getAssociationOfType(
				incoming, 
				AssociationType.CODE_OTHER_NEXT_OF_KIN.getCode());
		Association incomingDesig = Association.getAssociationOfType(
				incoming, 
				AssociationType.CODE_DESIGNEE.getCode());
		Association incomingEmer1 = Association.getAssociationOfType(
				incoming, 
				AssociationType.CODE_EMERGENCY_CONTACT.getCode());
		Association incomingEmer2 = Association.getAssociationOfType(
				incoming, 
				AssociationType.CODE_OTHER_EMERGENCY_CONTACT.getCode());
		
		// Each on-file lookup is again taken before any removal, and each branch removes only its
		// own type under the strictly-newer, DELETE_FLAG condition.
		Association onFileNok1 = Association.getAssociationOfType(
				onFile.getAllAssociations(), 
				AssociationType.CODE_PRIMARY_NEXT_OF_KIN.getCode());
		Association onFileNok2 = Association.getAssociationOfType(
				onFile.getAllAssociations(), 
				AssociationType.CODE_OTHER_NEXT_OF_KIN.getCode());
		Association onFileDesig = Association.getAssociationOfType(
				onFile.getAllAssociations(), 
				AssociationType.CODE_DESIGNEE.getCode());
		Association onFileEmer1 = Association.getAssociationOfType(
				onFile.getAllAssociations(), 
				AssociationType.CODE_EMERGENCY_CONTACT.getCode());
		Association onFileEmer2 = Association.getAssociationOfType(
				onFile.getAllAssociations(), 
				AssociationType.CODE_OTHER_EMERGENCY_CONTACT.getCode());
	
		// check incoming nok1
		if(incomingNok1 != null && incomingNok1.getRepresentativeName() != null 
				&& incomingNok1.getRepresentativeName().getFamilyName() != null
				&& incomingNok1.getRepresentativeName().getFamilyName().equals(AssociationRuleServiceImpl.DELETE_FLAG) 
				&& onFileNok1 != null && onFileNok1.getLastUpdateDate() != null && incomingNok1.getLastUpdateDate() != null
				&& onFileNok1.getLastUpdateDate().getTime() < incomingNok1.getLastUpdateDate().getTime()) {
			// remove NOK1
			onFile.removeAssociation(onFileNok1); 
		}
	
		// check incoming nok2
		if(incomingNok2 != null && incomingNok2.getRepresentativeName() != null && incomingNok2.getRepresentativeName().getFamilyName() != null
				&& incomingNok2.getRepresentativeName().getFamilyName().equals(AssociationRuleServiceImpl.DELETE_FLAG)
				&& onFileNok2 != null && onFileNok2.getLastUpdateDate() != null && incomingNok2.getLastUpdateDate() != null
				&& onFileNok2.getLastUpdateDate().getTime() < incomingNok2.getLastUpdateDate().getTime()) {
			// remove NOK2
			onFile.removeAssociation(onFileNok2); 
		}
		
		// check incoming Emergency Contact 1
		if(incomingEmer1 != null && incomingEmer1.getRepresentativeName() != null && incomingEmer1.getRepresentativeName().getFamilyName() != null
				&& incomingEmer1.getRepresentativeName().getFamilyName().equals(AssociationRuleServiceImpl.DELETE_FLAG)
				&& onFileEmer1 != null && onFileEmer1.getLastUpdateDate() != null && incomingEmer1.getLastUpdateDate() != null
				&& onFileEmer1.getLastUpdateDate().getTime() < incomingEmer1.getLastUpdateDate().getTime()) {
			// remove EMER1
			onFile.removeAssociation(onFileEmer1); 
		}
			
		// check EMER2
		if(incomingEmer2 != null && incomingEmer2.getRepresentativeName() != null && incomingEmer2.getRepresentativeName().getFamilyName() != null
				&& incomingEmer2.getRepresentativeName().getFamilyName().equals(AssociationRuleServiceImpl.DELETE_FLAG)
				&& onFileEmer2 != null && onFileEmer2.getLastUpdateDate() != null && incomingEmer2.getLastUpdateDate() != null
				&& onFileEmer2.getLastUpdateDate().getTime() < incomingEmer2.getLastUpdateDate().getTime()) {
			// remove EMER2
			onFile.removeAssociation(onFileEmer2); 
		}
		
		// check Designee
		if(incomingDesig != null && incomingDesig.getRepresentativeName() != null && incomingDesig.getRepresentativeName().getFamilyName() != null
				&& incomingDesig.getRepresentativeName().getFamilyName().equals(AssociationRuleServiceImpl.DELETE_FLAG) 
				&& onFileDesig != null && onFileDesig.getLastUpdateDate() != null && incomingDesig.getLastUpdateDate() != null
				&& onFileDesig.getLastUpdateDate().getTime() < incomingDesig.getLastUpdateDate().getTime()) {
			// remove DESG
			onFile.removeAssociation(onFileDesig);
		}
   } 
	
	/**
	 * mark the association that should be removed which will be caught in the rules
	 * */
	@Override
	public boolean upddateAssociations(Set incoming, Person onFile, VAFacility sendingFacility) throws ServiceException {
		// Uses the same delete condition as the removal methods, but leaves the associations on
		// the person and writes the flag into them.
		Validate.notNull(onFile, "A veteran on file must not be null");
		// Becomes true when at least one on-file association of the five types is marked.
		boolean isUpdated = false;
		
		Association incomingNok1 = Association.getAssociationOfType(
				incoming, 
				AssociationType.CODE_PRIMARY_NEXT_OF_KIN.getCode());
		Association incomingNok2 = Association.getAssociationOfType(
				incoming, 
				AssociationType.CODE_OTHER_NEXT_OF_KIN.getCode());
		Association incomingDesig = Association.getAssociationOfType(
				incoming, 
				AssociationType.CODE_DESIGNEE.getCode());
		Association incomingEmer1 = Association.getAssociationOfType(
				incoming, 
				AssociationType.CODE_EMERGENCY_CONTACT.getCode());
		Association incomingEmer2 = Association.getAssociationOfType(
				incoming, 
				AssociationType.CODE_OTHER_EMERGENCY_CONTACT.getCode());
		
		Association onFileNok1 = Association.getAssociationOfType(
				onFile.getAllAssociations(), 
				AssociationType.CODE_PRIMARY_NEXT_OF_KIN.getCode());
		Association onFileNok2 = Association.getAssociationOfType(
				onFile.getAllAssociations(), 
				AssociationType.CODE_OTHER_NEXT_OF_KIN.getCode());
		Association onFileDesig = Association.getAssociationOfType(
				onFile.getAllAssociations(), 
				AssociationType.CODE_DESIGNEE.getCode());
		Association onFileEmer1 = Association.getAssociationOfType(
				onFile.getAllAssociations(), 
				AssociationType.CODE_EMERGENCY_CONTACT.getCode());
		Association onFileEmer2 = Association.getAssociationOfType(
				onFile.getAllAssociations(), 
				AssociationType.CODE_OTHER_EMERGENCY_CONTACT.getCode());
		// check incoming nok1
		if(incomingNok1 != null && incomingNok1.getRepresentativeName() != null 
				&& incomingNok1.getRepresentativeName().getFamilyName() != null
				&& incomingNok1.getRepresentativeName().getFamilyName().equals(AssociationRuleServiceImpl.DELETE_FLAG) 
				&& onFileNok1 != null && onFileNok1.getLastUpdateDate() != null && incomingNok1.getLastUpdateDate() != null
				&& onFileNok1.getLastUpdateDate().getTime() < incomingNok1.getLastUpdateDate().getTime()) {
			// mark NOK1 for removal
			if(onFileNok1.getRepresentativeName() == null) {
				// A missing name on the on-file association is replaced with a new Name so that
				// the family name can be set.
				onFileNok1.setRepresentativeName(new Name());
			}
			// Overwrites the on-file family name with the sentinel; the association stays attached
			// to onFile.
			onFileNok1.getRepresentativeName().setFamilyName(AssociationRuleServiceImpl.DELETE_FLAG);
			isUpdated = true;
		}
	
		// check incoming nok2
		if(incomingNok2 != null && incomingNok2.getRepresentativeName() != null && incomingNok2.getRepresentativeName().getFamilyName() != null
				&& incomingNok2.getRepresentativeName().getFamilyName().equals(AssociationRuleServiceImpl.DELETE_FLAG)
				&& onFileNok2 != null && onFileNok2.getLastUpdateDate() != null && incomingNok2.getLastUpdateDate() != null
				&& onFileNok2.getLastUpdateDate().getTime() < incomingNok2.getLastUpdateDate().getTime()) {
			// mark NOK2 for removal
			if(onFileNok2.getRepresentativeName() == null) {
				// Same marking step for the other next of kin.
				onFileNok2.setRepresentativeName(new Name());
			}
			onFileNok2.getRepresentativeName().setFamilyName(AssociationRuleServiceImpl.DELETE_FLAG);
			isUpdated = true;
		}
		
		// check incoming Emergency Contact 1
		if(incomingEmer1 != null && incomingEmer1.getRepresentativeName() != null && incomingEmer1.getRepresentativeName().getFamilyName() != null
				&& incomingEmer1.getRepresentativeName().getFamilyName().equals(AssociationRuleServiceImpl.DELETE_FLAG)
				&& onFileEmer1 != null && onFileEmer1.getLastUpdateDate() != null && incomingEmer1.getLastUpdateDate() != null
				&& onFileEmer1.getLastUpdateDate().getTime() < incomingEmer1.getLastUpdateDate().getTime()) {
			// mark EMER1 for removal
			if(onFileEmer1.getRepresentativeName() == null) {
				// Same marking step for the first emergency contact.
				onFileEmer1.setRepresentativeName(new Name());
			}
			onFileEmer1.getRepresentativeName().setFamilyName(AssociationRuleServiceImpl.DELETE_FLAG);
			isUpdated = true;
		}
			
		// check EMER2
		if(incomingEmer2 != null && incomingEmer2.getRepresentativeName() != null && incomingEmer2.getRepresentativeName().getFamilyName() != null
				&& incomingEmer2.getRepresentativeName().getFamilyName().equals(AssociationRuleServiceImpl.DELETE_FLAG)
				&& onFileEmer2 != null && onFileEmer2.getLastUpdateDate() != null && incomingEmer2.getLastUpdateDate() != null
				&& onFileEmer2.getLastUpdateDate().getTime() < incomingEmer2.getLastUpdateDate().getTime()) {
			// mark EMER2 for removal
			if(onFileEmer2.getRepresentativeName() == null) {
				// Same marking step for the other emergency contact.
				onFileEmer2.setRepresentativeName(new Name());
			}
			onFileEmer2.getRepresentativeName().setFamilyName(AssociationRuleServiceImpl.DELETE_FLAG);
			isUpdated = true;
		}
		
		// check Designee
		if(incomingDesig != null && incomingDesig.getRepresentativeName() != null && incomingDesig.getRepresentativeName().getFamilyName() != null
				&& incomingDesig.getRepresentativeName().getFamilyName().equals(AssociationRuleServiceImpl.DELETE_FLAG) 
				&& onFileDesig != null && onFileDesig.getLastUpdateDate() != null && incomingDesig.getLastUpdateDate() != null
				&& onFileDesig.getLastUpdateDate().getTime() < incomingDesig.getLastUpdateDate().getTime()) {
			// mark DESG for removal
			if(onFileDesig.getRepresentativeName() == null) {
				// Same marking step for the designee.
				onFileDesig.setRepresentativeName(new Name());
			}
			onFileDesig.getRepresentativeName().setFamilyName(AssociationRuleServiceImpl.DELETE_FLAG);
			isUpdated = true;
		}
		// False when no incoming association met the condition, for example with an empty incoming
		// set or a request that is not newer.
		return isUpdated;
	}
}
