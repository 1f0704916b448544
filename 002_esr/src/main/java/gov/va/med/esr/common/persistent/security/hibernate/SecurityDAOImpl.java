/*
 * Data access for security records: user principals, roles, capability sets, login times, password
 * history, service requests and service users. Lookups run three ways: named queries through the
 * inherited Hibernate template, Criteria or HQL/SQL queries wrapped in AbstractDAOAction callbacks
 * run by executeFind, and direct primary-key gets. Most methods catch Spring's DataAccessException
 * and rethrow it as DAOException. Several user finders get projection rows (Object[]) rather than
 * entities, and buildUser turns each row into a new ESRUserPrincipalImpl. The update methods first
 * reload the stored user through getUserById, copy chosen fields onto that copy, and then call
 * update.
 */
package gov.va.med.esr.common.persistent.security.hibernate;

import gov.va.med.esr.common.model.lookup.FunctionalGroup;
import gov.va.med.esr.common.model.security.CapabilitySet;
import gov.va.med.esr.common.model.security.EEServiceRequest;
import gov.va.med.esr.common.model.security.EEServiceRequestLite;
import gov.va.med.esr.common.model.security.EEServiceUser;
import gov.va.med.esr.common.model.security.ESRRolePrincipalImpl;
import gov.va.med.esr.common.model.security.ESRUserPrincipalImpl;
import gov.va.med.esr.common.model.security.UserLastLoginInfo;
import gov.va.med.esr.common.model.security.UserLogin;
import gov.va.med.esr.common.persistent.security.SecurityDAO;
import gov.va.med.esr.service.PasswordChangeHistory;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.model.RolePrincipalImpl;
import gov.va.med.fw.model.lookup.Lookup;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.MaxRecordsExceededException;
import gov.va.med.fw.persistent.hibernate.AbstractDAOAction;
import gov.va.med.fw.persistent.hibernate.GenericDAOImpl;
import gov.va.med.fw.security.UserPrincipal;
import gov.va.med.fw.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.springframework.dao.DataAccessException;

/**
 * Security DAO built on GenericDAOImpl, whose find, executeFind, update, insertObject and
 * getHibernateTemplate do the session work; this class only builds queries and maps results.
 */
public class SecurityDAOImpl extends GenericDAOImpl implements SecurityDAO {
	/**
	 * Serialization value
	 */
	private static final long serialVersionUID = -2161487908175786748L;

	// ~ Static fields/initializers

	private static final String FIND_BY_USER_NAME = "userPrincipal_FindByUserName";
	/**
	 * Named-parameter keys bound by findByNamedQueryAndNamedParam; each must match a placeholder
	 * in the named query it is used with, spelled exactly as written here.
	 */
	private static final String PARAM_NAME = "name";
	private static final String PARAM_USERID = "userid";
	private static final String PARAM_FUNCTIONAL_GROUP_NAME = "functinalGroupName";
	private static final String PARAM_ROLE_NAME = "roleName";
	private static final String PARAM_REQUEST_ID = "requestId";

	// ~ Private Fields
	private static final String FIELD_USERNAME = "name";
	/**
	 * Criteria property names on ESRUserPrincipalImpl; the "name" key in FIELD_USERNAME is also
	 * reused for the CapabilitySet and RolePrincipalImpl name lookups.
	 */
	private static final String FIELD_GIVEN_NAME = "givenName";
	private static final String FIELD_FAMILY_NAME = "familyName";
	private static final String FIELD_MIDDLE_NAME = "middleName";

