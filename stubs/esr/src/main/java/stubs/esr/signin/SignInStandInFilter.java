/*
 * Stand-in for the sign-in service in front of the screens (see README): one plain form that
 * checks a user name and password against the users the program stores, then binds that user to
 * each request of the session through SecurityContextHelper.
 */
package stubs.esr.signin;

import gov.va.med.esr.common.model.security.ESRUserPrincipalImpl;
import gov.va.med.esr.service.UserAdminService;
import gov.va.med.fw.security.SecurityContext;
import gov.va.med.fw.security.SecurityContextHelper;

import java.io.IOException;
import java.util.Date;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringEscapeUtils;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class SignInStandInFilter implements Filter {

    /** Session attribute holding the signed-in user. */
    public static final String USER = "stubs.esr.signin.user";

    private FilterConfig config;

    public void init(FilterConfig filterConfig) {
        config = filterConfig;
    }

    public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain)
            throws IOException, ServletException {
        HttpServletRequest request = (HttpServletRequest) req;
        HttpServletResponse response = (HttpServletResponse) resp;
        String path = request.getServletPath();
        if (path.equals("/services") || path.startsWith("/services/")) {
            chain.doFilter(req, resp);
            return;
        }
        if (path.equals("/signout")) {
            request.getSession().invalidate();
            response.sendRedirect(request.getContextPath() + "/");
            return;
        }
        if (path.equals("/signin") && "POST".equals(request.getMethod())) {
            signIn(request, response);
            return;
        }
        HttpSession session = request.getSession(false);
        ESRUserPrincipalImpl user = session == null ? null : (ESRUserPrincipalImpl) session.getAttribute(USER);
        if (user == null) {
            showForm(request, response, null);
            return;
        }
        SecurityContextHelper.setSecurityContext(new SecurityContext(user));
        try {
            chain.doFilter(req, resp);
        } finally {
            SecurityContextHelper.setSecurityContext(null);
        }
    }

    private void signIn(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String name = request.getParameter("j_username");
        String password = request.getParameter("j_password");
        UserAdminService users = (UserAdminService) WebApplicationContextUtils.getRequiredWebApplicationContext(
                config.getServletContext()).getBean("userAdminService");
        ESRUserPrincipalImpl user;
        try {
            user = users.getUserByName(name);
            if (user == null || password == null || password.length() == 0 || user.getPassword() == null
                    || !user.getPassword().equals(users.encryptPassword(password))
                    || (user.getInActiveDate() != null && !user.getInActiveDate().after(new Date()))) {
                user = null;
            }
        } catch (Exception e) {
            throw new IOException("The users could not be read", e);
        }
        if (user == null) {
            showForm(request, response, "Wrong user name or password.");
            return;
        }
        request.getSession().setAttribute(USER, user);
        response.sendRedirect(request.getContextPath() + "/home.do?method=display");
    }

    private void showForm(HttpServletRequest request, HttpServletResponse response, String error)
            throws IOException {
        response.setContentType("text/html;charset=UTF-8");
        response.getWriter().write("<!DOCTYPE html><html><head><title>ESR sign-in</title></head><body>"
                + "<h1>Sign in</h1>" + (error == null ? "" : "<p class=\"error\">" + StringEscapeUtils.escapeHtml(error) + "</p>")
                + "<form method=\"post\" action=\"" + request.getContextPath() + "/signin\">"
                + "<label>User name <input name=\"j_username\"></label> "
                + "<label>Password <input type=\"password\" name=\"j_password\"></label> "
                + "<button type=\"submit\">Sign in</button></form></body></html>");
    }

    public void destroy() {
    }
}
