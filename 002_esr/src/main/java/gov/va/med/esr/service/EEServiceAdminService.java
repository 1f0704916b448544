package gov.va.med.esr.service;

import java.io.Serializable;

/**
 * Administers the eligibility and enrollment service. The screens and EJB beans that hold this service call none of its
 * operations, so it declares none.
 */
public interface EEServiceAdminService extends Serializable {
}
