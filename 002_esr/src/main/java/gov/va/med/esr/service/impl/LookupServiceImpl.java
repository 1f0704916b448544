/*
 * Reads lookup rows for callers that know only a class and a code or name. Every typed getter
 * funnels into getByCode(Class, String). That method first checks the class with checkLookupType,
 * then picks a DAO by exact class equality, and turns a missing row into
 * UnknownLookupCodeException. findAll is the base for the sorted standard report list and for the
 * two VISN site maps, which group facilities under VISNs in memory. The station-number search
 * builds its own query and runs it through vaFacilityDAO. The only state is the DAOs and the
 * optional session factory; they are set through the setters and then checked in
 * afterPropertiesSet.
 */
package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.lookup.AckType;
import gov.va.med.esr.common.model.lookup.AddressType;
import gov.va.med.esr.common.model.lookup.ApplicationMethod;
import gov.va.med.esr.common.model.lookup.ApplicationStatus;
import gov.va.med.esr.common.model.lookup.BadAddressReason;
import gov.va.med.esr.common.model.lookup.CollectionMethod;
import gov.va.med.esr.common.model.lookup.ComAACErrorType;
import gov.va.med.esr.common.model.lookup.ComAACRejectReasonType;
import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.lookup.ComLetterType;
import gov.va.med.esr.common.model.lookup.ComMailingStatusType;
import gov.va.med.esr.common.model.lookup.ComMailingTriggerType;
import gov.va.med.esr.common.model.lookup.ConfidentialAddressCategoryType;
import gov.va.med.esr.common.model.lookup.County;
import gov.va.med.esr.common.model.lookup.FunctionalGroup;
import gov.va.med.esr.common.model.lookup.Gender;
import gov.va.med.esr.common.model.lookup.HandBookMailStatusType;
import gov.va.med.esr.common.model.lookup.HandBookRequestStatusType;
import gov.va.med.esr.common.model.lookup.IncomeTestSource;
import gov.va.med.esr.common.model.lookup.MessageStatus;
import gov.va.med.esr.common.model.lookup.MessageType;
import gov.va.med.esr.common.model.lookup.NameType;
import gov.va.med.esr.common.model.lookup.PhoneType;
import gov.va.med.esr.common.model.lookup.ReportPeriodType;
import gov.va.med.esr.common.model.lookup.SSAVerificationStatus;
import gov.va.med.esr.common.model.lookup.SSNType;
import gov.va.med.esr.common.model.lookup.StandardReport;
import gov.va.med.esr.common.model.lookup.State;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.lookup.VISN;
import gov.va.med.esr.common.model.lookup.WkfCaseType;
import gov.va.med.esr.common.model.lookup.ZipCode;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.security.ESRUserPrincipalImpl;
import gov.va.med.esr.common.persistent.demographic.ConfidentialAddressCategoryTypeDAO;
import gov.va.med.esr.common.persistent.lookup.LookupsDAO;
import gov.va.med.esr.common.persistent.lookup.StateDAO;
import gov.va.med.esr.common.persistent.lookup.VAFacilityDAO;
import gov.va.med.esr.common.persistent.lookup.ZipCodeDAO;
import gov.va.med.esr.common.persistent.security.SecurityDAO;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.UnknownLookupCodeException;
import gov.va.med.esr.service.UnknownLookupTypeException;
import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.Lookup;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.hibernate.AbstractDAOAction;
import gov.va.med.fw.report.ReportExportedType;
import gov.va.med.fw.service.AbstractComponent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * Reads the lookup (reference table) rows through the lookup DAOs: states through stateDAO, VA
 * facilities through vaFacilityDAO, zip codes through zipCodeDAO, confidential address category
 * types through confidentialAddressCategoryTypeDAO, the users (ESRUserPrincipalImpl, by user
 * name) through securityDAO and every other lookup class through lookupsDAO. A class that is not a mapped lookup type gives UnknownLookupTypeException, a code (or
 * name) that no row has gives UnknownLookupCodeException. A failure of the data access is reported
 * as UnknownLookupTypeException, the only non-code exception the interface declares.
 */
