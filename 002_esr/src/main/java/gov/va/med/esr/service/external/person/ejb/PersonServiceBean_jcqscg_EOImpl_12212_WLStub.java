/*
 * Forwards every call on the RemotePersonService and EJBObject contracts to a remote object
 * through a RemoteReference, so the caller never talks to the remote object directly. The
 * constructor keeps the StubInfo and its remote reference, then runs a one-time static setup that
 * builds one RuntimeMethodDescriptor per remote method from a reflected method array. Each public
 * call packs its arguments into an Object array in parameter order, passes that array to invoke
 * together with its descriptor and the Method at a fixed index, and casts the reply to the
 * declared return type. Errors, runtime exceptions and each method's declared checked exceptions
 * pass through unchanged; any other throwable is wrapped in RemoteRuntimeException. The method
 * array and descriptors are static, so every instance shares them, and they must be filled before
 * any call runs.
 */
package gov.va.med.esr.service.external.person.ejb;

import gov.va.med.esr.service.external.ESRException;
import gov.va.med.esr.service.external.EntityFinder;
import gov.va.med.esr.service.external.person.EESummary;
import gov.va.med.esr.service.external.person.EligibilitySummary;
import gov.va.med.esr.service.external.person.IVMSummary;
import gov.va.med.esr.service.external.person.MSSummary;
import gov.va.med.esr.service.external.person.SimpleEligibilitySummary;
import gov.va.med.esr.service.external.person.VPIDEntityKey;

import java.lang.reflect.Method;
import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;

import weblogic.rmi.extensions.RemoteRuntimeException;
import weblogic.rmi.extensions.server.RemoteReference;
import weblogic.rmi.extensions.server.RuntimeMethodDescriptor;
import weblogic.rmi.internal.MethodDescriptor;
import weblogic.rmi.internal.Stub;
import weblogic.rmi.internal.StubInfo;
import weblogic.rmi.internal.StubInfoIntf;
import weblogic.rmi.utils.Utilities;

/**
 * One object serves both the person-service calls and the EJB lifecycle calls (getEJBHome,
 * getHandle, getPrimaryKey, isIdentical, remove), and all of them are routed through the same
 * invoke path; getStubInfo is the one method answered locally.
 */
public final class PersonServiceBean_jcqscg_EOImpl_12212_WLStub extends Stub implements StubInfoIntf, RemotePersonService, EJBObject {

   /**
    * Cached interface class used by every descriptor; null until the first descriptor is built in
    * ensureInitialized, then reused by the other nineteen.
    */
   private static Class remotePersonServiceClass;
   /**
    * Set to true only after all twenty descriptors are built; it is read and written only inside
    * the synchronized ensureInitialized, so constructors running at the same time build the
    * descriptors once.
    */
   private static boolean initialized;
   /**
    * Each call method reads a fixed index from 0 to 19, and ensureInitialized pairs each
    * descriptor with that same index, so the array needs at least twenty entries and the two sets
    * of indices must stay in step.
    */
   private static Method[] methods;
   /**
    * One descriptor per remote call, named after the method it serves; it is handed to invoke
    * along with the methods entry of the same index.
    */
   private static RuntimeMethodDescriptor deliveryPreferenceDescriptor;
   private static RuntimeMethodDescriptor edStatusDescriptor;
   private static RuntimeMethodDescriptor eeSummaryDescriptor;
   private static RuntimeMethodDescriptor eeSummaryHistoryDescriptor;
   private static RuntimeMethodDescriptor ejbHomeDescriptor;
   private static RuntimeMethodDescriptor eligibilitySummaryDescriptor;
   private static RuntimeMethodDescriptor handleDescriptor;
   private static RuntimeMethodDescriptor msSummaryDescriptor;
   private static RuntimeMethodDescriptor personNotificationStatusDescriptor;
   private static RuntimeMethodDescriptor primaryKeyDescriptor;
   private static RuntimeMethodDescriptor simpleEligibilitySummaryDescriptor;
   private static RuntimeMethodDescriptor isIdenticalDescriptor;
   private static RuntimeMethodDescriptor linkDescriptor;
   private static RuntimeMethodDescriptor moveDescriptor;
   private static RuntimeMethodDescriptor processIVMIncomeTestDescriptor;
   private static RuntimeMethodDescriptor removeDescriptor;
   private static RuntimeMethodDescriptor retrieveIVMCandidatesDescriptor;
   private static RuntimeMethodDescriptor retrieveIVMLetterCandidatesDescriptor;
   private static RuntimeMethodDescriptor updateDeliveryPreferenceDescriptor;
   private static RuntimeMethodDescriptor updateIVMStatusDescriptor;
   /**
    * Every remote call goes through this reference; it is fixed at construction.
    */
   private final RemoteReference remoteRef;
   /**
    * Kept so that getStubInfo can return it without a remote call.
    */
   private final StubInfo stubinfo;

