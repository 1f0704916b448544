/*
 * Hibernate data access for registry records of three kinds (Purple Heart, prisoner of war and
 * SHAD), built on a shared HibernateTemplate from GenericDAOImpl. Single-record lookups by
 * identifier run mapped named queries; lookups by person, by trait and the registry search build
 * HQL text at run time. The search goes through find: createWhereClause fills parallel
 * parameter-name and value lists once, then for each registry type buildFromCaluse and
 * buildSelectClause produce count and data queries that the private find runs through
 * PaginatedQueryExecutor inside a session callback. Results from every queried type are combined
 * and checked against the criteria's record cap.
 */
package gov.va.med.esr.common.persistent.registry.hibernate;

import gov.va.med.esr.common.model.ee.PrisonerOfWar;
import gov.va.med.esr.common.model.ee.PurpleHeart;
import gov.va.med.esr.common.model.ee.SHAD;
import gov.va.med.esr.common.model.lookup.RegistryType;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.registry.Registry;
import gov.va.med.esr.common.model.registry.RegistryLoadStatistics;
import gov.va.med.esr.common.model.registry.RegistryTrait;
import gov.va.med.esr.common.persistent.registry.RegistryDAO;
import gov.va.med.esr.service.RegistrySearchCriteria;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.MaxRecordsExceededException;
import gov.va.med.fw.persistent.hibernate.AbstractDAOAction;
import gov.va.med.fw.persistent.hibernate.GenericDAOImpl;
import gov.va.med.fw.persistent.hibernate.PaginatedQueryExecutor;
import gov.va.med.fw.service.pagination.SearchQueryInfo;
import gov.va.med.fw.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate5.HibernateSystemException;
import org.springframework.orm.hibernate5.HibernateTemplate;

/**
 * RegistryDAOImpl class provide the implementation of the RegistryDAO Interface
 */
public class RegistryDAOImpl extends GenericDAOImpl implements RegistryDAO {
	private static final long serialVersionUID = -6542039226053051792L;
	/**
	 * Unqualified HQL entity names that getRegistryClassName returns for a type code; they are
	 * spliced directly into FROM clauses.
	 */
	public static final String CLASS_NAME_PH_REGISTRY = "PurpleHeart";
	public static final String CLASS_NAME_POW_REGISTRY = "PrisonerOfWar";
	public static final String CLASS_NAME_SHAD_REGISTRY = "SHAD";
	public static final String CLASS_NAME_MS_SITE_RECORD = "MilitaryServiceSiteRecord";
	public static final String CLASS_NAME_MS_EPISODE = "MilitaryServiceEpisode";

	/**
	 * Count projection that buildCountQuery prefixes to a FROM and WHERE pair; counting distinct
	 * identifiers counts each registry once even when the left joins for service numbers yield
	 * several rows per registry.
	 */
	public static final String SELECT_CLAUSE_COUNT_QUERY = "select count(distinct r.identifier)";
	/**
	 * Fallback projection used by buildSelectClause only when the type code matches none of the
	 * three known types; it has no per-type status or indicator argument.
	 */
	public static final String SELECT_CLAUSE_DATA_QUERY = "select distinct new gov.va.med.esr.service.RegistrySearchResultBean(r.identifier,rt.ssn,rt.firstName,rt.middleName,rt.lastName,rt.registryType,r.person.identifier)";

	/**
	 * Trait match on case-insensitive first and last name plus the registry type entity;
	 * getRegistryTrait uses this shape, with or without an SSN condition.
	 */
	public static final String GET_REGISTRY_TRAIT = "from RegistryTrait as rt where upper(rt.firstName) = upper(:firstName) and upper(rt.lastName) = upper(:lastName) and rt.registryType = :registryType";
	/**
	 * Name of a mapped named query, run without parameters by getMostRecentRegistrySummaryByType
	 * when no registry type is given.
	 */
	public static final String GET_LATEST_BATCH_NUMBER = "registrySummary_Latest";

