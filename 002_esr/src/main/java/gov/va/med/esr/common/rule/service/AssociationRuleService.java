package gov.va.med.esr.common.rule.service;

import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Association;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.service.ServiceException;

import java.io.Serializable;
import java.util.Set;

/**
 * This service is used to assemble the business rules around association
 * handling.
 */
public interface AssociationRuleService extends Serializable
{

    /** 
     * Use this API if you are processing multiple Associations for the same person
     * and only want the underlying methods called ONCE. rather than for
     * each association.
     * <p/>
     * 
     * @param associations A Set of Assocications
     * @param association_subject is the person being operated upon
     * @param sending_facility is the sending VA Facility
     * @throws ServiceException
     */
    public void processAssociations(Set associations, Person association_subject, VAFacility sending_facility) throws ServiceException;

    /** 
     * Use this API if you are processing multiple Associations for the same person
     * and only want the underlying methods called ONCE. rather than for
     * each association. This one will take a boolean switch to indicate 
     * if a Z05 is to be triggered. If the sending system operates under a single batch 
     * request, you'll want to pass 'true'. If the sending system operates under 
     * a per batch request, you'll want to pass 'false', so each association will trigger
     * a Z05.
     * <p/>
     * 
     * @param associations A Set of Assoications
     * @param association_subject is the person being operated upon
     * @param sending_facility is the sending VA Facility
     * @param throttle_Z05_processing, boolean indicates if a Z05 is to be throttled by this 
     * program or triggered individually for each association. True = throttle
     * @return boolean true if the rules resulted in a save. false otherwise. This can be used by 
     * the caller to determine if they actually need to do anything like fire events
     * @throws ServiceException
     * 
     */
    public boolean processAssociations(boolean throttle_Z05_processing, Set associations, Person association_subject, VAFacility sending_facility) throws ServiceException;

    /** 
     * Use this API if you are processing multiple Associations for the same person
     * and only want the underlying methods called ONCE. rather than for
     * each association.
     * <p/>
     * 
     * @param associations A Set of Assocications
     * @param association_subject is the person being operated upon
     * @param sending_facility is the sending VA Facility
     * @return boolean true if the rules resulted in a save. false otherwise. This can be used by 
     * the caller to determine if they actually need to do anything like fire events
     * @throws ServiceException
     */    
    public boolean upddateAssociations(Set associations, Person association_subject, VAFacility sending_facility) throws ServiceException;

    /** 
     * Use this API if you are processing multiple Associations for the same person
     * and only want the underlying methods called ONCE. rather than for
     * each association.
     * <p/>
     * 
     * @param associations A Set of Assocications
     * @param association_subject is the person being operated upon
     * @param sending_facility is the sending VA Facility
     * @throws ServiceException
     */ 
    public void removeAssociations(Set associations, Person association_subject, VAFacility sending_facility) throws ServiceException;

    /** 
     * Triggers a Z05 for the person.
     * <p/>
     * @param sending_facility is the sending VA Facility
     * @param association_subject is the person being operated upon
     * @throws ServiceException
     */ 
    public void triggerZ05(VAFacility sending_facility, Person association_subject) throws ServiceException;

    /** 
     * Use this API if you are processing a single Associations for the person.
     * <p/>
     * 
     * @param association
     * @param person
     * @throws ServiceException
     */ 
    public Person manageAssociation(Association association, Person person) throws ServiceException;
}
