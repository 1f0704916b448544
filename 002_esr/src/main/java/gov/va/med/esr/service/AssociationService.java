package gov.va.med.esr.service;

import java.io.Serializable;

/**
 * Keeps a person's associations (next of kin, emergency contacts, designees). The screens and EJB beans that hold this service call none of its
 * operations, so it declares none.
 */
public interface AssociationService extends Serializable {
}
