package gov.va.med.caip.client.config;

/**
 * This interface describes an NDS connection configuration entry.
 */
public interface NdsConnectionDDInfo
{

  /**
   * Provides the JNDI provider for entry n
   * @return String
   */
  public String getProvider();


  /**
   * Provides the url for entry n
   * @return String
   */
  public String getUrl();


  /**
   * Provides the service name (JNDI name) for entry n
   * @return String
   */
  public String getName();


  /**
   * Provides the priority (order of lookup) for entry n
   * @return int
   */
  public int getPriority();


  /**
   * Provides the user for entry n
   * @return user
   */
  public String getUser();

  /**
   * Provides the password for entry n
   * @return passWord
   */
  public String getPassWord();



  /**
   * Provides the toString() for this class
   * @return String
   */

  public String toString();



}
