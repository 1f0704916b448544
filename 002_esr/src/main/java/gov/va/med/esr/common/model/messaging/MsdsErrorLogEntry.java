/*
 * Keyed entity holding two error texts for a military services data message, each with a plain
 * getter and setter.
 */
package gov.va.med.esr.common.model.messaging;

import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * An error a military services data message ran into.
 */
public class MsdsErrorLogEntry extends AbstractKeyedEntity {

    private static final long serialVersionUID = -156303855304000311L;

    private String errorText = null;
    /**
     * Kept apart from errorText; each has its own setter and may be set alone.
     */
    private String internalErrorText = null;

    public String getErrorText() {
        return errorText;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    public String getInternalErrorText() {
        return internalErrorText;
    }

    public void setInternalErrorText(String internalErrorText) {
        this.internalErrorText = internalErrorText;
    }
}
