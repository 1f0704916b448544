/*
 * Acts as the client-side proxy for the demographics remote interface. Each remote method packs
 * its arguments into an Object[] and sends them through the remote reference ror, together with a
 * static per-method descriptor and the reflective Method at a fixed position in methods. The
 * descriptors and methods are built once per class by ensureInitialized, which the constructor
 * calls and which is guarded by synchronization and the initialized flag. Positions 0 to 5 are
 * paired by name with getEJBHome, getHandle, getPrimaryKey, isIdentical,
 * notifyOfDemographicsChange and remove, so they depend on the order getRemoteRMIMethods returns.
 * Every method rethrows Error, RuntimeException and its declared checked exceptions unchanged and
 * wraps any other Throwable in RemoteRuntimeException.
 */
package gov.va.med.esr.service.external.demographics.ejb;

import java.lang.reflect.Method;

import weblogic.rmi.internal.StubInfo;

public final class DemographicsServiceBean_ht24v4_EOImpl_12212_WLStub extends weblogic.rmi.internal.Stub implements weblogic.rmi.internal.StubInfoIntf, gov.va.med.esr.service.external.demographics.ejb.RemoteDemographicsService, javax.ejb.EJBObject
{
  /**
   * Cached Class of RemoteDemographicsService. The first descriptor built loads it and the other
   * five reuse it.
   */
  private static Class remoteDemographicsServiceClass;
  /**
   * Set only at the end of ensureInitialized. If any step throws part way, it stays false and the
   * next constructor call repeats the whole setup.
   */
  private static boolean initialized;
  /**
   * Remote reference that every call goes through, taken from stubinfo once in the constructor.
   */
  private final weblogic.rmi.extensions.server.RemoteReference ror;
  private final weblogic.rmi.internal.StubInfo stubinfo;

  /**
   * Synchronized on the class so that concurrent first constructions build the shared static
   * descriptors only once. Every later call returns at the flag check.
   */
  private static synchronized void ensureInitialized(weblogic.rmi.internal.StubInfo stubinfo) {

    if(initialized)
      return;

    // Reflective remote methods of the stub's interfaces. The same array element used to build a
    // descriptor is also passed to each invoke for that method.
    methods = weblogic.rmi.utils.Utilities.getRemoteRMIMethods(stubinfo.getInterfaces());


    // Each descriptor takes the timeout and the remote exception wrapper class name that stubinfo
    // gives for that particular Method, plus the object ID of the remote reference.
    getEJBHomeDescriptor = new weblogic.rmi.internal.MethodDescriptor(methods[ 0 ], remoteDemographicsServiceClass== null?
            (remoteDemographicsServiceClass = classForName("gov.va.med.esr.service.external.demographics.ejb.RemoteDemographicsService")):remoteDemographicsServiceClass, 
       false,
       true,
       false,
       false,
       stubinfo.getTimeOut( methods[ 0 ] ),
       stubinfo.getRemoteRef().getObjectID(),
       false,
       stubinfo.getRemoteExceptionWrapperClassName( methods[ 0 ] ));


    getHandleDescriptor = new weblogic.rmi.internal.MethodDescriptor(methods[ 1 ], remoteDemographicsServiceClass== null?
            (remoteDemographicsServiceClass = classForName("gov.va.med.esr.service.external.demographics.ejb.RemoteDemographicsService")):remoteDemographicsServiceClass, 
       false,
       true,
       false,
       false,
       stubinfo.getTimeOut( methods[ 1 ] ),
       stubinfo.getRemoteRef().getObjectID(),
       false,
       stubinfo.getRemoteExceptionWrapperClassName( methods[ 1 ] ));


    getPrimaryKeyDescriptor = new weblogic.rmi.internal.MethodDescriptor(methods[ 2 ], remoteDemographicsServiceClass== null?
            (remoteDemographicsServiceClass = classForName("gov.va.med.esr.service.external.demographics.ejb.RemoteDemographicsService")):remoteDemographicsServiceClass, 
       false,
       true,
       false,
       false,
       stubinfo.getTimeOut( methods[ 2 ] ),
       stubinfo.getRemoteRef().getObjectID(),
       false,
       stubinfo.getRemoteExceptionWrapperClassName( methods[ 2 ] ));


    isIdenticalDescriptor = new weblogic.rmi.internal.MethodDescriptor(methods[ 3 ], remoteDemographicsServiceClass== null?
            (remoteDemographicsServiceClass = classForName("gov.va.med.esr.service.external.demographics.ejb.RemoteDemographicsService")):remoteDemographicsServiceClass, 
       false,
       true,
       false,
       false,
       stubinfo.getTimeOut( methods[ 3 ] ),
       stubinfo.getRemoteRef().getObjectID(),
       false,
       stubinfo.getRemoteExceptionWrapperClassName( methods[ 3 ] ));


    // Position 4 is paired with the business method, so a change in the order of methods would
    // send notifyOfDemographicsChange calls with another method's descriptor.
    notifyOfDemographicsChangeDescriptor = new weblogic.rmi.internal.MethodDescriptor(methods[ 4 ], remoteDemographicsServiceClass== null?
            (remoteDemographicsServiceClass = classForName("gov.va.med.esr.service.external.demographics.ejb.RemoteDemographicsService")):remoteDemographicsServiceClass, 
       false,
       true,
       false,
       false,
       stubinfo.getTimeOut( methods[ 4 ] ),
       stubinfo.getRemoteRef().getObjectID(),
       false,
       stubinfo.getRemoteExceptionWrapperClassName( methods[ 4 ] ));


    removeDescriptor = new weblogic.rmi.internal.MethodDescriptor(methods[ 5 ], remoteDemographicsServiceClass== null?
            (remoteDemographicsServiceClass = classForName("gov.va.med.esr.service.external.demographics.ejb.RemoteDemographicsService")):remoteDemographicsServiceClass, 
       false,
       true,
       false,
       false,
       stubinfo.getTimeOut( methods[ 5 ] ),
       stubinfo.getRemoteRef().getObjectID(),
       false,
       stubinfo.getRemoteExceptionWrapperClassName( methods[ 5 ] ));


    // Set last, only after all six descriptors exist.
    initialized = true;
  }



