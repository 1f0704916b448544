/*
 * Struts form with no fields of its own, whose construction and reset defer entirely to the shared
 * AbstractForm behavior.
 */
package gov.va.med.esr.ui.admin.action;

import gov.va.med.fw.ui.struts.AbstractForm;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

public class IrsRejectForm extends AbstractForm {

	private static final long serialVersionUID = -3808516433572003766L;

	public IrsRejectForm() {
        super();        
    }

    /**
     * Reset method 
     */
    public void reset(ActionMapping mapping, HttpServletRequest request) {
       super.reset(mapping, request);
    }
}
