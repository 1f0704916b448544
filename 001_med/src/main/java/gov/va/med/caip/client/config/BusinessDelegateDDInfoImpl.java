/*
 * Holds one business delegate descriptor as five mutable fields, filled through setters and read
 * back through the BusinessDelegateDDInfo getters. CaipConfigurationAcceptor builds one instance
 * per delegate definition and stores it keyed by delegate id.
 */
package gov.va.med.caip.client.config;

import gov.va.med.soa.utils.enum_.TechnologyType;

/**
 * This class defines an object containing the specific information, with
 * setter methods, for the Business Delegate Descriptor configuration data
 * found in the client side configuration file.
 *
 * @see gov.va.med.caip.client.config.BusinessDelegateDDInfo
 */

public class BusinessDelegateDDInfoImpl implements BusinessDelegateDDInfo {

  private String _delegateId;
  private String _signature;
  private String _implementationClassName;
  /**
   * Holds the already-parsed TechnologyType; the acceptor converts the raw string with
   * TechnologyType.fromString before calling the setter.
   */
  private TechnologyType _type;
  private String _application;


  /**
   * Every field stays null until its setter runs, so getters return null for any value never set.
   */
  public BusinessDelegateDDInfoImpl() {

  }

  public String getDelegateId(){ return this._delegateId; }

  public void setDelegateId( String id ){ this._delegateId = id; }

  public String getSignature(){ return this._signature; }

  public void setSignature( String signature ){ this._signature = signature; }

  public String getImplementationClassName(){ return this._implementationClassName; }

  public void setImplementationClassName( String implClassName ){ this._implementationClassName = implClassName; }

  public TechnologyType getTechnologyType(){ return this._type; }

  public void setTechnologyType( TechnologyType technologyType ){ this._type = technologyType; }

  public String getApplication(){ return this._application; }

  public void setApplication( String application ){ this._application = application; }

  public String toString(){
   // Used for debug logging; string concatenation prints any unset field as "null".
   return " ClientCaipBusinessDelegateDescriptor: "+
     "\ndelegate id = " + this._delegateId +
     "\nsignature = " + this._signature +
     "\nimplementationClassName = " + this._implementationClassName +
     "\nTechnology Type = " + this._type + "\napplication = " + this._application;
  }

}
