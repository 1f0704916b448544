/*
 * Holds a template's form number and name as plain strings, null until set;
 * CommsLogEntry.getFormNumber reads the form number through its template field.
 */
package gov.va.med.esr.common.model.comms;

import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * A letter template: its form number and name.
 */
public class CommsTemplate extends AbstractKeyedEntity {

    private static final long serialVersionUID = 379250726619438215L;

    /**
     * Returned unchanged by CommsLogEntry.getFormNumber, so a null here comes back there as null
     * too.
     */
    private String commsTemplateFormNumber = null;
    private String commsTemplateName = null;

    public String getCommsTemplateFormNumber() {
        return commsTemplateFormNumber;
    }

    public void setCommsTemplateFormNumber(String commsTemplateFormNumber) {
        this.commsTemplateFormNumber = commsTemplateFormNumber;
    }

    public String getCommsTemplateName() {
        return commsTemplateName;
    }

    public void setCommsTemplateName(String commsTemplateName) {
        this.commsTemplateName = commsTemplateName;
    }
}