	/**
	 * Method to delegate to specific getByRegistryId type method based on the
	 * registryType
	 * 
	 * @param identifier
	 *            registryId
	 * @param registryType
	 *            registryType
	 * @return Registry
	 * @throws DAOException
	 *             dao exception
	 */
	@Override
	public Registry getById(EntityKey identifier, RegistryType registryType)
			throws DAOException {
		// Stays null when the type code matches none of the branches, so an unrecognised type
		// gives null rather than an exception.
		Registry registry = null;

		// Each branch compares the enum constant's name with the type's code, so a code matches
		// only if it is spelled like the constant's name.
		if (StringUtils.equals(RegistryType.CODE_PH_REGISTRY.getName(),
				registryType.getCode())) {
			registry = getPHRegistryById(identifier);
		} else if (StringUtils.equals(RegistryType.CODE_POW_REGISTRY.getName(),
				registryType.getCode())) {
			registry = getPOWRegistryById(identifier);
		} else if (StringUtils.equals(
				RegistryType.CODE_SHAD_REGISTRY.getName(),
				registryType.getCode())) {
			registry = getSHADRegistryById(identifier);
		}

		return registry;
	}

	/**
	 * Method to retrieve purple heart registry by identifier
	 * 
	 * @param identifier
	 *            registryId
	 * @return PurpleHeart
	 * @throws DAOException
	 *             dao exception
	 */
	@Override
	public PurpleHeart getPHRegistryById(EntityKey identifier)
			throws DAOException {
		try {
			HibernateTemplate tpl = getHibernateTemplate();
			// The named query is bound to the key's raw value, not the EntityKey; the first row is
			// returned and an empty list gives null.
			List results = tpl.findByNamedQueryAndNamedParam(
					"purpleHeart_Identifier", "identifier", identifier
							.getKeyValue());

			return results.isEmpty() ? null : (PurpleHeart) results.get(0);
		} catch (DataAccessException e) {
			// Spring's unchecked DataAccessException is wrapped so that callers deal only with the
			// checked DAOException.
			throw new DAOException(
					"Failed to get the purple heart registry by identifier", e);
		}
	}

	/**
	 * Method to retrieve prisoner of war registry by identifier
	 * 
	 * @param identifier
	 *            registryId
	 * @return PrisonerOfWar
	 * @throws DAOException
	 *             dao exception
	 */
	@Override
	public PrisonerOfWar getPOWRegistryById(EntityKey identifier)
			throws DAOException {
		try {
			HibernateTemplate tpl = getHibernateTemplate();
			List results = tpl.findByNamedQueryAndNamedParam(
					"prisonerOfWar_Identifier", "identifier", identifier
							.getKeyValue());

			return results.isEmpty() ? null : (PrisonerOfWar) results.get(0);
		} catch (DataAccessException e) {
			throw new DAOException(
					"Failed to get the prisoner of war registry by identifier",
					e);
		}
	}

	/**
	 * Method to retrieve prisoner of war registry by icn
	 * 
	 * @param icn
	 * @return PrisonerOfWar
	 * @throws DAOException
	 * 
	 */
	@Override
	public PrisonerOfWar getPOWRegistryByIcn(String icn) throws DAOException {

		PrisonerOfWar powRegistry = null;

		try {
			HibernateTemplate tpl = getHibernateTemplate();
			List results = tpl.findByNamedQueryAndNamedParam(
					"prisonerOfWar_Icn", "icn", icn);
			// Only a single match is returned: zero rows or two or more rows leave the result
			// null, so an ICN shared by several records resolves to nothing.
			if ((!results.isEmpty() && results.size() <= 1))
				powRegistry = (PrisonerOfWar) results.get(0);
		} catch (DataAccessException e) {
			throw new DAOException(
					"Failed to get the prisoner of war registry by icn", e);
		}
		return powRegistry;

	}

