/*
 * Stand-in for the WebLogic application server's servlet context (see README): under another
 * container (Jetty) it makes a request's session answer getServletContext() with a context that is
 * also a WebAppServletContext, whose session context knows the open sessions of the application.
 * Registered in web.xml both as a listener (it keeps the open sessions) and as a filter (it wraps
 * the requests).
 */
package weblogic.servlet.internal;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import weblogic.servlet.internal.session.SessionContext;

/**
 * Keeps the open sessions, by id, in an attribute of the application's servlet context, and hands
 * each request on with its session seen through the WebLogic servlet context.
 */
public class WebAppServletContextFilter implements Filter, HttpSessionListener
{
    private static final String OPEN_SESSIONS = WebAppServletContextFilter.class.getName() + ".openSessions";

    public void sessionCreated(HttpSessionEvent event)
    {
        openSessions(event.getSession().getServletContext()).put(event.getSession().getId(), event.getSession());
    }

    public void sessionDestroyed(HttpSessionEvent event)
    {
        openSessions(event.getSession().getServletContext()).remove(event.getSession().getId());
    }

    public void init(FilterConfig config)
    {
    }

    public void destroy()
    {
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
        throws IOException, ServletException
    {
        chain.doFilter(new HttpServletRequestWrapper((HttpServletRequest)request) {
            public HttpSession getSession()
            {
                return getSession(true);
            }

            public HttpSession getSession(boolean create)
            {
                HttpSession session = super.getSession(create);
                return session == null ? null : weblogicSession(session);
            }
        }, response);
    }

    private static synchronized Hashtable openSessions(ServletContext context)
    {
        Hashtable sessions = (Hashtable)context.getAttribute(OPEN_SESSIONS);
        if (sessions == null)
        {
            sessions = new Hashtable();
            context.setAttribute(OPEN_SESSIONS, sessions);
        }
        return sessions;
    }

    /** the session, whose servlet context is a WebAppServletContext */
    private static HttpSession weblogicSession(final HttpSession session)
    {
        final ServletContext context = session.getServletContext();
        final SessionContext sessionContext = new SessionContext() {
            public Hashtable getOpenSessions()
            {
                return openSessions(context);
            }
        };
        final Object webAppContext = Proxy.newProxyInstance(WebAppServletContextFilter.class.getClassLoader(),
            new Class[] {ServletContext.class, WebAppServletContext.class}, new InvocationHandler() {
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
                {
                    return method.getDeclaringClass() == WebAppServletContext.class ? sessionContext : call(context, method, args);
                }
            });
        return (HttpSession)Proxy.newProxyInstance(WebAppServletContextFilter.class.getClassLoader(),
            new Class[] {HttpSession.class}, new InvocationHandler() {
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
                {
                    return "getServletContext".equals(method.getName()) ? webAppContext : call(session, method, args);
                }
            });
    }

    private static Object call(Object target, Method method, Object[] args) throws Throwable
    {
        try
        {
            return method.invoke(target, args);
        }
        catch (InvocationTargetException e)
        {
            throw e.getCause();
        }
    }
}
