package gov.va.med.fw.security;

import gov.va.med.fw.model.EntityKey;

/**
 * A user of the application.
 */
public interface UserPrincipal extends Principal
{
    /**
     * @return the key of the stored user, or null for a user that is not stored
     */
    public EntityKey getEntityKey();

    public String getGivenName();

    public String getMiddleName();

    public String getFamilyName();

    /**
     * For process users these are anonymous credentials carrying the logical id.
     */
    public UserCredentials getUserCredentials();

    public boolean isPermissionGranted(String permission);
}
