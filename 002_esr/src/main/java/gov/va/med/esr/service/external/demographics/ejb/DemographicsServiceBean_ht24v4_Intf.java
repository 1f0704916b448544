/*
 * Interface naming the bean's lifecycle callbacks, its session-context setter and
 * notifyOfDemographicsChange, which may throw ESRException. The Impl class in this package
 * implements it.
 */
package gov.va.med.esr.service.external.demographics.ejb;

import gov.va.med.esr.service.external.ESRException;
import gov.va.med.esr.service.external.demographics.DemographicsChangeSummary;

import javax.ejb.EJBException;
import javax.ejb.SessionContext;

import weblogic.ejb.container.interfaces.WLEnterpriseBean;

public interface
DemographicsServiceBean_ht24v4_Intf
  extends WLEnterpriseBean
{
  void  ejbActivate()
    throws EJBException;

  void  ejbCreate();

  void  ejbPassivate()
    throws EJBException;

  void  ejbRemove();

  void  notifyOfDemographicsChange( DemographicsChangeSummary parm1 )
    throws ESRException;

  void  setSessionContext( SessionContext parm1 );

}
