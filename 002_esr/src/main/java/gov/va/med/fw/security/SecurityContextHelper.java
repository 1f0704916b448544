package gov.va.med.fw.security;

import javax.security.auth.login.LoginException;

/**
 * Keeps the security context of the current thread: the user the thread's work is done for.
 */
public class SecurityContextHelper
{
    /**
     * Each thread sees only its own context. A pool thread keeps that context until it is removed.
     */
    private static final ThreadLocal CONTEXT = new ThreadLocal();

    private SecurityContextHelper()
    {
    }

    /**
     * @return the context bound to this thread, or null when none is
     */
    public static SecurityContext getSecurityContext()
    {
        return (SecurityContext)CONTEXT.get();
    }

    /**
     * Binds the context to this thread; null removes it.
     */
    public static void setSecurityContext(SecurityContext context)
    {
        if (context == null)
        {
            // Uses remove rather than set(null), so the thread's entry is dropped entirely.
            CONTEXT.remove();
        }
        else
        {
            CONTEXT.set(context);
        }
    }

    /**
     * @return the user of this thread's context, or null when no context is bound
     */
    public static UserPrincipal getCurrentUser()
    {
        SecurityContext context = getSecurityContext();
        return context == null ? null : context.getUserPrincipal();
    }

    /**
     * @return the login name of the user, or null for no user
     */
    public static String getUserName(UserPrincipal user)
    {
        return user == null ? null : user.getName();
    }

    /**
     * Logs the credentials in and binds the resulting user to this thread.
     */
    public static void initSecurityContextOnThread(LoginManager loginManager, UserCredentials credentials)
        throws LoginException
    {
        if (loginManager == null)
        {
            throw new LoginException("No login manager to log in " + credentials);
        }
        // Login runs first. If it throws, the context already bound to this thread stays as it
        // was.
        setSecurityContext(new SecurityContext(loginManager.login(credentials)));
    }
}
