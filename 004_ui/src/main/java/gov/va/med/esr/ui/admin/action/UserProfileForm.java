/*
 * Keeps a user's identity fields and six groups of check-box rows, one SelectionRows each: roles,
 * capability sets and capabilities, each split into assigned and available. Setting a group's
 * entity list rebuilds its rows, taking keys from the entities and starting assigned rows checked.
 * reset then clears every flag, so the posted request re-checks only the boxes the user left on.
 * Keys, flags and capability dates are written back by row index. UserForm extends this form and
 * empties it by filling each group with an empty list.
 */
package gov.va.med.esr.ui.admin.action;

import gov.va.med.fw.ui.struts.AbstractForm;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

/**
 * Form of a user's profile: the user's id, names and functional group, and the user's roles,
 * capability sets and capabilities (these with their active dates), each with a check box, in the
 * assigned part and in the part of those still available.
 */
public class UserProfileForm extends AbstractForm
{
    private static final long serialVersionUID = -8231733040941604183L;

    private String userId = null;
    private String name = null;
    private String fullName = null;
    private String functionalGroup = null;
    /**
     * Each group is final and changed only in place, so the list getters below hand out the live
     * lists inside it.
     */
    private final SelectionRows assignedRoles = new SelectionRows();
    private final SelectionRows availableRoles = new SelectionRows();
    private final SelectionRows assignedCapabilitySets = new SelectionRows();
    private final SelectionRows availableCapabilitySets = new SelectionRows();
    private final SelectionRows assignedCapabilities = new SelectionRows();
    private final SelectionRows availableCapabilities = new SelectionRows();

    /**
     * Unchecks the check boxes before the request fills the form: a box left unchecked is not
     * sent.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request)
    {
        super.reset(mapping, request);
        // All six groups must be unchecked here. A group left out would keep its old flags, and a
        // box the user cleared would stay checked, because an unchecked box sends nothing.
        assignedRoles.uncheck();
        availableRoles.uncheck();
        assignedCapabilitySets.uncheck();
        availableCapabilitySets.uncheck();
        assignedCapabilities.uncheck();
        availableCapabilities.uncheck();
    }

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getFullName() { return fullName; }
    public void setFullName(String fullName) { this.fullName = fullName; }

    public String getFunctionalGroup() { return functionalGroup; }
    public void setFunctionalGroup(String functionalGroup) { this.functionalGroup = functionalGroup; }

    /**
     * Role keys come from SelectionRows.fill: a Lookup's code, otherwise the entity key as a
     * string. An entity that is neither makes fill throw a ClassCastException.
     */
    public List getAssignedRoleIdList() { return assignedRoles.keys; }
    public List getAssignedRoleIndList() { return assignedRoles.inds; }
    public String getAssignedRoleId(int index) { return assignedRoles.key(index); }
    /**
     * With 2 roles filled, setAssignedRoleId(2, "x") does nothing and getAssignedRoleId(2) returns
     * null, because indexes are bounded by the filled row count.
     */
    public void setAssignedRoleId(int index, String value) { assignedRoles.key(index, value); }
    public Boolean getAssignedRoleInd(int index) { return assignedRoles.ind(index); }
    public void setAssignedRoleInd(int index, Boolean value) { assignedRoles.ind(index, value); }
    public List getAssignedRoles() { return assignedRoles.items; }
    public void setAssignedRoles(List entities) { assignedRoles.fill(entities, true); }

    public List getRoleIdList() { return availableRoles.keys; }
    public List getRoleIndList() { return availableRoles.inds; }
    public String getRoleId(int index) { return availableRoles.key(index); }
    public void setRoleId(int index, String value) { availableRoles.key(index, value); }
    public Boolean getRoleInd(int index) { return availableRoles.ind(index); }
    public void setRoleInd(int index, Boolean value) { availableRoles.ind(index, value); }
    public List getAvailableRoles() { return availableRoles.items; }
    /**
     * Available roles start unchecked; the assigned ones start checked.
     */
    public void setAvailableRoles(List entities) { availableRoles.fill(entities, false); }

