/*
 * Declares the contract for correspondence records: triggering new ones singly or as an ArrayList
 * group under a ComLetterTemplateType.Code source, setting their status by object or by external
 * source id, listing a person's pending, sent or any correspondence, and remailing or cancelling
 * them. Identifiers are BigDecimal values, and every method except getCorrespondenceDAO throws the
 * checked ServiceException.
 */
package gov.va.med.esr.service;

import gov.va.med.esr.common.model.comms.CommsTemplate;
import gov.va.med.esr.common.model.comms.Correspondence;
import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.lookup.CorrespondenceStatus;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.persistent.comms.CorrespondenceDAO;
import gov.va.med.fw.service.ServiceException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public interface CorrespondenceService extends Serializable
{

    /**
     * Overloaded for one Correspondence or an ArrayList group; both share a single source
     * argument, so this call cannot give members of a group different sources.
     */
    public void triggerNewCMSCorrespondence( Correspondence correspondence, ComLetterTemplateType.Code source )
        throws ServiceException;
    
    public void triggerNewCMSCorrespondence( ArrayList<Correspondence> correspondenceGroup, ComLetterTemplateType.Code source )
        throws ServiceException;


    /**
     * Both overloads take a CorrespondenceStatus.Code and a String return code; the second
     * identifies the record by its external source id instead of the object.
     */
    public void updateACACorrespondence( Correspondence correspondence, CorrespondenceStatus.Code newStatus,
                                         String returnCode )
        throws ServiceException;


    public void updateACACorrespondence( BigDecimal correspExternalSourceID, CorrespondenceStatus.Code newStatus,
                                         String returnCode )
        throws ServiceException;
    


    /**
     * Pending and sent lookups each take a single template type, while getPersonCorrespondence
     * takes an ArrayList of types.
     */
    public ArrayList<Correspondence> getPendingPersonCorrespondence( BigDecimal personId, 
                                        ComLetterTemplateType.Code templateType )
        throws ServiceException;


    public ArrayList<Correspondence> getSentPersonCorrespondence( BigDecimal personId, 
                                        ComLetterTemplateType.Code templateType )
        throws ServiceException;


    /**
     * @param personId
     * @param templateTypes - can be empty/null
     * @throws ServiceException
     */
    public ArrayList<Correspondence> getPersonCorrespondence( BigDecimal personId,
                                            ArrayList<ComLetterTemplateType.Code> templateTypes ) 
        throws ServiceException;


    public CommsTemplate getTemplateByForm( ComLetterTemplateType.Code templateType )
        throws ServiceException;

    /**
     * Returns a boolean for a whole Person; it is the only member here keyed by a Person rather
     * than an id, a template type or a Correspondence.
     */
    public boolean shouldSuppressMailCorrespondence( Person person )
        throws ServiceException;

    /**
     * Takes both the correspondence and a requested form type and returns a String rather than a
     * Correspondence.
     */
    public String associateACALetterType( Correspondence correspondence,
                                          ComLetterTemplateType.Code reqFormType )
        throws ServiceException;

    public void remailCorrespondence( BigDecimal correspExternalSourceID )
        throws ServiceException;

    /**
     * The only method here without an explicit public modifier; interface methods are public
     * anyway, so callers see no difference.
     */
    Correspondence getCorrespondenceWithHistory( BigDecimal correspondenceId )
        throws ServiceException;

    public void cancelCorrespondence( BigDecimal correspondenceId )
        throws ServiceException;

    /**
     * Hands out the CorrespondenceDAO itself and, unlike every other member, declares no
     * ServiceException.
     */
    public CorrespondenceDAO getCorrespondenceDAO();

}