public class LookupServiceImpl extends AbstractComponent implements LookupService {

    private static final long serialVersionUID = 4216785361207786117L;

    /**
     * The order by identifier, together with setMaxResults(1) below, makes the choice among
     * facilities sharing a station number repeatable: the lowest identifier wins. The named
     * parameter must match the key that getVaFacilityByStationNumber puts into the action's
     * context data.
     */
    private static final String QUERY_VA_FACILITY_BY_STATION_NUMBER =
        "from VAFacility f where f.stationNumber = :stationNumber order by f.identifier";

    /** Number of leading characters of a zip code that name the zip code row. */
    private static final int ZIP_CODE_LENGTH = 5;

    /**
     * The fallback DAO for every lookup class that has no branch of its own in findAll, getByCode,
     * getByName or getLookupsDAO.
     */
    private LookupsDAO lookupsDAO = null;
    private StateDAO stateDAO = null;
    private VAFacilityDAO vaFacilityDAO = null;
    private ZipCodeDAO zipCodeDAO = null;
    private ConfidentialAddressCategoryTypeDAO confidentialAddressCategoryTypeDAO = null;
    private SecurityDAO securityDAO = null;
    /**
     * Being transient, it is not serialized with the component; after deserialization it is null,
     * and checkLookupType then skips its mapping check.
     */
    private transient SessionFactory sessionFactory = null;

    /**
     * The parent's checks run first, then Validate.notNull throws IllegalArgumentException for the
     * first of these five DAOs left unset, so a wiring gap fails at startup instead of at the
     * first read.
     */
    public void afterPropertiesSet() throws Exception {
        super.afterPropertiesSet();
        Validate.notNull(lookupsDAO, "lookupsDAO is required");
        Validate.notNull(stateDAO, "stateDAO is required");
        Validate.notNull(vaFacilityDAO, "vaFacilityDAO is required");
        Validate.notNull(zipCodeDAO, "zipCodeDAO is required");
        Validate.notNull(confidentialAddressCategoryTypeDAO, "confidentialAddressCategoryTypeDAO is required");
    }

    // ------------------------------------------------------------------ generic reads

    /**
     * {@inheritDoc} Only active rows; facilities in station-number order, states by name, the
     * others by description.
     */
    public List findAll(Class type) throws UnknownLookupTypeException {
        // The type check sits outside the try, so its UnknownLookupTypeException reaches the
        // caller as it is. It also guarantees a non-null type, so type.getName() in the catch
        // blocks cannot throw.
        checkLookupType(type);
        try {
            List result = null;
            // The branches use exact class equality, so a subclass of one of these classes falls
            // through to the generic path and getLookupsDAO.
            if (ConfidentialAddressCategoryType.class.equals(type)) {
                result = confidentialAddressCategoryTypeDAO.getAllConfidentialAddressCategoryTypes();
            } else if (ESRUserPrincipalImpl.class.equals(type)) {
                result = securityDAO.findAllUsers();
            } else {
                result = getLookupsDAO(type).findAll(type);
            }
            // A null from a DAO becomes a fresh empty list. A non-null list is handed back as the
            // DAO returned it, which is why the callers here copy it before sorting.
            return (result == null) ? new ArrayList() : result;
        } catch (DAOException e) {
            throw new UnknownLookupTypeException("Failed to read the lookups of type " + type.getName(), e);
        } catch (RuntimeException e) {
            // Unchecked failures from the DAOs are wrapped as well, so callers only ever see the
            // exception types the interface declares.
            throw new UnknownLookupTypeException("Failed to read the lookups of type " + type.getName(), e);
        }
    }

