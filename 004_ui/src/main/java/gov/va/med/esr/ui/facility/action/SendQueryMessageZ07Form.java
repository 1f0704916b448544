package gov.va.med.esr.ui.facility.action;

import gov.va.med.fw.ui.struts.AbstractForm;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

/**
 * SendQueryMessageZ07Form wraps the HTTP parameters sent by the browser in the user
 * interface.
 */
public class SendQueryMessageZ07Form extends AbstractForm
{

    private static final long serialVersionUID = 7017122569866962004L;
    /**
     * Subclasses that override initialize need to call it on the superclass to keep these fields
     * cleared.
     */
    private String incomeYear;
	private String site;

    /**
     * Construct a new form, performing initialization.
     */
    public SendQueryMessageZ07Form()
    {
        super();
        // The constructor and reset both call initialize, so a new form and a reset form each
        // start with both fields null.
        initialize();
    }

    /**
     * Reset the form, performing initialization.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request)
    {
        // Superclass reset runs first, then initialize, so these fields always end up null
        // whatever the superclass does.
        super.reset(mapping, request);
        initialize();
    }

    /**
     * Hook method to perform any necessary initialization.
     * 
     */
    protected void initialize()
    {
    	// Set form values to null.
    	incomeYear = null;
    	site = null;
    }

	/**
	 * @return Returns the incomeYear.
	 */
	public String getIncomeYear() {
		return incomeYear;
	}
	
	/**
	 * @param incomeYear The incomeYear to set.
	 */
	public void setIncomeYear(String incomeYear) {
		this.incomeYear = incomeYear;
	}

	/**
	 * @return Returns the site.
	 */
	public String getSite() {
		return site;
	}

	/**
	 * @param site The site to set.
	 */
	public void setSite(String site) {
		this.site = site;
	}

}
