/*
 * Declares reads and updates of a person's health benefit plan: a raw Set of change times for a
 * person key, a HistoricalInfo for one ChangeEvent, and three updates that take a Person and
 * return a Person. Every method throws ServiceException, and unlike several services here, the
 * interface is not Serializable.
 */
package gov.va.med.esr.service;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.impl.ChangeEvent;
import gov.va.med.esr.service.impl.HistoricalInfo;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.service.ServiceException;

import java.util.Set;

public interface HealthBenefitPlanService {

    public Set getHealthBenefitPlanHistoryChangeTimes(EntityKey personKey)
        throws ServiceException;  
    
    public HistoricalInfo getHealthBenefitPlanHistoryByChangeTime(ChangeEvent thisChange)
    throws ServiceException;  
    
    public Person updateHealthBenefitPlan(Person person) 
                    throws ServiceException;

    public Person processHealthBenefitProfile(Person person) 
		throws ServiceException;
    
    public Person updateHealthBenefitPlanOverride(Person person)
	throws ServiceException;
}
