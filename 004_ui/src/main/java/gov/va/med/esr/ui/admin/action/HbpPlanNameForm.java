package gov.va.med.esr.ui.admin.action;

import gov.va.med.fw.ui.struts.AbstractForm;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

/**
 * Form backing the plan name add or edit screen. All four fields start null and return to null on
 * every reset.
 */
public class HbpPlanNameForm extends AbstractForm {

	private static final long serialVersionUID = 6576762803257948026L;
	private String planName = null;
	private String planType= null;
	private String planNameId= null;
	private String addOrEditOption = null;

    public HbpPlanNameForm() {
        super();
        initialize();
    }

    /**
     * Reset method
     */
    public void reset(ActionMapping mapping, HttpServletRequest request) {
       // Fields are cleared after the superclass reset, so values from a previous request never
       // carry into the next one.
       super.reset(mapping, request);
       initialize();
    }

    /**
     * Initialize the form fields
     */
    private void initialize() {
        setPlanName(null);
        setPlanType(null);
        setPlanNameId(null);
        // Assigned directly rather than through its setter. The effect is the same, since the
        // setter only stores the value.
        addOrEditOption = null;
    }
    
	/**
	 * @return the planName
	 */
	public String getPlanName() {
		return planName;
	}
	
	/**
	 * @param planName the planName to set
	 */
	public void setPlanName(String planName) {
		this.planName = planName;
	}
	
	/**
	 * @return the planType
	 */
	public String getPlanType() {
		return planType;
	}
	/**
	 * @param planType the planType to set
	 */
	public void setPlanType(String planType) {
		this.planType = planType;
	}
	/**
	 * @return the addOrEditOption
	 */
	public String getAddOrEditOption() {
		return addOrEditOption;
	}
	/**
	 * @param addOrEditOption the addOrEditOption to set
	 */
	public void setAddOrEditOption(String addOrEditOption) {
		this.addOrEditOption = addOrEditOption;
	}
	
	/**
	 * @return the planNameId
	 */
	public String getPlanNameId() {
		return planNameId;
	}
	
	/**
	 * @param planNameId the planNameId to set
	 */
	public void setPlanNameId(String planNameId) {
		this.planNameId = planNameId;
	}
	
	
}
