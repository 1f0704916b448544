package gov.va.med.caip.client.factory;

import gov.va.med.caip.client.config.PerformanceMetricsInfo;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * Holds no locks itself. BusinessDelegateFactory keeps one instance and synchronizes on it for
 * reads and writes.
 */
class ConfigData
   {
      private HashMap clientBDDescriptorCache = new HashMap();
      /**
       * Null until the first configuration. A flush replaces it with an empty map, not null.
       */
      private TreeMap ndsConnectionDDInfoList;
      private PerformanceMetricsInfo performanceMetricsInfo;
      /**
       * Starts as the empty string. A flush also sets it back to the empty string.
       */
      private String site = "";
      private boolean caipConfiguredByClient = false;
      private boolean caipConfigured = false;
      /**
       * @return the caipConfigured
       */
      public boolean isCaipConfigured()
      {
         return caipConfigured;
      } // end-isCaipConfigured()
      /**
       * @param caipConfigured the caipConfigured to set
       */
      public void setCaipConfigured(boolean caipConfigured)
      {
         this.caipConfigured = caipConfigured;
      } // end-setCaipConfigured()
      /**
       * @return the caipConfiguredByClient
       */
      public boolean isCaipConfiguredByClient()
      {
         return caipConfiguredByClient;
      } // end-isCaipConfiguredByClient()
      /**
       * @param caipConfiguredByClient the caipConfiguredByClient to set
       */
      public void setCaipConfiguredByClient(boolean caipConfiguredByClient)
      {
         this.caipConfiguredByClient = caipConfiguredByClient;
      } // end-setCaipConfiguredByClient()
      /**
       * @return the clientBDDescriptorCache
       */
      public HashMap getClientBDDescriptorCache()
      {
         // Returns the stored map itself, so changes made through it change the cache.
         return clientBDDescriptorCache;
      } // end-getClientBDDescriptorCache()
      /**
       * @param clientBDDescriptorCache the clientBDDescriptorCache to set
       */
      public void setClientBDDescriptorCache(HashMap clientBDDescriptorCache)
      {
         // Stores the given map without copying it; later changes by the supplier are seen here.
         this.clientBDDescriptorCache = clientBDDescriptorCache;
      } // end-setClientBDDescriptorCache()
      /**
       * @return the ndsConnectionDDInfoList
       */
      public TreeMap getNdsConnectionDDInfoList()
      {
         return ndsConnectionDDInfoList;
      } // end-getNdsConnectionDDInfoList()
      /**
       * @param ndsConnectionDDInfoList the ndsConnectionDDInfoList to set
       */
      public void setNdsConnectionDDInfoList(TreeMap ndsConnectionDDInfoList)
      {
         this.ndsConnectionDDInfoList = ndsConnectionDDInfoList;
      } // end-setNdsConnectionDDInfoList()
      /**
       * @return the performanceMetricsInfo
       */
      public PerformanceMetricsInfo getPerformanceMetricsInfo()
      {
         return performanceMetricsInfo;
      }// end-getPerformanceMetricsInfo()
      /**
       * @param performanceMetricsInfo the performanceMetricsInfo to set
       */
      public void setPerformanceMetricsInfo(PerformanceMetricsInfo performanceMetricsInfo)
      {
         this.performanceMetricsInfo = performanceMetricsInfo;
      } // end-setPerformanceMetricsInfo()
      /**
       * @param site CAIP site
       */
      public void setSite(String site)
      {
         this.site = site;
      } // end-setSite
      /**
       * @return the CAIP site
       */
      public String getSite()
      {
         return site;
      } // end-getSite()
   }
