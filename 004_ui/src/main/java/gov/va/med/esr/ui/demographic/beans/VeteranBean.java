/*
 * Serializable pair that joins a PersonBean with an SSNBean so both can be passed as one veteran
 * record.
 */
package gov.va.med.esr.ui.demographic.beans;

import java.io.Serializable;

/**
 * Description:
 * VeteranBean represents all Veteran related data items.
 */
public class VeteranBean implements Serializable
{
  private static final long serialVersionUID = -132545523535694899L;

  private PersonBean personValue;
  private SSNBean ssnValue;

  public VeteranBean()
  {
  }

  /**
   * Either argument may be null, and both are stored as the references given.
   */
  public VeteranBean( PersonBean personValue, SSNBean ssnValue )
  {
    this.personValue = personValue;
    this.ssnValue = ssnValue;
  }

  public PersonBean getPersonValue()
  {
    return this.personValue;
  }

  public void setPersonValue( PersonBean value )
  {
    this.personValue = value;
  }

  public SSNBean getSsnValue()
  {
    return this.ssnValue;
  }

  /**
   * This is the only setter that replaces ssnValue after construction.
   */
  public void setSsnalue( SSNBean value )
  {
    this.ssnValue = value;
  }
}
