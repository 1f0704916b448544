package gov.va.med.esr.messaging.service.inbound;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.hl7.Message;
import gov.va.med.fw.service.ServiceException;

/**
 * Finds the person an inbound message is about.
 */
public interface PersonFinder {

    /**
     * @param message the inbound message
     * @return the person the message is about, or null if none is found
     * @throws ServiceException if the search fails
     */
    public Person find(Message message) throws ServiceException;
}
