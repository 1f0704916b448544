package gov.va.med.caip.client.config;

import gov.va.med.soa.utils.security.EncryptionUtils;

/**
 * This class defines an object representing the NDS connection
 * configuration entries found in the client-caip config file.
 */
public class NdsConnectionDDInfoImpl implements NdsConnectionDDInfo
{

   /**
    * The JNDI provider for this connection
    */
   private String provider;

   /**
    * The connection url
    */
   private String url;

   /**
    * The connection name
    */
   private String name;

   /**
    * The user for this connection
    */
   private String user;

   /**
    * The decrypted password for this connection
    */
   private String passWord;
   
   /**
    * The relative order of lookup of this connection
    */
   private int priority;

   /**
    * Provides the JNDI provider for entry n
    * @return String
    */
    public String getProvider(){
    return this.provider;
  }


  /**
   * Provides the url for entry n
   * @return String
   */
  public String getUrl(){
    return this.url;
  }


  /**
   * Provides the service name (JNDI name) for entry n
   * @return String
   */
  public String getName(){
    return this.name;
  }

  /**
   * Provides the priority (order of lookup) for entry n
   * @return int
   */
  public int getPriority(){
    // Defaults to 0 until set. The acceptor stores the entry under the same Integer it passes in
    // here.
    return this.priority;
  }

  /**
   * Provides the decrypted password for entry n
   * @return String
   */
  public String getPassWord(){
    return this.passWord;
  }

  /**
   * Provides the user for entry n
   * @return String
   */
  public String getUser(){
    return this.user;
  }

  /**
   * set the user for entry n
   */
  public void setUser( String user ){
    this.user = user;
  }

  /**
   * set the password for entry n; the given value is 3DES encrypted and stored decrypted
   */
  public void setPassWord( String passWord ){
      try {
          // The value passed in is expected to be 3DES encrypted, and only the decrypted form is
          // kept, so getPassWord never returns the argument itself. Any failure, checked or not,
          // is rethrown unchecked so the acceptor's RuntimeException handler can wrap it.
          this.passWord = EncryptionUtils.decrypt3DES(passWord);
      }catch (Exception ex ){
          throw new RuntimeException(ex);
      }
  }

  /**
   * set the JNDI provider for entry n
   */
    public void setProvider( String provider ){
    this.provider = provider;
  }


  /**
   * set the url for entry n
   */
  public void setUrl( String url ){
    this.url = url;
  }


  /**
   * set the service name (JNDI name) for entry n
   */
  public void setName(String location){
    this.name = location;
  }


  /**
   * set the priority (order of lookup) for entry n
   */
  public void setPriority( int priority ){
    this.priority = priority;
  }

   /**
    * Provides the toString() for this class
    * @return String
    */

   public String toString(){

    // Only name, url, provider and priority are printed, so the user and password stay out of log
    // output.
    StringBuffer buf = new StringBuffer();
    buf.append(this.getName()).append("\n")
        .append("url=").append(this.getUrl()).append("\n")
        .append("provider=").append(this.getProvider()).append("\n")
        .append("priority=").append(this.getPriority());

    return(buf.toString());
  }



}
