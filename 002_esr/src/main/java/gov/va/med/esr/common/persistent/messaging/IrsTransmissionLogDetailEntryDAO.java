package gov.va.med.esr.common.persistent.messaging;

import gov.va.med.esr.common.model.messaging.IrsTransmissionLogDetailEntry;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.DAOOperations;

import java.math.BigDecimal;
import java.util.List;

/**
 * A data access object for {@link IrsTransmissionLogDetailEntry}.
 * 
 */
public interface IrsTransmissionLogDetailEntryDAO extends DAOOperations
{
    /**
     * Names of Hibernate named queries. Each value must equal a query name declared in the
     * mapping, or the lookup fails at run time.
     */
    public static final String FIND_BY_IDENTIFIER = "IrsTransmissionLogDetailEntryQuery_Identifier";

    public static final String FIND_BY_PERSON_ID = "IrsTransmissionLogDetailEntryQuery_findByPersonId";

    public static final String FIND_MOST_RECENT = "IrsTransmissionLogDetailEntryQuery_findMostRecentEntry";

    /**
     * findAllowedCorrectionYears returns entries rather than bare years, so callers read the tax
     * year from each entry.
     */
    public static final String FIND_CORRECTION_YEARS = "IrsTransmissionLogDetailEntryQuery_findAllowedCorrectionYears";

    public static final String FIND_FAILURES = "IrsTransmissionLogDetailEntryQuery_findFailures";

    /**
     * Declared for findOriginalForYear, which takes an ien and a tax year, not a person key.
     */
    public static final String FIND_ORIGINAL_FOR_YEAR = "IrsTransmissionLogDetailEntryQuery_findOriginalForYear";
    
    /**
     * Named parameter names bound into the queries above. Each must match the ":name" used in the
     * query text.
     */
    public static final String PARAM_IDENTIFIER = "identifier";

    public static final String PARAM_PERSON_ID = "personId";

    /**
     * Tax year travels as a String in every method here, so it binds as text, not as a number.
     */
    public static final String PARAM_TAX_YEAR = "taxYear";

    /**
     * Pairs with PARAM_TAX_YEAR as the two arguments of findOriginalForYear.
     */
    public static final String PARAM_IEN = "ien";
    
    /**
     * Get an IrsTransmissionLogDetailEntry by identifier
     * 
     * @param identifier - the unique identifier
     * @return IrsTransmissionLogDetailEntry
     * @throws DAOException
     */
    public IrsTransmissionLogDetailEntry getById(BigDecimal identifier) throws DAOException;

    /**
     * Get all IrsTransmissionLogDetailEntries for a person
     * 
     * @param personId - the Person StationPersonKey
     * @return a List of IrsTransmissionLogDetailEntries
     * @throws DAOException
     */
    public List<IrsTransmissionLogDetailEntry> findByPersonId(EntityKey personId) throws DAOException;

    /**
     * Get the most recent transmission for year
     * 
     * @param personKey
     * @param taxYear
     * @return
     * @throws DAOException
     */
    public IrsTransmissionLogDetailEntry findMostRecentEntry(PersonEntityKey personKey, String taxYear)
        throws DAOException;
    
    /**
     * Find all years with allowable corrections
     * 
     * @param personKey
     * @return
     * @throws DAOException
     */
    public List<IrsTransmissionLogDetailEntry> findAllowedCorrectionYears(EntityKey personKey) throws DAOException;

    
    /**
     * Get all failed IrsTransmissionLogDetailEntries
     * 
     * @return a List of IrsTransmissionLogDetailEntries
     * @throws DAOException
     */
    public List<IrsTransmissionLogDetailEntry> getFailedPersonTransmissions() throws DAOException;
    
    /**
     * Find an entry for a given person, for the given tax year.
     * Ignoring entry status, find an original transmission.
     * Used to find the Original Transmission Control number for a correction
     * 
     * @param ien
     * @param taxYear
     * @return
     * @throws DAOException
     */
    public IrsTransmissionLogDetailEntry findOriginalForYear(String ien, String taxYear) throws DAOException;
}
