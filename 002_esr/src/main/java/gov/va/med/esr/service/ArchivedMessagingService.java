package gov.va.med.esr.service;

import java.io.Serializable;

/**
 * Reads the archived HL7 message log. The screens and EJB beans that hold this service call none of its
 * operations, so it declares none.
 */
public interface ArchivedMessagingService extends Serializable {
}
