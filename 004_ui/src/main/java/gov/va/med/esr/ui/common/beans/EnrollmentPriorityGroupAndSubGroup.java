/*
 * Presents an enrollment priority group, optionally paired with a subgroup, as one lookup entry.
 * Two static ordered maps are filled once when the class loads and hold display text, one keyed by
 * group code and one by subgroup code. getCode joins the two codes with a comma. getDescription
 * puts the group code in front of the mapped text and uses the subgroup map whenever a subgroup is
 * present.
 */
package gov.va.med.esr.ui.common.beans;

import gov.va.med.esr.common.model.lookup.EnrollmentPriorityGroup;
import gov.va.med.esr.common.model.lookup.EnrollmentPrioritySubGroup;
import gov.va.med.fw.model.lookup.AbstractNamedLookup;

import java.util.LinkedHashMap;
import java.util.Map;

public class EnrollmentPriorityGroupAndSubGroup extends AbstractNamedLookup
{
    private static final long serialVersionUID = 915500788991057052L;

    /**
     * Maps group code to display text; the LinkedHashMap keeps the insertion order, GROUP_1
     * through GROUP_8.
     */
    private static Map groupDescription = new LinkedHashMap();
    /**
     * Maps subgroup code to display text; only subgroups A, B, C, D, E and G are entered.
     */
    private static Map subGroupDescription = new LinkedHashMap();
    /**
     * Runs once at class load, before any instance can read either map.
     */
    static
    {
        groupDescription.put(EnrollmentPriorityGroup.GROUP_1.getCode(), "Service-connected 50% to 100%");
        groupDescription.put(EnrollmentPriorityGroup.GROUP_2.getCode(), "Service-connected 30% or 40% disabling");
        groupDescription.put(EnrollmentPriorityGroup.GROUP_3.getCode(), "Service-connected 10% or 20% disabling, POW, Purple Heart");
        groupDescription.put(EnrollmentPriorityGroup.GROUP_4.getCode(), "Aid & Attendance, housebound, catastrophically disabled");
        groupDescription.put(EnrollmentPriorityGroup.GROUP_5.getCode(), "VA Pension, Eligible for Medicaid, or income below MT threshold");
        groupDescription.put(EnrollmentPriorityGroup.GROUP_6.getCode(), "VA compensation, radiation exposure, Agent Orange exposure, SHAD, Environmental Contaminants,Camp Lejeune");
        groupDescription.put(EnrollmentPriorityGroup.GROUP_7.getCode(), "Income greater than income threshold and below GMT threshold");
        groupDescription.put(EnrollmentPriorityGroup.GROUP_8.getCode(), "Income greater than income threshold and GMT threshold");
       
        subGroupDescription.put(EnrollmentPrioritySubGroup.SUBGROUP_A.getCode(), "Noncompensable 0% service-connected, continuously enrolled on a specific date");
        subGroupDescription.put(EnrollmentPrioritySubGroup.SUBGROUP_B.getCode(), "0% service-connected, non-compensable Veteran who applies for enrollment after the effective date of the new provision (expected in June 2009), and whose income exceeds the applicable income thresholds by 10%");
        subGroupDescription.put(EnrollmentPrioritySubGroup.SUBGROUP_C.getCode(), "Non service-connected, continuously enrolled on a specific date");
        subGroupDescription.put(EnrollmentPrioritySubGroup.SUBGROUP_D.getCode(), "Non service-connected Veterans without special eligibility");
        subGroupDescription.put(EnrollmentPrioritySubGroup.SUBGROUP_E.getCode(), "Noncompensable 0% service-connected, applying for enrollment after 1/16/2003");
        subGroupDescription.put(EnrollmentPrioritySubGroup.SUBGROUP_G.getCode(), "Non service-connected, applying for enrollment after 1/16/2003");
    }
    /**
     * Must be non-null, since getCode and getDescription call group.getCode() without a guard.
     */
    private EnrollmentPriorityGroup group;
    /**
     * May be null; null selects the group-only code and description.
     */
    private EnrollmentPrioritySubGroup subGroup;

    /**
     * Constructor.
     * @param group
     * @param subGroup
     */
    public EnrollmentPriorityGroupAndSubGroup(EnrollmentPriorityGroup group, EnrollmentPrioritySubGroup subGroup)
    {
        this.group = group;
        this.subGroup = subGroup;
    }

    /**
     * @see gov.va.med.fw.model.lookup.Lookup#getCode()
     */
    @Override
    public String getCode()
    {
        // Example: group code G with subgroup code S gives "G,S"; with no subgroup the result is
        // just "G".
        return (subGroup != null)? group.getCode() + ","+subGroup.getCode() : group.getCode();
    }

    /**
     * @see gov.va.med.fw.model.lookup.Lookup#getDescription()
     */
    @Override
    public String getDescription()
    {
        String desc = "";
        
        if (subGroup == null)
        {
            // Group-only form is the code, a dash, then the mapped group text, e.g. "G - text".
            desc = group.getCode() + " - " + groupDescription.get(group.getCode());
        }
        else
        {
            // There is no separator between the group code and the subgroup description, so group
            // G with subgroup description Y gives "GY - " followed by the map text for the
            // subgroup's code.
            desc = group.getCode() + subGroup.getDescription() + " - " + subGroupDescription.get(subGroup.getCode());
        }
        
        return desc;
    }
}