	/**
	 * Method to retrieve shad registry by identifier
	 * 
	 * @param identifier
	 *            registryId
	 * @return SHAD
	 * @throws DAOException
	 *             dao exception
	 */
	@Override
	public SHAD getSHADRegistryById(EntityKey identifier) throws DAOException {
		try {
			HibernateTemplate tpl = getHibernateTemplate();
			List results = tpl.findByNamedQueryAndNamedParam("shad_Identifier",
					"identifier", identifier.getKeyValue());

			return results.isEmpty() ? null : (SHAD) results.get(0);
		} catch (DataAccessException e) {
			throw new DAOException(
					"Failed to get the shad registry by identifier", e);
		}
	}

	/**
	 * Method that retrieve the registry by criteria
	 * 
	 * @param person
	 *            Person
	 * @param registryType
	 *            RegistryType
	 * @throws DAOException
	 *             dao exception
	 */
	@Override
	public Registry getRegistry(Person person, RegistryType registryType)
			throws DAOException {
		Registry registry = null;
		try {
			// A null person or null type skips the query and returns null.
			if ((person != null) && (registryType != null)) {
				// The SSN is compared in its formatted text form; a missing official SSN or legal
				// name leaves the matching value null.
				String ssn = person.getOfficialSsn() != null ? person
						.getOfficialSsn().getFormattedSsnText() : null;
				Name name = person.getLegalName();
				String lastName = name != null ? name.getFamilyName() : null;
				String firstName = name != null ? name.getGivenName() : null;

				// SSN, last name and first name must all be non-empty, otherwise no query runs and
				// null is returned, so a partial identity is never searched.
				if (StringUtils.isNotEmpty(ssn)
						&& StringUtils.isNotEmpty(lastName)
						&& StringUtils.isNotEmpty(firstName)) {

					String className = getRegistryClassName(registryType
							.getCode());
					// The entity name is spliced into the text while the identity values are bound
					// as parameters; the first name uses like but is bound unchanged, so it
					// matches exactly unless the value itself holds wildcard characters.
					String query = " from "
							+ className
							+ " as r where r.registryTrait.ssn = :ssn and upper(r.registryTrait.lastName) = upper(:lastName) and upper(r.registryTrait.firstName) like upper(:firstName)";
					String[] paramName = new String[] { "ssn", "lastName",
							"firstName" };
					String[] paramValue = new String[] { ssn, lastName,
							firstName };
					HibernateTemplate tpl = getHibernateTemplate();
					List results = tpl.findByNamedParam(query, paramName,
							paramValue);

					// When several registries match, the first row in query order is taken; no
					// ordering is requested.
					registry = (results.size() > 0) ? (Registry) results.get(0)
							: null;
				}
			}
		} catch (DataAccessException e) {
			throw new DAOException(
					"Failed to get the shad registry by criteria", e);
		}
		return registry;
	}