    /**
     * {@inheritDoc} Inactive rows are found by code too.
     */
    public Lookup getByCode(Class type, String code) throws UnknownLookupTypeException, UnknownLookupCodeException {
        checkLookupType(type);
        // A null type is reported as an unknown type before the code is looked at, because
        // checkLookupType runs first.
        if (code == null) {
            throw new UnknownLookupCodeException("No lookup of type " + type.getName() + " has a null code", type);
        }
        Lookup lookup = null;
        try {
            // State has its own by-code method on stateDAO. The generic else branch can still
            // reach vaFacilityDAO or zipCodeDAO through getLookupsDAO.
            if (State.class.equals(type)) {
                lookup = stateDAO.getStateByCode(code);
            } else if (ConfidentialAddressCategoryType.class.equals(type)) {
                lookup = confidentialAddressCategoryTypeDAO.getConfidentialAddressCategoryTypeByCode(code);
            } else if (ESRUserPrincipalImpl.class.equals(type)) {
                lookup = securityDAO.getByCode(code);
            } else {
                lookup = getLookupsDAO(type).getByCode(type, code);
            }
        } catch (DAOException e) {
            // A failing read is reported as a type problem. Only a read that succeeds but finds no
            // row becomes UnknownLookupCodeException, below.
            throw new UnknownLookupTypeException("Failed to read the lookup of type " + type.getName() + " with code "
                + code, e);
        } catch (RuntimeException e) {
            throw new UnknownLookupTypeException("Failed to read the lookup of type " + type.getName() + " with code "
                + code, e);
        }
        // Each DAO signals a missing row by returning null. That null is converted here, so
        // getByCode never returns null.
        if (lookup == null) {
            throw new UnknownLookupCodeException("No lookup of type " + type.getName() + " has the code " + code, type);
        }
        return lookup;
    }

    public Lookup getByCode(Class type, AbstractCode code) throws UnknownLookupTypeException,
        UnknownLookupCodeException {
        // A null enum code becomes a null string, which the String overload rejects with
        // UnknownLookupCodeException. The typed getters that take AckType.Code or
        // MessageStatus.Code go through this overload.
        return getByCode(type, (code == null) ? null : code.getCode());
    }

    /**
     * {@inheritDoc} States match their whole name (any case); the other lookups the first active
     * row whose name starts with the text (any case).
     */
    public Lookup getByName(Class type, String name) throws UnknownLookupTypeException, UnknownLookupCodeException {
        checkLookupType(type);
        if (name == null) {
            throw new UnknownLookupCodeException("No lookup of type " + type.getName() + " has a null name", type);
        }
        Lookup lookup = null;
        try {
            // Only State has a dedicated branch here. ConfidentialAddressCategoryType and
            // ESRUserPrincipalImpl go through getLookupsDAO, and so reach lookupsDAO.
            if (State.class.equals(type)) {
                lookup = stateDAO.getStateByName(name);
            } else {
                lookup = getLookupsDAO(type).getByName(type, name);
            }
        } catch (DAOException e) {
            throw new UnknownLookupTypeException("Failed to read the lookup of type " + type.getName() + " named "
                + name, e);
        } catch (RuntimeException e) {
            throw new UnknownLookupTypeException("Failed to read the lookup of type " + type.getName() + " named "
                + name, e);
        }
        // The name match follows the same rule as codes: a null from the DAO becomes
        // UnknownLookupCodeException, never a null result.
        if (lookup == null) {
            throw new UnknownLookupCodeException("No lookup of type " + type.getName() + " is named " + name, type);
        }
        return lookup;
    }

    // ------------------------------------------------------------------ typed reads

    public AckType getAckTypeByCode(AckType.Code code) throws UnknownLookupTypeException, UnknownLookupCodeException {
        return (AckType)getByCode(AckType.class, code);
    }

    public AddressType getAddressTypeByCode(String code) throws UnknownLookupTypeException, UnknownLookupCodeException {
        return (AddressType)getByCode(AddressType.class, code);
    }

    public ApplicationMethod getApplicationMethodByCode(String code) throws UnknownLookupTypeException,
        UnknownLookupCodeException {
        return (ApplicationMethod)getByCode(ApplicationMethod.class, code);
    }

    public ApplicationStatus getApplicationStatusByCode(String code) throws UnknownLookupTypeException,
        UnknownLookupCodeException {
        return (ApplicationStatus)getByCode(ApplicationStatus.class, code);
    }

    public BadAddressReason getBadAddressReasonByCode(String code) throws UnknownLookupTypeException,
        UnknownLookupCodeException {
        return (BadAddressReason)getByCode(BadAddressReason.class, code);
    }

