/*
 * Acts as the home object for the stateless demographics bean and passes the EOImpl class to its
 * superclass. create asks super.create with md_ejbCreate for the remote object and sorts any
 * exception into the types the home interface declares. A static block looks up the bean's
 * no-argument ejbCreate by reflection when the class loads and stops class initialization if that
 * method is missing. The other home methods pass their descriptor, and any argument, to the
 * superclass.
 */
package gov.va.med.esr.service.external.demographics.ejb;

public final class DemographicsServiceBean_ht24v4_HomeImpl extends weblogic.ejb.container.internal.StatelessEJBHome implements gov.va.med.esr.service.external.demographics.ejb.DemographicsServiceHome
{

  /**
   * Public per-method descriptors. This class does not assign them, and each home method passes
   * one to the superclass.
   */
  public weblogic.ejb.container.internal.MethodDescriptor md_ejbCreate;
  public weblogic.ejb.container.internal.MethodDescriptor md_getEJBMetaData;
  public weblogic.ejb.container.internal.MethodDescriptor md_getHomeHandle;
  public weblogic.ejb.container.internal.MethodDescriptor md_ejbRemove_O;
  public weblogic.ejb.container.internal.MethodDescriptor md_ejbRemove_javax_ejb_Handle;

  // cached ejbCreate method of the bean interface
  private final static java.lang.reflect.Method mth_ejbCreate;
  /**
   * Runs once when the class loads. A failure here leaves the class unusable.
   */
  static
  {
    try
    {

      // getMethod with no parameter types finds only a public ejbCreate that takes no arguments.
      mth_ejbCreate = gov.va.med.esr.service.external.demographics.ejb.DemographicsServiceBean_ht24v4_Intf.class.getMethod("ejbCreate");
    }
    catch(Exception ex)
    {
        // AssertionError is an Error, so it leaves the static initializer as it is. The message
        // carries the cause's text but not the cause itself.
        throw new java.lang.AssertionError("Unable to find expected methods.  Please check your classpath for stale versions of your ejb classes and re-run weblogic.appc.\n If this is a java.io.FilePermission exception and you are running under JACC security, then check your security policy file.\n  Exception: '"+ex.getMessage()+"'");
    }

  }

  /**
   * Passes the EOImpl class to the superclass. That is the remote object type create returns.
   */
  public DemographicsServiceBean_ht24v4_HomeImpl()
  {
    super(gov.va.med.esr.service.external.demographics.ejb.DemographicsServiceBean_ht24v4_EOImpl.class);
  }

  // Start of code for home interface methods

  public gov.va.med.esr.service.external.demographics.ejb.RemoteDemographicsService  create()
    throws javax.ejb.CreateException, java.rmi.RemoteException
  {
	  
    try
    {
      return (gov.va.med.esr.service.external.demographics.ejb.RemoteDemographicsService)
        super.create(
          md_ejbCreate);
    }
    catch(Exception ex)
    {
      // RemoteException and CreateException are both declared by create, so they are rethrown
      // unchanged.
      if (ex instanceof java.rmi.RemoteException)
      {
        throw (java.rmi.RemoteException)ex;
      }
      else if (ex instanceof javax.ejb.CreateException)
      {
        throw (javax.ejb.CreateException)ex;
      }
      else if (ex instanceof RuntimeException &&
        deploymentInfo.getExceptionInfo(md_ejbCreate.getMethod(),ex).isAppException())
      {
          // runtime exceptions marked as application exceptions go back to the client as they are
        throw (java.lang.RuntimeException)ex;
      }
      else
      {
        // Every other exception, including a RuntimeException not marked as an application
        // exception, becomes a CreateException. Only its toString text is kept, for example "Error
        // while creating bean: java.lang.IllegalStateException: msg", and the original exception
        // is not attached as a cause.
        throw new javax.ejb.CreateException("Error while creating bean: " + ex.toString());
      }
    }

  }

  public javax.ejb.EJBMetaData  getEJBMetaData()
    throws java.rmi.RemoteException
  {
    return super.getEJBMetaData(
          md_getEJBMetaData);

  }


  public javax.ejb.HomeHandle  getHomeHandle()
    throws java.rmi.RemoteException
  {
    return super.getHomeHandle(
          md_getHomeHandle);

  }


  /**
   * Removal by primary key. The key is passed through with its descriptor without any check here.
   */
  public void  remove(Object primaryKey)
    throws java.rmi.RemoteException, javax.ejb.RemoveException
  {
    super.remove(
          md_ejbRemove_O
      ,primaryKey);
    return;
  }


  /**
   * Removal by handle. The handle is passed through with its own descriptor.
   */
  public void  remove(javax.ejb.Handle h)
    throws java.rmi.RemoteException, javax.ejb.RemoveException
  {
    super.remove(
          md_ejbRemove_javax_ejb_Handle
      ,h);
    return;
  }


}