	/**
	 * Named-query keys resolved by Hibernate against mapping definitions; a key that does not
	 * match a declared query name fails at runtime, not at compile time.
	 */
	private static final String QRY_FIND_ALL_CAPABILITIES = "capabilitySet_FindAll";
	private static final String QRY_FIND_ALL_ROLES = "rolePrincipal_FindAll";
	private static final String QRY_FIND_ALL_USERS = "userPrincipal_FindAll";
	private static final String QRY_LOOKUP_USER = "userPrincipal_lookupUser";
	private static final String QRY_LOOKUP_USER_BY_FULLNAME = "userPrincipal_lookupUserByFullname";
	private static final String QRY_FIND_USERS_BY_ROLE_NAME = "userPrincipal_FindByUserRoleName";
	private static final String QRY_FIND_USERS_BY_FUNCTIONAL_GROUP = "userPrincipal_FindByUserFunctionalGroup";
	private static final String QRY_FIND_USERS_BY_ROLE_NAME_AND_FUNCTIONAL_GROUP = "userPrincipal_FindByUserRoleNameAndFunctionalGroup";
	private static final String QRY_FIND_USERS_BY_CAPABILITY_NAME = "userPrincipal_FindByUserCapabilityName";
	private static final String QRY_PASSWORD_CHANGE_HISTORY = "userPrincipal_passwordChangeHistory";
    private static final String QRY_SERVICE_REQUEST_ALL = "servicerequest_all";
    private static final String QRY_SERVICE_REQUEST_BYNAME = "servicerequest_byName";    
    private static final String QRY_SERVICE_REQUESTLITE_ALL = "servicerequestlite_all";
    private static final String QRY_SERVICE_REQUESTLITE_BYNAME = "servicerequestlitelite_byName"; 
    private static final String QRY_SERVICE_USER_ALL = "serviceuser_all";
    private static final String QRY_SERVICE_USER_BYUSERNAME = "serviceuser_byUserName";   
    private static final String QRY_SERVICE_REQUEST_FIELDS_BY_REQ_ID = "eeServiceRequest.fieldsSet"; 
	
	

	/*
	 * (Non-Javadoc)
	 * 
	 * @see gov.va.med.esr.common.persistent.security.SecurityDAO#findUserByUsername(java.lang.String)
	 */
	public UserPrincipal findUserByUsername(String username) throws DAOException {
		// pre-conditions
		Validate.notNull(username, "NULL username not allowed.");
		try {
			String[] paramNames = { PARAM_NAME };
			// Values line up by position with paramNames, so the username is bound to the "name"
			// placeholder.
			Object[] paramValues = new String[] { username};
			List results = super.getHibernateTemplate().findByNamedQueryAndNamedParam(FIND_BY_USER_NAME,
					paramNames, paramValues);

			// When the query matches several principals only the first is returned; no check for
			// duplicates is made here.
			if ((results != null) && (!results.isEmpty())) {
				return (UserPrincipal) results.get(0);
			}
		} catch (DataAccessException e) {
			throw new DAOException("Failed find UserPrincipal by username.", e);
		}
		// Reached when the query returns null or an empty list, so an unknown username yields null
		// rather than an exception.
		return null;
	}

	/**
	 * Find the user for a case-insensitive match on:
	 * 
	 *     USER_NAME,
     *     GIVEN_NAME,
     *     FAMILY_NAME,
     *     MIDDLE_NAME 
     *     
	 *     
	 */
	public UserPrincipal findUser(final UserPrincipal userPrincipal) throws DAOException, MaxRecordsExceededException
	{

		// pre-conditions
		Validate.notNull(userPrincipal, "NULL userPrincipal not allowed.");

		// Validate.notNull throws IllegalArgumentException before any database work, and that
		// exception is not wrapped in DAOException.
		try {
			Map contextData = new HashMap();
			contextData.put("userPrincipal", userPrincipal);
			// The probe principal reaches the callback through the context map under key
			// "userPrincipal", which execute reads back when the session is ready.
			AbstractDAOAction callback = new AbstractDAOAction(contextData) {
				public Object execute(Session session) {
					UserPrincipal targetUserPrincipal = (UserPrincipal) getContextData().get("userPrincipal");
					Criteria criteria = session.createCriteria(ESRUserPrincipalImpl.class);
					// Each non-empty field adds a case-insensitive ilike restriction, and Criteria
					// ANDs them together; values are trimmed but no wildcards are added, so a
					// match covers the whole value unless the caller's text itself contains % or
					// _.
					if (StringUtils.isNotEmpty(targetUserPrincipal.getName()))
					{
						criteria.add(Restrictions.ilike(FIELD_USERNAME, targetUserPrincipal.getName().trim()));

					}
					if (StringUtils.isNotEmpty(targetUserPrincipal.getFamilyName()))
					{
						criteria.add(Restrictions.ilike(FIELD_FAMILY_NAME, targetUserPrincipal.getFamilyName().trim()));

					}
					if (StringUtils.isNotEmpty(targetUserPrincipal.getGivenName()))
					{
						criteria.add(Restrictions.ilike(FIELD_GIVEN_NAME, targetUserPrincipal.getGivenName().trim()));

					}
					// Unlike the other three fields, the middle name is tested only for null, so
					// an empty middle name still adds a restriction on the empty value.
					if ( targetUserPrincipal.getMiddleName()  != null)
					{
						criteria.add(Restrictions.ilike(FIELD_MIDDLE_NAME, targetUserPrincipal.getMiddleName().trim()));

					}
					
					

					// With no fields set the criteria has no restrictions and lists every user,
					// which then fails the single-result check below whenever more than one user
					// exists.
					return criteria.list();
				}
			};

			// call back action
			List results = executeFind(callback);
		    // No match is reported as null, not as an exception.
		    if ((results == null) || (results.isEmpty()))
			{
		    	return null;
			}
		    // More than one match is an error: for example, a probe whose given name matches two
		    // users throws MaxRecordsExceededException(2, 1).
		    if (results.size() > 1)
		    {
		    	throw new MaxRecordsExceededException(results.size(), 1);
		    }
			return (UserPrincipal) results.get(0);
		} catch (DataAccessException e) {
			throw new DAOException("Failed find UserPrincipal by username.", e);
		}
	}