    public CollectionMethod getCollectionMethodByCode(String code) throws UnknownLookupTypeException,
        UnknownLookupCodeException {
        return (CollectionMethod)getByCode(CollectionMethod.class, code);
    }

    public ComAACErrorType getComAACErrorTypeByCode(String code) throws UnknownLookupTypeException,
        UnknownLookupCodeException {
        return (ComAACErrorType)getByCode(ComAACErrorType.class, code);
    }

    public ComAACRejectReasonType getComAACRejectReasonTypeByCode(String code) throws UnknownLookupTypeException,
        UnknownLookupCodeException {
        return (ComAACRejectReasonType)getByCode(ComAACRejectReasonType.class, code);
    }

    public ComLetterTemplateType getComLetterTemplateTypeByCode(String code) throws UnknownLookupTypeException,
        UnknownLookupCodeException {
        return (ComLetterTemplateType)getByCode(ComLetterTemplateType.class, code);
    }

    public ComLetterType getComLetterTypeByCode(String code) throws UnknownLookupTypeException,
        UnknownLookupCodeException {
        return (ComLetterType)getByCode(ComLetterType.class, code);
    }

    public ComMailingStatusType getComMailingStatusTypeByCode(String code) throws UnknownLookupTypeException,
        UnknownLookupCodeException {
        return (ComMailingStatusType)getByCode(ComMailingStatusType.class, code);
    }

    public ComMailingTriggerType getComMailingTriggerTypeByCode(String code) throws UnknownLookupTypeException,
        UnknownLookupCodeException {
        return (ComMailingTriggerType)getByCode(ComMailingTriggerType.class, code);
    }

    public County getCountyByCode(String code) throws UnknownLookupTypeException, UnknownLookupCodeException {
        return (County)getByCode(County.class, code);
    }

    /**
     * {@inheritDoc} A county's code is its county number followed by the state code, so the
     * address's county code is joined with its state code (unless it already ends with it).
     */
    public County getCountyByAddress(Address address) throws UnknownLookupTypeException, UnknownLookupCodeException {
        // A missing address or a blank county gives null instead of an exception, unlike the
        // by-code getters.
        if (address == null || StringUtils.isBlank(address.getCounty())) {
            return null;
        }
        String county = address.getCounty().trim();
        String state = StringUtils.trimToNull(address.getState());
        String code = county;
        // For example, county "35" with state "NY" gives "35NY", while county "35NY" stays "35NY".
        // A blank state leaves the county as the whole code. endsWith is case-sensitive, so "35ny"
        // with "NY" becomes "35nyNY".
        if (state != null && !county.endsWith(state)) {
            code = county + state;
        }
        return getCountyByCode(code);
    }

    public FunctionalGroup getFunctionalGroupByCode(String code) throws UnknownLookupTypeException,
        UnknownLookupCodeException {
        return (FunctionalGroup)getByCode(FunctionalGroup.class, code);
    }

    public Gender getGenderByCode(String code) throws UnknownLookupTypeException, UnknownLookupCodeException {
        return (Gender)getByCode(Gender.class, code);
    }

    public HandBookMailStatusType getHandBookMailingStatusTypeByCode(String code) throws UnknownLookupTypeException,
        UnknownLookupCodeException {
        return (HandBookMailStatusType)getByCode(HandBookMailStatusType.class, code);
    }

    public HandBookRequestStatusType getHandBookRequestStatusTypeByCode(String code)
        throws UnknownLookupTypeException, UnknownLookupCodeException {
        return (HandBookRequestStatusType)getByCode(HandBookRequestStatusType.class, code);
    }

    public IncomeTestSource getIncomeTestSourceByCode(String code) throws UnknownLookupTypeException,
        UnknownLookupCodeException {
        return (IncomeTestSource)getByCode(IncomeTestSource.class, code);
    }

    public MessageStatus getMessageStatusByCode(MessageStatus.Code code) throws UnknownLookupTypeException,
        UnknownLookupCodeException {
        return (MessageStatus)getByCode(MessageStatus.class, code);
    }

