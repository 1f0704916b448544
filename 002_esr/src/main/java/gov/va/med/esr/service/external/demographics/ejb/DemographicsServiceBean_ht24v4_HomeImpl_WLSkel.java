/*
 * Server-side dispatcher for the demographics home. The stream form of invoke reads any argument
 * from the inbound message and calls the matching method on the target, cast to the interface that
 * declares that method. It then calls associateResponseData and writes the return value to the
 * outbound message. The array form does the same work for arguments already unmarshalled and
 * returns the result directly, boxing the boolean and returning null for void methods. Case
 * numbers 0 to 9 match the client stub's indexes, and any other number raises UnmarshalException.
 */
package gov.va.med.esr.service.external.demographics.ejb;

import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;

import weblogic.ejb20.interfaces.RemoteHome;
import weblogic.rmi.internal.Skeleton;
import weblogic.rmi.spi.InboundRequest;
import weblogic.rmi.spi.OutboundResponse;

public final class
DemographicsServiceBean_ht24v4_HomeImpl_WLSkel
  extends Skeleton
{
  /**
   * Class objects used as declared types when marshalling; each stays null until the first case
   * that needs it loads it by name.
   */
  private static Class eJBObjectClass;
  private static Class handleClass;
  private static Class eJBMetaDataClass;
  private static Class objectClass;
  private static Class remoteDemographicsServiceClass;
  private static Class stringClass;
  private static Class homeHandleClass;

  public DemographicsServiceBean_ht24v4_HomeImpl_WLSkel()
  {
  }

  /**
   * One case for each remote home method. If the target method throws, neither
   * associateResponseData nor the write runs, and the exception leaves through the throws clause.
   */
  public OutboundResponse invoke(int methodIndex,InboundRequest request,OutboundResponse response,Object target)
    throws java.lang.Exception
  {
    switch(methodIndex)
    {
      case 0: 

      {

        EJBObject result = ((RemoteHome)target).allocateEJBObject();
        // Runs after the target returns and before the result is written, so it is never called
        // for a failed invocation.
        this.associateResponseData(request,response);
        try
        {
          // Written with EJBObject as the declared type, not the runtime class of result.
          response.getMsgOutput().writeObject(result,eJBObjectClass == null ?eJBObjectClass = loadClass("javax.ejb.EJBObject"):eJBObjectClass);
        }
        catch(java.io.IOException e)
        {
          // A write failure becomes MarshalException, while a failure reading arguments becomes
          // UnmarshalException, so a client can tell which side of the call failed.
          throw new java.rmi.MarshalException("error marshalling return", e);
        }
      }
      break;
      case 1: 

      {

        Object parm1;
        try
        {
          // The argument is read with Object as its expected type because allocateEJBObject takes
          // an Object.
          parm1 = (Object)request.getMsgInput().readObject(objectClass == null ?objectClass = loadClass("java.lang.Object"):objectClass);
        }
        catch(java.io.IOException e)
        {
          throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
        }
        catch(java.lang.ClassNotFoundException e)
        {
          // A missing class for an incoming argument is reported as the same UnmarshalException as
          // a stream failure.
          throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
        }

        EJBObject result = ((RemoteHome)target).allocateEJBObject(parm1);
        this.associateResponseData(request,response);
        try
        {
          response.getMsgOutput().writeObject(result,eJBObjectClass == null ?eJBObjectClass = loadClass("javax.ejb.EJBObject"):eJBObjectClass);
        }
        catch(java.io.IOException e)
        {
          throw new java.rmi.MarshalException("error marshalling return", e);
        }
      }
      break;
      case 2: 

      {

        // create is declared on DemographicsServiceHome and not on the container's interfaces,
        // hence the different cast.
        RemoteDemographicsService result = ((DemographicsServiceHome)target).create();
        this.associateResponseData(request,response);
        try
        {
          response.getMsgOutput().writeObject(result,remoteDemographicsServiceClass == null ?remoteDemographicsServiceClass = loadClass("gov.va.med.esr.service.external.demographics.ejb.RemoteDemographicsService"):remoteDemographicsServiceClass);
        }
        catch(java.io.IOException e)
        {
          throw new java.rmi.MarshalException("error marshalling return", e);
        }
      }
      break;
      case 3: 

      {

        EJBMetaData result = ((EJBHome)target).getEJBMetaData();
        this.associateResponseData(request,response);
        try
        {
          response.getMsgOutput().writeObject(result,eJBMetaDataClass == null ?eJBMetaDataClass = loadClass("javax.ejb.EJBMetaData"):eJBMetaDataClass);
        }
        catch(java.io.IOException e)
        {
          throw new java.rmi.MarshalException("error marshalling return", e);
        }
      }
      break;
      case 4: 

      {

        HomeHandle result = ((EJBHome)target).getHomeHandle();
        this.associateResponseData(request,response);
        try
        {
          response.getMsgOutput().writeObject(result,homeHandleClass == null ?homeHandleClass = loadClass("javax.ejb.HomeHandle"):homeHandleClass);
        }
        catch(java.io.IOException e)
        {
          throw new java.rmi.MarshalException("error marshalling return", e);
        }
      }
      break;
      case 5: 

      {

        String result = ((RemoteHome)target).getIsIdenticalKey();
        this.associateResponseData(request,response);
        try
        {
          response.getMsgOutput().writeObject(result,stringClass == null ?stringClass = loadClass("java.lang.String"):stringClass);
        }
        catch(java.io.IOException e)
        {
          throw new java.rmi.MarshalException("error marshalling return", e);
        }
      }
      break;
      case 6: 

      {

        Object parm1;
        try
        {
          parm1 = (Object)request.getMsgInput().readObject(objectClass == null ?objectClass = loadClass("java.lang.Object"):objectClass);
        }
        catch(java.io.IOException e)
        {
          throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
        }
        catch(java.lang.ClassNotFoundException e)
        {
          throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
        }

        ((EJBHome)target).remove(parm1);
        // remove has no return value, so nothing is written after the response data is attached.
        this.associateResponseData(request,response);
      }
      break;
      case 7: 

      {

        Handle parm1;
        try
        {
          // The second remove overload reads its argument as a Handle, which separates case 7 from
          // case 6.
          parm1 = (Handle)request.getMsgInput().readObject(handleClass == null ?handleClass = loadClass("javax.ejb.Handle"):handleClass);
        }
        catch(java.io.IOException e)
        {
          throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
        }
        catch(java.lang.ClassNotFoundException e)
        {
          throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
        }

        ((EJBHome)target).remove(parm1);
        this.associateResponseData(request,response);
      }
      break;
      case 8: 

      {

        ((RemoteHome)target).undeploy();
        // undeploy is void, so the response carries no body.
        this.associateResponseData(request,response);
      }
      break;
      case 9: 

      {

        boolean result = ((RemoteHome)target).usesBeanManagedTx();
        this.associateResponseData(request,response);
        try
        {
          // The boolean is written as a primitive, not as an object.
          response.getMsgOutput().writeBoolean(result);
        }
        catch(java.io.IOException e)
        {
          throw new java.rmi.MarshalException("error marshalling return", e);
        }
      }
      break;
      default:
      // Any index outside 0 to 9 is rejected before the target is touched.
      throw new java.rmi.UnmarshalException("Method identifier [" + methodIndex + "] out of range");
    }
    // Returns the same response object it was given, now filled for the cases that produce a
    // result.
    return response;
  }


  /**
   * Array-based dispatch with the same numbering. args must already hold correctly typed values,
   * since each element is cast directly.
   */
  public Object invoke(int methodIndex, Object[] args, Object target)
    throws java.lang.Exception
  {
    switch(methodIndex)
    {
      case 0: 

      {

        return ((RemoteHome)target).allocateEJBObject();
      }
      case 1: 

      {

        return ((RemoteHome)target).allocateEJBObject((Object)args[0]);

      }
      case 2: 

      {

        return ((DemographicsServiceHome)target).create();
      }
      case 3: 

      {

        return ((EJBHome)target).getEJBMetaData();
      }
      case 4: 

      {

        return ((EJBHome)target).getHomeHandle();
      }
      case 5: 

      {

        return ((RemoteHome)target).getIsIdenticalKey();
      }
      case 6: 

      {

        ((EJBHome)target).remove((Object)args[0]);
      }
      // Void cases return null so the caller always receives an Object.
      return null;
      case 7: 

      {

        ((EJBHome)target).remove((Handle)args[0]);
      }
      return null;
      case 8: 

      {

        ((RemoteHome)target).undeploy();
      }
      return null;
      case 9: 

      {

        boolean result = ((RemoteHome)target).usesBeanManagedTx();
        // Boxed because this method returns Object.
        return new Boolean(result);
      }
      default:
      throw new java.rmi.UnmarshalException("Method identifier [" + methodIndex + "] out of range");
    }

  }

	
  /**
   * Same conversion as in the stub: ClassNotFoundException becomes NoClassDefFoundError with only
   * the message kept.
   */
  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new java.lang.NoClassDefFoundError(e.getMessage());
    }
  }
}
