/*
 * Client-side proxy for the demographics service home. Each public home method packs its arguments
 * into an Object array and passes them to the remote reference, together with that method's
 * descriptor and its reflected Method, then casts the reply to the declared return type. Every
 * call reads the static methods array and descriptor fields, so the constructor must run
 * ensureInitialized before any method is used. Each method's index (0 to 9) follows the order of
 * the array built from the stub's interfaces, and the skeleton's dispatch switch uses the same
 * numbering. Errors, runtime exceptions and declared checked exceptions pass through unchanged;
 * any other Throwable is wrapped in RemoteRuntimeException.
 */
package gov.va.med.esr.service.external.demographics.ejb;

import java.lang.reflect.Method;

import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;

import weblogic.ejb20.interfaces.RemoteHome;
import weblogic.rmi.extensions.RemoteRuntimeException;
import weblogic.rmi.extensions.server.RemoteReference;
import weblogic.rmi.extensions.server.RuntimeMethodDescriptor;
import weblogic.rmi.internal.MethodDescriptor;
import weblogic.rmi.internal.Stub;
import weblogic.rmi.internal.StubInfo;
import weblogic.rmi.internal.StubInfoIntf;
import weblogic.rmi.utils.Utilities;

/**
 * Implements the bean-specific home and the container's RemoteHome together, so one proxy carries
 * both the create call and the container calls such as allocateEJBObject, undeploy and
 * usesBeanManagedTx.
 */