    public MessageType getMessageTypeByCode(String code) throws UnknownLookupTypeException, UnknownLookupCodeException {
        return (MessageType)getByCode(MessageType.class, code);
    }

    public NameType getNameTypeByCode(String code) throws UnknownLookupTypeException, UnknownLookupCodeException {
        return (NameType)getByCode(NameType.class, code);
    }

    /**
     * {@inheritDoc} Blank input gives null. The zip code's cities come with it (state and county
     * named, see ZipCodeDAO).
     */
    public ZipCode getPartialZipCodeByCode(String zipCode) throws UnknownLookupTypeException {
        // Blank or null input gives null before any query runs.
        String code = StringUtils.trimToNull(zipCode);
        if (code == null) {
            return null;
        }
        // For example, "12345-6789" is queried as "12345". Input of five characters or fewer, such
        // as "123", is passed on unchanged.
        if (code.length() > ZIP_CODE_LENGTH) {
            code = code.substring(0, ZIP_CODE_LENGTH);
        }
        try {
            // Whatever zipCodeDAO returns, null included, is handed back; this method raises no
            // code exception for a zip code with no row.
            return zipCodeDAO.getPartialZipCodeByCode(code);
        } catch (DAOException e) {
            throw new UnknownLookupTypeException("Failed to read the zip code " + code, e);
        } catch (RuntimeException e) {
            throw new UnknownLookupTypeException("Failed to read the zip code " + code, e);
        }
    }

    public PhoneType getPhoneTypeByCode(String code) throws UnknownLookupTypeException, UnknownLookupCodeException {
        return (PhoneType)getByCode(PhoneType.class, code);
    }

    public ReportExportedType getReportExportedTypeByCode(String code) throws UnknownLookupTypeException,
        UnknownLookupCodeException {
        return (ReportExportedType)getByCode(ReportExportedType.class, code);
    }

    public ReportPeriodType getReportPeriodTypeByCode(String code) throws UnknownLookupTypeException,
        UnknownLookupCodeException {
        return (ReportPeriodType)getByCode(ReportPeriodType.class, code);
    }

    public SSAVerificationStatus getSSAVerificationStatusByCode(String code) throws UnknownLookupTypeException,
        UnknownLookupCodeException {
        return (SSAVerificationStatus)getByCode(SSAVerificationStatus.class, code);
    }

    public SSNType getSSNTypeByCode(String code) throws UnknownLookupTypeException, UnknownLookupCodeException {
        return (SSNType)getByCode(SSNType.class, code);
    }

    public StandardReport getStandardReportByCode(String code) throws UnknownLookupTypeException,
        UnknownLookupCodeException {
        return (StandardReport)getByCode(StandardReport.class, code);
    }

    /**
     * {@inheritDoc} The active standard reports ordered by report id ("QM 3" before "QM 10").
     */
    public List getAllStandardReports() throws UnknownLookupTypeException {
        // findAll may return the DAO's own list, so it is copied before the in-place sort.
        List reports = new ArrayList(findAll(StandardReport.class));
        Collections.sort(reports, StandardReport.getCodeComparator());
        return reports;
    }

    public State getStateByCode(String code) throws UnknownLookupTypeException, UnknownLookupCodeException {
        return (State)getByCode(State.class, code);
    }

    public VAFacility getVaFacilityByCode(String code) throws UnknownLookupTypeException, UnknownLookupCodeException {
        return (VAFacility)getByCode(VAFacility.class, code);
    }

