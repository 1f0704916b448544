package gov.va.med.fw.security;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * What a user logs in with. Anonymous credentials stand for a process rather than a person; the
 * logical id then names that process (for example "VOA event").
 */
public class UserCredentials implements Serializable
{
    private static final long serialVersionUID = -6930815580394407566L;

    private String userID;

    private String password;

    /**
     * LoginManager uses this only for anonymous credentials and refuses them when it is null.
     */
    private String logicalID;

    private boolean anonymous;

    public String getUserID()
    {
        return userID;
    }

    public void setUserID(String userID)
    {
        this.userID = userID;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public String getLogicalID()
    {
        return logicalID;
    }

    public void setLogicalID(String logicalID)
    {
        this.logicalID = logicalID;
    }

    public boolean isAnonymous()
    {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous)
    {
        this.anonymous = anonymous;
    }

    public String toString()
    {
        // The password is left out, so credentials can appear in log and exception messages, as
        // LoginManager does.
        return new ToStringBuilder(this).append("userID", userID).append("logicalID", logicalID)
            .append("anonymous", anonymous).toString();
    }
}