    public List getAssignedCapabilitySetIdList() { return assignedCapabilitySets.keys; }
    public List getAssignedCapabilitySetIndList() { return assignedCapabilitySets.inds; }
    public String getAssignedCapabilitySetId(int index) { return assignedCapabilitySets.key(index); }
    public void setAssignedCapabilitySetId(int index, String value) { assignedCapabilitySets.key(index, value); }
    public Boolean getAssignedCapabilitySetInd(int index) { return assignedCapabilitySets.ind(index); }
    public void setAssignedCapabilitySetInd(int index, Boolean value) { assignedCapabilitySets.ind(index, value); }
    public List getAssignedCapabilitySets() { return assignedCapabilitySets.items; }
    public void setAssignedCapabilitySets(List entities) { assignedCapabilitySets.fill(entities, true); }

    public List getCapabilitySetIdList() { return availableCapabilitySets.keys; }
    public List getCapabilitySetIndList() { return availableCapabilitySets.inds; }
    public String getCapabilitySetId(int index) { return availableCapabilitySets.key(index); }
    public void setCapabilitySetId(int index, String value) { availableCapabilitySets.key(index, value); }
    public Boolean getCapabilitySetInd(int index) { return availableCapabilitySets.ind(index); }
    public void setCapabilitySetInd(int index, Boolean value) { availableCapabilitySets.ind(index, value); }
    public List getAvailableCapabilitySets() { return availableCapabilitySets.items; }
    public void setAvailableCapabilitySets(List entities) { availableCapabilitySets.fill(entities, false); }

    /**
     * For a UserCapability the key is the code of its capability, or null when it has none.
     */
    public List getAssignedCapabilityCodeList() { return assignedCapabilities.keys; }
    public List getAssignedCapabilityIndList() { return assignedCapabilities.inds; }
    public String getAssignedCapabilityCode(int index) { return assignedCapabilities.key(index); }
    public void setAssignedCapabilityCode(int index, String value) { assignedCapabilities.key(index, value); }
    public Boolean getAssignedCapabilityInd(int index) { return assignedCapabilities.ind(index); }
    public void setAssignedCapabilityInd(int index, Boolean value) { assignedCapabilities.ind(index, value); }
    /**
     * Only capability rows carry real dates. fill formats a UserCapability's active and inactive
     * dates with DateUtils.format and stores null dates for other entities. Posted dates replace
     * those strings by row index, within the same row-count bound.
     */
    public String getAssignedCapabilityActiveDate(int index) { return assignedCapabilities.activeDate(index); }
    public void setAssignedCapabilityActiveDate(int index, String value) { assignedCapabilities.activeDate(index, value); }
    public String getAssignedCapabilityInactiveDate(int index) { return assignedCapabilities.inactiveDate(index); }
    public void setAssignedCapabilityInactiveDate(int index, String value) { assignedCapabilities.inactiveDate(index, value); }
    public List getAssignedCapabilities() { return assignedCapabilities.items; }
    public void setAssignedCapabilities(List entities) { assignedCapabilities.fill(entities, true); }

    public List getCapabilityCodeList() { return availableCapabilities.keys; }
    public List getCapabilityIndList() { return availableCapabilities.inds; }
    public String getCapabilityCode(int index) { return availableCapabilities.key(index); }
    public void setCapabilityCode(int index, String value) { availableCapabilities.key(index, value); }
    public Boolean getCapabilityInd(int index) { return availableCapabilities.ind(index); }
    public void setCapabilityInd(int index, Boolean value) { availableCapabilities.ind(index, value); }
    /**
     * Rows filled from entities that are not a UserCapability start with null dates, which posted
     * values can then set.
     */
    public String getCapabilityActiveDate(int index) { return availableCapabilities.activeDate(index); }
    public void setCapabilityActiveDate(int index, String value) { availableCapabilities.activeDate(index, value); }
    public String getCapabilityInactiveDate(int index) { return availableCapabilities.inactiveDate(index); }
    public void setCapabilityInactiveDate(int index, String value) { availableCapabilities.inactiveDate(index, value); }
    public List getAvailableCapabilities() { return availableCapabilities.items; }
    /**
     * Replaces every row of the group, dropping any keys, flags or dates posted before.
     */
    public void setAvailableCapabilities(List entities) { availableCapabilities.fill(entities, false); }
}