	public UserPrincipal getUserById(EntityKey userId) throws DAOException {
		// pre-conditions
		Validate.notNull(userId, "User identifier can not be null.");
		Validate.notNull(userId.getKeyValue(), "User identifier can not be null.");

		try {

			// The template get returns null when no row has that key, so callers must handle a
			// null principal.
			return (UserPrincipal) getHibernateTemplate().get(ESRUserPrincipalImpl.class, userId.getKeyValue());

		} catch (DataAccessException e) {
			throw new DAOException("Failed to get an entity " + ESRUserPrincipalImpl.class.getName() + " by id "
					+ userId.getKeyValue(), e);
		}
	}

	public UserLastLoginInfo getUserLastLoginInfo(EntityKey userId) throws DAOException {
		// pre-conditions
		Validate.notNull(userId, "User identifier can not be null.");
		Validate.notNull(userId.getKeyValue(), "User identifier can not be null.");

		// Created before the query so that a user with no login rows still gets a non-null object
		// whose dates stay unset.
		UserLastLoginInfo loginInfo = new UserLastLoginInfo();
		try {

			Map contextData = new HashMap();
			contextData.put("userId", userId);

			AbstractDAOAction callback = new AbstractDAOAction(contextData) {
				public Object execute(Session session) {
					// HQL aggregates over all UserLogin rows for the user, taking the latest
					// successful and latest failed login dates; the key is joined into the query
					// text as a string, not bound as a parameter.
					String hqlQuery =
						"select max(successfulLoginDate) as successDate, max(failedLoginDate) as failedDate FROM  "
							+ " UserLogin WHERE  USERID = " + ((EntityKey) getContextData().get("userId")).getKeyValueAsString(); 

					Query query = session.createQuery(hqlQuery);
					// An aggregate with no group by returns one row, whose max values are null
					// when the user has no logins.
					return query.list();
				}
			};
			
			List results = (List) executeFind(callback);
			
			if ((results != null) && (results.size() > 0)) {
                // Row layout follows the select list: index 0 is the latest successful login,
                // index 1 the latest failed login.
                Object[] data = (Object[]) results.get(0);
                loginInfo.setSuccessfulLoginDate((Date)data[0]);
                loginInfo.setFailedLoginDate((Date)data[1]);
			}
			return loginInfo;

		} catch (DataAccessException e) {
			throw new DAOException("Failed to get User Login Info " + UserLastLoginInfo.class.getName() + " by user id "
					+ userId.getKeyValueAsString(), e);
		}
	}

