package gov.va.med.caip.client.utils;

import gov.va.med.caip.client.config.BusinessDelegateDDInfo;
import gov.va.med.caip.client.config.PerformanceMetricsInfo;
import gov.va.med.soa.utils.service.ServiceInfo;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

import org.apache.log4j.Logger;

/**
 *  Audit & log milliseconds for NDS lookups, service rebinding/narrowing, and invocation of method
 */
public class CAIPAuditTimer
{
  private AuditTimerType _timerType;
  private PerformanceMetricsInfo  _pmi = null;
  private long _startTimeMillis = 0L;
  private long _stopTimeMillis = 0L;
  private long _timeElapsedMillis = 0L;
  private Logger _log = Logger.getLogger(CAIPAuditTimer.class);

  /**
   * Initialize object
   * @param aPmi
   * @param aTimerType
   * @param startTimer
   */
  public CAIPAuditTimer(PerformanceMetricsInfo aPmi, AuditTimerType aTimerType, boolean startTimer)
  {
    _pmi = aPmi;
    _timerType = aTimerType;

    // When startTimer is false, start() must be called later or stop() reports -1.
    if (startTimer)
    {
      //Start ONLY if audit info meets configuration criteria
      start();
    }
  }

  /**
   * Start timer if audit setting is turned on
   */
  public void start()
  {
    //Start ONLY if audit info meets configuration criteria
    if (isAuditTarget())
    {
      //Start timing
      _startTimeMillis = System.currentTimeMillis();
    }
  }

  /**
   * Does audit info target this audit timer?
   * @return
   */
  private boolean isAuditTarget()
  {
    boolean result = false;
    // With no metrics info only TIMER_CONFIG is timed. The other types stay silent until
    // setPerformaceMetricsInfo supplies flags.
    if (_pmi == null)
    {
      if (_timerType == AuditTimerType.TIMER_CONFIG)
      {
        //Without metrics info only configuration is timed
        result = true;
      }
    }
    else
    {
      //Get values from Audit info
      if ((_timerType == AuditTimerType.TIMER_CONFIG    && _pmi.isTimeConfigureCaip())                ||
          (_timerType == AuditTimerType.TIMER_NDS_LOOKUP && _pmi.isTimeNDSLookup())                   ||
          (_timerType == AuditTimerType.TIMER_NARROW     && _pmi.isTimeServiceNarrowingRebinding())   ||
          (_timerType == AuditTimerType.TIMER_INVOKE     && _pmi.isTimeProxyInvocation())
         )
      {
        result = true;
      }
    }

    return result;
  }

  public void stopAndLog()
  {
    // The cast selects the ServiceInfo overload; a bare null would be ambiguous between the two
    // single-argument overloads.
    stopAndLog((ServiceInfo) null);
  }
  public void stopAndLog(BusinessDelegateDDInfo info)
  {
    stopAndLog(info, null);
  }
  public void stopAndLog(BusinessDelegateDDInfo businessDelegateDDInfo, String method)
  {
    //Stop timer (even if it wasn't started)
    stop();

    //Log info ONLY if Timer setting criteria is met
    if (isAuditTarget())
    {
      // isAuditTarget is checked again at stop time. A metrics change after start() can log an
      // unstarted timer with -1 elapsed, or skip logging a started one.
      StringBuffer msg = getLogHeader();

      if (businessDelegateDDInfo != null)
      {
        msg.append("Implementation class = " + businessDelegateDDInfo.getImplementationClassName() + "\n");
        msg.append("Signature = " + businessDelegateDDInfo.getSignature() + "\n");
        msg.append("Technology type = " + businessDelegateDDInfo.getTechnologyType() + "\n");
      }
      if (method != null && method.length() > 0)
      {
        msg.append("Method = ");
        msg.append(method);
        msg.append("\n");
      }

      //Log the audit info
      log(msg);
    }
  }

  /**
   * Stop timer and log info
   * @param serviceInfo
   */
  public void stopAndLog(ServiceInfo serviceInfo)
  {
    //Stop timer (even if it wasn't started)
    stop();

    //Log info ONLY if Timer setting criteria is met
    if (isAuditTarget())
    {
      StringBuffer msg = getLogHeader();

      if (serviceInfo != null)
      {
        msg.append("Implementation class = " + serviceInfo.getName() + "\n");
        msg.append("Signature = " + serviceInfo.getSignature() + "\n");
        msg.append("Technology type = " + serviceInfo.getTechnology() + "\n");
      }

      //Log the audit info
      log(msg);
    }
  }

  /**
   * Header audit message with time, type of action, and milliseconds elapsed
   * @return
   */
  private StringBuffer getLogHeader()
  {
    StringBuffer msg = new StringBuffer("\nAudit Timer\n");

    //Convert time to a readable date-time stamp
    GregorianCalendar gc = new GregorianCalendar();
    // If start() never ran, _startTimeMillis is 0 and the stamp shows the epoch in local time.
    gc.setTimeInMillis(_startTimeMillis);
    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy hh:mm:ss:SSS");
    msg.append(sdf.format(gc.getTime()));
    msg.append("\n");

    //Add type of action timed
    msg.append("Action = ");
    msg.append(_timerType.getDescription());
    msg.append("\n");
    //Add elapsed milliseconds
    msg.append("Elapsed milliseconds = ");
    msg.append(_timeElapsedMillis);
    msg.append("\n");

    return msg;
  }

  /**
   * Stop the timer
   * @return
   */
  public long stop()
  {
    // Zero means start() never ran, either because it was not called or because this was not an
    // audit target. Repeated calls re-measure from the same start.
    if (_startTimeMillis == 0L)
    {
       //CAIPAuditTimer.start() not called before stop()
      _timeElapsedMillis = -1L;
    }
    else
    {
      //Stop timing
      _stopTimeMillis = System.currentTimeMillis();
      _timeElapsedMillis = _stopTimeMillis - _startTimeMillis;
    }

    return _timeElapsedMillis;
  }

  /**
   * Log audit info
   * @param message
   */
  private void log(StringBuffer message)
  {
    _log.info(message.toString());
  }

  public long getTimeElapsedMillis()
  {
    return _timeElapsedMillis;
  }

  public void setPerformaceMetricsInfo(PerformanceMetricsInfo aPmi)
  {
    this._pmi = aPmi;
  }
  public void setLogger(Logger aLogger)
  {
    _log = aLogger;
  }
}
