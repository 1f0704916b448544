package gov.va.med.esr.ui.admin.action;

import java.util.Collections;

/**
 * Form of the user account screens: the user's profile, with the password (entered twice) and
 * the facility of an account being added.
 */
public class UserForm extends UserProfileForm
{
    private static final long serialVersionUID = 2888063150339747919L;

    private String password = null;
    private String confirmationPassword = null;
    private String facility = null;

    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }

    public String getConfirmationPassword() { return confirmationPassword; }
    public void setConfirmationPassword(String confirmationPassword) { this.confirmationPassword = confirmationPassword; }

    public String getFacility() { return facility; }
    public void setFacility(String facility) { this.facility = facility; }

    /**
     * Empties the form, for the next search.
     */
    public void initialize()
    {
        // The passwords and facility are cleared with the profile fields, so none of them carries
        // over to the next search.
        password = null;
        confirmationPassword = null;
        facility = null;
        setUserId(null);
        setName(null);
        setFullName(null);
        setFunctionalGroup(null);
        // Empty lists, not null, go through fill, which also clears the keys, boxes and dates of
        // each row part.
        setAssignedRoles(Collections.EMPTY_LIST);
        setAvailableRoles(Collections.EMPTY_LIST);
        setAssignedCapabilitySets(Collections.EMPTY_LIST);
        setAvailableCapabilitySets(Collections.EMPTY_LIST);
        setAssignedCapabilities(Collections.EMPTY_LIST);
        setAvailableCapabilities(Collections.EMPTY_LIST);
    }
}
