package gov.va.med.fw.ui;

import javax.servlet.ServletContext;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Finds the Spring context of the web application for the UI layer (actions, tags).
 */
public class DelegatingActionUtils {

    /**
     * Static helpers only; never instantiated.
     */
    private DelegatingActionUtils() {
    }

    /**
     * @return the root web application context
     * @throws IllegalStateException when the web application has none
     */
    public static WebApplicationContext findRequiredWebApplicationContext(ServletContext servletContext) {
        // Only the root context is returned, not a context that a servlet keeps for itself.
        return WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext);
    }
}
