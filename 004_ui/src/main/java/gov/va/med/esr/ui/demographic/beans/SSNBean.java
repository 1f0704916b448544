package gov.va.med.esr.ui.demographic.beans;

import java.io.Serializable;
import java.util.Date;

/**
 * Description:  SSN Bean contains all attributes of Social Security.

 */
public class SSNBean implements Serializable
{
  /**
   * Fixed so serialized forms stay compatible; changing it breaks reading of stored instances.
   */
  private static final long serialVersionUID = -8582834827758165295L;
  /**
   * Verified and pseudo SSN are independent fields; nothing here requires only one of them to be
   * set.
   */
  private String verifiedSsn;
  private String pseudoSsn;
  private String ssaMessage;
  /**
   * The flag is a plain string, so its allowed values are not enforced by this bean.
   */
  private String ssaVerificationFlag;
  private String sourceOfLastUpdate;
  /**
   * Both Date fields are stored and returned by reference, so changing a returned Date alters this
   * bean.
   */
  private Date ssaVerificationDate;
  private Date lastUpdateDate;

  /**
   * getVerifiedSsn.
   * @return a String.
   */
  public String getVerifiedSsn()
  {
    return verifiedSsn;
  }

  /**
   * setVerifiedSsn.
   * @param value a String.
   */
  public void setVerifiedSsn( String value )
  {
    this.verifiedSsn = value;
  }

  /**
   * getPseudoSsn.
   * @return a String.
   */
  public String getPseudoSsn()
  {
    return pseudoSsn;
  }

  /**
   * setPseudoSsn.
   * @param value a String.
   */
  public void setPseudoSsn( String value )
  {
    this.pseudoSsn = value;
  }

  /**
   * getSsaMessage.
   * @return a String.
   */
  public String getSsaMessage()
  {
    return this.ssaMessage;
  }

  /**
   * setSsaMessage.
   * @param value a String.
   */
  public void setSsaMessage( String value )
  {
    this.ssaMessage = value;
  }

  /**
   * getSsaVerificationFlag.
   * @return a String.
   */
  public String getSsaVerificationFlag()
  {
    return this.ssaVerificationFlag;
  }

  /**
   * setSsaVerificationFlag.
   * @param value a String.
   */
  public void setSsaVerificationFlag( String value )
  {
    this.ssaVerificationFlag = value;
  }

  /**
   * getSourceOfLastUpdate.
   * @return a String.
   */
  public String getSourceOfLastUpdate()
  {
    return sourceOfLastUpdate;
  }

  /**
   * setSourceOfLastUpdate.
   * @param value a String.
   */
  public void setSourceOfLastUpdate( String value )
  {
    this.sourceOfLastUpdate = value;
  }

  /**
   * getSsaVerificationDate.
   * @return a Date.
   */
  public Date getSsaVerificationDate()
  {
    return ssaVerificationDate;
  }

  /**
   * setSsaVerificationDate.
   * @param value a Date.
   */
  public void setSsaVerificationDate( Date value )
  {
    this.ssaVerificationDate = value;
  }

  /**
   * getLastUpdateDate.
   * @return a Date.
   */
  public Date getLastUpdateDate()
  {
    return lastUpdateDate;
  }

  /**
   * setLastUpdateDate.
   * @param value a Date.
   */
  public void setLastUpdateDate( Date value )
  {
    this.lastUpdateDate = value;
  }
}