    /**
     * {@inheritDoc} The facility whose station number is the given one (the first by identifier
     * when several share it).
     */
    public VAFacility getVaFacilityByStationNumber(String stationNumber) throws UnknownLookupTypeException,
        UnknownLookupCodeException {
        // A null station number is refused before any query runs, as the null code is in
        // getByCode.
        if (stationNumber == null) {
            throw new UnknownLookupCodeException("No VA facility has a null station number", VAFacility.class);
        }
        // The station number reaches the query through the action's context data, read back with
        // getContextData inside execute.
        Map contextData = new HashMap();
        contextData.put("stationNumber", stationNumber);
        AbstractDAOAction action = new AbstractDAOAction(contextData) {
            public Object execute(Session session) {
                List rows = session.createQuery(QUERY_VA_FACILITY_BY_STATION_NUMBER)
                    .setParameter("stationNumber", getContextData().get("stationNumber"))
                    .setMaxResults(1)
                    .list();
                // At most one row comes back because of setMaxResults(1); an empty result becomes
                // null and is turned into an exception below.
                return rows.isEmpty() ? null : rows.get(0);
            }
        };
        VAFacility facility = null;
        try {
            // Only DAOException is wrapped here. An unchecked exception thrown by the query
            // reaches the caller as it is.
            facility = (VAFacility)vaFacilityDAO.execute(action);
        } catch (DAOException e) {
            throw new UnknownLookupTypeException("Failed to read the VA facility with station number "
                + stationNumber, e);
        }
        // No facility with that station number is reported as an unknown code of VAFacility, the
        // same kind of exception a missing code gives.
        if (facility == null) {
            throw new UnknownLookupCodeException("No VA facility has the station number " + stationNumber,
                VAFacility.class);
        }
        return facility;
    }

    public WkfCaseType getWkfCaseTypeByCode(String code) throws UnknownLookupTypeException, UnknownLookupCodeException {
        return (WkfCaseType)getByCode(WkfCaseType.class, code);
    }

    /**
     * {@inheritDoc} Every active VISN (in identifier order) maps to the list of the active
     * facilities whose VISN it is, in station-number order; a VISN without facilities maps to an
     * empty list.
     */
    public Map getVISNSiteMap() throws UnknownLookupTypeException {
        // false keeps every facility that has a VISN id; getParentVISNSiteMap passes true to keep
        // parent sites only.
        return buildVISNSiteMap(false);
    }

    /**
     * {@inheritDoc} A parent site is a facility that has no parent facility (or is its own
     * parent); each active VISN maps to its parent sites, in station-number order.
     */
    public Map getParentVISNSiteMap() throws UnknownLookupTypeException {
        return buildVISNSiteMap(true);
    }

    private Map buildVISNSiteMap(boolean parentsOnly) throws UnknownLookupTypeException {
        // The list from findAll is copied before sorting. The comparator puts VISNs with a null
        // identifier last; for example, identifiers 3, null and 1 sort to 1, 3, null.
        List visns = new ArrayList(findAll(VISN.class));
        Collections.sort(visns, new Comparator() {
            public int compare(Object a, Object b) {
                BigDecimal x = ((VISN)a).getIdentifier();
                BigDecimal y = ((VISN)b).getIdentifier();
                if (x == null) {
                    return (y == null) ? 0 : 1;
                }
                return (y == null) ? -1 : x.compareTo(y);
            }
        });
        // The facilities are read once and grouped in a single pass. Each group keeps the order
        // that findAll returned.
        List facilities = findAll(VAFacility.class);

        Map sitesByVisnId = new HashMap();
        for (Iterator iter = facilities.iterator(); iter.hasNext();) {
            VAFacility facility = (VAFacility)iter.next();
            // Null facilities and facilities without a VISN id belong to no VISN and are skipped.
            if (facility == null || facility.getVisnId() == null) {
                continue;
            }
            if (parentsOnly && !isParentSite(facility)) {
                continue;
            }
            // stripTrailingZeros: a key of 1 and one of 1.0 name the same VISN
            BigDecimal key = facility.getVisnId().stripTrailingZeros();
            // A group list is created the first time its VISN key is seen.
            List sites = (List)sitesByVisnId.get(key);
            if (sites == null) {
                sites = new ArrayList();
                sitesByVisnId.put(key, sites);
            }
            sites.add(facility);
        }

        // The LinkedHashMap keeps the VISNs in the sorted order when the map is iterated. The keys
        // are the VISN objects themselves.
        Map result = new LinkedHashMap();
        for (Iterator iter = visns.iterator(); iter.hasNext();) {
            VISN visn = (VISN)iter.next();
            // The VISN identifier is normalised the same way as the facility keys, so an
            // identifier of 4.0 finds facilities filed under 4. Facilities whose VISN id matches
            // no active VISN are left out of the result.
            List sites = (visn.getIdentifier() == null) ? null
                : (List)sitesByVisnId.get(visn.getIdentifier().stripTrailingZeros());
            result.put(visn, (sites == null) ? new ArrayList() : sites);
        }
        return result;
    }

