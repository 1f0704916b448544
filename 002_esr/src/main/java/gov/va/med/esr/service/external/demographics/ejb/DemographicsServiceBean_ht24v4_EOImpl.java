/*
 * Serves the remote object for the stateless demographics bean. A client call to
 * notifyOfDemographicsChange is handed to SessionRemoteMethodInvoker with method index 0, and
 * __WL_invoke maps that index back to the bean method. __WL_handleException decides, by the same
 * index, which exceptions reach the caller unchanged. The EJBObject methods only pass their static
 * descriptor to the superclass. No code here assigns the static descriptor fields, so each method
 * relies on them being set before it runs.
 */
package gov.va.med.esr.service.external.demographics.ejb;

public final class DemographicsServiceBean_ht24v4_EOImpl extends weblogic.ejb.container.internal.StatelessEJBObject implements gov.va.med.esr.service.external.demographics.ejb.RemoteDemographicsService, weblogic.ejb.EJBObject, weblogic.ejb.container.interfaces.Invokable
{
  // Start of code to delegate business methods to the bean instance.

  public void  notifyOfDemographicsChange(gov.va.med.esr.service.external.demographics.DemographicsChangeSummary changeSummary) throws gov.va.med.esr.service.external.ESRException , java.rmi.RemoteException
  {

    // The container calls back into __WL_invoke with method index 0
    weblogic.ejb.container.internal.SessionRemoteMethodInvoker.invoke(this, this,
      weblogic.ejb.container.internal.InvocationWrapper.newInstance(md_eo_notifyOfDemographicsChange_gov_va_med_esr_service_external_demographics_DemographicsChangeSummary),
      new Object[] { changeSummary }, 0);

  }

  /**
   * Dispatches on the index passed with the call. Index 0 casts target to the bean interface and
   * calls notifyOfDemographicsChange with args[0]. That method is void, so result stays null and
   * null is returned.
   */
  public Object __WL_invoke(Object target, Object[] args, int methodIndex) throws Throwable {

    Object result = null;

    switch (methodIndex)
    {

      case 0:
        ((DemographicsServiceBean_ht24v4_Intf)target).notifyOfDemographicsChange((gov.va.med.esr.service.external.demographics.DemographicsChangeSummary) args[0]);
        break;

      // No other index exists. For example, index 1 throws IllegalArgumentException naming the
      // index.
      default:
        throw new IllegalArgumentException("" +
          "No method found for index : " + methodIndex);

    }

    return result;
  }

  // End of code to delegate business methods to the bean instance.

  public void __WL_handleException(int index, Throwable e)
    throws Throwable {
    switch (index) {
    case 0:
      // For index 0, only an ESRException is rethrown unchanged, which keeps the declared checked
      // exception intact. Any other throwable falls through to break, and the method returns
      // without throwing.
      if (e instanceof gov.va.med.esr.service.external.ESRException)
        throw e;
      break;
    // An index other than 0 is rejected the same way as in __WL_invoke.
    default:
      throw new IllegalArgumentException("" +
        "No method found for index : " + index);
    }
  }

  public void remove() throws javax.ejb.RemoveException, java.rmi.RemoteException
  {
    super.remove(md_eo_remove);
  }

  public javax.ejb.EJBHome getEJBHome() throws java.rmi.RemoteException
  {
    return super.getEJBHome(md_eo_getEJBHome);
  }

  public javax.ejb.Handle getHandle() throws java.rmi.RemoteException
  {
    return super.getHandle(md_eo_getHandle);
  }

  public Object getPrimaryKey() throws java.rmi.RemoteException
  {
    return super.getPrimaryKey(md_eo_getPrimaryKey);
  }

  public boolean isIdentical(javax.ejb.EJBObject object) throws java.rmi.RemoteException
  {
    return super.isIdentical(md_eo_isIdentical_javax_ejb_EJBObject, object);
  }

  public void operationsComplete() { 
  }

  /**
   * Descriptor passed with every notifyOfDemographicsChange call, paired with index 0 in
   * __WL_invoke and __WL_handleException.
   */
  public static weblogic.ejb.container.internal.MethodDescriptor		md_eo_notifyOfDemographicsChange_gov_va_med_esr_service_external_demographics_DemographicsChangeSummary;

  /**
   * Descriptors for the EJBObject methods below, one per method and passed unchanged to the
   * superclass.
   */
  public static weblogic.ejb.container.internal.MethodDescriptor		md_eo_remove;
  public static weblogic.ejb.container.internal.MethodDescriptor		md_eo_getEJBHome;
  public static weblogic.ejb.container.internal.MethodDescriptor		md_eo_getHandle;
  public static weblogic.ejb.container.internal.MethodDescriptor		md_eo_getPrimaryKey;
  public static weblogic.ejb.container.internal.MethodDescriptor		md_eo_isIdentical_javax_ejb_EJBObject;
}
