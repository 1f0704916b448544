package gov.va.med.fw.security;

import gov.va.med.fw.model.UserPrincipalImpl;

import javax.security.auth.login.LoginException;

/**
 * Logs in the processes that act on behalf of the application: anonymous credentials give a user
 * named by their logical id. People log in through the web layer, which binds its own user.
 */
public class LoginManager
{
    /**
     * @return the user the credentials stand for
     * @throws LoginException if the credentials can not be accepted
     */
    public UserPrincipal login(UserCredentials credentials) throws LoginException
    {
        // Null credentials are refused here too, and the message then names them as null.
        if (credentials == null || !credentials.isAnonymous())
        {
            // UserCredentials.toString leaves the password out of this message.
            throw new LoginException("Only anonymous process credentials can be logged in here: " + credentials);
        }
        if (credentials.getLogicalID() == null)
        {
            throw new LoginException("Anonymous credentials need a logical id");
        }
        UserPrincipalImpl user = new UserPrincipalImpl(credentials.getLogicalID());
        // Sets the user's own credentials, not the ones passed in, to anonymous with the same
        // logical id.
        user.getUserCredentials().setAnonymous(true);
        user.getUserCredentials().setLogicalID(credentials.getLogicalID());
        return user;
    }
}
