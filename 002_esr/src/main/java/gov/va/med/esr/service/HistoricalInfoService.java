package gov.va.med.esr.service;

import java.io.Serializable;

/**
 * A service that keeps the change history of part of a person's record. Its sub-interfaces name
 * the history operations; this type declares none.
 */
public interface HistoricalInfoService extends Serializable {
}