public final class
DemographicsServiceBean_ht24v4_HomeImpl_12212_WLStub
  extends Stub
  implements StubInfoIntf, DemographicsServiceHome, EJBHome, RemoteHome
{

  /**
   * Taken from the StubInfo in the constructor; every remote call in this class goes through it.
   */
  private final RemoteReference remoteReference;
  /**
   * Shared by all instances and read or written only inside the synchronized ensureInitialized, so
   * the descriptors are built at most once per loaded class.
   */
  private static boolean initialized = false;
  /**
   * Remote methods in the order returned for the stub's interfaces; methods[i] pairs with
   * descriptor i, and each public method uses a fixed i, for example create uses 2.
   */
  private static Method[] methods;
  /**
   * Descriptors 0 to 9 are static and built together in ensureInitialized, one for each entry of
   * methods.
   */
  private static RuntimeMethodDescriptor descriptor0;
  private static RuntimeMethodDescriptor descriptor1;
  private static RuntimeMethodDescriptor descriptor2;
  private static RuntimeMethodDescriptor descriptor3;
  private static RuntimeMethodDescriptor descriptor4;
  private static RuntimeMethodDescriptor descriptor5;
  private static RuntimeMethodDescriptor descriptor6;
  private static RuntimeMethodDescriptor descriptor7;
  private static RuntimeMethodDescriptor descriptor8;
  private static RuntimeMethodDescriptor descriptor9;
  /**
   * Kept so getStubInfo can hand back the same object the proxy was built from.
   */
  private final StubInfo stubinfo;
  /**
   * Home interface class, loaded by name the first time a descriptor is built and then reused for
   * the other nine.
   */
  private static Class demographicsServiceHomeClass;


  /**
   * Order matters here: stubinfo is stored before its remote reference is read, and
   * ensureInitialized runs last so the static descriptors exist before any method can be called.
   * The timeout and object ID inside the descriptors come from the StubInfo of the first instance
   * built, and later instances reuse them unchanged.
   */
  public DemographicsServiceBean_ht24v4_HomeImpl_12212_WLStub(StubInfo stubinfo)
  {
    super(stubinfo);
    this.stubinfo = stubinfo;
    this.remoteReference = this.stubinfo.getRemoteRef();
    ensureInitialized(this.stubinfo);
  }

  /**
   * Sends a call with no arguments using descriptor0 and methods[0], and casts the reply to
   * EJBObject. A reply of another type fails the cast, and the ClassCastException is rethrown as a
   * runtime exception.
   */
  public final EJBObject  allocateEJBObject()
    throws java.rmi.RemoteException
  {
    try
    {

      Object[] args = new Object[]{};
      RuntimeMethodDescriptor md = descriptor0;
      Object result = remoteReference.invoke(this, md,  args, this.methods[0]);
      return ( EJBObject )result;

    }
    catch (java.lang.Error e)
    {
      // Error and RuntimeException are caught ahead of Throwable so that they leave unwrapped; if
      // the final catch came first, it would wrap them as well.
      throw e;
    }
    catch (java.lang.RuntimeException e)
    {
      throw e;
    }
    catch (java.rmi.RemoteException e)
    {
      throw e;
    }
    catch (Throwable e)
    {
      // Reached only for a checked exception that this method does not declare. It is wrapped in
      // an unchecked RemoteRuntimeException so it can leave a method whose throws clause does not
      // name it.
      throw new RemoteRuntimeException("Unexpected Exception", e);
    }
  }

  /**
   * Same path as the no-argument form, but uses index 1 and sends parm1 as the only element of the
   * argument array.
   */
  public final EJBObject  allocateEJBObject(Object parm1)
    throws java.rmi.RemoteException
  {
    try
    {

      Object[] args = new Object[]{parm1};
      RuntimeMethodDescriptor md = descriptor1;
      Object result = remoteReference.invoke(this, md,  args, this.methods[1]);
      return ( EJBObject )result;

    }
    catch (java.lang.Error e)
    {
      throw e;
    }
    catch (java.lang.RuntimeException e)
    {
      throw e;
    }
    catch (java.rmi.RemoteException e)
    {
      throw e;
    }
    catch (Throwable e)
    {
      throw new RemoteRuntimeException("Unexpected Exception", e);
    }
  }

  /**
   * Turns ClassNotFoundException into NoClassDefFoundError, keeping only the message, so callers
   * in static setup need no checked handler.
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
  /**
   * Uses index 2. CreateException has its own catch, so a create failure on the server reaches the
   * caller as itself and not wrapped.
   */
  public final RemoteDemographicsService  create()
    throws javax.ejb.CreateException, java.rmi.RemoteException
  {
    try
    {

      Object[] args = new Object[]{};
      RuntimeMethodDescriptor md = descriptor2;
      Object result = remoteReference.invoke(this, md,  args, this.methods[2]);
      return ( RemoteDemographicsService )result;

    }
    catch (java.lang.Error e)
    {
      throw e;
    }
    catch (java.lang.RuntimeException e)
    {
      throw e;
    }
    catch (javax.ejb.CreateException e)
    {
      throw e;
    }
    catch (java.rmi.RemoteException e)
    {
      throw e;
    }
    catch (Throwable e)
    {
      throw new RemoteRuntimeException("Unexpected Exception", e);
    }
  }

  /**
   * Synchronized and static so that constructors running at the same time build the shared
   * descriptors only once. Because the flag is set only at the end, an exception partway through
   * leaves it false and the next constructor starts again.
   */
  private static synchronized void ensureInitialized(StubInfo stubInfo) {
    if (initialized) {
      return;
    }

    // The order of this array fixes which index each public method must use.
    methods = Utilities.getRemoteRMIMethods(stubInfo.getInterfaces());
    // Each descriptor joins the reflected method with the home interface class, a per-method
    // timeout, the remote object ID and the name of a per-method exception wrapper class, all
    // taken from the StubInfo. The ternary loads the home class only on the first line and stores
    // it for the lines that follow.
    descriptor0 = new MethodDescriptor(methods[0],demographicsServiceHomeClass == null ?demographicsServiceHomeClass = loadClass("gov.va.med.esr.service.external.demographics.ejb.DemographicsServiceHome"):demographicsServiceHomeClass, false, true, false, true, stubInfo.getTimeOut(methods[0]), stubInfo.getRemoteRef().getObjectID(), false,stubInfo.getRemoteExceptionWrapperClassName(methods[0]));
    descriptor1 = new MethodDescriptor(methods[1],demographicsServiceHomeClass == null ?demographicsServiceHomeClass = loadClass("gov.va.med.esr.service.external.demographics.ejb.DemographicsServiceHome"):demographicsServiceHomeClass, false, true, false, true, stubInfo.getTimeOut(methods[1]), stubInfo.getRemoteRef().getObjectID(), false,stubInfo.getRemoteExceptionWrapperClassName(methods[1]));
    descriptor2 = new MethodDescriptor(methods[2],demographicsServiceHomeClass == null ?demographicsServiceHomeClass = loadClass("gov.va.med.esr.service.external.demographics.ejb.DemographicsServiceHome"):demographicsServiceHomeClass, false, true, false, true, stubInfo.getTimeOut(methods[2]), stubInfo.getRemoteRef().getObjectID(), false,stubInfo.getRemoteExceptionWrapperClassName(methods[2]));
    descriptor3 = new MethodDescriptor(methods[3],demographicsServiceHomeClass == null ?demographicsServiceHomeClass = loadClass("gov.va.med.esr.service.external.demographics.ejb.DemographicsServiceHome"):demographicsServiceHomeClass, false, true, false, true, stubInfo.getTimeOut(methods[3]), stubInfo.getRemoteRef().getObjectID(), false,stubInfo.getRemoteExceptionWrapperClassName(methods[3]));
    descriptor4 = new MethodDescriptor(methods[4],demographicsServiceHomeClass == null ?demographicsServiceHomeClass = loadClass("gov.va.med.esr.service.external.demographics.ejb.DemographicsServiceHome"):demographicsServiceHomeClass, false, true, false, true, stubInfo.getTimeOut(methods[4]), stubInfo.getRemoteRef().getObjectID(), false,stubInfo.getRemoteExceptionWrapperClassName(methods[4]));
    descriptor5 = new MethodDescriptor(methods[5],demographicsServiceHomeClass == null ?demographicsServiceHomeClass = loadClass("gov.va.med.esr.service.external.demographics.ejb.DemographicsServiceHome"):demographicsServiceHomeClass, false, true, false, true, stubInfo.getTimeOut(methods[5]), stubInfo.getRemoteRef().getObjectID(), false,stubInfo.getRemoteExceptionWrapperClassName(methods[5]));
    descriptor6 = new MethodDescriptor(methods[6],demographicsServiceHomeClass == null ?demographicsServiceHomeClass = loadClass("gov.va.med.esr.service.external.demographics.ejb.DemographicsServiceHome"):demographicsServiceHomeClass, false, true, false, true, stubInfo.getTimeOut(methods[6]), stubInfo.getRemoteRef().getObjectID(), false,stubInfo.getRemoteExceptionWrapperClassName(methods[6]));
    descriptor7 = new MethodDescriptor(methods[7],demographicsServiceHomeClass == null ?demographicsServiceHomeClass = loadClass("gov.va.med.esr.service.external.demographics.ejb.DemographicsServiceHome"):demographicsServiceHomeClass, false, true, false, true, stubInfo.getTimeOut(methods[7]), stubInfo.getRemoteRef().getObjectID(), false,stubInfo.getRemoteExceptionWrapperClassName(methods[7]));
    descriptor8 = new MethodDescriptor(methods[8],demographicsServiceHomeClass == null ?demographicsServiceHomeClass = loadClass("gov.va.med.esr.service.external.demographics.ejb.DemographicsServiceHome"):demographicsServiceHomeClass, false, true, false, true, stubInfo.getTimeOut(methods[8]), stubInfo.getRemoteRef().getObjectID(), false,stubInfo.getRemoteExceptionWrapperClassName(methods[8]));
    descriptor9 = new MethodDescriptor(methods[9],demographicsServiceHomeClass == null ?demographicsServiceHomeClass = loadClass("gov.va.med.esr.service.external.demographics.ejb.DemographicsServiceHome"):demographicsServiceHomeClass, false, true, false, true, stubInfo.getTimeOut(methods[9]), stubInfo.getRemoteRef().getObjectID(), false,stubInfo.getRemoteExceptionWrapperClassName(methods[9]));
    // Set last, so the early return above can only skip an initialization that finished.
    initialized = true;
  }

  /**
   * Index 3, with no arguments; the reply is cast to EJBMetaData.
   */
  public final EJBMetaData  getEJBMetaData()
    throws java.rmi.RemoteException
  {
    try
    {

      Object[] args = new Object[]{};
      RuntimeMethodDescriptor md = descriptor3;
      Object result = remoteReference.invoke(this, md,  args, this.methods[3]);
      return ( EJBMetaData )result;

    }
    catch (java.lang.Error e)
    {
      throw e;
    }
    catch (java.lang.RuntimeException e)
    {
      throw e;
    }
    catch (java.rmi.RemoteException e)
    {
      throw e;
    }
    catch (Throwable e)
    {
      throw new RemoteRuntimeException("Unexpected Exception", e);
    }
  }

  /**
   * Index 4, with no arguments; the reply is cast to HomeHandle.
   */
  public final HomeHandle  getHomeHandle()
    throws java.rmi.RemoteException
  {
    try
    {

      Object[] args = new Object[]{};
      RuntimeMethodDescriptor md = descriptor4;
      Object result = remoteReference.invoke(this, md,  args, this.methods[4]);
      return ( HomeHandle )result;

    }
    catch (java.lang.Error e)
    {
      throw e;
    }
    catch (java.lang.RuntimeException e)
    {
      throw e;
    }
    catch (java.rmi.RemoteException e)
    {
      throw e;
    }
    catch (Throwable e)
    {
      throw new RemoteRuntimeException("Unexpected Exception", e);
    }
  }

  /**
   * Index 5, with no arguments; the reply is cast to String.
   */
  public final String  getIsIdenticalKey()
    throws java.rmi.RemoteException
  {
    try
    {

      Object[] args = new Object[]{};
      RuntimeMethodDescriptor md = descriptor5;
      Object result = remoteReference.invoke(this, md,  args, this.methods[5]);
      return ( String )result;

    }
    catch (java.lang.Error e)
    {
      throw e;
    }
    catch (java.lang.RuntimeException e)
    {
      throw e;
    }
    catch (java.rmi.RemoteException e)
    {
      throw e;
    }
    catch (Throwable e)
    {
      throw new RemoteRuntimeException("Unexpected Exception", e);
    }
  }

  public StubInfo getStubInfo()
  {
    return this.stubinfo;
  }

  /**
   * Index 6, with parm1 as the only argument. The reply is ignored, and RemoveException gets its
   * own catch so it passes through unwrapped.
   */
  public final void  remove(Object parm1)
    throws java.rmi.RemoteException,
           javax.ejb.RemoveException
  {
    try
    {

      Object[] args = new Object[]{parm1};
      RuntimeMethodDescriptor md = descriptor6;
      remoteReference.invoke(this, md,  args, this.methods[6]);

    }
    catch (java.lang.Error e)
    {
      throw e;
    }
    catch (java.lang.RuntimeException e)
    {
      throw e;
    }
    catch (java.rmi.RemoteException e)
    {
      throw e;
    }
    catch (javax.ejb.RemoveException e)
    {
      throw e;
    }
    catch (Throwable e)
    {
      throw new RemoteRuntimeException("Unexpected Exception", e);
    }
  }

  /**
   * Same as remove(Object) but uses index 7, so the Handle overload reaches its own server-side
   * case.
   */
  public final void  remove(Handle parm1)
    throws java.rmi.RemoteException,
           javax.ejb.RemoveException
  {
    try
    {

      Object[] args = new Object[]{parm1};
      RuntimeMethodDescriptor md = descriptor7;
      remoteReference.invoke(this, md,  args, this.methods[7]);

    }
    catch (java.lang.Error e)
    {
      throw e;
    }
    catch (java.lang.RuntimeException e)
    {
      throw e;
    }
    catch (java.rmi.RemoteException e)
    {
      throw e;
    }
    catch (javax.ejb.RemoveException e)
    {
      throw e;
    }
    catch (Throwable e)
    {
      throw new RemoteRuntimeException("Unexpected Exception", e);
    }
  }

  /**
   * Index 8, with no arguments and no return value.
   */
  public final void  undeploy()
    throws java.rmi.RemoteException
  {
    try
    {

      Object[] args = new Object[]{};
      RuntimeMethodDescriptor md = descriptor8;
      remoteReference.invoke(this, md,  args, this.methods[8]);

    }
    catch (java.lang.Error e)
    {
      throw e;
    }
    catch (java.lang.RuntimeException e)
    {
      throw e;
    }
    catch (java.rmi.RemoteException e)
    {
      throw e;
    }
    catch (Throwable e)
    {
      throw new RemoteRuntimeException("Unexpected Exception", e);
    }
  }

  /**
   * Index 9. The reply comes back as a Boolean object and is unboxed, so a null reply would throw
   * NullPointerException, which the runtime catch passes through.
   */
  public final boolean  usesBeanManagedTx()
    throws java.rmi.RemoteException
  {
    try
    {

      Object[] args = new Object[]{};
      RuntimeMethodDescriptor md = descriptor9;
      Object result = remoteReference.invoke(this, md,  args, this.methods[9]);
      return ( (Boolean) result).booleanValue();

    }
    catch (java.lang.Error e)
    {
      throw e;
    }
    catch (java.lang.RuntimeException e)
    {
      throw e;
    }
    catch (java.rmi.RemoteException e)
    {
      throw e;
    }
    catch (Throwable e)
    {
      throw new RemoteRuntimeException("Unexpected Exception", e);
    }
  }

}
