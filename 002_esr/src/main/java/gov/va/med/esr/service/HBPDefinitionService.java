package gov.va.med.esr.service;

import java.io.Serializable;

/**
 * Keeps the health benefit plan definitions. The screens and EJB beans that hold this service call none of its
 * operations, so it declares none.
 */
public interface HBPDefinitionService extends Serializable {
}
