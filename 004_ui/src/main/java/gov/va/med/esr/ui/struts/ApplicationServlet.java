package gov.va.med.esr.ui.struts;

import gov.va.med.esr.ui.util.ApplicationInitializer;

import javax.servlet.ServletException;

import org.apache.struts.action.ActionServlet;

/**
 * On init, initializes the ESR-RD UI application.
 */
public class ApplicationServlet
    extends ActionServlet
{
    private static final long serialVersionUID = 1888757200448379945L;


    /*
     * (non-Javadoc)
     * 
     * @see javax.servlet.GenericServlet#init()
     */
    @Override
    public void init()
        throws ServletException
    {
        // Struts initialization runs first. If it throws, application settings are never applied.
        super.init();
        
        // Initialize application-wide settings for the servlet context.
       ApplicationInitializer.initialize(this.getServletContext());
    }
}
