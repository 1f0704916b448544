/*
 * Subclass of the demographics bean that adds the container's bookkeeping. It stores an int method
 * state and the EJBContext in two fields, each with a plain getter and setter, and nothing is
 * validated or guarded.
 */
package gov.va.med.esr.service.external.demographics.ejb;

import javax.ejb.EJBContext;

import weblogic.ejb.container.interfaces.EJBCreateInvoker;
import weblogic.ejb.container.interfaces.WLEnterpriseBean;

public class
DemographicsServiceBean_ht24v4_Impl
  extends DemographicsServiceBean
  implements DemographicsServiceBean_ht24v4_Intf, WLEnterpriseBean, EJBCreateInvoker
{

  /**
   * Starts at 0 and changes only through the setter below.
   */
  private int __WL_method_state;
  private EJBContext __WL_EJBContext;

  public int __WL_getMethodState()
  {
    return this.__WL_method_state;
  }

  public void __WL_setMethodState(int _WL_method_state)
  {
    this.__WL_method_state = _WL_method_state;
  }

  public EJBContext __WL_getEJBContext()
  {
    return this.__WL_EJBContext;
  }

  public void __WL_setEJBContext(EJBContext context)
  {
    this.__WL_EJBContext = context;
  }

}
