/*
 * Each fetch method turns the person into a numeric id with getPersonId, skips the DAO and returns
 * an empty list or null when there is no id, and otherwise asks one DAO, wrapping any DAOException
 * in a ServiceException that names the person. fetchVCChangeTimeLog re-sorts the DAO's change
 * times newest first. Those times are the keys that fetchVCDeterminationHistory takes as strings.
 * The three DAOs are injected through the setters and checked once in afterPropertiesSet, before
 * any fetch runs.
 */
package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.comms.GeocodeTransmit;
import gov.va.med.esr.common.model.comms.VCDeterminationHistoryForm;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.persistent.comms.ActiveaggDAO;
import gov.va.med.esr.common.persistent.comms.GeocodeTransmitDAO;
import gov.va.med.esr.common.persistent.comms.WaittimeDAO;
import gov.va.med.esr.service.VeteransChoiceInformationService;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Reads the Veterans Choice (community care) data kept for a person through the comms DAOs: the wait time records
 * (waittimeDAO), the active drive-time aggregates (activeaggDAO), the latest geocode transmission
 * (geocodeTransmitDAO), the times the person's Veterans Choice determination changed (waittimeDAO, from the
 * VC eligibility history) and the determination history at one of those times.
 */
public class VeteransChoiceInformationServiceImpl extends AbstractComponent implements
    VeteransChoiceInformationService
{
    private static final long serialVersionUID = 5321786026135270918L;

    private WaittimeDAO waittimeDAO = null;
    private ActiveaggDAO activeaggDAO = null;
    private GeocodeTransmitDAO geocodeTransmitDAO = null;

    /**
     * Fails at startup if any DAO was not injected, so the fetch methods can call their DAOs
     * without checking them for null.
     */
    public void afterPropertiesSet() throws Exception
    {
        super.afterPropertiesSet();
        if (waittimeDAO == null || activeaggDAO == null || geocodeTransmitDAO == null)
        {
            throw new IllegalStateException("waittimeDAO, activeaggDAO and geocodeTransmitDAO are required");
        }
    }

    /**
     * A person with no stored key gets an empty list without a query. Otherwise the DAO's list is
     * returned as it is, unsorted and uncopied.
     */
    public List fetchAllWaittimeRecords(Person person) throws ServiceException
    {
        BigDecimal personId = getPersonId(person);
        if (personId == null)
        {
            return new ArrayList();
        }
        try
        {
            return waittimeDAO.findWaittimeByPersonId(personId);
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to read the wait time records of person " + personId, e);
        }
    }

    public List fetchAllActiveaggRecords(Person person) throws ServiceException
    {
        BigDecimal personId = getPersonId(person);
        if (personId == null)
        {
            return new ArrayList();
        }
        try
        {
            return activeaggDAO.findActiveAggByPersonId(personId);
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to read the active aggregates of person " + personId, e);
        }
    }

    /**
     * @return the person's latest geocode transmission, or null if there is none
     */
    public GeocodeTransmit fetchGeocodeTransmitRecord(Person person) throws ServiceException
    {
        BigDecimal personId = getPersonId(person);
        if (personId == null)
        {
            return null;
        }
        try
        {
            List result = geocodeTransmitDAO.findGeocodeTransmitByPersonId(personId);
            // Only the first element is returned, so the DAO's order decides which transmission
            // counts as the latest. Null and empty results both become null.
            return result == null || result.isEmpty() ? null : (GeocodeTransmit)result.get(0);
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to read the geocode transmissions of person " + personId, e);
        }
    }

    /**
     * @return the times the person's determination changed, newest first (empty for a person not yet stored)
     */
    public List fetchVCChangeTimeLog(Person person) throws ServiceException
    {
        BigDecimal personId = getPersonId(person);
        if (personId == null)
        {
            return new ArrayList();
        }
        try
        {
            List result = waittimeDAO.findVCChangeTimeLog(personId);
            // Copying keeps the sort from changing the list the DAO returned, and turns a null
            // result into an empty list.
            List sorted = result == null ? new ArrayList() : new ArrayList(result);
            // The arguments are swapped in both branches, which gives descending order. Two Dates
            // compare by time. Any other pair, including a Date with a non-Date, compares by
            // string form, so "9" sorts before "10", because '9' is greater than '1'.
            Collections.sort(sorted, new Comparator() {
                public int compare(Object a, Object b)
                {
                    if (a instanceof Date && b instanceof Date)
                    {
                        return ((Date)b).compareTo((Date)a);
                    }
                    return String.valueOf(b).compareTo(String.valueOf(a));
                }
            });
            return sorted;
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to read the Veterans Choice change times of person " + personId, e);
        }
    }

    /**
     * @return the determination history at that change time (one of those fetchVCChangeTimeLog gives)
     */
    public VCDeterminationHistoryForm fetchVCDeterminationHistory(String changeTime) throws ServiceException
    {
        try
        {
            VCDeterminationHistoryForm history = waittimeDAO.findVCDeterminationHistory(changeTime);
            // The DAO may leave changeTime unset. Filling it in with the requested time lets the
            // caller see which change the form belongs to, while a time the DAO did set is kept.
            if (history != null && history.getChangeTime() == null)
            {
                history.setChangeTime(changeTime);
            }
            return history;
        }
        catch (DAOException e)
        {
            throw new ServiceException("Failed to read the Veterans Choice determination history at " + changeTime, e);
        }
    }

    /**
     * Returns null for a null person or one without an entity key or key value, which callers
     * treat as a person not yet stored. Any other key value becomes a BigDecimal through its
     * string form, so a Long 42 gives 42. A key whose string is not a number throws
     * NumberFormatException, which is not wrapped in ServiceException.
     */
    private BigDecimal getPersonId(Person person)
    {
        if (person == null || person.getEntityKey() == null || person.getEntityKey().getKeyValue() == null)
        {
            return null;
        }
        Object value = person.getEntityKey().getKeyValue();
        return value instanceof BigDecimal ? (BigDecimal)value : new BigDecimal(value.toString());
    }

    public WaittimeDAO getWaittimeDAO()
    {
        return waittimeDAO;
    }

    public void setWaittimeDAO(WaittimeDAO waittimeDAO)
    {
        this.waittimeDAO = waittimeDAO;
    }

    public ActiveaggDAO getActiveaggDAO()
    {
        return activeaggDAO;
    }

    public void setActiveaggDAO(ActiveaggDAO activeaggDAO)
    {
        this.activeaggDAO = activeaggDAO;
    }

    public GeocodeTransmitDAO getGeocodeTransmitDAO()
    {
        return geocodeTransmitDAO;
    }

    public void setGeocodeTransmitDAO(GeocodeTransmitDAO geocodeTransmitDAO)
    {
        this.geocodeTransmitDAO = geocodeTransmitDAO;
    }
}
