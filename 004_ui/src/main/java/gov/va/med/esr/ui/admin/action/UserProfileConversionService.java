package gov.va.med.esr.ui.admin.action;

import gov.va.med.esr.common.model.lookup.Capability;
import gov.va.med.esr.common.model.lookup.FunctionalGroup;
import gov.va.med.esr.common.model.security.CapabilitySet;
import gov.va.med.esr.common.model.security.ESRRolePrincipalImpl;
import gov.va.med.esr.common.model.security.ESRUserPrincipalImpl;
import gov.va.med.esr.service.UserAdminService;
import gov.va.med.esr.ui.common.util.DateUtils;
import gov.va.med.esr.ui.conversion.UIConversionServiceImpl;
import gov.va.med.fw.conversion.ConversionServiceException;
import gov.va.med.fw.model.AbstractKeyedEntity;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.model.EntityKeyFactory;
import gov.va.med.fw.security.UserPrincipal;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class implements the conversion service to convert
 * {@link gov.va.med.esr.common.model.security.ESRUserPrincipalImpl} to
 * {@link UserProfileForm}.
 * 
 * @see gov.va.med.esr.common.model.security.ESRUserPrincipalImpl
 * @see UserProfileForm
 *  
 */
public class UserProfileConversionService extends UIConversionServiceImpl {
	/**
	 * Every conversion that lists all roles, capability sets or capabilities calls this service,
	 * so it must be set before any conversion runs.
	 */
	private UserAdminService userAdminService = null;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public UserAdminService getUserAdminService() {
		return userAdminService;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setUserAdminService(UserAdminService userAdminService) {
		this.userAdminService = userAdminService;
	}
	
	/**
	 * Convert source to target object
	 * 
	 * @param source Source object
	 * @param target target object
	 * @throws ConversionServiceException
	 */
	@SuppressWarnings("unchecked")
	protected void convertBean(Object source, Object target)
	throws ConversionServiceException {
		
		// Dispatch is on the runtime types of both arguments. Any failure inside, including an
		// unsupported pair, is rethrown as a ConversionServiceException naming both classes.
		try {
			if (source instanceof CapabilitySet && target instanceof CapabilitySetForm) {
				this.convert((CapabilitySet) source, (CapabilitySetForm) target);
			} else if (source instanceof CapabilitySetForm && target instanceof CapabilitySet) {
				this.convert((CapabilitySetForm) source, (CapabilitySet) target);
			} else if (source instanceof ESRRolePrincipalImpl && target instanceof RoleForm) {
				this.convert((ESRRolePrincipalImpl) source, (RoleForm) target);
			} else if (source instanceof RoleForm && target instanceof ESRRolePrincipalImpl) {
				this.convert((RoleForm) source, (ESRRolePrincipalImpl) target);
			} else if (source instanceof ESRUserPrincipalImpl && target instanceof UserProfileForm) {
				this.convert((ESRUserPrincipalImpl) source, (UserProfileForm) target);
			} else if (source instanceof UserProfileForm && target instanceof ESRUserPrincipalImpl) {
				this.convert((UserProfileForm) source, (ESRUserPrincipalImpl) target);
			} else {
				// Thrown only to reach the catch below, which wraps it with the source and target
				// class names.
				throw new Exception("Conversion is not supported");
			}
		} catch (Exception e) {
			throw new ConversionServiceException(
					"Can not convert from "
							+ source.getClass().getName() + " to "
							+ target.getClass().getName() ,
				e);
		}
	}
	
	/**
	 * Convert user principal to user form object
	 * 
	 * @param user user principal
	 * @param form form object
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private void convert(ESRUserPrincipalImpl user, UserProfileForm form) throws Exception {
		// The form gets the user's direct assignments as new lists, then what is still available
		// to pick.
		// A user from the directory, not stored yet, has no entity key and so no id.
		form.setUserId(user.getEntityKey() == null ? null : user.getEntityKey().getKeyValueAsString());
		form.setName(user.getName());
		form.setFullName(user.getFullName());
		form.setFunctionalGroup(user.getFunctionalGroup() == null ? null: 
			user.getFunctionalGroup().getCode());
		form.setAssignedCapabilitySets(new ArrayList(user.getCapabilitySets()));
		form.setAssignedCapabilities(new ArrayList(user.getUserCapabilities()));
		form.setAssignedRoles(new ArrayList(user.getUserRoles()));

		// The effective capabilities are the direct ones, plus those of every role, plus those of
		// every capability set reached directly or through a role.
		Set assignedCapabilities = user.getCapabilities();
		Set assignedCapabilitySets = user.getCapabilitySets();
		// The role loop must run before the capability set loop, so that sets contributed by roles
		// also contribute their capabilities.
		Set assignedRoles = user.getUserRoles();
		
		// Get all capabilities from the roles
		for (Iterator r = assignedRoles.iterator(); r.hasNext(); ) {
			ESRRolePrincipalImpl role = (ESRRolePrincipalImpl) r.next();
			
			// Add all capability sets
			assignedCapabilitySets.addAll(role.getCapabilitySets());
			
			// Add all capabilities
			assignedCapabilities.addAll(role.getCapabilities());
		}
		 
		// Get all capabilities from the capability sets
		for(Iterator c = assignedCapabilitySets.iterator(); c.hasNext();) {
			CapabilitySet cset = (CapabilitySet) c.next();
			
			assignedCapabilities.addAll(cset.getCapabilities());
		}

		// Capability sets are excluded by key string, so a set already reached through a role is
		// not offered again.
		List availableCapabilitySets = getUserAdminService().getAllCapabilitySets();
		
		// Filter out the capability sets that have been assigned
		availableCapabilitySets = filterCapabilitySets(availableCapabilitySets, assignedCapabilitySets);
		
		// Get capabilities not in the effective assigned capabilities
		List availableCapabilities = getUserAdminService().getAllCapabilities();
		// Capabilities are removed by equals here, not by key as capability sets are.
		availableCapabilities.removeAll(assignedCapabilities);

		// Filter out the roles that have been assigned
		List availableRoles = getUserAdminService().getAllRoles();
		// A role is hidden when the user already has one of that name, or when the logged-in user
		// lacks the permission it requires.
		availableRoles = filterRoles(availableRoles, assignedRoles);
		
		form.setAvailableCapabilitySets(availableCapabilitySets);
		form.setAvailableCapabilities(availableCapabilities);
		form.setAvailableRoles(availableRoles);
	}

	/**
	 * Convert user form to user principal
	 * 
	 * @param form user form object
	 * @param user user principal
	 * @throws Exception
	 */
	private void convert(UserProfileForm form, ESRUserPrincipalImpl user) throws Exception {
		// An empty or missing functional group code clears the user's functional group instead of
		// keeping the old one.
		FunctionalGroup fg = null;
		
		if (StringUtils.isNotEmpty(form.getFunctionalGroup())) {
			fg = (FunctionalGroup)getLookupCacheService().getByCodeFromCache(
				FunctionalGroup.class, form.getFunctionalGroup());
		}
		
		user.setFunctionalGroup(fg);
		
		// Update the roles
		updateUserRoles(form, user);

		// Update the capability sets
		updateUserCapabilitySets(form, user);

		// Update the capabilities
		updateUserCapabilities(form, user);
	}

	/**
	 * Update the user roles
	 * 
	 * <br>
	 * The logic of update is:<br>
	 * - Roles whose checkbox is checked, in either the assigned or the available part,
	 *   are assigned to the user<br>
	 * - Currently assigned roles whose checkbox is not checked are unassigned from the user<br>
	 * 
	 * 
	 * @param form user form object
	 * @param user user principal
	 * @throws Exception
	 */
	
	private void updateUserRoles(UserProfileForm form, ESRUserPrincipalImpl user)
	throws Exception {
		// Every checked role from either part is added, even if already assigned. The checked
		// roles are collected so that any role left unchecked in both parts is removed.
		List currentList = new ArrayList();
		
		// The roles in the assigned part
		List idList = form.getAssignedRoleIdList();
		
		// Keep the selected assigned roles
		if (idList != null && idList.size() > 0) {
			for (int i = 0; i < idList.size(); ++i) {
				Boolean selected = form.getAssignedRoleInd(i);
				String roleId = form.getAssignedRoleId(i);
				
				if (Boolean.TRUE.equals(selected)) {
					// Role ids must be numeric. A blank or non-numeric id throws
					// NumberFormatException, which convertBean reports as a
					// ConversionServiceException.
					EntityKey entityKey = EntityKeyFactory.createEntityKey(
							new BigDecimal(roleId), ESRRolePrincipalImpl.class);
					ESRRolePrincipalImpl role =
						(ESRRolePrincipalImpl)getUserAdminService().getRoleById(entityKey);

					user.addUserRole(role);
					currentList.add(role);
				}
			}
		}
		
		List indList = form.getRoleIndList();

		if (indList != null && indList.size()> 0) {
			for (int i = 0; i < indList.size(); ++i) {
				Boolean selected = form.getRoleInd(i);
				
				if (Boolean.TRUE.equals(selected)) {
					String setId = form.getRoleId(i);
					
					EntityKey entityKey = EntityKeyFactory.createEntityKey(
							new BigDecimal(setId), ESRRolePrincipalImpl.class);
					ESRRolePrincipalImpl role =
						(ESRRolePrincipalImpl)getUserAdminService().getRoleById(entityKey);
					
					user.addUserRole(role);
					currentList.add(role);
				}
			}
		}

		Set deletedSet = user.getUserRoles();
		
		// Roles are matched by equals against the checked roles, while capability sets below are
		// matched by key and class.
		deletedSet.removeAll(currentList);

		for (Iterator i = deletedSet.iterator(); i.hasNext(); ) {
			user.removeUserRole((ESRRolePrincipalImpl)i.next());
		}
	}

	/**
	 * Update the capability sets
	 * 
	 * @param form user form object
	 * @param user user principal
	 * @throws Exception
	 */
	private void updateUserCapabilitySets(UserProfileForm form, ESRUserPrincipalImpl user)
	throws Exception {
		// Same rule as for roles: checked sets in either part are added, and the rest are
		// unassigned.
		List currentList = new ArrayList();
		
		// The capability sets in the assigned part
		List idList = form.getAssignedCapabilitySetIdList();
		
		// Keep the selected assigned capability sets
		if (idList != null && idList.size() > 0) {
			for (int i = 0; i < idList.size(); ++i) {
				Boolean selected = form.getAssignedCapabilitySetInd(i);
				
				if (Boolean.TRUE.equals(selected)) {
					String setId= form.getAssignedCapabilitySetId(i);
					EntityKey entityKey = EntityKeyFactory.createEntityKey(
							new BigDecimal(setId), CapabilitySet.class);
					CapabilitySet capabilitySet =
						getUserAdminService().getCapabilitySetById(entityKey);
					user.addCapabilitySet(capabilitySet);
					currentList.add(capabilitySet);
				}
			}
		}
		
		List indList = form.getCapabilitySetIndList();

		if (indList != null && indList.size()> 0) {
			for (int i = 0; i < indList.size(); ++i) {
				Boolean selected = form.getCapabilitySetInd(i);
				
				if (Boolean.TRUE.equals(selected)) {
					String setId= form.getCapabilitySetId(i);
					EntityKey entityKey = EntityKeyFactory.createEntityKey(
							new BigDecimal(setId), CapabilitySet.class);
					CapabilitySet capabilitySet =
						getUserAdminService().getCapabilitySetById(entityKey);
					user.addCapabilitySet(capabilitySet);
					currentList.add(capabilitySet);
				}
			}
		}

		// filterById strips the checked sets from the collection it is given and returns that same
		// collection. What remains is unassigned.
		Collection deletedSet = filterById(user.getCapabilitySets(), currentList);

		for (Iterator i = deletedSet.iterator(); i.hasNext(); ) {
			user.removeCapabilitySet((CapabilitySet)i.next());
		}
	}

	/**
	 * Update the capabilities
	 * 
	 * @param form user form object
	 * @param user user principal
	 * @throws Exception
	 */
	
	private void updateUserCapabilities(UserProfileForm form, ESRUserPrincipalImpl user)
	throws Exception {
		// Each checked capability is added again with the active and inactive dates read from the
		// form, whichever part it is in.
		List currentList = new ArrayList();
		
		// The capabilities in the assigned part, with their active and inactive dates
		List codeList = form.getAssignedCapabilityCodeList();
		
		if (codeList != null && codeList.size() > 0) {
			for (int i = 0; i < codeList.size(); ++i) {
				Boolean selected = form.getAssignedCapabilityInd(i);

				if (Boolean.TRUE.equals(selected)) {
					Capability capability = (Capability)getLookupCacheService().getByCodeFromCache(
						Capability.class, form.getAssignedCapabilityCode(i));

					
					// Dates come from the form strings through DateUtils. A capability checked in
					// both parts gets addCapability twice, and the available part is called last.
					Date activeDate = DateUtils.getDate(
						form.getAssignedCapabilityActiveDate(i));
					Date inactiveDate = DateUtils.getDate(
						form.getAssignedCapabilityInactiveDate(i));
					
					user.addCapability(capability, activeDate, inactiveDate);
					currentList.add(capability);
				}
			}
		}

		List idList = form.getCapabilityIndList();
		
		if (idList != null && idList.size() > 0) {
			for (int i = 0; i < idList.size(); ++i) {
				Boolean selected = form.getCapabilityInd(i);

				if (Boolean.TRUE.equals(selected)) {
					Capability capability = (Capability)getLookupCacheService().getByCodeFromCache(
						Capability.class, form.getCapabilityCode(i));

					Date activeDate = DateUtils.getDate(
						form.getCapabilityActiveDate(i));
					Date inactiveDate = DateUtils.getDate(
						form.getCapabilityInactiveDate(i));

					user.addCapability(capability, activeDate, inactiveDate);
					currentList.add(capability);
				}
			}
		}
		
		// Delete the unassigned ones
		Set deletedSet = user.getCapabilities();
		
		// Capabilities are matched by equals against the checked ones, and whatever is left is
		// removed.
		deletedSet.removeAll(currentList);

		for (Iterator i = deletedSet.iterator(); i.hasNext(); ) {
			Capability capability = (Capability)i.next();
		
			user.removeCapability(capability);
		}
	}

	private void convert(ESRRolePrincipalImpl role, RoleForm roleForm)
	throws Exception {
		// A role without an entity key has not been stored, so the form gets no id.
		if (role.getEntityKey() != null) {
			roleForm.setRoleId(role.getEntityKey().getKeyValueAsString());
		}
		
		roleForm.setName(role.getName());
		roleForm.setDescription(role.getDescription());
		roleForm.setActiveDate(DateUtils.format(role.getActiveDate(), null));
		roleForm.setInactiveDate(DateUtils.format(role.getInactiveDate(), null));

		Set assignedCapabilities = role.getCapabilities();
		Set assignedCapabilitySets = role.getCapabilitySets();

		roleForm.setAssignedCapabilitySets(new ArrayList(role.getCapabilitySets()));
		roleForm.setAssignedCapabilities(new ArrayList(role.getCapabilities()));

		List availableCapabilitySets = getUserAdminService().getAllCapabilitySets();
		List deleteList = new ArrayList();

		// Assigned sets are removed from the available list by key string, so a different instance
		// with the same key still matches.
		for (Iterator i = assignedCapabilitySets.iterator(); i.hasNext();) {
			String key1 = ((CapabilitySet)i.next()).getEntityKey().getKeyValueAsString();
			
			for (Iterator j = availableCapabilitySets.iterator(); j.hasNext();) {
				CapabilitySet deletedSet = (CapabilitySet)j.next();
				String key2 = deletedSet.getEntityKey().getKeyValueAsString();
				
				if (key1.equals(key2)) {
					deleteList.add(deletedSet);
				}
			}
		}
		
		availableCapabilitySets.removeAll(deleteList);
		
		List assignedCapabilityList = new ArrayList();
		
		// Available capabilities exclude both the role's direct capabilities and those inherited
		// from its assigned sets.
		assignedCapabilityList.addAll(assignedCapabilities);
		
		for (Iterator i = assignedCapabilitySets.iterator(); i.hasNext();) {
			assignedCapabilityList.addAll(((CapabilitySet)i.next()).getCapabilities());
		}
		
		List availableCapabilities = getUserAdminService().getAllCapabilities();
		availableCapabilities.removeAll(assignedCapabilityList);

		roleForm.setAvailableCapabilitySets(availableCapabilitySets);
		roleForm.setAvailableCapabilities(availableCapabilities);
	}

	private void convert(RoleForm form, ESRRolePrincipalImpl role)
	throws Exception {
		// Name and description are taken from the form only for a role with no entity key yet; an
		// existing role keeps them. Dates are always overwritten.
		if (role.getEntityKey() == null) {
			role.setName(form.getName());
			role.setDescription(form.getDescription());
		}

		role.setActiveDate(DateUtils.getDate(form.getActiveDate()));
		role.setInactiveDate(DateUtils.getDate(form.getInactiveDate()));

		updateRoleCapabilitySets(form, role);
		updateRoleCapabilities(form, role);
	}

	/**
	 * Update role's capability sets.
	 *
	 * @param form form entity
	 * @param role role entity
	 * @throws Exception
	 */
	private void updateRoleCapabilitySets(RoleForm form, ESRRolePrincipalImpl role)
	throws Exception {
		// All checked sets are collected first. Current sets not among them are then removed, and
		// finally every checked set is added.
		List addList = new ArrayList();
		List idList = form.getAssignedCapabilitySetIndList();
		
		// Keep the selected assigned capability sets
		if (idList != null && idList.size() > 0) {
			for (int i = 0; i < idList.size(); ++i) {
				Boolean selected = form.getAssignedCapabilitySetInd(i);
				
				if (Boolean.TRUE.equals(selected)) {
					String setId= form.getAssignedCapabilitySetId(i);
					EntityKey entityKey = EntityKeyFactory.createEntityKey(
							new BigDecimal(setId), CapabilitySet.class);
					CapabilitySet capabilitySet =
						getUserAdminService().getCapabilitySetById(entityKey);
					addList.add(capabilitySet);
				}
			}
		}

		List indList = form.getCapabilitySetIndList();

		if (indList != null && indList.size()> 0) {
			for (int i = 0; i < indList.size(); ++i) {
				Boolean selected = form.getCapabilitySetInd(i);
				
				if (Boolean.TRUE.equals(selected)) {
					String setId= form.getCapabilitySetId(i);
					EntityKey entityKey = EntityKeyFactory.createEntityKey(
							new BigDecimal(setId), CapabilitySet.class);
					CapabilitySet capabilitySet =
						getUserAdminService().getCapabilitySetById(entityKey);
					addList.add(capabilitySet);
				}
			}
		}

		// The current sets are copied so that removeCapabilitySet does not change the collection
		// being iterated. Matching is by equals.
		List deletedList = new ArrayList(role.getCapabilitySets());
		
		deletedList.removeAll(addList);
		
		for (Iterator i = deletedList.iterator(); i.hasNext(); ) {
			role.removeCapabilitySet((CapabilitySet)i.next());
		}
		
		for (int i = 0; i < addList.size(); ++i) {
			role.addCapabilitySet((CapabilitySet)addList.get(i));
		}
	}

	/**
	 * Update role's capabilities
	 *
	 * @param form form entity
	 * @param role role entity
	 * @throws Exception
	 */
	private void updateRoleCapabilities(RoleForm form, ESRRolePrincipalImpl role)
	throws Exception {
		// This uses the same collect, remove, then add order as for capability sets, with matching
		// by equals.
		List addList = new ArrayList();
		List codeList = form.getAssignedCapabilityCodeList();

		if (codeList != null && codeList.size() > 0) {
			for (int i = 0; i < codeList.size(); ++i) {
				Capability capability = (Capability)getLookupCacheService().getByCodeFromCache(
					Capability.class, form.getAssignedCapabilityCode(i));
				
				Boolean selected = form.getAssignedCapabilityInd(i);
				
				if (Boolean.TRUE.equals(selected)) {
					addList.add(capability);
				}
			}
		}

		List idList = form.getCapabilityIndList();

		if (idList != null && idList.size() > 0) {
			for (int i = 0; i < idList.size(); ++i) {
				Boolean selected = form.getCapabilityInd(i);
				
				if (Boolean.TRUE.equals(selected)) {
					Capability capability = (Capability)getLookupCacheService().getByCodeFromCache(
						Capability.class, form.getCapabilityCode(i));
					
					addList.add(capability);
				}
			}
		}

		List deletedList = new ArrayList(role.getCapabilities());

		deletedList.removeAll(addList);
		
		for (Iterator i = deletedList.iterator(); i.hasNext(); ) {
			role.removeCapability((Capability)i.next());
		}
		
		for (int i = 0; i < addList.size(); ++i) {
			role.addCapability((Capability)addList.get(i));
		}
	}

	/**
	 * Convert capability set to capability set form.
	 * 
	 * @param capabilitySet capability set entity
	 * @param setForm capability set form
	 * @throws Exception
	 */
	private void convert(CapabilitySet capabilitySet, CapabilitySetForm setForm)
	throws Exception {
		// A set without an entity key has not been stored, so the form gets no id.
		if (capabilitySet.getEntityKey() != null) {
			setForm.setCapabilitySetId(capabilitySet.getEntityKey().getKeyValueAsString());
		}
		
		setForm.setName(capabilitySet.getName());
		setForm.setDescription(capabilitySet.getDescription());
		setForm.setActiveDate(DateUtils.format(capabilitySet.getActiveDate(), null));
		setForm.setInactiveDate(DateUtils.format(capabilitySet.getInactiveDate(), null));

		List availableCapabilities = getUserAdminService().getAllCapabilities();
		// The assigned capabilities are a new list. The available list is all capabilities minus
		// these, matched by equals.
		List assignedCapabilities = new ArrayList(capabilitySet.getCapabilities());

		setForm.setAssignedCapabilities(assignedCapabilities);
		availableCapabilities.removeAll(assignedCapabilities);
		setForm.setAvailableCapabilities(availableCapabilities);
	}

	/**
	 * Convert capability set from capability set form.
	 * 
	 * @param form capability set form
	 * @param set capability set entity
	 * @throws Exception
	 */
	private void convert(CapabilitySetForm form, CapabilitySet set)
	throws Exception {
		// As for roles, name and description are set only on a set that has no entity key.
		if (set.getEntityKey() == null) {
			set.setName(form.getName());
			set.setDescription(form.getDescription());
		}
		
		set.setActiveDate(DateUtils.getDate(form.getActiveDate()));
		set.setInactiveDate(DateUtils.getDate(form.getInactiveDate()));

		List addList = new ArrayList();
		List idList = form.getCapabilityIndList();

		if (idList != null && idList.size() > 0) {
			for (int i = 0; i < idList.size(); ++i) {
				Boolean selected = form.getCapabilityInd(i);
				
				if (Boolean.TRUE.equals(selected)) {
					Capability capability = (Capability)getLookupCacheService().getByCodeFromCache(
						Capability.class, form.getCapabilityCode(i));
					
					addList.add(capability);
				}
			}
		}

		// The variable is reused for the assigned part, so checked rows from both parts end up in
		// addList.
		idList = form.getAssignedCapabilityCodeList();
		
		if (idList != null && idList.size() > 0) {
			for (int i = 0; i < idList.size(); ++i) {
				Boolean selected = form.getAssignedCapabilityInd(i);

				Capability capability = (Capability)getLookupCacheService().getByCodeFromCache(
						Capability.class, form.getAssignedCapabilityCode(i));
				
				if (Boolean.TRUE.equals(selected)) {
					addList.add(capability);
				}
			}
		}
		
		// The copy keeps removeCapability from disturbing the iteration.
		List deletedList = new ArrayList(set.getCapabilities());

		deletedList.removeAll(addList);
		
		for (Iterator i = deletedList.iterator(); i.hasNext(); ) {
			set.removeCapability((Capability)i.next());
		}
		
		for (int i = 0; i < addList.size(); ++i) {
			set.addCapability((Capability)addList.get(i));
		}
	}

	/**
	 * Filter the roles by matching role name and permissions.
	 * 
	 * <p>It filters out the roles that already assigned to the user (by matching role name)</p>
	 * <p>It filters out the roles by using permissions</p>
	 * 
	 * @param availableRoles roles not been assigned to the user
	 * @param assignedRoles roles already assigned to the user
	 * 
	 * @return a list of filtered roles
	 * @throws ServiceException
	 */
	private List filterRoles(List availableRoles, Set assignedRoles) throws ServiceException {
		// A role is offered when the user has no role of the same name, and either the permission
		// map has no entry for that name or the logged-in user holds the permission mapped to it.
		UserPrincipal loggedinUser = getLoggedInUser();
		Set assignedRoleNames = new HashSet();
		List roles = new ArrayList();
		
		for (Iterator i = assignedRoles.iterator(); i.hasNext();) {
			assignedRoleNames.add(((ESRRolePrincipalImpl)i.next()).getName());
		}
		
		Map rolePermissionMap = getUserAdminService().getRolePermissionMap();

		for (Iterator j = availableRoles.iterator(); j.hasNext();) {
			ESRRolePrincipalImpl role = (ESRRolePrincipalImpl)j.next();
			
			if (!assignedRoleNames.contains(role.getName())) {
				String requiredRoleName = (String)rolePermissionMap.get(role.getName());
				
				if (requiredRoleName == null || loggedinUser.isPermissionGranted(requiredRoleName)) {
					roles.add(role);
				}
			}
		}

		return roles;
	}

	/**
	 * Filter capability sets by matching capability set id.
	 * 
	 * <p>It filters (removes) capability sets in the available capability sets by checking
	 *    the capability set's id in the user's current assigned capability sets</p>
	 * 
	 * @param availableCapabilitySets capability sets not currently been assigned
	 * @param assignedCapabilitySets capability sets currently assigned
	 * 
	 * @return a list of filted capability sets
	 */
	private List filterCapabilitySets(List availableCapabilitySets, Set assignedCapabilitySets) {
		// This modifies and returns the list passed in. Keys are compared as strings, and each
		// assigned set scans the whole list.
		List deleteList = new ArrayList();

		for (Iterator i = assignedCapabilitySets.iterator(); i.hasNext();) {
			String key1 = ((CapabilitySet)i.next()).getEntityKey().getKeyValueAsString();
			
			for (Iterator j = availableCapabilitySets.iterator(); j.hasNext();) {
				CapabilitySet deletedSet = (CapabilitySet)j.next();
				String key2 = deletedSet.getEntityKey().getKeyValueAsString();
				
				if (key1.equals(key2)) {
					deleteList.add(deletedSet);
				}
			}
		}
		
		availableCapabilitySets.removeAll(deleteList);

		return availableCapabilitySets;
	}
	
	
	/**
	 * Filter entities. Remove entities in src if an entity with the same
	 * key and class is in target.
	 * 
	 * @param src
	 * @param target
	 * 
	 * @return filted entities
	 */
	private Collection filterById(Collection src, Collection target) {
		// Matching entries are removed from src itself through its iterator, and src is returned.
		// A match needs equal key strings and the same class.
		for (Iterator i = src.iterator(); i.hasNext();) {
			AbstractKeyedEntity srcEntity = (AbstractKeyedEntity)i.next();
			String key1 = srcEntity.getEntityKey().getKeyValueAsString();
			
			for (Iterator j = target.iterator(); j.hasNext();) {
				AbstractKeyedEntity targetEntity = (AbstractKeyedEntity)j.next();
				String key2 = targetEntity.getEntityKey().getKeyValueAsString();
				
				// Match by class as well as by key
				if (key1.equals(key2) &&
					srcEntity.getClass().equals(targetEntity.getClass())) {
					i.remove();
				}
			}
		}
		
		return src;
	}
}