	public List getAllCapabilitySets() throws DAOException {
		// Loads every capability set through the named query; assignment flags are worked out only
		// when at least one set exists.
		List sets = find(QRY_FIND_ALL_CAPABILITIES);
		if (sets != null && sets.size() > 0) {
			// Native SQL collects every permission set id linked to any user or any role; the
			// union also removes duplicates across the two tables.
			AbstractDAOAction callback = new AbstractDAOAction() {
				public Object execute(Session session) {
					String hqlQuery =
						"select distinct(PERMISSION_SET_ID) from USER_PERMISSION_SETS union "
							+ "select distinct(PERMISSION_SET_ID) from ROLE_PERMISSION_SETS";
					Query query = session.createSQLQuery(hqlQuery);
					return query.list();
				}
			};
			List assigned = (List) executeFind(callback);
			// If no set is linked anywhere, the loop is skipped and the sets keep whatever
			// assigned flag they were loaded with, rather than being set to FALSE.
			if (assigned != null && assigned.size() > 0) {
				Set assignedSetIds = new HashSet(assigned);
				for (Iterator i = sets.iterator(); i.hasNext();) {
					CapabilitySet set = (CapabilitySet) i.next();
					// HashSet.contains uses equals, so the native SQL column value and
					// getKeyValue() must be the same Java type; a Long key compared with a
					// BigDecimal id would never match and the set would be marked unassigned.
					if (assignedSetIds.contains(set.getEntityKey().getKeyValue()))
						set.setAssigned(Boolean.TRUE);
					else
						set.setAssigned(Boolean.FALSE);
				}
			}			
		}
		return sets;
	}

	public List getAllRoles() throws DAOException {
		List roles = find(QRY_FIND_ALL_ROLES);
		if (roles != null && roles.size() > 0) {
			AbstractDAOAction callback = new AbstractDAOAction() {
				public Object execute(Session session) {
					// Only user-to-role links count, so a role is flagged assigned when at least
					// one user holds it.
					String sqlQuery = "select distinct(ROLE_ID) from USER_ROLES";
					Query query = session.createSQLQuery(sqlQuery);
					return query.list();
				}
			};
			List assigned = (List) executeFind(callback);
			// As with capability sets, when no user holds any role the flags are left as loaded.
			if (assigned != null && assigned.size() > 0) {
				Set assignedSetIds = new HashSet(assigned);
				for (Iterator i = roles.iterator(); i.hasNext();) {
					ESRRolePrincipalImpl role = (ESRRolePrincipalImpl) i.next();
					if (assignedSetIds.contains(role.getEntityKey().getKeyValue()))
						role.setAssigned(Boolean.TRUE);
					else
						role.setAssigned(Boolean.FALSE);
				}
			}
		}
		return roles;
	}

	public CapabilitySet findCapabilitySetByName(final String name) throws DAOException {
		// pre-conditions
		Validate.notNull(name, "NULL name not allowed.");

		try {
			Map contextData = new HashMap();
			contextData.put("name", name);
			AbstractDAOAction callback = new AbstractDAOAction(contextData) {
				public Object execute(Session session) {
					Criteria criteria = session.createCriteria(CapabilitySet.class);
					// Case-insensitive match on the trimmed name with no wildcards added; when
					// several sets match, the first one in list order is returned.
					criteria.add(Restrictions.ilike(FIELD_USERNAME, ((String) getContextData().get("name")).trim()));
					return criteria.list();
				}
			};
			List results = executeFind(callback);
			if ((results == null) || (results.isEmpty()))
				return null;
			else
				return (CapabilitySet) results.get(0);
		} catch (DataAccessException e) {
			throw new DAOException("Failed find CapabilitySet by Name.", e);
		}

	}

	public RolePrincipalImpl findRoleByName(final String name) throws DAOException {
		// pre-conditions
		Validate.notNull(name, "NULL name not allowed.");

		try {
			Map contextData = new HashMap();
			contextData.put("name", name);
			AbstractDAOAction callback = new AbstractDAOAction(contextData) {
				public Object execute(Session session) {
					// Queries the RolePrincipalImpl class and returns the first case-insensitive
					// name match, or null when there is none.
					Criteria criteria = session.createCriteria(RolePrincipalImpl.class);
					criteria.add(Restrictions.ilike(FIELD_USERNAME, ((String) getContextData().get("name")).trim()));
					return criteria.list();
				}
			};
			List results = executeFind(callback);
			if ((results == null) || (results.isEmpty()))
				return null;
			else
				return (RolePrincipalImpl) results.get(0);
		} catch (DataAccessException e) {
			throw new DAOException("Failed find Role by Name.", e);
		}
	}

	public List findDeletedRoles() throws DAOException {
		// TODO Query for deleted roles.
		return null;
	}

	public List findDeletedCapabilitySets() throws DAOException {
		// TODO Query for deleted capabilitySets.
		return null;
	}

