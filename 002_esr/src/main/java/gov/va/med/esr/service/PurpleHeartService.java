package gov.va.med.esr.service;

import java.io.Serializable;

/**
 * Keeps Purple Heart registry records. The screens and EJB beans that hold this service call none of its
 * operations, so it declares none.
 */
public interface PurpleHeartService extends Serializable {
}
