/*
 * Server-side dispatcher for the same ten home methods: a method index picks a switch case that
 * casts the target object to the interface declaring the method (RemoteHome, EJBHome or
 * PersonServiceHome), calls it and returns the outcome. The first invoke reads arguments from the
 * inbound message, calls associateResponseData, then writes the return value to the outbound
 * message; the second takes arguments already in an array and returns the result directly. Case
 * numbers match the stub's descriptor indices. The Class objects used for reading and writing are
 * looked up by name on first use and kept in static fields.
 */
package gov.va.med.esr.service.external.person.ejb;

import java.io.DataOutput;
import java.io.IOException;
import java.rmi.MarshalException;
import java.rmi.UnmarshalException;

import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;

import weblogic.ejb20.interfaces.RemoteHome;
import weblogic.rmi.internal.Skeleton;
import weblogic.rmi.spi.InboundRequest;
import weblogic.rmi.spi.OutboundResponse;

public final class PersonServiceBean_jcqscg_HomeImpl_WLSkel extends Skeleton 
{

  /**
   * Cached Class objects; each stays null until the first case that needs it calls loadClass.
   */
  static private Class remotePersonServiceClass = null;
  static private Class objectClass = null;
  static private Class stringClass = null;
  static private Class ejbMetaDataClass = null;
  static private Class ejbObjectClass = null;
  static private Class handleClass = null;
  static private Class homeHandleClass = null;


  /**
   * Turns ClassNotFoundException into NoClassDefFoundError, so the inline lookups need no throws
   * clause of their own.
   */
  static Class loadClass(String clsname)
  {
    try {
      return Class.forName(clsname);
    } catch (ClassNotFoundException cnfe) {
      throw new java.lang.NoClassDefFoundError(cnfe.getMessage());
    }
  }

