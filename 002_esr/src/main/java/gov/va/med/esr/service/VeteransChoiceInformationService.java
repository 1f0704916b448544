package gov.va.med.esr.service;

import gov.va.med.esr.common.model.comms.GeocodeTransmit;
import gov.va.med.esr.common.model.comms.VCDeterminationHistoryForm;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.service.ServiceException;

import java.io.Serializable;
import java.util.List;

/**
 * Reads the Veterans Choice (community care) data kept for a person: wait times, drive-time
 * aggregates, geocoding and the eligibility determination history.
 */
public interface VeteransChoiceInformationService extends Serializable {

    /**
     * Raw Lists; the element types are set by the implementation.
     */
    public List fetchAllWaittimeRecords(Person person) throws ServiceException;

    public List fetchAllActiveaggRecords(Person person) throws ServiceException;

    /**
     * A single record for the person, not a list.
     */
    public GeocodeTransmit fetchGeocodeTransmitRecord(Person person) throws ServiceException;

    /**
     * The times the person's determination changed, newest first.
     */
    public List fetchVCChangeTimeLog(Person person) throws ServiceException;

    /**
     * Takes a change time as text and no person, so the time alone has to pick the history entry.
     */
    public VCDeterminationHistoryForm fetchVCDeterminationHistory(String changeTime) throws ServiceException;
}
