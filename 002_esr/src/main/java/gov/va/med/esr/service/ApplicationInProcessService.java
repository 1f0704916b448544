package gov.va.med.esr.service;

import gov.va.med.esr.common.model.lookup.ApplicationStatus;
import gov.va.med.esr.common.model.person.ApplicationInProcess;
import gov.va.med.esr.common.model.person.EnrollmentApplication;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.service.ServiceException;

import java.io.Serializable;
import java.util.List;

/**
 * Stores and reads the online registrations still in process, by the person's short VPID (ICN).
 */
public interface ApplicationInProcessService extends Serializable {

    public Person getInProcessPersonByIcn(String shortVPID) throws ServiceException;

    public Person getCompletedPersonByIcn(String shortVPID) throws ServiceException;

    public EnrollmentApplication getEnrollmentApplicationByIcn(String shortVPID) throws ServiceException;

    public ApplicationInProcess getByIcn(String shortVPID) throws ServiceException;

    public List getApplicationStatusesByIcn(String shortVPID) throws ServiceException;

    public boolean existsRecordWithStatus(List applicationStatusList, ApplicationStatus status) throws ServiceException;

    public void savePersonInProcess(Person person, ApplicationStatus applicationStatus) throws ServiceException;

    public boolean isInProcess(Person person) throws ServiceException;

    /**
     * Adds the registered person at the preferred facility; returns the person on file, or null
     * when no preferred facility correlation could be made.
     */
    public Person processCompleteRegistration(Person incoming) throws ServiceException;

    public void processAddPersonStubAndSaveInProcess(Person incoming) throws ServiceException;
}