	public List findAllUsers() throws DAOException {
		List users = new ArrayList();

		try {
			// The named query returns projection rows, not mapped entities, so each user is built
			// fresh and is not attached to the session.
			List results = find(QRY_FIND_ALL_USERS);
			Object[] data;
			ESRUserPrincipalImpl user;
			// Rows become users in query order; buildUser expects the column layout described at
			// that method.
			for (Iterator i = results.iterator(); i.hasNext();) {
				data = (Object[]) i.next();
				user = buildUser(data);
				users.add(user);
			}
			return users;
		} catch (DataAccessException e) {
			throw new DAOException("Failed to find all users.", e);
		}

	}

	public List findUsersByRoleName(String roleName) throws DAOException {
		List users = new ArrayList();

		try {
			String[] paramNames = { PARAM_NAME };
			// The role name is bound to the "name" placeholder; a null roleName is passed through
			// unchanged, because this method does not validate it.
			Object[] paramValues = new String[] { roleName };

			List results = super.getHibernateTemplate().findByNamedQueryAndNamedParam(QRY_FIND_USERS_BY_ROLE_NAME,
					paramNames, paramValues);

			Object[] data;
			ESRUserPrincipalImpl user;
			for (Iterator i = results.iterator(); i.hasNext();) {
				data = (Object[]) i.next();
				user = buildUser(data);
				users.add(user);
			}
			return users;
		} catch (DataAccessException e) {
			throw new DAOException("Failed to find User list by role name.", e);
		}

	}

	
	public List findUsersByFunctionalGroup(FunctionalGroup functionalGroup) throws DAOException
	{

		List users = new ArrayList();
		
		// A null group returns an empty list at once, without a database call.
		if (functionalGroup == null)
		{
			return users;
		}

		try {
			String[] paramNames = { PARAM_NAME };
			// The group's code, not the group object, is what gets bound to the query parameter.
			Object[] paramValues = new String[] { functionalGroup.getCode() };

			List results = super.getHibernateTemplate().findByNamedQueryAndNamedParam(QRY_FIND_USERS_BY_FUNCTIONAL_GROUP,
					paramNames, paramValues);

			Object[] data;
			ESRUserPrincipalImpl user;
			for (Iterator i = results.iterator(); i.hasNext();) {
				data = (Object[]) i.next();
				user = buildUser(data);
				users.add(user);
			}
			return users;
		} catch (DataAccessException e) {
			throw new DAOException("Failed to find User list by Functional Group.", e);
		}

	}

	/**
	 * Single trip back to the db to EXCLUSIVELY return a list of UserPrincipal's having FunctionalGroup functionalGroup
	 * AND who are a member of a Role whose name is roleName
	 * 
	 */
	public List findUsersByRoleAndFunctionalGroup(FunctionalGroup functionalGroup, String roleName) throws DAOException
	{

		List users = new ArrayList();
		
		if (functionalGroup == null)
		{
			return users;
		}

		try {
			// Two parameters bound by position: the functional group code to
			// PARAM_FUNCTIONAL_GROUP_NAME and the role name to PARAM_ROLE_NAME.
			String[] paramNames = {PARAM_FUNCTIONAL_GROUP_NAME, PARAM_ROLE_NAME  };
			Object[] paramValues = new String[] { functionalGroup.getCode(), roleName };

			List results = super.getHibernateTemplate().findByNamedQueryAndNamedParam(QRY_FIND_USERS_BY_ROLE_NAME_AND_FUNCTIONAL_GROUP,
					paramNames, paramValues);

			Object[] data;
			ESRUserPrincipalImpl user;
			for (Iterator i = results.iterator(); i.hasNext();) {
				data = (Object[]) i.next();
				user = buildUser(data);
				users.add(user);
			}
			return users;
		} catch (DataAccessException e) {
			throw new DAOException("Failed to find User list by Role and Functional Group.", e);
		}

	}
	
    
	public List findUsersByCapabilityCode(String capabilityCode) throws DAOException {
		List users = new ArrayList();
		try {
			String[] paramNames = { PARAM_NAME };
			// The capability code is bound to the "name" placeholder of the capability query.
			Object[] paramValues = new String[] { capabilityCode };
			List results = super.getHibernateTemplate().findByNamedQueryAndNamedParam(QRY_FIND_USERS_BY_CAPABILITY_NAME,
					paramNames, paramValues);

			Object[] data;
			ESRUserPrincipalImpl user;
			for (Iterator i = results.iterator(); i.hasNext();) {
				data = (Object[]) i.next();
				user = buildUser(data);
				users.add(user);
			}
			return users;
		} catch (DataAccessException e) {
			throw new DAOException("Failed to User list by role name", e);
		}

	}