  /**
   * Turns ClassNotFoundException into NoClassDefFoundError. Because that is an Error, it needs no
   * throws clause and propagates out of ensureInitialized and the constructor.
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
   * The static descriptors are built from the StubInfo of the first instance created. Later
   * instances keep their own stubinfo and ror but reuse those statics.
   */
  public DemographicsServiceBean_ht24v4_EOImpl_12212_WLStub(weblogic.rmi.internal.StubInfo stubinfo) {
    super(stubinfo);
    this.stubinfo = stubinfo;
    this.ror = this.stubinfo.getRemoteRef();
    ensureInitialized(this.stubinfo);
  }

  private static Method[] methods;
  private static weblogic.rmi.extensions.server.RuntimeMethodDescriptor getEJBHomeDescriptor;
  private static weblogic.rmi.extensions.server.RuntimeMethodDescriptor getHandleDescriptor;
  private static weblogic.rmi.extensions.server.RuntimeMethodDescriptor getPrimaryKeyDescriptor;
  private static weblogic.rmi.extensions.server.RuntimeMethodDescriptor isIdenticalDescriptor;
  private static weblogic.rmi.extensions.server.RuntimeMethodDescriptor notifyOfDemographicsChangeDescriptor;
  private static weblogic.rmi.extensions.server.RuntimeMethodDescriptor removeDescriptor;

  public final javax.ejb.EJBHome  getEJBHome() throws java.rmi.RemoteException
  {
        
      // The shared catch order passes Error, RuntimeException and RemoteException through as they
      // are. Only other checked throwables reach the last clause.
      try {
          Object[] params = {  };
          return (javax.ejb.EJBHome) ror.invoke(this, getEJBHomeDescriptor, params, methods[ 0 ]);
      } catch (Error e) {
          throw e;
      } catch (RuntimeException e) {
          throw e;
      } catch (java.rmi.RemoteException e) {
          throw e;
      } catch (Throwable ex) {
          // A checked exception the method does not declare is wrapped in the unchecked
          // RemoteRuntimeException, so callers only see declared types or runtime ones.
          throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", ex);
      }
  }

  public final javax.ejb.Handle  getHandle() throws java.rmi.RemoteException
  {
        
      try {
          Object[] params = {  };
          return (javax.ejb.Handle) ror.invoke(this, getHandleDescriptor, params, methods[ 1 ]);
      } catch (Error e) {
          throw e;
      } catch (RuntimeException e) {
          throw e;
      } catch (java.rmi.RemoteException e) {
          throw e;
      } catch (Throwable ex) {
          throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", ex);
      }
  }

  public final java.lang.Object  getPrimaryKey() throws java.rmi.RemoteException
  {
        
      try {
          Object[] params = {  };
          return (java.lang.Object) ror.invoke(this, getPrimaryKeyDescriptor, params, methods[ 2 ]);
      } catch (Error e) {
          throw e;
      } catch (RuntimeException e) {
          throw e;
      } catch (java.rmi.RemoteException e) {
          throw e;
      } catch (Throwable ex) {
          throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", ex);
      }
  }

  public StubInfo getStubInfo() {
    return this.stubinfo;
  }

  public final boolean  isIdentical(javax.ejb.EJBObject object) throws java.rmi.RemoteException
  {
        
      try {
          Object[] params = { object };
          // The remote result arrives boxed and is unwrapped to a primitive boolean.
          return ((Boolean) ror.invoke(this, isIdenticalDescriptor, params, methods[ 3 ])).booleanValue();
      } catch (Error e) {
          throw e;
      } catch (RuntimeException e) {
          throw e;
      } catch (java.rmi.RemoteException e) {
          throw e;
      } catch (Throwable ex) {
          throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", ex);
      }
  }

  /**
   * The summary is sent as the only parameter. The void result of invoke is discarded.
   */
  public final void  notifyOfDemographicsChange(gov.va.med.esr.service.external.demographics.DemographicsChangeSummary summary) throws gov.va.med.esr.service.external.ESRException, java.rmi.RemoteException
  {
        
      try {
          Object[] params = { summary };
          ror.invoke(this, notifyOfDemographicsChangeDescriptor, params, methods[ 4 ]);
      } catch (Error e) {
          throw e;
      } catch (RuntimeException e) {
          throw e;
      } catch (gov.va.med.esr.service.external.ESRException e) {
          // ESRException is caught separately so the checked application exception reaches the
          // caller unchanged rather than being wrapped.
          throw e;
      } catch (java.rmi.RemoteException e) {
          throw e;
      } catch (Throwable ex) {
          throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", ex);
      }
  }

  public final void  remove() throws java.rmi.RemoteException, javax.ejb.RemoveException
  {
        
      try {
          Object[] params = {  };
          ror.invoke(this, removeDescriptor, params, methods[ 5 ]);
      } catch (Error e) {
          throw e;
      } catch (RuntimeException e) {
          throw e;
      } catch (java.rmi.RemoteException e) {
          throw e;
      } catch (javax.ejb.RemoveException e) {
          // RemoveException is declared, so it passes through unchanged like RemoteException.
          throw e;
      } catch (Throwable ex) {
          throw new weblogic.rmi.extensions.RemoteRuntimeException("Unexpected Exception", ex);
      }
  }

}
