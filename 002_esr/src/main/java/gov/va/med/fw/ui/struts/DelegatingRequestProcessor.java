package gov.va.med.fw.ui.struts;

import gov.va.med.fw.ui.DelegatingActionUtils;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.tiles.TilesRequestProcessor;

/**
 * Hands each request to the action that the Spring context holds under the mapping's path (the
 * bean named "/home" for the path "/home"), so that actions get their services by injection. A
 * Tiles request processor, so that forwards may name Tiles definitions (the Tiles plug-in needs it).
 */
public class DelegatingRequestProcessor extends TilesRequestProcessor {

    protected Action processActionCreate(HttpServletRequest request, HttpServletResponse response,
            ActionMapping mapping) throws IOException {
        // The bean name is the module prefix plus the path: "/admin" and "/home" give
        // "/admin/home". The default module's empty prefix gives "/home".
        Action action = (Action) DelegatingActionUtils.findRequiredWebApplicationContext(
                getServletContext()).getBean(mapping.getModuleConfig().getPrefix() + mapping.getPath());
        // An action bean that is handed out again keeps the servlet it already has.
        if (action.getServlet() == null) {
            action.setServlet(servlet);
        }
        return action;
    }
}