    private boolean isParentSite(VAFacility facility) {
        BigDecimal parentId = facility.getParentId();
        // compareTo ignores scale where equals would not, so a parent id of 5.00 and an identifier
        // of 5 mark the facility as its own parent, and so as a parent site.
        return parentId == null
            || (facility.getIdentifier() != null && parentId.compareTo(facility.getIdentifier()) == 0);
    }

    // ------------------------------------------------------------------ helpers

    /**
     * A lookup type is a class implementing Lookup that Hibernate maps.
     */
    private void checkLookupType(Class type) throws UnknownLookupTypeException {
        // The checks run from cheapest to costliest: a null type, then a class that does not
        // implement Lookup. The first two failures carry no cause.
        if (type == null) {
            throw new UnknownLookupTypeException("No lookup type given", null);
        }
        if (!Lookup.class.isAssignableFrom(type)) {
            throw new UnknownLookupTypeException(type.getName() + " is not a lookup type", null);
        }
        // The mapping check runs only when a session factory was injected. The JPA metamodel's
        // entity lookup throws IllegalArgumentException for a class it does not manage, and that
        // becomes the unknown-type error.
        if (sessionFactory != null) {
            try {
                sessionFactory.getMetamodel().entity(type);
            } catch (IllegalArgumentException e) {
                throw new UnknownLookupTypeException(type.getName() + " is not a mapped lookup type", e);
            }
        }
    }

    /**
     * The DAO that reads a lookup type: the type's own DAO where esr-dao.xml configures one, else
     * lookupsDAO.
     */
    private LookupsDAO getLookupsDAO(Class type) {
        // Returning these DAOs as LookupsDAO compiles only because each of them is a LookupsDAO,
        // so findAll, getByCode and getByName can call them through the shared interface.
        if (State.class.equals(type)) {
            return stateDAO;
        }
        if (VAFacility.class.equals(type)) {
            return vaFacilityDAO;
        }
        if (ZipCode.class.equals(type)) {
            return zipCodeDAO;
        }
        return lookupsDAO;
    }

    // ------------------------------------------------------------------ properties

    public LookupsDAO getLookupsDAO() {
        return lookupsDAO;
    }

    public void setLookupsDAO(LookupsDAO lookupsDAO) {
        this.lookupsDAO = lookupsDAO;
    }

    public StateDAO getStateDAO() {
        return stateDAO;
    }

    public void setStateDAO(StateDAO stateDAO) {
        this.stateDAO = stateDAO;
    }

    public VAFacilityDAO getVaFacilityDAO() {
        return vaFacilityDAO;
    }

    public void setVaFacilityDAO(VAFacilityDAO vaFacilityDAO) {
        this.vaFacilityDAO = vaFacilityDAO;
    }

    public ZipCodeDAO getZipCodeDAO() {
        return zipCodeDAO;
    }

    public void setZipCodeDAO(ZipCodeDAO zipCodeDAO) {
        this.zipCodeDAO = zipCodeDAO;
    }

    public ConfidentialAddressCategoryTypeDAO getConfidentialAddressCategoryTypeDAO() {
        return confidentialAddressCategoryTypeDAO;
    }

    public void setConfidentialAddressCategoryTypeDAO(
        ConfidentialAddressCategoryTypeDAO confidentialAddressCategoryTypeDAO) {
        this.confidentialAddressCategoryTypeDAO = confidentialAddressCategoryTypeDAO;
    }

    /**
     * There is no getter. securityDAO is used only by the ESRUserPrincipalImpl branches of findAll
     * and getByCode.
     */
    public void setSecurityDAO(SecurityDAO securityDAO) {
        this.securityDAO = securityDAO;
    }

    /**
     * Optional: with it, a class that is a Lookup but not mapped is refused as an unknown type.
     */
    public void setSessionFactory(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }
}
