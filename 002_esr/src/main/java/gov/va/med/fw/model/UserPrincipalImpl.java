package gov.va.med.fw.model;

import gov.va.med.fw.security.UserCredentials;
import gov.va.med.fw.security.UserPrincipal;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * A user of the application: login name, password and personal names. The plain user holds no
 * permissions; subclasses that know the user's roles and capabilities grant them.
 */
public class UserPrincipalImpl extends AbstractKeyedEntity implements UserPrincipal {

    private static final long serialVersionUID = 7208810416524316702L;

    private String name = null;

    private String password = null;

    private String givenName = null;

    private String middleName = null;

    private String familyName = null;

    /**
     * Not serialized. After deserialization it is rebuilt on the next getUserCredentials call, and
     * any flag set on the old object is lost.
     */
    private transient UserCredentials userCredentials = null;

    public UserPrincipalImpl() {
        super();
    }

    public UserPrincipalImpl(String name) {
        // With a null password, the credentials built for this user carry no password.
        this(name, null);
    }

    public UserPrincipalImpl(String name, String password) {
        super();
        this.name = name;
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        // Drops the cached credentials, so the next call builds them from the new name.
        this.userCredentials = null;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        // Drops the cached credentials, so they never carry the old password.
        this.userCredentials = null;
    }

    public String getGivenName() {
        return givenName;
    }

    /**
     * The personal names are not part of the credentials, so setting them keeps the cache.
     */
    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    /**
     * The user's login and password as credentials; the same object on each call until the name
     * or password changes, so a flag set on it (anonymous) stays.
     */
    public UserCredentials getUserCredentials() {
        // Built on first use from the current name and password. Null values are copied as they
        // are.
        if (userCredentials == null) {
            UserCredentials credentials = new UserCredentials();
            credentials.setUserID(name);
            credentials.setPassword(password);
            userCredentials = credentials;
        }
        return userCredentials;
    }

    public boolean isPermissionGranted(String permission) {
        // Refuses every permission at this level, including null.
        return false;
    }

    protected void buildToString(ToStringBuilder builder) {
        builder.append("name", name);
        super.buildToString(builder);
    }
}
