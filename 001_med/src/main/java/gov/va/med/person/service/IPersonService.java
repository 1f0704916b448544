/*
 * Declares the calls a person-service client makes. The obtain overloads read one identity, a
 * batch of identities keyed by identifier, or the matches of a search, and the obtainCorrelation,
 * obtainHistory, obtainSOI and obtainVPID families also start from an identifier; create and
 * update write. The identity, identifier, criteria, SSN, audit and status types passed here are
 * all Serializable, as they cross RMI. Each call pairs the person service's own checked exceptions
 * with CaipInvocationException, which reports that the service could not be reached or used.
 */
package gov.va.med.person.service;

import gov.va.med.caip.client.exceptions.CaipInvocationException;
import gov.va.med.person.exceptions.InvalidCriteriaException;
import gov.va.med.person.exceptions.NoRecordFoundException;
import gov.va.med.person.exceptions.PSException;
import gov.va.med.person.idmgmt.AuditResult;
import gov.va.med.person.idmgmt.IPersonIdentity;
import gov.va.med.person.idmgmt.IQualifiedIdentifier;
import gov.va.med.person.idmgmt.MatchCriteria;
import gov.va.med.person.idmgmt.common.ISSN;
import gov.va.med.person.idmgmt.exceptions.ThresholdExceededException;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

/**
 * The person service as its clients see it: register, read, search and update person identities,
 * read their audit trail, and administer the service. A client reaches it through the CAIP
 * business delegate, so every call may also fail with CaipInvocationException.
 */
public interface IPersonService
{
  /**
   * Returns the identifier the service assigns to the new identity; only PSException and
   * CaipInvocationException report a failure.
   */
  public IQualifiedIdentifier create(IPersonIdentity personIdentity)
      throws PSException, CaipInvocationException;

  /**
   * Single-identity reads throw NoRecordFoundException when no person has the identifier; the next
   * overloads add a history flag, a station number, or both.
   */
  public IPersonIdentity obtain(IQualifiedIdentifier localIdentifier)
      throws NoRecordFoundException, PSException, CaipInvocationException;

  public IPersonIdentity obtain(IQualifiedIdentifier localIdentifier, boolean returnHistory)
      throws NoRecordFoundException, PSException, CaipInvocationException;

  public IPersonIdentity obtain(IQualifiedIdentifier localIdentifier, String stationNumber)
      throws NoRecordFoundException, PSException, CaipInvocationException;

  public IPersonIdentity obtain(IQualifiedIdentifier localIdentifier, String stationNumber, boolean returnHistory)
      throws NoRecordFoundException, PSException, CaipInvocationException;

  /**
   * Batch reads return a raw HashMap and may throw ThresholdExceededException when the array asks
   * for more records than the service returns at once, so a caller with many identifiers must
   * handle it.
   */
  public HashMap obtain(IQualifiedIdentifier[] vpids)
      throws PSException, ThresholdExceededException, CaipInvocationException;

  /**
   * Unlike the overload above, this one declares no PSException, only threshold and invocation
   * failures.
   */
  public HashMap obtain(IQualifiedIdentifier[] vpids, String stationNumber)
      throws ThresholdExceededException, CaipInvocationException;

  /**
   * Searches with an identity used as the criteria, together with a match type string; criteria
   * the service cannot use raise InvalidCriteriaException.
   */
  public IPersonIdentity[] obtain(IPersonIdentity criteria, String matchType)
      throws InvalidCriteriaException, PSException, ThresholdExceededException, CaipInvocationException;

  public IPersonIdentity[] obtain(MatchCriteria criteria)
      throws InvalidCriteriaException, PSException, ThresholdExceededException, CaipInvocationException;

  /**
   * Takes the same criteria as obtain(MatchCriteria) but returns only a count, and declares no
   * ThresholdExceededException.
   */
  public int obtainCount(MatchCriteria criteria)
      throws InvalidCriteriaException, PSException, CaipInvocationException;

  /**
   * IllegalArgumentException is unchecked; listing it tells callers that an unusable source
   * identifier is refused that way.
   */
  public IPersonIdentity obtainCorrelation(IQualifiedIdentifier sourceId)
      throws NoRecordFoundException, IllegalArgumentException, PSException, CaipInvocationException;

  public IPersonIdentity obtainCorrelation(IQualifiedIdentifier sourceId, boolean returnHistory)
      throws NoRecordFoundException, IllegalArgumentException, PSException, CaipInvocationException;

  /**
   * This batch form declares both NoRecordFoundException and ThresholdExceededException, unlike
   * the batch obtain overloads.
   */
  public HashMap obtainCorrelation(IQualifiedIdentifier[] sourceIds)
      throws NoRecordFoundException, IllegalArgumentException, PSException, ThresholdExceededException,
      CaipInvocationException;

  public IPersonIdentity[] obtainHistory(IQualifiedIdentifier localIdentifier)
      throws PSException, CaipInvocationException;

  public IPersonIdentity[] obtainHistory(IQualifiedIdentifier localIdentifier, boolean includeDeprecated)
      throws PSException, CaipInvocationException;

  /**
   * Limits the history to an effective and an expiration date; the overloads above take no range,
   * or a flag for deprecated entries.
   */
  public IPersonIdentity[] obtainHistory(IQualifiedIdentifier localIdentifier, Date effective, Date expiration)
      throws PSException, CaipInvocationException;

  public IQualifiedIdentifier[] obtainSOI(IQualifiedIdentifier localIdentifier)
      throws PSException, CaipInvocationException;

  public IQualifiedIdentifier[] obtainSOI(IQualifiedIdentifier localIdentifier, Collection categories)
      throws PSException, CaipInvocationException;

  public IQualifiedIdentifier obtainVPID(IQualifiedIdentifier localIdentifier)
      throws PSException, CaipInvocationException;

  public void update(IPersonIdentity personIdentity)
      throws PSException, CaipInvocationException;

  /**
   * Takes SSNs with their verification status and returns identifiers; the next overload narrows
   * the search to one station.
   */
  public IQualifiedIdentifier[] obtainVpidsBySsnVerificationStatus(ISSN[] ssns)
      throws PSException, CaipInvocationException;

  public IQualifiedIdentifier[] obtainVpidsBySsnVerificationStatus(ISSN[] ssns, String stationNumber)
      throws PSException, CaipInvocationException;

  /**
   * Takes the VPID as a plain String, where the other calls take an IQualifiedIdentifier.
   */
  public void notifyPsdOfAdrUpdate(String vpid)
      throws PSException, CaipInvocationException;

  public AuditResult[] obtainAuditResults(IQualifiedIdentifier vpidId)
      throws PSException, CaipInvocationException;

  public AuditResult[] obtainAuditResults(IQualifiedIdentifier vpidId, String stationId)
      throws PSException, CaipInvocationException;

  public IServiceStatus getStatus()
      throws PSException, CaipInvocationException;

  /**
   * Sends a request and receives the answer as strings, so no typed request or result object
   * crosses the call.
   */
  public String execute(String requestXML)
      throws PSException, CaipInvocationException;
}
