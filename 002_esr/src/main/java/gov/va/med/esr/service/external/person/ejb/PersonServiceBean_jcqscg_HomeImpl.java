/*
 * Serves as the home object for the stateless person service. Its constructor gives
 * StatelessEJBHome the PersonServiceBean_jcqscg_EOImpl class, and create() obtains a
 * RemotePersonService from the superclass using the ejbCreate descriptor. Metadata, handle and
 * removal requests are forwarded to StatelessEJBHome together with their descriptors. A static
 * block looks up ejbCreate on PersonServiceBean_jcqscg_Intf when the class loads.
 */
package gov.va.med.esr.service.external.person.ejb;

import java.lang.reflect.Method;
import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

import weblogic.ejb.container.internal.MethodDescriptor;
import weblogic.ejb.container.internal.StatelessEJBHome;

public final class PersonServiceBean_jcqscg_HomeImpl
  extends StatelessEJBHome
  implements PersonServiceHome
{
  /**
   * Assigned once in the static block; if the lookup fails, the AssertionError there stops the
   * class from loading.
   */
  private static final Method mth_ejbCreate;
  public MethodDescriptor md_ejbCreate;
  public MethodDescriptor md_getEJBMetaData;
  public MethodDescriptor md_getHomeHandle;
  public MethodDescriptor md_ejbRemove_O;
  public MethodDescriptor md_ejbRemove_javax_ejb_Handle;
  
  public PersonServiceBean_jcqscg_HomeImpl()
  {
    super(PersonServiceBean_jcqscg_EOImpl.class);
  }
  
  public RemotePersonService create()
    throws CreateException, RemoteException
  {
    try
    {
      return (RemotePersonService)super.create(this.md_ejbCreate);
    }
    catch (Exception e)
    {
      // RemoteException and CreateException are rethrown unchanged.
      if ((e instanceof RemoteException)) {
        throw ((RemoteException)e);
      }
      if ((e instanceof CreateException)) {
        throw ((CreateException)e);
      }
      // A RuntimeException passes through only when the deployment info marks it as an application
      // exception for the ejbCreate method.
      if (((e instanceof RuntimeException)) && 
        (this.deploymentInfo.getExceptionInfo(this.md_ejbCreate.getMethod(), e).isAppException())) {
        throw ((RuntimeException)e);
      }
      // Any other exception is wrapped in a new CreateException whose message carries the original
      // exception's toString text.
      throw new CreateException("Error while creating bean: " + e.toString());
    }
  }
  
  public EJBMetaData getEJBMetaData()
    throws RemoteException
  {
    return super.getEJBMetaData(this.md_getEJBMetaData);
  }
  
  public HomeHandle getHomeHandle()
    throws RemoteException
  {
    return super.getHomeHandle(this.md_getHomeHandle);
  }
  
  public void remove(Object primaryKey)
    throws RemoteException, RemoveException
  {
    super.remove(this.md_ejbRemove_O, primaryKey);
  }
  
  public void remove(Handle handle)
    throws RemoteException, RemoveException
  {
    super.remove(this.md_ejbRemove_javax_ejb_Handle, handle);
  }
  
  static
  {
    try
    {
      mth_ejbCreate = PersonServiceBean_jcqscg_Intf.class.getMethod("ejbCreate");
    }
    catch (Exception e)
    {
      throw new AssertionError("Unable to find expected methods.  Please check your classpath for stale versions of your ejb classes and re-run weblogic.appc.\n If this is a java.io.FilePermission exception and you are running under JACC security, then check your security policy file.\n  Exception: '" + e.getMessage() + "'");
    }
  }
}
