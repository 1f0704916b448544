package gov.va.med.esr.ui.comms.action;

import gov.va.med.fw.ui.struts.AbstractForm;

/**
 * Form of the undeliverable mail barcode scanning screen: the barcode scanned last.
 */
public class UndeliverableMailBarcodeScanningForm extends AbstractForm
{
    private static final long serialVersionUID = -4216006357712386517L;

    /**
     * Null until the screen submits a barcode; each submission replaces the barcode held before.
     */
    private String barcode = null;

    public String getBarcode() { return barcode; }
    public void setBarcode(String barcode) { this.barcode = barcode; }
}