   /**
    * The descriptors are static, so only the StubInfo of the first instance built feeds their
    * timeouts, object ID and wrapper class names; later instances reuse those values.
    */
   public PersonServiceBean_jcqscg_EOImpl_12212_WLStub(StubInfo info) {
      super(info);
      this.stubinfo = info;
      // Read only after stubinfo is assigned, because the reference comes from it.
      this.remoteRef = this.stubinfo.getRemoteRef();
      // Runs last, after both fields are set, so that any later call on this instance finds the
      // shared descriptors in place.
      ensureInitialized(this.stubinfo);
   }

   /**
    * Uses Class.forName and turns a ClassNotFoundException into NoClassDefFoundError with the same
    * message, so a missing interface surfaces as an unchecked Error from setup.
    */
   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   // Builds the method descriptors once; they are shared by all stub instances.
   private static synchronized void ensureInitialized(StubInfo info) {
      // Any call after the first successful setup returns at once; because the method holds the
      // class lock, a second thread waits and then sees the flag as true.
      if (!initialized) {
         // The reflected methods come from the interfaces that StubInfo reports, and the indices
         // used below depend on the order of this array.
         methods = Utilities.getRemoteRMIMethods(info.getInterfaces());
         // The ternary loads the interface class on this first line and stores it, and every later
         // line takes the cached value. Each descriptor gets its Method, the interface class, that
         // method's timeout, the remote reference's object ID and that method's exception wrapper
         // class name. The boolean flags are the same on all twenty lines.
         deliveryPreferenceDescriptor = new MethodDescriptor(methods[0], remotePersonServiceClass == null ? (remotePersonServiceClass = loadClass("gov.va.med.esr.service.external.person.ejb.RemotePersonService")) : remotePersonServiceClass, false, true, false, false, info.getTimeOut(methods[0]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[0]));
         edStatusDescriptor = new MethodDescriptor(methods[1], remotePersonServiceClass == null ? (remotePersonServiceClass = loadClass("gov.va.med.esr.service.external.person.ejb.RemotePersonService")) : remotePersonServiceClass, false, true, false, false, info.getTimeOut(methods[1]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[1]));
         eeSummaryDescriptor = new MethodDescriptor(methods[2], remotePersonServiceClass == null ? (remotePersonServiceClass = loadClass("gov.va.med.esr.service.external.person.ejb.RemotePersonService")) : remotePersonServiceClass, false, true, false, false, info.getTimeOut(methods[2]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[2]));
         eeSummaryHistoryDescriptor = new MethodDescriptor(methods[3], remotePersonServiceClass == null ? (remotePersonServiceClass = loadClass("gov.va.med.esr.service.external.person.ejb.RemotePersonService")) : remotePersonServiceClass, false, true, false, false, info.getTimeOut(methods[3]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[3]));
         ejbHomeDescriptor = new MethodDescriptor(methods[4], remotePersonServiceClass == null ? (remotePersonServiceClass = loadClass("gov.va.med.esr.service.external.person.ejb.RemotePersonService")) : remotePersonServiceClass, false, true, false, false, info.getTimeOut(methods[4]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[4]));
         eligibilitySummaryDescriptor = new MethodDescriptor(methods[5], remotePersonServiceClass == null ? (remotePersonServiceClass = loadClass("gov.va.med.esr.service.external.person.ejb.RemotePersonService")) : remotePersonServiceClass, false, true, false, false, info.getTimeOut(methods[5]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[5]));
         handleDescriptor = new MethodDescriptor(methods[6], remotePersonServiceClass == null ? (remotePersonServiceClass = loadClass("gov.va.med.esr.service.external.person.ejb.RemotePersonService")) : remotePersonServiceClass, false, true, false, false, info.getTimeOut(methods[6]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[6]));
         msSummaryDescriptor = new MethodDescriptor(methods[7], remotePersonServiceClass == null ? (remotePersonServiceClass = loadClass("gov.va.med.esr.service.external.person.ejb.RemotePersonService")) : remotePersonServiceClass, false, true, false, false, info.getTimeOut(methods[7]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[7]));
         personNotificationStatusDescriptor = new MethodDescriptor(methods[8], remotePersonServiceClass == null ? (remotePersonServiceClass = loadClass("gov.va.med.esr.service.external.person.ejb.RemotePersonService")) : remotePersonServiceClass, false, true, false, false, info.getTimeOut(methods[8]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[8]));
         primaryKeyDescriptor = new MethodDescriptor(methods[9], remotePersonServiceClass == null ? (remotePersonServiceClass = loadClass("gov.va.med.esr.service.external.person.ejb.RemotePersonService")) : remotePersonServiceClass, false, true, false, false, info.getTimeOut(methods[9]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[9]));
         simpleEligibilitySummaryDescriptor = new MethodDescriptor(methods[10], remotePersonServiceClass == null ? (remotePersonServiceClass = loadClass("gov.va.med.esr.service.external.person.ejb.RemotePersonService")) : remotePersonServiceClass, false, true, false, false, info.getTimeOut(methods[10]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[10]));
         isIdenticalDescriptor = new MethodDescriptor(methods[11], remotePersonServiceClass == null ? (remotePersonServiceClass = loadClass("gov.va.med.esr.service.external.person.ejb.RemotePersonService")) : remotePersonServiceClass, false, true, false, false, info.getTimeOut(methods[11]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[11]));
         linkDescriptor = new MethodDescriptor(methods[12], remotePersonServiceClass == null ? (remotePersonServiceClass = loadClass("gov.va.med.esr.service.external.person.ejb.RemotePersonService")) : remotePersonServiceClass, false, true, false, false, info.getTimeOut(methods[12]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[12]));
         moveDescriptor = new MethodDescriptor(methods[13], remotePersonServiceClass == null ? (remotePersonServiceClass = loadClass("gov.va.med.esr.service.external.person.ejb.RemotePersonService")) : remotePersonServiceClass, false, true, false, false, info.getTimeOut(methods[13]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[13]));
         processIVMIncomeTestDescriptor = new MethodDescriptor(methods[14], remotePersonServiceClass == null ? (remotePersonServiceClass = loadClass("gov.va.med.esr.service.external.person.ejb.RemotePersonService")) : remotePersonServiceClass, false, true, false, false, info.getTimeOut(methods[14]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[14]));
         removeDescriptor = new MethodDescriptor(methods[15], remotePersonServiceClass == null ? (remotePersonServiceClass = loadClass("gov.va.med.esr.service.external.person.ejb.RemotePersonService")) : remotePersonServiceClass, false, true, false, false, info.getTimeOut(methods[15]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[15]));
         retrieveIVMCandidatesDescriptor = new MethodDescriptor(methods[16], remotePersonServiceClass == null ? (remotePersonServiceClass = loadClass("gov.va.med.esr.service.external.person.ejb.RemotePersonService")) : remotePersonServiceClass, false, true, false, false, info.getTimeOut(methods[16]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[16]));
         retrieveIVMLetterCandidatesDescriptor = new MethodDescriptor(methods[17], remotePersonServiceClass == null ? (remotePersonServiceClass = loadClass("gov.va.med.esr.service.external.person.ejb.RemotePersonService")) : remotePersonServiceClass, false, true, false, false, info.getTimeOut(methods[17]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[17]));
         updateDeliveryPreferenceDescriptor = new MethodDescriptor(methods[18], remotePersonServiceClass == null ? (remotePersonServiceClass = loadClass("gov.va.med.esr.service.external.person.ejb.RemotePersonService")) : remotePersonServiceClass, false, true, false, false, info.getTimeOut(methods[18]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[18]));
         // Index 19 is the highest read, so an array with fewer than twenty entries makes one of
         // these lines throw ArrayIndexOutOfBoundsException.
         updateIVMStatusDescriptor = new MethodDescriptor(methods[19], remotePersonServiceClass == null ? (remotePersonServiceClass = loadClass("gov.va.med.esr.service.external.person.ejb.RemotePersonService")) : remotePersonServiceClass, false, true, false, false, info.getTimeOut(methods[19]), info.getRemoteRef().getObjectID(), false, info.getRemoteExceptionWrapperClassName(methods[19]));
         // Set only after every descriptor line succeeds; if one throws, the flag stays false and
         // the next constructor retries the whole setup.
         initialized = true;
      }

   }

