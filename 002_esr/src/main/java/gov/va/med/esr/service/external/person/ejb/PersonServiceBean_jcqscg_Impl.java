/*
 * Extends PersonServiceBean with two fields that callers read and set through paired accessors: an
 * int method state and the bean's EJBContext.
 */
package gov.va.med.esr.service.external.person.ejb;

import javax.ejb.EJBContext;

import weblogic.ejb.container.interfaces.EJBCreateInvoker;
import weblogic.ejb.container.interfaces.WLEnterpriseBean;

public class PersonServiceBean_jcqscg_Impl
  extends PersonServiceBean implements PersonServiceBean_jcqscg_Intf, WLEnterpriseBean, EJBCreateInvoker
 {
  /**
   * Stored and returned exactly as given; no range is enforced here.
   */
  private int __WL_method_state;
  private EJBContext __WL_EJBContext;

  public int __WL_getMethodState() {
      return __WL_method_state;
   }

  public void __WL_setMethodState(int i) {
      __WL_method_state = i;
   } 

  public javax.ejb.EJBContext __WL_getEJBContext() {
    return __WL_EJBContext;
   }

  public void __WL_setEJBContext(javax.ejb.EJBContext c) {
    __WL_EJBContext = c;
   } 
}
