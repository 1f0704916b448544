/*
 * Holds one role's text fields and four independent groups of check-box rows, each kept by a
 * SelectionRows: capability sets and capabilities, each split into assigned and available. Filling
 * a group from an entity list starts assigned rows checked and available rows unchecked. The page
 * posts ids, codes and check boxes back by row index through the indexed getters and setters.
 * reset has to run before the request is applied.
 */
package gov.va.med.esr.ui.admin.action;

import gov.va.med.fw.ui.struts.AbstractForm;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

/**
 * Form of a role: its name, description and active dates, and its capability sets and
 * capabilities, each with a check box, in the assigned part and in the part of those still
 * available.
 */
public class RoleForm extends AbstractForm
{
    private static final long serialVersionUID = 1694780040553425812L;

    private String roleId = null;
    private String name = null;
    private String description = null;
    private String activeDate = null;
    private String inactiveDate = null;
    /**
     * Each group is final and is changed only in place by fill, uncheck and the indexed setters,
     * so lists already returned by the getters stay current.
     */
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
        // Only the flags are cleared; keys and items stay, so posted indexed values land on the
        // rows built when the form was last filled.
        assignedCapabilitySets.uncheck();
        availableCapabilitySets.uncheck();
        assignedCapabilities.uncheck();
        availableCapabilities.uncheck();
    }

    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public String getActiveDate() { return activeDate; }
    public void setActiveDate(String activeDate) { this.activeDate = activeDate; }

    public String getInactiveDate() { return inactiveDate; }
    public void setInactiveDate(String inactiveDate) { this.inactiveDate = inactiveDate; }

    /**
     * These return the live key and flag lists inside the SelectionRows, for the page to walk
     * alongside the items.
     */
    public List getAssignedCapabilitySetIdList() { return assignedCapabilitySets.keys; }
    public List getAssignedCapabilitySetIndList() { return assignedCapabilitySets.inds; }
    public String getAssignedCapabilitySetId(int index) { return assignedCapabilitySets.key(index); }
    /**
     * A posted index at or past the number of filled rows is ignored. With 3 rows, setting index 5
     * changes nothing.
     */
    public void setAssignedCapabilitySetId(int index, String value) { assignedCapabilitySets.key(index, value); }
    /**
     * An index with no row returns null rather than throwing.
     */
    public Boolean getAssignedCapabilitySetInd(int index) { return assignedCapabilitySets.ind(index); }
    public void setAssignedCapabilitySetInd(int index, Boolean value) { assignedCapabilitySets.ind(index, value); }
    public List getAssignedCapabilitySets() { return assignedCapabilitySets.items; }
    /**
     * Assigned capability sets start checked; a null list empties the group.
     */
    public void setAssignedCapabilitySets(List entities) { assignedCapabilitySets.fill(entities, true); }

    public List getCapabilitySetIdList() { return availableCapabilitySets.keys; }
    public List getCapabilitySetIndList() { return availableCapabilitySets.inds; }
    public String getCapabilitySetId(int index) { return availableCapabilitySets.key(index); }
    public void setCapabilitySetId(int index, String value) { availableCapabilitySets.key(index, value); }
    public Boolean getCapabilitySetInd(int index) { return availableCapabilitySets.ind(index); }
    public void setCapabilitySetInd(int index, Boolean value) { availableCapabilitySets.ind(index, value); }
    public List getAvailableCapabilitySets() { return availableCapabilitySets.items; }
    /**
     * Available capability sets start unchecked, unlike the assigned ones.
     */
    public void setAvailableCapabilitySets(List entities) { availableCapabilitySets.fill(entities, false); }

    /**
     * Capability rows are keyed by code: SelectionRows takes a Lookup's code, a UserCapability's
     * capability code, and otherwise the entity key as a string.
     */
    public List getAssignedCapabilityCodeList() { return assignedCapabilities.keys; }
    public List getAssignedCapabilityIndList() { return assignedCapabilities.inds; }
    public String getAssignedCapabilityCode(int index) { return assignedCapabilities.key(index); }
    public void setAssignedCapabilityCode(int index, String value) { assignedCapabilities.key(index, value); }
    public Boolean getAssignedCapabilityInd(int index) { return assignedCapabilities.ind(index); }
    public void setAssignedCapabilityInd(int index, Boolean value) { assignedCapabilities.ind(index, value); }
    public List getAssignedCapabilities() { return assignedCapabilities.items; }
    public void setAssignedCapabilities(List entities) { assignedCapabilities.fill(entities, true); }

    public List getCapabilityCodeList() { return availableCapabilities.keys; }
    public List getCapabilityIndList() { return availableCapabilities.inds; }
    public String getCapabilityCode(int index) { return availableCapabilities.key(index); }
    public void setCapabilityCode(int index, String value) { availableCapabilities.key(index, value); }
    public Boolean getCapabilityInd(int index) { return availableCapabilities.ind(index); }
    public void setCapabilityInd(int index, Boolean value) { availableCapabilities.ind(index, value); }
    public List getAvailableCapabilities() { return availableCapabilities.items; }
    public void setAvailableCapabilities(List entities) { availableCapabilities.fill(entities, false); }
}
