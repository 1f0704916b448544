/*
 * Serializable holder for a person's identity (party id and name parts), gender, update-source
 * details and birth and death dates. It is filled either through the name constructor or through
 * setters. The Date fields are stored as the references passed in, so the bean shares those
 * objects with its callers. VeteranBean pairs it with an SSNBean.
 */
package gov.va.med.esr.ui.demographic.beans;

import java.io.Serializable;
import java.util.Date;

/**
 * Description:  Person is a person who can be a veteran, SSA participant, employee, NOK, etc.

 */
public class PersonBean implements Serializable
{
  private static final long serialVersionUID = -1456769672430003952L;
  private String partyId;
  private String firstName;
  private String middleName;
  private String lastName;
  private String gender;
  private String lastUpdateSourceSite;
  private String lastUpdateSource;
  private String deathNotificationSource;
  private Date dateOfBirth;
  private Date dateOfDeath;
  private Date dateOfDeathReport;
  private Date lastUpdateDate;

  /**
   * Leaves every field null so a caller or framework can fill the bean through its setters.
   */
  public PersonBean()
  {
  }

  /**
   * The ssn argument is not stored.
   */
  public PersonBean( String partyId, String ssn, String firstName, String middleName, String lastName )
  {
    // Only the id and the three name fields are set here. Gender, the sources and all dates remain
    // null until their setters are called.
    this.partyId = partyId;
    this.firstName = firstName;
    this.lastName = lastName;
    this.middleName = middleName;
  }

  public String getPartyId()
  {
    return partyId;
  }

  public void setPartyId( String value )
  {
    this.partyId = value;
  }

  public String getLastName()
  {
    return lastName;
  }

  public void setLastName( String value )
  {
    this.lastName = value;
  }

  public String getFirstName()
  {
    return firstName;
  }

  public void setFirstName( String value )
  {
    this.firstName = value;
  }

  public String getMiddleName()
  {
    return middleName;
  }

  public void setMiddleName( String value )
  {
    this.middleName = value;
  }
  /**
   * getGender.
   * @return a String.
   */
  public String getGender()
  {
    return gender;
  }
  /**
   * setGender.
   * @param value a String.
   */
  public void setGender( String value )
  {
    this.gender = value;
  }

  public String getLastUpdateSource()
  {
    return lastUpdateSource;
  }

  public void setLastUpdateSource( String value )
  {
    this.lastUpdateSource = value;
  }

  public String getDeathNotificationSource()
  {
    return deathNotificationSource;
  }

  public void setDeathNotificationSource( String value )
  {
    this.deathNotificationSource = value;
  }

  public String getLastUpdateSourceSite()
  {
    return lastUpdateSourceSite;
  }

  public void setLastUpdateSourceSite( String value )
  {
    this.lastUpdateSourceSite = value;
  }
  /**
   * getDateOfBirth.
   * @return a Date.
   */
  public Date getDateOfBirth()
  {
    return dateOfBirth;
  }
  /**
   * setDateOfBirth.
   * @param value a Date.
   */
  public void setDateOfBirth( Date value )
  {
    // Stores the caller's Date object itself, so a later change to that Date also changes what
    // getDateOfBirth returns. The same holds for the other Date setters.
    this.dateOfBirth = value;
  }
  /**
   * getDateOfDeath.
   * @return a Date.
   */
  public Date getDateOfDeath()
  {
    return dateOfDeath;
  }
  /**
   * setDateOfDeath.
   * @param value a Date.
   */
  public void setDateOfDeath( Date value )
  {
    this.dateOfDeath = value;
  }
  /**
   * getDateOfDeathReport.
   * @return a Date.
   */
  public Date getDateOfDeathReport()
  {
    return dateOfDeathReport;
  }
  /**
   * setDateOfDeathReport.
   * @param value a Date.
   */
  public void setDateOfDeathReport( Date value )
  {
    this.dateOfDeathReport = value;
  }
}
