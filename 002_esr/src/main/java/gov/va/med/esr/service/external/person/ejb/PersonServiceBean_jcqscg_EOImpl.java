/*
 * Exposes each remote person-service operation as a method that passes its arguments, a static
 * method descriptor and a fixed integer index to SessionRemoteMethodInvoker.invoke, and never
 * calls the bean itself. The same index is what __WL_invoke switches on to cast the target to
 * PersonServiceBean_jcqscg_Intf and call the matching operation. It is also what
 * __WL_handleException switches on to decide whether a thrown exception is rethrown. Each
 * operation's number must therefore agree in all three places. The standard EJBObject methods at
 * the end pass their own descriptors to the StatelessEJBObject superclass instead.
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

import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.Handle;
import javax.ejb.RemoveException;

import weblogic.ejb.EJBObject;
import weblogic.ejb.container.interfaces.Invokable;
import weblogic.ejb.container.internal.InvocationWrapper;
import weblogic.ejb.container.internal.MethodDescriptor;
import weblogic.ejb.container.internal.SessionRemoteMethodInvoker;
import weblogic.ejb.container.internal.StatelessEJBObject;

/**
 * Holds no bean reference of its own; every person-service call is routed through the index-based
 * dispatch below.
 */
public final class PersonServiceBean_jcqscg_EOImpl
  extends StatelessEJBObject
  implements RemotePersonService, EJBObject, Invokable
{
  /**
   * One descriptor per remote operation, named after the method and its parameter types; each is
   * read when the matching method runs and wrapped by InvocationWrapper.newInstance. Being static,
   * they are shared by all instances of this class.
   */
  public static MethodDescriptor md_eo_getEDStatus_gov_va_med_esr_service_external_EntityFinder;
  public static MethodDescriptor md_eo_getEESummary_gov_va_med_esr_service_external_EntityFinder;
  public static MethodDescriptor md_eo_updateIVMStatus_gov_va_med_esr_service_external_EntityFinder;
  public static MethodDescriptor md_eo_link_gov_va_med_esr_service_external_person_VPIDEntityKeygov_va_med_esr_service_external_person_VPIDEntityKey;
  public static MethodDescriptor md_eo_getSimpleEligibilitySummary_S;
  public static MethodDescriptor md_eo_move_SSgov_va_med_esr_service_external_person_VPIDEntityKeygov_va_med_esr_service_external_person_VPIDEntityKey;
  public static MethodDescriptor md_eo_getDeliveryPreference_gov_va_med_esr_service_external_EntityFinder;
  public static MethodDescriptor md_eo_getEESummaryHistory_gov_va_med_esr_service_external_EntityFinder;
  public static MethodDescriptor md_eo_getPersonNotificationStatus_gov_va_med_esr_service_external_EntityFinder;
  public static MethodDescriptor md_eo_getEligibilitySummary_gov_va_med_esr_service_external_person_VPIDEntityKey;
  public static MethodDescriptor md_eo_getMSSummary_gov_va_med_esr_service_external_EntityFinder;
  public static MethodDescriptor md_eo_retrieveIVMLetterCandidates;
  public static MethodDescriptor md_eo_processIVMIncomeTest_gov_va_med_esr_service_external_EntityFinder;
  public static MethodDescriptor md_eo_updateDeliveryPreference_gov_va_med_esr_service_external_EntityFinder;
  public static MethodDescriptor md_eo_retrieveIVMCandidates_gov_va_med_esr_service_external_EntityFinder;
  /**
   * Descriptors for the standard EJBObject operations, handed to the StatelessEJBObject versions
   * of remove, getEJBHome, getHandle, getPrimaryKey and isIdentical.
   */
  public static MethodDescriptor md_eo_remove;
  public static MethodDescriptor md_eo_getEJBHome;
  public static MethodDescriptor md_eo_getHandle;
  public static MethodDescriptor md_eo_getPrimaryKey;
  public static MethodDescriptor md_eo_isIdentical_javax_ejb_EJBObject;
  
  public EESummary getDeliveryPreference(EntityFinder finder)
    throws ESRException, RemoteException
  {
    // Index 0 must match case 0 in both __WL_invoke and __WL_handleException, and the argument
    // array order is the order in which __WL_invoke reads args.
    Object result = SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getDeliveryPreference_gov_va_med_esr_service_external_EntityFinder), new Object[] { finder }, 0);
    // The invoker returns Object, so a non-null result of another type fails here with
    // ClassCastException, while a null result is returned as null.
    return (EESummary)result;
  }
  
  public EESummary getEDStatus(EntityFinder finder)
    throws ESRException, RemoteException
  {
    Object result = SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getEDStatus_gov_va_med_esr_service_external_EntityFinder), new Object[] { finder }, 1);
    return (EESummary)result;
  }
  
  public EESummary getEESummary(EntityFinder finder)
    throws ESRException, RemoteException
  {
    Object result = SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getEESummary_gov_va_med_esr_service_external_EntityFinder), new Object[] { finder }, 2);
    return (EESummary)result;
  }
  
  public EESummary getEESummaryHistory(EntityFinder finder)
    throws ESRException, RemoteException
  {
    Object result = SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getEESummaryHistory_gov_va_med_esr_service_external_EntityFinder), new Object[] { finder }, 3);
    return (EESummary)result;
  }
  
  /**
   * Unlike its neighbours, this operation takes a VPIDEntityKey, which case 4 of __WL_invoke casts
   * back from args[0].
   */
  public EligibilitySummary getEligibilitySummary(VPIDEntityKey key)
    throws ESRException, RemoteException
  {
    Object result = SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getEligibilitySummary_gov_va_med_esr_service_external_person_VPIDEntityKey), new Object[] { key }, 4);
    return (EligibilitySummary)result;
  }
  
  public MSSummary getMSSummary(EntityFinder finder)
    throws ESRException, RemoteException
  {
    Object result = SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getMSSummary_gov_va_med_esr_service_external_EntityFinder), new Object[] { finder }, 5);
    return (MSSummary)result;
  }
  
  public EESummary getPersonNotificationStatus(EntityFinder finder)
    throws ESRException, RemoteException
  {
    Object result = SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getPersonNotificationStatus_gov_va_med_esr_service_external_EntityFinder), new Object[] { finder }, 6);
    return (EESummary)result;
  }
  
  public SimpleEligibilitySummary getSimpleEligibilitySummary(String value)
    throws ESRException, RemoteException
  {
    // The String travels as args[0] and is cast back in case 7; a null value passes through, since
    // casting null always succeeds.
    Object result = SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_getSimpleEligibilitySummary_S), new Object[] { value }, 7);
    return (SimpleEligibilitySummary)result;
  }
  
  public void link(VPIDEntityKey firstKey, VPIDEntityKey secondKey)
    throws ESRException, RemoteException
  {
    // link has no result: case 8 of __WL_invoke returns null after calling it, so whatever invoke
    // returns is dropped here.
    SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_link_gov_va_med_esr_service_external_person_VPIDEntityKeygov_va_med_esr_service_external_person_VPIDEntityKey), new Object[] { firstKey, secondKey }, 8);
  }
  
  public void move(String firstValue, String secondValue, VPIDEntityKey firstKey, VPIDEntityKey secondKey)
    throws ESRException, RemoteException
  {
    // Packed as {firstValue, secondValue, firstKey, secondKey}; case 9 casts purely by position,
    // so reordering this array without changing case 9 would swap arguments or make the casts
    // fail.
    SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_move_SSgov_va_med_esr_service_external_person_VPIDEntityKeygov_va_med_esr_service_external_person_VPIDEntityKey), new Object[] { firstValue, secondValue, firstKey, secondKey }, 9);
  }
  
  public IVMSummary processIVMIncomeTest(EntityFinder finder)
    throws ESRException, RemoteException
  {
    Object result = SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_processIVMIncomeTest_gov_va_med_esr_service_external_EntityFinder), new Object[] { finder }, 10);
    return (IVMSummary)result;
  }
  
  public IVMSummary retrieveIVMCandidates(EntityFinder finder)
    throws ESRException, RemoteException
  {
    Object result = SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_retrieveIVMCandidates_gov_va_med_esr_service_external_EntityFinder), new Object[] { finder }, 11);
    return (IVMSummary)result;
  }
  
  public IVMSummary retrieveIVMLetterCandidates()
    throws ESRException, RemoteException
  {
    // With no parameters, null is passed as the argument array; case 12 never reads args, so no
    // empty array is needed.
    Object result = SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_retrieveIVMLetterCandidates), null, 12);
    return (IVMSummary)result;
  }
  
  public EESummary updateDeliveryPreference(EntityFinder finder)
    throws ESRException, RemoteException
  {
    Object result = SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_updateDeliveryPreference_gov_va_med_esr_service_external_EntityFinder), new Object[] { finder }, 13);
    return (EESummary)result;
  }
  
  public IVMSummary updateIVMStatus(EntityFinder finder)
    throws ESRException, RemoteException
  {
    Object result = SessionRemoteMethodInvoker.invoke(this, this, InvocationWrapper.newInstance(md_eo_updateIVMStatus_gov_va_med_esr_service_external_EntityFinder), new Object[] { finder }, 14);
    return (IVMSummary)result;
  }
  
  /**
   * The target is cast to PersonServiceBean_jcqscg_Intf and each argument is cast by its position
   * in args. For example, index 9 with args {"a", "b", k1, k2} calls move("a", "b", k1, k2) and
   * returns null, as the void case 8 does; every other case returns the operation's own result.
   */
  public Object __WL_invoke(Object target, Object[] args, int index)
    throws Throwable
  {
    switch (index)
    {
    case 0: 
      return ((PersonServiceBean_jcqscg_Intf)target).getDeliveryPreference((EntityFinder)args[0]);
    case 1: 
      return ((PersonServiceBean_jcqscg_Intf)target).getEDStatus((EntityFinder)args[0]);
    case 2: 
      return ((PersonServiceBean_jcqscg_Intf)target).getEESummary((EntityFinder)args[0]);
    case 3: 
      return ((PersonServiceBean_jcqscg_Intf)target).getEESummaryHistory((EntityFinder)args[0]);
    case 4: 
      return ((PersonServiceBean_jcqscg_Intf)target).getEligibilitySummary((VPIDEntityKey)args[0]);
    case 5: 
      return ((PersonServiceBean_jcqscg_Intf)target).getMSSummary((EntityFinder)args[0]);
    case 6: 
      return ((PersonServiceBean_jcqscg_Intf)target).getPersonNotificationStatus((EntityFinder)args[0]);
    case 7: 
      return ((PersonServiceBean_jcqscg_Intf)target).getSimpleEligibilitySummary((String)args[0]);
    case 8: 
      ((PersonServiceBean_jcqscg_Intf)target).link((VPIDEntityKey)args[0], (VPIDEntityKey)args[1]);
      return null;
    case 9: 
      ((PersonServiceBean_jcqscg_Intf)target).move((String)args[0], (String)args[1], (VPIDEntityKey)args[2], (VPIDEntityKey)args[3]);
      return null;
    case 10: 
      return ((PersonServiceBean_jcqscg_Intf)target).processIVMIncomeTest((EntityFinder)args[0]);
    case 11: 
      return ((PersonServiceBean_jcqscg_Intf)target).retrieveIVMCandidates((EntityFinder)args[0]);
    case 12: 
      return ((PersonServiceBean_jcqscg_Intf)target).retrieveIVMLetterCandidates();
    case 13: 
      return ((PersonServiceBean_jcqscg_Intf)target).updateDeliveryPreference((EntityFinder)args[0]);
    case 14: 
      return ((PersonServiceBean_jcqscg_Intf)target).updateIVMStatus((EntityFinder)args[0]);
    }
    // Reached only when index lies outside 0 to 14, since every listed case returns.
    throw new IllegalArgumentException("No method found for index : " + index);
  }
  
  /**
   * For each of indexes 0 to 14, an ESRException, the checked exception every operation declares,
   * is rethrown as it is. Any other throwable breaks out of the switch, so this method returns
   * normally without throwing it.
   */
  public void __WL_handleException(int index, Throwable throwable)
    throws Throwable
  {
    switch (index)
    {
    case 0: 
      if ((throwable instanceof ESRException)) {
        throw throwable;
      }
      break;
    case 1: 
      if ((throwable instanceof ESRException)) {
        throw throwable;
      }
      break;
    case 2: 
      if ((throwable instanceof ESRException)) {
        throw throwable;
      }
      break;
    case 3: 
      if ((throwable instanceof ESRException)) {
        throw throwable;
      }
      break;
    case 4: 
      if ((throwable instanceof ESRException)) {
        throw throwable;
      }
      break;
    case 5: 
      if ((throwable instanceof ESRException)) {
        throw throwable;
      }
      break;
    case 6: 
      if ((throwable instanceof ESRException)) {
        throw throwable;
      }
      break;
    case 7: 
      if ((throwable instanceof ESRException)) {
        throw throwable;
      }
      break;
    case 8: 
      if ((throwable instanceof ESRException)) {
        throw throwable;
      }
      break;
    case 9: 
      if ((throwable instanceof ESRException)) {
        throw throwable;
      }
      break;
    case 10: 
      if ((throwable instanceof ESRException)) {
        throw throwable;
      }
      break;
    case 11: 
      if ((throwable instanceof ESRException)) {
        throw throwable;
      }
      break;
    case 12: 
      if ((throwable instanceof ESRException)) {
        throw throwable;
      }
      break;
    case 13: 
      if ((throwable instanceof ESRException)) {
        throw throwable;
      }
      break;
    case 14: 
      if ((throwable instanceof ESRException)) {
        throw throwable;
      }
      break;
    // An unknown index fails here exactly as it does in __WL_invoke.
    default: 
      throw new IllegalArgumentException("No method found for index : " + index);
    }
  }
  
  /**
   * Passes this class's remove descriptor to the superclass; the four methods after it do the same
   * with their own descriptors.
   */
  public void remove()
    throws RemoveException, RemoteException
  {
    super.remove(md_eo_remove);
  }
  
  public EJBHome getEJBHome()
    throws RemoteException
  {
    return super.getEJBHome(md_eo_getEJBHome);
  }
  
  public Handle getHandle()
    throws RemoteException
  {
    return super.getHandle(md_eo_getHandle);
  }
  
  public Object getPrimaryKey()
    throws RemoteException
  {
    return super.getPrimaryKey(md_eo_getPrimaryKey);
  }
  
  public boolean isIdentical(javax.ejb.EJBObject other)
    throws RemoteException
  {
    return super.isIdentical(md_eo_isIdentical_javax_ejb_EJBObject, other);
  }
  
  /**
   * Left empty, so this callback has no effect for this object.
   */
  public void operationsComplete() {}
}
