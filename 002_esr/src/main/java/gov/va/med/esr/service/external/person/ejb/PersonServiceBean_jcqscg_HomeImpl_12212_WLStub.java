/*
 * Client-side proxy for PersonServiceHome. Each home method puts its arguments in an Object array
 * and forwards them through the shared RemoteReference, together with a per-method descriptor and
 * a reflective Method chosen by a fixed index. The constructor calls ensureInitialized, which
 * fills the static methods array and descriptors 0 to 9 once for the whole class, so no call can
 * work until a constructor has run. Index N here pairs with case N of the skeleton's dispatch
 * switch, so both ends must list the interface methods in the same order. Each call rethrows
 * Error, RuntimeException and its declared checked exceptions unchanged, and wraps any other
 * Throwable in RemoteRuntimeException.
 */
package gov.va.med.esr.service.external.person.ejb;

import java.lang.reflect.Method;
import java.rmi.RemoteException;

import javax.ejb.CreateException;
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

public final class PersonServiceBean_jcqscg_HomeImpl_12212_WLStub extends Stub
 implements StubInfoIntf , PersonServiceHome , EJBHome , RemoteHome
{
  /**
   * Taken from the StubInfo at construction; every remote call this instance makes goes through
   * it.
   */
  private final RemoteReference remoteRef;
  /**
   * Held so getStubInfo can hand it back locally, without a remote round trip.
   */
  private final StubInfo stubinfo;

  
  /**
   * The constructor of a WebLogic Server generated stub
   */
  public PersonServiceBean_jcqscg_HomeImpl_12212_WLStub (StubInfo stubinfo)
  {
    super(stubinfo);
    this.stubinfo = stubinfo;
    remoteRef = this.stubinfo.getRemoteRef();
    // Must finish before any home method runs, because the methods read static arrays that stay
    // null until it completes; later constructions return at once once initialized is true.
    ensureInitialized(this.stubinfo);
    
  }

  public final EJBObject allocateEJBObject() 
    throws RemoteException
  {
    try
    {

      // Descriptor 0 and methods[0] must both name the no-argument allocateEJBObject; an empty
      // argument array is sent because the method takes no parameters.
      return (EJBObject) remoteRef.invoke(this, 
        methodDescriptor0,
        new Object[0]
        ,methods[0]);
    }
    catch (Error e)
    {
      throw e;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Throwable e)
    {
      // Reached only by a checked exception the method does not declare, since Error,
      // RuntimeException and RemoteException are caught above; wrapping it keeps the signature's
      // throws clause valid.
      throw new RemoteRuntimeException("Unexpected Exception", e);
    }
  }

  public final EJBObject allocateEJBObject(Object key) 
    throws RemoteException
  {
    try
    {

      // The key travels as the single element of the argument array, under descriptor and method
      // index 1.
      return (EJBObject) remoteRef.invoke(this, 
        methodDescriptor1,
        new Object[] { key }
        ,methods[1]);
    }
    catch (Error e)
    {
      throw e;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Throwable e)
    {
      throw new RemoteRuntimeException("Unexpected Exception", e);
    }
  }

  
  
  /**
   * Loaded by the first descriptor built in ensureInitialized and reused by the other nine, so the
   * class is looked up by name only once.
   */
  static private Class personServiceHomeClass = null;
  /**
   * Filled from the stub's interfaces; indices 0 to 9 are read, so the lookup must return at least
   * ten methods or initialization fails with ArrayIndexOutOfBoundsException.
   */
  static private Method[] methods = null;
  /**
   * Set only after all ten descriptors are built, so if a class load fails partway the next
   * construction starts initialization again from the beginning.
   */
  static private boolean initialized = false;
  /**
   * One descriptor per remote method, shared by all instances of the stub; each stays null until
   * ensureInitialized has run.
   */
  static private RuntimeMethodDescriptor methodDescriptor0 = null;
  static private RuntimeMethodDescriptor methodDescriptor1 = null;
  static private RuntimeMethodDescriptor methodDescriptor2 = null;
  static private RuntimeMethodDescriptor methodDescriptor3 = null;
  static private RuntimeMethodDescriptor methodDescriptor4 = null;
  static private RuntimeMethodDescriptor methodDescriptor5 = null;
  static private RuntimeMethodDescriptor methodDescriptor6 = null;
  static private RuntimeMethodDescriptor methodDescriptor7 = null;
  static private RuntimeMethodDescriptor methodDescriptor8 = null;
  static private RuntimeMethodDescriptor methodDescriptor9 = null;

  /**
   * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so the conditional
   * expressions in ensureInitialized can call it without a throws clause.
   */
  static Class loadClass(String clsname)
  {
    try {
      return Class.forName(clsname);
    } catch (ClassNotFoundException cnfe) {
      throw new java.lang.NoClassDefFoundError(cnfe.getMessage());
    }
  }

  public final gov.va.med.esr.service.external.person.ejb.RemotePersonService create() 
    throws javax.ejb.CreateException, RemoteException
  {
    try
    {

      // CreateException is caught before RemoteException; both are declared by create, so either
      // one reaches the caller unchanged rather than being wrapped.
      return (RemotePersonService) remoteRef.invoke(this, 
        methodDescriptor2,
        new Object[0]
        ,methods[2]);
    }
    catch (Error e)
    {
      throw e;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (CreateException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Throwable e)
    {
      throw new RemoteRuntimeException("Unexpected Exception", e);
    }
  }

  /**
   * Static and synchronized on the class, so two stubs built at the same time cannot both build
   * the descriptors or see only some of them set.
   */
  private static synchronized void ensureInitialized(StubInfo stubinfo)
  {
    if (initialized) {
      return;
    }
    methods = Utilities.getRemoteRMIMethods(stubinfo.getInterfaces());
      // Each descriptor combines the Method, the home interface class, the timeout StubInfo gives
      // for that method, the object ID of the remote reference and the name of the remote
      // exception wrapper class; the boolean flags are the same in all ten.
      methodDescriptor0 =
      new MethodDescriptor(methods[0],
      personServiceHomeClass == null ? (personServiceHomeClass = loadClass("gov.va.med.esr.service.external.person.ejb.PersonServiceHome")) : personServiceHomeClass,
    
      false ,
      true, false, true,stubinfo.getTimeOut(methods[0]), 
      stubinfo.getRemoteRef().getObjectID(), false,
    stubinfo.getRemoteExceptionWrapperClassName(methods[0]));
  

    methodDescriptor1 =
      new MethodDescriptor(methods[1],
      personServiceHomeClass == null ? (personServiceHomeClass = loadClass("gov.va.med.esr.service.external.person.ejb.PersonServiceHome")) : personServiceHomeClass,
    
      false ,
      true, false, true,stubinfo.getTimeOut(methods[1]), 
      stubinfo.getRemoteRef().getObjectID(), false,
    stubinfo.getRemoteExceptionWrapperClassName(methods[1]));
  

    methodDescriptor2 =
      new MethodDescriptor(methods[2],
      personServiceHomeClass == null ? (personServiceHomeClass = loadClass("gov.va.med.esr.service.external.person.ejb.PersonServiceHome")) : personServiceHomeClass,
    
      false ,
      true, false, true,stubinfo.getTimeOut(methods[2]), 
      stubinfo.getRemoteRef().getObjectID(), false,
    stubinfo.getRemoteExceptionWrapperClassName(methods[2]));
  

    methodDescriptor3 =
      new MethodDescriptor(methods[3],
      personServiceHomeClass == null ? (personServiceHomeClass = loadClass("gov.va.med.esr.service.external.person.ejb.PersonServiceHome")) : personServiceHomeClass,
    
      false ,
      true, false, true,stubinfo.getTimeOut(methods[3]), 
      stubinfo.getRemoteRef().getObjectID(), false,
    stubinfo.getRemoteExceptionWrapperClassName(methods[3]));
  

    methodDescriptor4 =
      new MethodDescriptor(methods[4],
      personServiceHomeClass == null ? (personServiceHomeClass = loadClass("gov.va.med.esr.service.external.person.ejb.PersonServiceHome")) : personServiceHomeClass,
    
      false ,
      true, false, true,stubinfo.getTimeOut(methods[4]), 
      stubinfo.getRemoteRef().getObjectID(), false,
    stubinfo.getRemoteExceptionWrapperClassName(methods[4]));
  

    methodDescriptor5 =
      new MethodDescriptor(methods[5],
      personServiceHomeClass == null ? (personServiceHomeClass = loadClass("gov.va.med.esr.service.external.person.ejb.PersonServiceHome")) : personServiceHomeClass,
    
      false ,
      true, false, true,stubinfo.getTimeOut(methods[5]), 
      stubinfo.getRemoteRef().getObjectID(), false,
    stubinfo.getRemoteExceptionWrapperClassName(methods[5]));
  

    methodDescriptor6 =
      new MethodDescriptor(methods[6],
      personServiceHomeClass == null ? (personServiceHomeClass = loadClass("gov.va.med.esr.service.external.person.ejb.PersonServiceHome")) : personServiceHomeClass,
    
      false ,
      true, false, true,stubinfo.getTimeOut(methods[6]), 
      stubinfo.getRemoteRef().getObjectID(), false,
    stubinfo.getRemoteExceptionWrapperClassName(methods[6]));
  

    methodDescriptor7 =
      new MethodDescriptor(methods[7],
      personServiceHomeClass == null ? (personServiceHomeClass = loadClass("gov.va.med.esr.service.external.person.ejb.PersonServiceHome")) : personServiceHomeClass,
    
      false ,
      true, false, true,stubinfo.getTimeOut(methods[7]), 
      stubinfo.getRemoteRef().getObjectID(), false,
    stubinfo.getRemoteExceptionWrapperClassName(methods[7]));
  

    methodDescriptor8 =
      new MethodDescriptor(methods[8],
      personServiceHomeClass == null ? (personServiceHomeClass = loadClass("gov.va.med.esr.service.external.person.ejb.PersonServiceHome")) : personServiceHomeClass,
    
      false ,
      true, false, true,stubinfo.getTimeOut(methods[8]), 
      stubinfo.getRemoteRef().getObjectID(), false,
    stubinfo.getRemoteExceptionWrapperClassName(methods[8]));
  

    methodDescriptor9 =
      new MethodDescriptor(methods[9],
      personServiceHomeClass == null ? (personServiceHomeClass = loadClass("gov.va.med.esr.service.external.person.ejb.PersonServiceHome")) : personServiceHomeClass,
    
      false ,
      true, false, true,stubinfo.getTimeOut(methods[9]), 
      stubinfo.getRemoteRef().getObjectID(), false,
    stubinfo.getRemoteExceptionWrapperClassName(methods[9]));
  
    initialized = true;
  }

  public final EJBMetaData getEJBMetaData() 
    throws RemoteException
  {
    try
    {

      // The reply is cast to EJBMetaData; a reply of another type raises ClassCastException, which
      // the RuntimeException branch passes on.
      return (EJBMetaData) remoteRef.invoke(this, 
        methodDescriptor3,
        new Object[0]
        ,methods[3]);
    }
    catch (Error e)
    {
      throw e;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Throwable e)
    {
      throw new RemoteRuntimeException("Unexpected Exception", e);
    }
  }

  public final HomeHandle getHomeHandle() 
    throws RemoteException
  {
    try
    {

      // Uses index 4, which must line up with getHomeHandle in the skeleton's switch.
      return (HomeHandle) remoteRef.invoke(this, 
        methodDescriptor4,
        new Object[0]
        ,methods[4]);
    }
    catch (Error e)
    {
      throw e;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Throwable e)
    {
      throw new RemoteRuntimeException("Unexpected Exception", e);
    }
  }

  public final String getIsIdenticalKey() 
    throws RemoteException
  {
    try
    {

      // The reply is cast to String; a null reply is returned as null.
      return (String) remoteRef.invoke(this, 
        methodDescriptor5,
        new Object[0]
        ,methods[5]);
    }
    catch (Error e)
    {
      throw e;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Throwable e)
    {
      throw new RemoteRuntimeException("Unexpected Exception", e);
    }
  }

  /**
   * Provides access to weblogic.rmi.internal.StubInfo without an invocation. 
   * @return A <code>weblogic.rmi.internal.StubInfo</code> reference
   */
  
  public StubInfo getStubInfo()
  {
    // Reads the local field only; nothing goes through remoteRef.
    return stubinfo;
  }

  /**
   * Removes the EJB object identified by the given key.
   */
  

  public final void remove(Object key) 
    throws RemoteException, javax.ejb.RemoveException
  {
    try
    {

      // The result of invoke is dropped because remove returns void.
      remoteRef.invoke(this, 
        methodDescriptor6,
        new Object[] { key }
        ,methods[6]);
      return;
    }
    catch (Error e)
    {
      throw e;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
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
   * Removes the EJB object identified by the given handle.
   */
  

  public final void remove(Handle handle) 
    throws RemoteException, javax.ejb.RemoveException
  {
    try
    {

      // Same path as remove(Object) but with descriptor 7, so the server dispatches to the Handle
      // overload.
      remoteRef.invoke(this, 
        methodDescriptor7,
        new Object[] { handle }
        ,methods[7]);
      return;
    }
    catch (Error e)
    {
      throw e;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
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

  public final void undeploy() 
    throws RemoteException
  {
    try
    {

      // No arguments and no result; only exceptions come back to the caller.
      remoteRef.invoke(this, 
        methodDescriptor8,
        new Object[0]
        ,methods[8]);
      return;
    }
    catch (Error e)
    {
      throw e;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Throwable e)
    {
      throw new RemoteRuntimeException("Unexpected Exception", e);
    }
  }

  public final boolean usesBeanManagedTx() 
    throws RemoteException
  {
    try
    {

      // The reply arrives as an Object and is unboxed from Boolean; a null reply would surface as
      // NullPointerException through the RuntimeException branch.
      return ((Boolean) remoteRef.invoke(this, 
        methodDescriptor9,
        new Object[0]
        ,methods[9])).booleanValue();
    }
    catch (Error e)
    {
      throw e;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Throwable e)
    {
      throw new RemoteRuntimeException("Unexpected Exception", e);
    }
  }

}
