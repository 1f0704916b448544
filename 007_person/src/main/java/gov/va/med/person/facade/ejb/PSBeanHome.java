package gov.va.med.person.facade.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface PSBeanHome extends EJBHome 
{
     public PSBeanRemote create() throws CreateException, RemoteException;
     
     /**
      * PSBeanUtil looks up the home through COMP_NAME, the component-environment reference, and
      * through JNDI_NAME when the caller gives its own environment.
      */
     public final static String COMP_NAME = "java:comp/env/ejb/PSBean";
     public final static String JNDI_NAME = "ejb/PSBean";
}