   /**
    * Every call method here follows the same pattern: build the argument array, invoke through the
    * remote reference, cast the reply. This one uses index 0 and returns an EESummary.
    */
   public final EESummary getDeliveryPreference(EntityFinder finder) throws ESRException, RemoteException {
      try {
         // Arguments go in declaration order; a null finder is placed in the array as null and is
         // not checked here.
         Object[] args = new Object[]{finder};
         // Passes this instance, the descriptor, the arguments and the matching Method. A reply of
         // another type fails the cast with ClassCastException, which the RuntimeException clause
         // below rethrows.
         return (EESummary)this.remoteRef.invoke(this, deliveryPreferenceDescriptor, args, methods[0]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (ESRException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Same pattern as getDeliveryPreference, using index 1 and edStatusDescriptor.
    */
   public final EESummary getEDStatus(EntityFinder finder) throws ESRException, RemoteException {
      try {
         Object[] args = new Object[]{finder};
         return (EESummary)this.remoteRef.invoke(this, edStatusDescriptor, args, methods[1]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (ESRException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Same pattern, using index 2; the reply is cast to EESummary.
    */
   public final EESummary getEESummary(EntityFinder finder) throws ESRException, RemoteException {
      try {
         Object[] args = new Object[]{finder};
         return (EESummary)this.remoteRef.invoke(this, eeSummaryDescriptor, args, methods[2]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (ESRException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Same pattern, using index 3 and the history descriptor.
    */
   public final EESummary getEESummaryHistory(EntityFinder finder) throws ESRException, RemoteException {
      try {
         Object[] args = new Object[]{finder};
         return (EESummary)this.remoteRef.invoke(this, eeSummaryHistoryDescriptor, args, methods[3]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (ESRException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Takes no arguments, so it sends an empty array. There is no ESRException clause, so any
    * checked throwable other than RemoteException ends up wrapped in RemoteRuntimeException.
    */
   public final EJBHome getEJBHome() throws RemoteException {
      try {
         Object[] args = new Object[0];
         return (EJBHome)this.remoteRef.invoke(this, ejbHomeDescriptor, args, methods[4]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Takes a VPIDEntityKey instead of a finder and uses index 5; the reply is cast to
    * EligibilitySummary.
    */
   public final EligibilitySummary getEligibilitySummary(VPIDEntityKey key) throws ESRException, RemoteException {
      try {
         Object[] args = new Object[]{key};
         return (EligibilitySummary)this.remoteRef.invoke(this, eligibilitySummaryDescriptor, args, methods[5]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (ESRException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Sends no arguments and uses index 6; as with getEJBHome, RemoteException is the only checked
    * type passed through.
    */
   public final Handle getHandle() throws RemoteException {
      try {
         Object[] args = new Object[0];
         return (Handle)this.remoteRef.invoke(this, handleDescriptor, args, methods[6]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Same pattern, using index 7; the reply is cast to MSSummary.
    */
   public final MSSummary getMSSummary(EntityFinder finder) throws ESRException, RemoteException {
      try {
         Object[] args = new Object[]{finder};
         return (MSSummary)this.remoteRef.invoke(this, msSummaryDescriptor, args, methods[7]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (ESRException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Same pattern, using index 8; the reply is cast to EESummary.
    */
   public final EESummary getPersonNotificationStatus(EntityFinder finder) throws ESRException, RemoteException {
      try {
         Object[] args = new Object[]{finder};
         return (EESummary)this.remoteRef.invoke(this, personNotificationStatusDescriptor, args, methods[8]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (ESRException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * The reply is returned as a plain Object with no narrowing, so any type the remote side sends
    * comes back as it is, and a null comes back as null.
    */
   public final Object getPrimaryKey() throws RemoteException {
      try {
         Object[] args = new Object[0];
         return (Object)this.remoteRef.invoke(this, primaryKeyDescriptor, args, methods[9]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Sends a single String and uses index 10; the reply is cast to SimpleEligibilitySummary.
    */
   public final SimpleEligibilitySummary getSimpleEligibilitySummary(String value) throws ESRException, RemoteException {
      try {
         Object[] args = new Object[]{value};
         return (SimpleEligibilitySummary)this.remoteRef.invoke(this, simpleEligibilitySummaryDescriptor, args, methods[10]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (ESRException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Answered locally from the stored field; it makes no remote call and throws no remote
    * exception.
    */
   public StubInfo getStubInfo() {
      return this.stubinfo;
   }

   /**
    * Sends the other EJBObject as its only argument and uses index 11.
    */
   public final boolean isIdentical(EJBObject object) throws RemoteException {
      try {
         Object[] args = new Object[]{object};
         // The reply is cast to Boolean and unboxed. A null reply throws NullPointerException,
         // which the RuntimeException clause rethrows.
         return (Boolean)this.remoteRef.invoke(this, isIdenticalDescriptor, args, methods[11]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Returns void, so the value from invoke is dropped; the two keys are sent in parameter order,
    * key first.
    */
   public final void link(VPIDEntityKey key, VPIDEntityKey otherKey) throws ESRException, RemoteException {
      try {
         Object[] args = new Object[]{key, otherKey};
         this.remoteRef.invoke(this, linkDescriptor, args, methods[12]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (ESRException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Sends four arguments in the order first, second, key, otherKey; the remote side receives them
    * by position, so this order must match the interface.
    */
   public final void move(String first, String second, VPIDEntityKey key, VPIDEntityKey otherKey) throws ESRException, RemoteException {
      try {
         Object[] args = new Object[]{first, second, key, otherKey};
         this.remoteRef.invoke(this, moveDescriptor, args, methods[13]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (ESRException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Same pattern, using index 14; the reply is cast to IVMSummary.
    */
   public final IVMSummary processIVMIncomeTest(EntityFinder finder) throws ESRException, RemoteException {
      try {
         Object[] args = new Object[]{finder};
         return (IVMSummary)this.remoteRef.invoke(this, processIVMIncomeTestDescriptor, args, methods[14]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (ESRException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Uses index 15 and sends no arguments. Its declared checked types are RemoteException and
    * RemoveException, which pass through, while other checked throwables are wrapped.
    */
   public final void remove() throws RemoteException, RemoveException {
      try {
         Object[] args = new Object[0];
         this.remoteRef.invoke(this, removeDescriptor, args, methods[15]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (RemoveException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Same pattern, using index 16; the reply is cast to IVMSummary.
    */
   public final IVMSummary retrieveIVMCandidates(EntityFinder finder) throws ESRException, RemoteException {
      try {
         Object[] args = new Object[]{finder};
         return (IVMSummary)this.remoteRef.invoke(this, retrieveIVMCandidatesDescriptor, args, methods[16]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (ESRException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * The only service call with no parameters, so it sends an empty array with index 17.
    */
   public final IVMSummary retrieveIVMLetterCandidates() throws ESRException, RemoteException {
      try {
         Object[] args = new Object[0];
         return (IVMSummary)this.remoteRef.invoke(this, retrieveIVMLetterCandidatesDescriptor, args, methods[17]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (ESRException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Same pattern, using index 18; the reply is cast to EESummary.
    */
   public final EESummary updateDeliveryPreference(EntityFinder finder) throws ESRException, RemoteException {
      try {
         Object[] args = new Object[]{finder};
         return (EESummary)this.remoteRef.invoke(this, updateDeliveryPreferenceDescriptor, args, methods[18]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (ESRException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Uses the last index, 19, which matches the last descriptor built in ensureInitialized.
    */
   public final IVMSummary updateIVMStatus(EntityFinder finder) throws ESRException, RemoteException {
      try {
         Object[] args = new Object[]{finder};
         return (IVMSummary)this.remoteRef.invoke(this, updateIVMStatusDescriptor, args, methods[19]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (ESRException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

}
