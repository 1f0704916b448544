/*
 * Declares the contract for sending e-mail bulletins, each keyed by a BulletinTrigger.DataType and
 * fed by a raw Map of bulletin data, a Person, a report prefix or explicit recipient arrays. Every
 * operation reports failure by throwing the checked ServiceException, so callers must catch or
 * propagate it.
 */
package gov.va.med.esr.service;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.trigger.BulletinTrigger;
import gov.va.med.fw.service.ServiceException;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

public interface CommsEmailBulletinService extends Serializable {

    public void sendEmailBulletin(BulletinTrigger.DataType dataType,
            Map bulletinDataMap, Person person ) throws ServiceException;

    /**
     * Returns a raw Hashtable built from only a String name; its keys and values are untyped, so
     * callers must cast what they read.
     */
    public Hashtable getEmptyBulletinDataTable(String name)
            throws ServiceException;

    public void sendEmailBulletin(BulletinTrigger.DataType dataType,
            String reportPrefix) throws ServiceException;

	public void sendEmailBulletinTo(BulletinTrigger.DataType dataType,	Map bulletinData, String[] arrTo) throws ServiceException;

	public void sendSimpleMailMessage(String from, String[] to, String[] CC, String subject, String text) throws ServiceException;

    public void sendVOAWorkflowEmailBulletin(BulletinTrigger.DataType dataType,
            Map bulletinData, Person person, String eeWFLinkContextName)
            throws ServiceException;
    
    public void sendEmailBulletinPrefSiteOnly(BulletinTrigger.DataType dataType, Map bulletinData, Person person) throws ServiceException;

}