	public Lookup getByCode(String userName) throws DAOException {
		ESRUserPrincipalImpl user = null;
		try {
			String[] paramNames = { PARAM_NAME };
			Object[] paramValues = new String[] { userName };
			List results = super.getHibernateTemplate().findByNamedQueryAndNamedParam(QRY_LOOKUP_USER, paramNames, paramValues);
			// Only the first row is used; the loop breaks after building one user, so it runs at
			// most once.
			if (results != null & results.size() > 0) {
				Object[] data;
				for (Iterator i = results.iterator(); i.hasNext();) {
					data = (Object[]) i.next();
					user = buildUser(data);
					break;
				}
			}

		} catch (DataAccessException e) {
			throw new DAOException("Failed to getByCode.", e);
		}
		// An unknown user name falls back to a placeholder principal instead of null: looking up
		// "bob" with no match returns a principal whose name, full name and given name are all
		// "bob".
		if (user == null)
			user = buildDefaultUser(userName);
		return user;
	}

	public Lookup getByFullname(String userName) throws DAOException {
		ESRUserPrincipalImpl user = null;
		try {
			String[] paramNames = { PARAM_NAME };
			// Appending "%" turns the lookup into a prefix match: "Smi" is bound as "Smi%".
			Object[] paramValues = new String[] { userName + "%" };
			List results = super.getHibernateTemplate().findByNamedQueryAndNamedParam(QRY_LOOKUP_USER_BY_FULLNAME,
					paramNames, paramValues);
			if (results != null & results.size() > 0) {
				Object[] data;
				for (Iterator i = results.iterator(); i.hasNext();) {
					data = (Object[]) i.next();
					user = buildUser(data);
					break;
				}
			}

		} catch (DataAccessException e) {
			throw new DAOException("Failed to getByFullName.", e);
		}
		// Unlike getByCode, no fallback user is built, so this returns null when nothing matches.
		return user;
	}





	/**
	 * The caller's principal must be an ESRUserPrincipalImpl, or the cast throws
	 * ClassCastException.
	 */
	public void updateAndLog(UserPrincipal userPrincipal, UserLogin userlogin) throws DAOException {
		ESRUserPrincipalImpl user = (ESRUserPrincipalImpl) userPrincipal;

		// Reloads the stored user by key, copies only the four login-related fields onto it
		// through merge, and updates that stored copy rather than the caller's object.
		ESRUserPrincipalImpl userinDB = (ESRUserPrincipalImpl) getUserById(user.getEntityKey());
		merge(user, userinDB);
		update(userinDB);
		// The login record is inserted after the user update, as a separate call.
		insertObject(userlogin);
	}

	public void updatePassword(UserPrincipal userPrincipal) throws DAOException {
		ESRUserPrincipalImpl user = (ESRUserPrincipalImpl) userPrincipal;

		ESRUserPrincipalImpl userinDB = (ESRUserPrincipalImpl) getUserById(user.getEntityKey());

		// Only the password, change date, fail-attempt count and expiry date are copied; every
		// other field on the passed principal is ignored.
		userinDB.setPassword(user.getPassword());
		userinDB.setPasswordChangeDate(user.getPasswordChangeDate());
		userinDB.setFailAttemptCount(user.getFailAttemptCount());
		userinDB.setPasswordExpireDate(user.getPasswordExpireDate());

		update(userinDB);
	}
	
	
	public List getPasswordChangeHistory(EntityKey userId) throws DAOException
	{
        List pwdHistory = new ArrayList();

		try {
			String[] paramNames = { PARAM_USERID };
			// The key value is bound as its own object type, unlike the service-request field
			// lookup, which binds the key as a string; userId is not null-checked here.
			Object[] paramValues = { userId.getKeyValue() };

			List results = super.getHibernateTemplate().findByNamedQueryAndNamedParam(QRY_PASSWORD_CHANGE_HISTORY,
					paramNames, paramValues);

			Object[] data;
			for (Iterator i = results.iterator(); i.hasNext();) {
				data = (Object[]) i.next();

				// Each row supplies, in order, the change date and two strings, passed straight to
				// PasswordChangeHistory's constructor.
				pwdHistory.add(new PasswordChangeHistory((Date) data[0], (String) data[1], (String) data[2]));

			}
			return pwdHistory;
		} catch (DataAccessException e) {
			throw new DAOException("Failed to User list by role name", e);
		}

	}
	
