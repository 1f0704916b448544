package gov.va.med.esr.ui.admin.action;

import gov.va.med.fw.ui.struts.AbstractForm;

/**
 * One service request of an EE service user, as the service user screen lists it.
 */
public class ServiceRequestForm extends AbstractForm
{
    private static final long serialVersionUID = -6393566802964474212L;

    /**
     * All three are text as the screen shows and sends them; nothing is checked or converted here.
     */
    private String requestId = null;
    private String name = null;
    private String description = null;

    public String getRequestId() { return requestId; }
    public void setRequestId(String requestId) { this.requestId = requestId; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
