package gov.va.med.esr.ui.util;

import javax.servlet.ServletContext;

import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Application-wide initialization of the UI, run by ApplicationServlet once Struts is initialized.
 */
public final class ApplicationInitializer
{
    private ApplicationInitializer()
    {
    }

    /**
     * Checks that the Spring application context, which the actions and tags take their services from, is
     * registered with the servlet context.
     *
     * @throws IllegalStateException where it is not
     */
    public static void initialize(ServletContext servletContext)
    {
        WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext);
    }
}
