package gov.va.med.caip.client.config;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * This interface provides a publicly accessible access to the CAIP configuration read
 * from the client-caip.xml file on the client's classpath by the CaipConfigurationAcceptor.
 * This interface is needed to provide publicly accessible interfaces to view the form
 * of the CAIP configuration.  Note that updates to the CAIP configuration is available
 * to only an artifact of the CaipConfigurationAcceptor class directly - so that clients
 * of the CAIP are limited to viewing the configuration but may not update it
 *
 * @see         gov.va.med.caip.client.config.CaipConfigurationAcceptor
 */
public interface CaipConfiguration
{

  /**
   * Provides a map of the BusinessDelegate configurations (by ID) read from the
   * client-caip.xml by the CaipConfigurationAcceptor
   * @return HashMap the map of BusinessDelegate configuration elements, by id
   */
  public HashMap getBusinessDelegates();

  /**
   * Provides a TreeMap of the NdsConnectionDDInfo configurations (by priority) read from the
   * client-caip.xml by the CaipConfigurationAcceptor
   * @return TreeMap the TreeMap of NdsConnectionDDInfo configuration elements, by priority
   */
  public TreeMap getNdsConnectionDDInfoList();

  /**
   * Provides the PerformanceMetricsInfo items read from the
   * client-caip.xml by the CaipConfigurationAcceptor
   * @return PerformanceMetricsInfo the object holding performance metric items used to
   * set the behavior of the performance metrics infrastructure
   */
  public PerformanceMetricsInfo getPerformanceMetricsInfo();

  /**
   * Provides the value of the SITE as found within the client-caip.xml
   * read by the CaipConfigurationAcceptor
   * @return String the SITE 
   */
  public String getSite();

}//end-interface