  /**
   * If the target method throws, control leaves before associateResponseData and before anything
   * is written, and the exception propagates out of invoke.
   */
  public OutboundResponse invoke(int methodIndex, InboundRequest request, 
    OutboundResponse response, Object object)
    throws Exception
  {
    Object retValue;
    switch (methodIndex) 
    {
      case 0:
      retValue = 
      ((RemoteHome) object).allocateEJBObject();
        associateResponseData(request, response);
      try
      {
        // The value is written with EJBObject as its declared type, the same type the stub casts
        // the reply to.
        response.getMsgOutput().writeObject(retValue, ejbObjectClass==null ? (ejbObjectClass = loadClass("javax.ejb.EJBObject")) : ejbObjectClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
      case 1:
      {
          Object arg0 = null;
      
          try
          {
            // The argument is read before the call; an IOException or ClassNotFoundException while
            // reading both become UnmarshalException, so the target is never called on incomplete
            // input.
            arg0 = (Object) request.getMsgInput().readObject(objectClass==null ? (objectClass = loadClass("java.lang.Object")) : objectClass);
      
          }
          catch (IOException ioe)
          {
            throw new UnmarshalException("error unmarshalling arguments", ioe);
          }
          catch (ClassNotFoundException cnfe)
          {
            throw new UnmarshalException("error unmarshalling arguments", cnfe);
          }
      retValue = 
      ((RemoteHome) object).allocateEJBObject(arg0);
        associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(retValue, ejbObjectClass==null ? (ejbObjectClass = loadClass("javax.ejb.EJBObject")) : ejbObjectClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
      }
      case 2:
      retValue = 
      ((PersonServiceHome) object).create();
        associateResponseData(request, response);
      try
      {
        // Written with RemotePersonService as its declared type, matching the stub's cast in
        // create.
        response.getMsgOutput().writeObject(retValue, remotePersonServiceClass==null ? (remotePersonServiceClass = loadClass("gov.va.med.esr.service.external.person.ejb.RemotePersonService")) : remotePersonServiceClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
      case 3:
      retValue = 
      ((EJBHome) object).getEJBMetaData();
        associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(retValue, ejbMetaDataClass==null ? (ejbMetaDataClass = loadClass("javax.ejb.EJBMetaData")) : ejbMetaDataClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
      case 4:
      retValue = 
      ((EJBHome) object).getHomeHandle();
        associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(retValue, homeHandleClass==null ? (homeHandleClass = loadClass("javax.ejb.HomeHandle")) : homeHandleClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
      case 5:
      retValue = 
      ((RemoteHome) object).getIsIdenticalKey();
        associateResponseData(request, response);
      try
      {
        // Written with String as its declared type, matching the stub's cast in getIsIdenticalKey.
        response.getMsgOutput().writeObject(retValue, stringClass==null ? (stringClass = loadClass("java.lang.String")) : stringClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
      case 6:
      {
          Object arg0 = null;
      
          try
          {
            arg0 = (Object) request.getMsgInput().readObject(objectClass==null ? (objectClass = loadClass("java.lang.Object")) : objectClass);
      
          }
          catch (IOException ioe)
          {
            throw new UnmarshalException("error unmarshalling arguments", ioe);
          }
          catch (ClassNotFoundException cnfe)
          {
            throw new UnmarshalException("error unmarshalling arguments", cnfe);
          }
      ((EJBHome) object).remove(arg0);
        // remove returns nothing, so response data is associated but no value is written.
        associateResponseData(request, response);
      break;
      }
      case 7:
      {
          Handle arg0 = null;
      
          try
          {
            // Read with Handle as the expected class so the call goes to remove(Handle), not
            // remove(Object).
            arg0 = (Handle) request.getMsgInput().readObject(handleClass==null ? (handleClass = loadClass("javax.ejb.Handle")) : handleClass);
      
          }
          catch (IOException ioe)
          {
            throw new UnmarshalException("error unmarshalling arguments", ioe);
          }
          catch (ClassNotFoundException cnfe)
          {
            throw new UnmarshalException("error unmarshalling arguments", cnfe);
          }
      ((EJBHome) object).remove(arg0);
        associateResponseData(request, response);
      break;
      }
      case 8:
      ((RemoteHome) object).undeploy();
        // As with remove, only response data is associated; no value follows.
        associateResponseData(request, response);
      break;
      case 9:
      // Kept as a primitive and written with writeBoolean, so the message output must implement
      // DataOutput or the cast throws ClassCastException.
      boolean retLocal = 
      ((RemoteHome) object).usesBeanManagedTx();
        associateResponseData(request, response);
      try
      {
        ((DataOutput) response.getMsgOutput()).writeBoolean(retLocal);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;

    default:
      // Example: index 10 falls through to here and raises "Method identifier [10] out of range".
      throw new UnmarshalException(
        "Method identifier [" + methodIndex + "] out of range");
    }

    return response;
  }

  /**
   * Same dispatch without reading or writing a message: arguments come from args, the void methods
   * return null and the boolean from case 9 is boxed.
   */
  public Object invoke(int methodIndex, Object[] args, Object object)
    throws Exception
  {
    switch (methodIndex) 
    {
      case 0:
      return ((RemoteHome) object).allocateEJBObject();
      case 1:
      return ((RemoteHome) object).allocateEJBObject((Object) args[0]);
      case 2:
      return ((PersonServiceHome) object).create();
      case 3:
      return ((EJBHome) object).getEJBMetaData();
      case 4:
      return ((EJBHome) object).getHomeHandle();
      case 5:
      return ((RemoteHome) object).getIsIdenticalKey();
      case 6:
      ((EJBHome) object).remove((Object) args[0]);
      return null;
      case 7:
      ((EJBHome) object).remove((Handle) args[0]);
      return null;
      case 8:
      ((RemoteHome) object).undeploy();
      return null;
      case 9:
      return new Boolean(((RemoteHome) object).usesBeanManagedTx());

    default:
      throw new UnmarshalException(
        "Method identifier [" + methodIndex + "] out of range");
    }
  }

}