    public List getEEServiceRequests() throws DAOException
    {
        List requests = null;
        try {
            // The query takes no positional arguments, so an empty array is passed; the list comes
            // back as Hibernate returns it.
            requests =
                super.getHibernateTemplate().findByNamedQuery(QRY_SERVICE_REQUEST_ALL, new Object[] { });

        } catch (DataAccessException e) {
            throw new DAOException("Failed to request list by name", e);
        }
        return requests;
    }    
    
    public List getEEServiceLiteRequests() throws DAOException
    {
        List requests = null;
        try {
            	requests =
                super.getHibernateTemplate().findByNamedQuery(QRY_SERVICE_REQUESTLITE_ALL, new Object[] { });            	
        } catch (DataAccessException e) {
            throw new DAOException("Failed to request list by name", e);
        }
        return requests;
    }    
    
    public EEServiceRequest getEEServiceRequest(EntityKey eeServiceRequestId) throws DAOException
    {
        // pre-conditions
        Validate.notNull(eeServiceRequestId, "eeServiceRequestId identifier can not be null.");
        Validate.notNull(eeServiceRequestId.getKeyValue(), "eeServiceRequest identifier can not be null.");

        try {

            // Primary-key get that returns null when no request has this key.
            return (EEServiceRequest) getHibernateTemplate().get(EEServiceRequest.class, eeServiceRequestId.getKeyValue());

        } catch (DataAccessException e) {
            throw new DAOException("Failed to get an entity " + EEServiceRequest.class.getName() + " by id "
                    + eeServiceRequestId.getKeyValue(), e);
        }
    }    
    
    
    public EEServiceRequestLite getEEServiceRequestLite(EntityKey eeServiceRequestId) throws DAOException
    {
        // pre-conditions
        Validate.notNull(eeServiceRequestId, "eeServiceRequestId identifier can not be null.");
        Validate.notNull(eeServiceRequestId.getKeyValue(), "eeServiceRequest identifier can not be null.");

        try {

            // Same pattern as the full request, but loads the lighter EEServiceRequestLite
            // mapping.
            return (EEServiceRequestLite) getHibernateTemplate().get(EEServiceRequestLite.class, eeServiceRequestId.getKeyValue());

        } catch (DataAccessException e) {
            throw new DAOException("Failed to get an entity " + EEServiceRequestLite.class.getName() + " by id "
                    + eeServiceRequestId.getKeyValue(), e);
        }
    }      
    
    
    public EEServiceRequest getEEServiceRequestByName(String name) throws DAOException
    {
        // pre-conditions
        Validate.notNull(name, "NULL rquest not allowed.");
        try {
            String[] paramNames = { PARAM_NAME };
            Object[] paramValues = new String[] { name};
            List results = super.getHibernateTemplate().findByNamedQueryAndNamedParam(QRY_SERVICE_REQUEST_BYNAME, paramNames, paramValues);

            // The first match wins when several requests share a name; none gives null.
            return ((results != null) && (!results.isEmpty())) ? (EEServiceRequest) results.get(0) : null;

        } catch (DataAccessException e) {
            throw new DAOException("Failed find EEServiceRequest by name.", e);
        }
    }     
    
