package gov.va.med.esr.ui.comms.action;

import gov.va.med.esr.ui.common.action.AddressForm;

/**
 * Form of the screen that edits the permanent address of a person whose mail came back: the
 * person's id and the address.
 */
public class UndeliverableMailEditPermAddressForm extends AddressForm
{
    private static final long serialVersionUID = 5536190470810567201L;

    /**
     * Id of the person whose permanent address is edited, kept as text; null until the screen sets
     * it.
     */
    private String selectedPersonId = null;

    public String getSelectedPersonId() { return selectedPersonId; }
    public void setSelectedPersonId(String selectedPersonId) { this.selectedPersonId = selectedPersonId; }
}
