/*
 * Fixed set of four timed actions, each an IntEnum with an id and a description. Constructing each
 * one registers it in a static list, which the two static lookups search through inherited IntEnum
 * helpers.
 */
package gov.va.med.caip.client.utils;

import gov.va.med.soa.utils.enum_.IntEnum;

import java.util.ArrayList;
import java.util.List;

public class AuditTimerType extends IntEnum
{
  /**
   * Must stay declared above the constants because static initializers run in source order;
   * otherwise the constructor's add would find a null list.
   */
  private static List _types = new ArrayList();
  private static int _nextOrdinal = 0;

  private final int _ordinal = _nextOrdinal++;

  public static final AuditTimerType TIMER_CONFIG = new AuditTimerType(0, "Configure CAIP");
  public static final AuditTimerType TIMER_NDS_LOOKUP = new AuditTimerType(1, "NDS lookup");
  public static final AuditTimerType TIMER_NARROW = new AuditTimerType(2, "Narrow service");
  public static final AuditTimerType TIMER_INVOKE = new AuditTimerType(3, "Invoke method");

  private AuditTimerType(int anID, String aDescription)
  {
    super(aDescription, anID);
    _types.add(this);
  }

  public static AuditTimerType getTypeForId(int anID)
  {
    return (AuditTimerType) getTypeForId(_types, anID);
  }

  public static AuditTimerType getTypeForDescription(String aDescription)
  {
    return (AuditTimerType) getTypeForDescription(_types, aDescription);
  }

  private int getOrdinal() { return _ordinal; }


}