    public Set getEEServiceRequestFieldsByRequest(EntityKey eeServiceRequestId) throws DAOException
    {
        // pre-conditions
        Validate.notNull(eeServiceRequestId, "eeServiceRequestId identifier can not be null.");
        Validate.notNull(eeServiceRequestId.getKeyValue(), "eeServiceRequest identifier can not be null.");

        try {

        	
            String[] paramNames = { PARAM_REQUEST_ID };
            // The request key is bound as a string through getKeyValueAsString.
            Object[] paramValues = new String[] { eeServiceRequestId.getKeyValueAsString()};
            List results = super.getHibernateTemplate().findByNamedQueryAndNamedParam(QRY_SERVICE_REQUEST_FIELDS_BY_REQ_ID, paramNames, paramValues);

            // Results are copied into a HashSet, so equal entries collapse; an empty result
            // returns null rather than an empty set.
            if (results != null && results.size() > 0) {
				HashSet fields = new HashSet();
				fields.addAll(results);
				return fields;
			}
			else
				return null;

        } catch (DataAccessException e) {
            throw new DAOException("Failed to get an fields   by id "
                    + eeServiceRequestId.getKeyValue(), e);
        }
    } 
    
    
    public EEServiceRequestLite getEEServiceRequestLiteByName(String name) throws DAOException
    {
        // pre-conditions
        Validate.notNull(name, "NULL rquest not allowed.");
        try {
            String[] paramNames = { PARAM_NAME };
            Object[] paramValues = new String[] { name};
            List results = super.getHibernateTemplate().findByNamedQueryAndNamedParam(QRY_SERVICE_REQUESTLITE_BYNAME, paramNames, paramValues);

            // Same first-match-or-null rule as the full request lookup, using the lite query.
            return ((results != null) && (!results.isEmpty())) ? (EEServiceRequestLite) results.get(0) : null;

        } catch (DataAccessException e) {
            throw new DAOException("Failed find EEServiceRequest by name.", e);
        }
    } 
    
    
    public List getEEServiceUsers() throws DAOException  {
        List requests = null;
        try {
            requests =
                super.getHibernateTemplate().findByNamedQuery(QRY_SERVICE_USER_ALL, new Object[] { });
        } catch (DataAccessException e) {
            throw new DAOException("Failed to request list by name", e);
        }
        return requests;       
    }    
    
    public EEServiceUser  getEEServiceUserByName(String name) throws DAOException
    {
        // pre-conditions
        Validate.notNull(name, "NULL rquest not allowed.");
        try {
            String[] paramNames = { PARAM_NAME };
            Object[] paramValues = new String[] { name};
            // Returns the first service user with this user name, or null when there is none.
            List results = super.getHibernateTemplate().findByNamedQueryAndNamedParam(QRY_SERVICE_USER_BYUSERNAME, paramNames, paramValues);
            return ((results != null) && (!results.isEmpty())) ? (EEServiceUser) results.get(0) : null;
        } catch (DataAccessException e) {
            throw new DAOException("Failed find EEServiceRequest by name.", e);
        }
    }     
    
    public EEServiceUser getEEServiceUserById(EntityKey eeServiceUserId) throws DAOException
    {
        // pre-conditions
        Validate.notNull(eeServiceUserId, "eeServiceRequestId identifier can not be null.");
        Validate.notNull(eeServiceUserId.getKeyValue(), "eeServiceRequest identifier can not be null.");

        try {

            // Primary-key get that returns null when no service user has this key.
            return (EEServiceUser) getHibernateTemplate().get(EEServiceUser.class, eeServiceUserId.getKeyValue());

        } catch (DataAccessException e) {
            throw new DAOException("Failed to get an entity " + EEServiceRequest.class.getName() + " by id "
                    + eeServiceUserId.getKeyValue(), e);
        }
    }      
           
    
	/**
	 * Copies only the initial login date, signature-verified flag, lock date and fail-attempt
	 * count; the password and name fields on the stored copy are left as they were.
	 */
	private void merge(ESRUserPrincipalImpl user, ESRUserPrincipalImpl userinDB) {
		userinDB.setInitialLoginDate(user.getInitialLoginDate());
		userinDB.setSignatureVerified(user.getSignatureVerified());
		userinDB.setLockDate(user.getLockDate());
		userinDB.setFailAttemptCount(user.getFailAttemptCount());
	}

	/**
	 * Column positions are fixed: 0 user name (passed to the constructor), 1 full name, 2 given
	 * name, 3 family name, 4 middle name; every user projection query must select in this order.
	 */
	private ESRUserPrincipalImpl buildUser(Object[] data) {
		ESRUserPrincipalImpl user = new ESRUserPrincipalImpl((String) data[0]);
		user.setFullName((String) data[1]);
		user.setGivenName((String) data[2]);
		user.setFamilyName((String) data[3]);
		user.setMiddleName((String) data[4]);
		return user;
	}

	/**
	 * Fills only the name, full name and given name with the user name; family and middle names
	 * stay unset.
	 */
	private ESRUserPrincipalImpl buildDefaultUser(String userName) {
		ESRUserPrincipalImpl user = new ESRUserPrincipalImpl(userName);
		user.setFullName(userName);
		user.setGivenName(userName);
		return user;
	}
    
      
    
}
