package gov.va.med.esr.common.batchprocess;

import java.io.Serializable;

/**
 * Result of converting the appointments of one person.
 */
public class AppointmentConversionResult implements Serializable {

    /**
     * Has no fields, so every instance is alike.
     */
    private static final long serialVersionUID = 2117530867140924374L;
}
