package gov.va.med.esr.service;

import java.io.Serializable;

/**
 * Undoes person merges. The screens and EJB beans that hold this service call none of its
 * operations, so it declares none.
 */
public interface PersonUnmergeService extends Serializable {
}
