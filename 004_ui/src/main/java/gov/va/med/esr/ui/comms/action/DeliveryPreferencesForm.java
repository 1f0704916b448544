package gov.va.med.esr.ui.comms.action;

import gov.va.med.fw.ui.struts.AbstractForm;

/**
 * Form of the delivery preferences screen of the selected person; it tells whether the person is
 * being added (and has no preferences on file yet).
 */
public class DeliveryPreferencesForm extends AbstractForm
{
    private static final long serialVersionUID = 3097625164452396115L;

    /**
     * False until set true.
     */
    private boolean addAPerson = false;

    public boolean isAddAPerson() { return addAPerson; }
    public void setAddAPerson(boolean addAPerson) { this.addAPerson = addAPerson; }
}