	/**
	 * Method to save the registry
	 * 
	 * @param registry
	 *            Registry object
	 * @throws DAOException
	 *             dao exception
	 */
	@Override
	public void save(Registry registry) throws DAOException {
		try {
			HibernateTemplate tmplt = getHibernateTemplate();
			// saveOrUpdate inserts or updates depending on whether Hibernate sees the registry's
			// identifier as unsaved.
			tmplt.saveOrUpdate(registry);
		} catch (DataAccessException e) {
			throw new DAOException("Failed to save registry", e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RegistryTrait getRegistryTrait(Registry registry) throws DAOException {

		// Validate.notNull throws IllegalArgumentException for a null registry or trait before any
		// session work starts.
		Validate.notNull(registry, "Registry must not be null");

		RegistryTrait trait = registry.getRegistryTrait();

		Validate.notNull(trait, "RegistryTrait must not be null");

		// The anonymous callback gets the trait through the context map that AbstractDAOAction
		// exposes via getContextData.
		Map contextData = new HashMap();
		contextData.put("trait", trait);

		AbstractDAOAction callback = new AbstractDAOAction(contextData) {
			@Override
			public Object execute(org.hibernate.Session session) {

				RegistryTrait trait = (RegistryTrait) this.getContextData()
						.get("trait");
				// isPOW decides whether a trait with an empty SSN may be matched without it.
				boolean isPOW = StringUtils.equals(trait.getRegistryType()
						.getCode(), RegistryType.CODE_POW_REGISTRY.getCode());
				String hqlQuery = GET_REGISTRY_TRAIT
						+ " and rt.ssn = :ssn";
				// The default match takes first and last name ignoring case, the registry type as
				// an entity, and the exact SSN.
				hqlQuery = "from RegistryTrait as rt where upper(rt.firstName) = upper(:firstName) and upper(rt.lastName) = upper(:lastName) and rt.registryType = :registryType and rt.ssn = :ssn";
				boolean setSsn = true;

				// A POW trait without an SSN is matched on name and type only
				if (isPOW && StringUtils.isEmpty(trait.getSsn())) {
					hqlQuery = "from RegistryTrait as rt where upper(rt.firstName) = upper(:firstName) and upper(rt.lastName) = upper(:lastName) and rt.registryType = :registryType";
					setSsn = false;
				}

				Query query = session.createQuery(hqlQuery);
				query.setString("firstName", trait.getFirstName());
				query.setString("lastName", trait.getLastName());
				query.setEntity("registryType", trait.getRegistryType());

				// The SSN is bound only when the query text contains :ssn; Hibernate rejects a
				// binding for a parameter the query does not declare.
				if (setSsn) {
					query.setString("ssn", trait.getSsn());
				}

				return query.list();
			}
		};

		// executeFind runs the callback in a Hibernate session; the first matching trait is
		// returned, or null when none match.
		List results = executeFind(callback);

		return (results != null && !results.isEmpty()) ? (RegistryTrait) results
				.get(0) : null;
	}

	/**
	 * Method to return all registry entries based on the given query info.
	 * 
	 * @param criteria
	 *            SearchQueryInfo
	 * @return List of registry entries.
	 * @throws DAOException
	 * @throws MaxRecordsExceededException
	 */
	@Override
	public List find(SearchQueryInfo criteria) throws DAOException, MaxRecordsExceededException {
		// The cast requires a RegistrySearchCriteria; any other SearchQueryInfo throws
		// ClassCastException here.
		RegistrySearchCriteria searchCriteria = (RegistrySearchCriteria) criteria;
		// A null registry type is carried as null, which makes the callback search all three types
		// instead of one.
		String registryType = (searchCriteria.getRegistryType() != null) ? searchCriteria
				.getRegistryType().getCode()
				: null;

		Map contextData = new HashMap();
		contextData.put("registryType", registryType);
		contextData.put("searchCriteria", searchCriteria);

		AbstractDAOAction callback = new AbstractDAOAction(contextData) {
			@Override
			public Object execute(Session session) throws DAOException {
				List results = new ArrayList();

				String targetRegistryType = (String) this.getContextData()
						.get("registryType");
				RegistrySearchCriteria targetQueryInfo = (RegistrySearchCriteria) this
						.getContextData().get("searchCriteria");
				List paramList = new ArrayList();
				List valueList = new ArrayList();

				// The where clause and its bindings are built once and reused for every type;
				// index i of paramList names the value at index i of valueList.
				String whereClause = createWhereClause(targetQueryInfo,
						paramList, valueList);
				try {
					if (targetRegistryType != null) {
						String fromClause = buildFromCaluse(targetQueryInfo,
								targetRegistryType);
						// One type: one count query and one data query built for that type's
						// entity and projection.
						results = find(session, targetQueryInfo,
								buildCountQuery(fromClause, whereClause),
								buildDataQuery(fromClause, whereClause,
										targetRegistryType), paramList,
								valueList);
					} else {
						// No registry type given: search every registry type
						String fromClause = buildFromCaluse(targetQueryInfo,
								RegistryType.CODE_PH_REGISTRY.getCode());
						// The same criteria object goes to each of the three executors, so each
						// type is paged on its own; the rows are appended as PH, then POW, then
						// SHAD.
						List phResults = find(session, targetQueryInfo,
								buildCountQuery(fromClause, whereClause),
								buildDataQuery(fromClause, whereClause,
										RegistryType.CODE_PH_REGISTRY.getCode()),
								paramList, valueList);
						if (phResults != null && !phResults.isEmpty()) {
							results.addAll(phResults);
						}

						fromClause = buildFromCaluse(targetQueryInfo,
								RegistryType.CODE_POW_REGISTRY.getCode());
						List powResults = find(session, targetQueryInfo,
								buildCountQuery(fromClause, whereClause),
								buildDataQuery(fromClause, whereClause,
										RegistryType.CODE_POW_REGISTRY.getCode()),
								paramList, valueList);
						if (powResults != null && !powResults.isEmpty()) {
							results.addAll(powResults);
						}

						fromClause = buildFromCaluse(targetQueryInfo,
								RegistryType.CODE_SHAD_REGISTRY.getCode());
						List shadResults = find(session, targetQueryInfo,
								buildCountQuery(fromClause, whereClause),
								buildDataQuery(fromClause, whereClause,
										RegistryType.CODE_SHAD_REGISTRY.getCode()),
								paramList, valueList);
						if (shadResults != null && !shadResults.isEmpty()) {
							results.addAll(shadResults);
						}
					}
				} catch (MaxRecordsExceededException e) {
					// The callback cannot throw the checked MaxRecordsExceededException directly,
					// so it is wrapped; the catch below recovers it from the cause chain.
					throw new DAOException("max records exceeded", e);
				}
				return results;
			}
		};

		List results = null;
		try {
			results = (List) executeFind(callback);
		} catch (HibernateSystemException e) {
			// getRootExceptionOfType searches the cause chain; when it finds a
			// MaxRecordsExceededException, that is rethrown so callers can tell a search that is
			// too broad from other failures.
			MaxRecordsExceededException rootCause = (MaxRecordsExceededException) getRootExceptionOfType(
					e, MaxRecordsExceededException.class);
			if (rootCause != null) {
				throw rootCause;
			} else {
				throw e;
			}
		}

		// The cap is checked again on the combined list. With a cap of 100 and 60 PH rows plus 50
		// POW rows, totalResults is 110 and the search fails even though each type was under the
		// cap alone.
		if (results != null) {
			int maxAllowedRecords = criteria.getMaxAllowedRecords();
			int totalResults = results.size();

			if (totalResults > criteria.getMaxAllowedRecords()) {
				throw new MaxRecordsExceededException(totalResults,
						maxAllowedRecords);
			} else {
				// The total is recorded only when it is within the cap.
				criteria.setTotalNumberOfEntries(totalResults);
			}

		}
		return results;
	}

	/**
	 * Method to get the Latest registry summary info based on registry type
	 * 
	 * @param registryType
	 *            Registry Type
	 * @return RegistryLoadStatistics Registry Load statistics summary info
	 * @throws DAOException
	 *             DAOException
	 */
	@Override
	public RegistryLoadStatistics getMostRecentRegistrySummaryByType(
			RegistryType registryType) throws DAOException {
		try {
			List results = null;

			HibernateTemplate tpl = getHibernateTemplate();
			// With a type, the summary named query filters by that entity; without one, the
			// latest-batch query runs without parameters. In both cases the first row is returned,
			// so the named query's ordering decides which summary counts as most recent.
			if (registryType != null) {
				results = tpl.findByNamedQueryAndNamedParam(
						"registrySummary_RegistryType", "registryType",
						registryType);
			} else {
				results = tpl
						.findByNamedQuery(GET_LATEST_BATCH_NUMBER,
								new Object[] {});
			}

			return results.isEmpty() ? null
					: (RegistryLoadStatistics) results.get(0);
		} catch (DataAccessException e) {
			throw new DAOException(
					"Failed to get Latest Registry Summary By Registry Type "
							+ (registryType != null ? registryType.getCode() : null), e);
		}
	}

	private List find(Session session,
			RegistrySearchCriteria searchCriteria,
			String strCountQuery,
			String strDataQuery,
			List paramList,
			List valueList)
			throws DAOException, MaxRecordsExceededException {
		List results = null;
		try {
			// The count and data queries get the same bindings, so both apply the same filter;
			// PaginatedQueryExecutor takes both queries with the criteria and returns the data
			// rows.
			Query countQuery = session.createQuery(strCountQuery);
			Query dataQuery = session.createQuery(strDataQuery);
			for (int i = 0; i < paramList.size(); i++) {
				countQuery.setParameter((String) paramList.get(i), valueList
						.get(i));
				dataQuery.setParameter((String) paramList.get(i), valueList
						.get(i));
			}
			PaginatedQueryExecutor queryExecutor = new PaginatedQueryExecutor(
					countQuery, dataQuery, searchCriteria);
			results = queryExecutor.executeQuery();
		} catch (HibernateException ex) {
			throw new DAOException(
					"An error occurred while getting message registry entries.",
					ex);
		}
		return results;
	}

	private String buildCountQuery(String fromClause, String whereClause) {
		StringBuffer countQuery = new StringBuffer();

		// Gives text such as "select count(distinct r.identifier) from SHAD as r JOIN
		// r.registryTrait as rt ... where ..."; fromClause starts with a space and whereClause is
		// either empty or starts with " where ", so plain concatenation keeps the HQL valid.
		countQuery.append(SELECT_CLAUSE_COUNT_QUERY).append(fromClause).append(
				whereClause);

		return countQuery.toString();
	}

	private String buildDataQuery(String fromClause, String whereClause,
			String registryType) {
		StringBuffer dataQuery = new StringBuffer();

		// The data query shares the FROM and WHERE text with the count query, so both see the same
		// rows.
		dataQuery.append(buildSelectClause(registryType)).append(fromClause)
				.append(whereClause);

		return dataQuery.toString();
	}

	private String buildSelectClause(String registryType) {
		StringBuffer selectClause = new StringBuffer();

		// Each known type adds an eighth constructor argument to RegistrySearchResultBean (status,
		// POW indicator or SHAD indicator); the r and rt aliases must come from buildFromCaluse.
		if (StringUtils.equals(RegistryType.CODE_PH_REGISTRY.getName(),
				registryType)) {
			selectClause
					.append("select distinct new gov.va.med.esr.service.RegistrySearchResultBean(r.identifier,rt.ssn,rt.firstName,rt.middleName,rt.lastName,rt.registryType,r.person.identifier,r.status)");
		} else if (StringUtils.equals(RegistryType.CODE_POW_REGISTRY.getName(),
				registryType)) {
			selectClause
					.append("select distinct new gov.va.med.esr.service.RegistrySearchResultBean(r.identifier,rt.ssn,rt.firstName,rt.middleName,rt.lastName,rt.registryType,r.person.identifier,r.powIndicator)");
		} else if (StringUtils.equals(RegistryType.CODE_SHAD_REGISTRY
				.getName(), registryType)) {
			selectClause
					.append("select distinct new gov.va.med.esr.service.RegistrySearchResultBean(r.identifier,rt.ssn,rt.firstName,rt.middleName,rt.lastName,rt.registryType,r.person.identifier,r.shadIndicator)");
		} else {
			selectClause.append(SELECT_CLAUSE_DATA_QUERY);
		}
		return selectClause.toString();
	}

	private String buildFromCaluse(RegistrySearchCriteria searchCriteria,
			String registryType) {
		String registryClassName = getRegistryClassName(registryType);

		StringBuffer fromClause = new StringBuffer();
		// The r and rt aliases are declared for every type; the branches below add left joins for
		// each type's status or indicator.
		fromClause.append(" from ").append(registryClassName).append(
				" as r JOIN r.registryTrait as rt ");

		if (StringUtils.equals(RegistryType.CODE_PH_REGISTRY.getName(),
				registryType)) {
			fromClause.append(" LEFT JOIN r.status as st ");
		}

		if (StringUtils.equals(RegistryType.CODE_POW_REGISTRY.getName(),
				registryType)) {
			fromClause.append(" LEFT JOIN r.powIndicator as ind ");
		}
		if (StringUtils.equals(RegistryType.CODE_SHAD_REGISTRY.getName(),
				registryType)) {
			fromClause.append(" LEFT JOIN r.shadIndicator as ind ");
		}
		// A service-number search needs the trait details and the person's service episodes
		// joined, because createWhereClause tests rtd.militaryServiceNumber or mse.serviceNumber.
		// Left joins keep registries that lack one of the two. This test must match the one in
		// createWhereClause, or the rtd and mse aliases would be undefined.
		if (StringUtils.isNotEmpty(searchCriteria.getMilitaryServiceNumber())) {
			fromClause
					.append(" LEFT JOIN r.registryTrait.internalRegistryTraitDetails as rtd ");
			fromClause.append(" LEFT JOIN r.person as p");
			fromClause
					.append(" LEFT JOIN p.militaryService.internalMilitaryServiceSiteRecords as mssr");
			fromClause
					.append(" LEFT JOIN mssr.internalMilitaryServiceEpisodes as mse");
		}

		return fromClause.toString();
	}

	private String getRegistryClassName(String registryType) {
		String registryClassName = null;

		// Uses separate ifs rather than else-if, but at most one can match; a null or unknown code
		// returns null.
		if (StringUtils.equals(RegistryType.CODE_PH_REGISTRY.getName(),
				registryType)) {
			registryClassName = CLASS_NAME_PH_REGISTRY;
		}

		if (StringUtils.equals(RegistryType.CODE_POW_REGISTRY.getName(),
				registryType)) {
			registryClassName = CLASS_NAME_POW_REGISTRY;
		}

		if (StringUtils.equals(RegistryType.CODE_SHAD_REGISTRY.getName(),
				registryType)) {
			registryClassName = CLASS_NAME_SHAD_REGISTRY;
		}

		return registryClassName;
	}

	private String createWhereClause(RegistrySearchCriteria searchCriteria,
			List paramList, List valueList) {
		List criteriaList = new ArrayList();
		// Each non-empty criterion adds one HQL condition, plus its parameter name and value at
		// the same position in the two lists.
		if (StringUtils.isNotEmpty(searchCriteria.getSsn())) {
			criteriaList.add("rt.ssn = :ssn");
			paramList.add("ssn");
			valueList.add(searchCriteria.getSsn());
		}
		if (StringUtils.isNotEmpty(searchCriteria.getLastName())) {
			criteriaList.add("upper(rt.lastName) = upper(:lastName)");
			paramList.add("lastName");
			valueList.add(searchCriteria.getLastName());
		}
		if (StringUtils.isNotEmpty(searchCriteria.getFirstName())) {
			String firstName = searchCriteria.getFirstName();
			// A single letter is treated as an initial and matched as a prefix
			if (firstName.length() == 1) {
				criteriaList.add("upper(rt.firstName) like upper(:firstName)");
				paramList.add("firstName");
				// For example, "J" binds "J%" and matches any first name starting with J, ignoring
				// case; longer names must match in full, ignoring case.
				valueList.add(searchCriteria.getFirstName() + "%");
			} else {
				criteriaList.add("upper(rt.firstName) = upper(:firstName)");
				paramList.add("firstName");
				valueList.add(searchCriteria.getFirstName());
			}
		}
		if (StringUtils.isNotEmpty(searchCriteria.getMilitaryServiceNumber())) {
			// The same named parameter appears twice in the condition, but one binding serves
			// both.
			criteriaList
					.add("(rtd.militaryServiceNumber = :militaryServiceNumber or mse.serviceNumber = :militaryServiceNumber)");
			paramList.add("militaryServiceNumber");
			valueList.add(searchCriteria.getMilitaryServiceNumber());
		}

		StringBuffer whereClause = new StringBuffer();
		// With no criteria the clause stays empty, and the count and data queries run with no
		// filter.
		if (!criteriaList.isEmpty()) {
			whereClause.append(" where ").append(criteriaList.get(0));
			for (int index = 0; index < criteriaList.size(); index++) {
				whereClause.append(" and ").append(criteriaList.get(index));
			}
		}

		return whereClause.toString();
	}
}
