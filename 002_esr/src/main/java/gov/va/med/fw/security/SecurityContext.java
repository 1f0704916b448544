package gov.va.med.fw.security;

import java.io.Serializable;

/**
 * The security state of one thread of work: the user it runs for.
 */
public class SecurityContext implements Serializable
{
    private static final long serialVersionUID = 3050389315380311585L;

    private UserPrincipal userPrincipal;

    /**
     * The user may be null, and getCurrentUser then returns null as if no context were bound.
     */
    public SecurityContext(UserPrincipal userPrincipal)
    {
        this.userPrincipal = userPrincipal;
    }

    public UserPrincipal getUserPrincipal()
    {
        return userPrincipal;
    }
}
