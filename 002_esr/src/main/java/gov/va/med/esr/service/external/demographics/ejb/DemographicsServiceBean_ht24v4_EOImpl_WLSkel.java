/*
 * Dispatches incoming calls for the demographics remote object by method index, 0 to 5:
 * getEJBHome, getHandle, getPrimaryKey, isIdentical, notifyOfDemographicsChange and remove. The
 * first invoke reads any argument from the request's message input, calls the method on obj, calls
 * associateResponseData, and then writes the return value to the response output. The second
 * invoke makes the same calls with an already-built args array and returns the value directly. The
 * Class objects used as type hints for reading and writing are loaded on first use and cached in
 * static fields.
 */
package gov.va.med.esr.service.external.demographics.ejb;

public final class DemographicsServiceBean_ht24v4_EOImpl_WLSkel extends weblogic.rmi.internal.Skeleton
{

  /**
   * Same loading rule as in the stub: a missing class becomes NoClassDefFoundError.
   */
  static Class classForName(String s)
  {
    try {
      return Class.forName(s);
    } catch(ClassNotFoundException e) {
      throw new java.lang.NoClassDefFoundError(e.getMessage());
    }
  }
  /**
   * Type hints for readObject and writeObject. Each is null until its method index is first
   * handled.
   */
  private static Class demographicsChangeSummaryClass;
  private static Class objectClass;
  private static Class ejbHomeClass;
  private static Class ejbObjectClass;
  private static Class handleClass;

  public weblogic.rmi.spi.OutboundResponse invoke(
    int methodIndex,
    weblogic.rmi.spi.InboundRequest request,
    weblogic.rmi.spi.OutboundResponse response,
    Object obj) throws Exception {

    java.lang.Object retval;

    switch (methodIndex)
    {

    case 0:
      retval = ((javax.ejb.EJBObject) obj).getEJBHome(
      );

      // Runs only after the bean call has returned, so a call that throws never reaches it and
      // writes no reply data.
      associateResponseData(request, response);

      try {
        // The return value is written with its declared type as the hint. An IOException while
        // writing becomes MarshalException.
        response.getMsgOutput().writeObject(retval,ejbHomeClass== null?(ejbHomeClass = classForName("javax.ejb.EJBHome")):ejbHomeClass);
      } catch (java.io.IOException e) {
        throw new java.rmi.MarshalException("error marshalling return", e);
      }
      return response;

    case 1:
      retval = ((javax.ejb.EJBObject) obj).getHandle(
      );

      associateResponseData(request, response);

      try {
        response.getMsgOutput().writeObject(retval,handleClass== null?(handleClass = classForName("javax.ejb.Handle")):handleClass);
      } catch (java.io.IOException e) {
        throw new java.rmi.MarshalException("error marshalling return", e);
      }
      return response;

    case 2:
      retval = ((javax.ejb.EJBObject) obj).getPrimaryKey(
      );

      associateResponseData(request, response);

      try {
        response.getMsgOutput().writeObject(retval,objectClass== null?(objectClass = classForName("java.lang.Object")):objectClass);
      } catch (java.io.IOException e) {
        throw new java.rmi.MarshalException("error marshalling return", e);
      }
      return response;

    case 3:
      javax.ejb.EJBObject object;

      try {
        // The argument is read before the bean is touched. Both I/O and class-loading failures
        // become UnmarshalException, so the bean method never runs on a bad request.
        object = (javax.ejb.EJBObject) request.getMsgInput().readObject(ejbObjectClass== null?(ejbObjectClass = classForName("javax.ejb.EJBObject")):ejbObjectClass);
      } catch(java.io.IOException e) {
        throw new java.rmi.UnmarshalException("error unmarshalling arguments",e);
      } catch(java.lang.ClassNotFoundException e) {
        throw new java.rmi.UnmarshalException("error unmarshalling arguments",e);
      }

      boolean identical = ((javax.ejb.EJBObject) obj).isIdentical(object
      );

      associateResponseData(request, response);

      // The result is written as a primitive boolean through DataOutput rather than as an object.
      try {
        ((java.io.DataOutput) response.getMsgOutput()).writeBoolean(identical);
      } catch (java.io.IOException e) {
        throw new java.rmi.MarshalException("error marshalling return", e);
      }
      return response;

    case 4:
      gov.va.med.esr.service.external.demographics.DemographicsChangeSummary summary;

      try {
        // For this index the argument read is the DemographicsChangeSummary, with the same
        // unmarshalling rules as the isIdentical case.
        summary = (gov.va.med.esr.service.external.demographics.DemographicsChangeSummary) request.getMsgInput().readObject(demographicsChangeSummaryClass== null?(demographicsChangeSummaryClass = classForName("gov.va.med.esr.service.external.demographics.DemographicsChangeSummary")):demographicsChangeSummaryClass);
      } catch(java.io.IOException e) {
        throw new java.rmi.UnmarshalException("error unmarshalling arguments",e);
      } catch(java.lang.ClassNotFoundException e) {
        throw new java.rmi.UnmarshalException("error unmarshalling arguments",e);
      }

      ((gov.va.med.esr.service.external.demographics.ejb.RemoteDemographicsService) obj).notifyOfDemographicsChange(summary
      );

      // The method is void, so only the associated response data is sent and nothing is written to
      // the output.
      associateResponseData(request, response);

      return response;

    case 5:
      ((javax.ejb.EJBObject) obj).remove(
      );

      associateResponseData(request, response);

      return response;

    default:
      // An unknown index, for example 6, is reported as an unmarshalling failure that includes the
      // index.
      throw new java.rmi.UnmarshalException(
        "Method identifier [" + methodIndex + "] out of range");
    }

  }


  /**
   * In-process path: nothing is marshalled and args are cast as given. Void methods return null,
   * and the boolean result is boxed.
   */
  public Object invoke(int methodIndex, Object[] args, Object obj) throws Exception {

    java.lang.Object retval;

    switch (methodIndex)
    {

    case 0:
      retval = ((javax.ejb.EJBObject) obj).getEJBHome(
      );

      return retval;

    case 1:
      retval = ((javax.ejb.EJBObject) obj).getHandle(
      );

      return retval;

    case 2:
      retval = ((javax.ejb.EJBObject) obj).getPrimaryKey(
      );

      return retval;

    case 3:
      boolean identical = ((javax.ejb.EJBObject) obj).isIdentical(
          (javax.ejb.EJBObject) args[0]
      );

      // Boxes the primitive result so it fits the Object return type.
      return new java.lang.Boolean(identical);

    case 4:
      ((gov.va.med.esr.service.external.demographics.ejb.RemoteDemographicsService) obj).notifyOfDemographicsChange(
          (gov.va.med.esr.service.external.demographics.DemographicsChangeSummary) args[0]
      );

      return null;

    case 5:
      ((javax.ejb.EJBObject) obj).remove(
      );

      return null;

    default:
      throw new java.rmi.UnmarshalException(
        "Method identifier [" + methodIndex + "] out of range");
    }

  }


}
