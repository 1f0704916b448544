package gov.va.med.esr.service;

import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.trigger.Log4jTriggerEvent;
import gov.va.med.fw.service.trigger.TriggerEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.Configurator;

/**
 * This Service is responsible for updating the backend logging levels at runtime.
 */
public class Log4jConfigService extends AbstractComponent 
{
    
    /**
     * Logger used for this service's own messages. Inside the loop in init a local variable of the
     * same name hides it, but the summary line after the loop uses this field.
     */
    protected Log logger = LogFactory.getLog("ALWAYS_LOGGER");
    /**
     * Cache of default levels, mapping logger name to lower-case level name. It stays null until
     * init runs, and updateLogLevel(TriggerEvent) checks for null to decide whether to call init.
     */
    private Map loggerLogLevels = null;


    // Caches the current levels of all "gov" loggers as their defaults.
    public void init()
    {
        // A new map on every call, so calling init again takes the current levels, including any
        // runtime changes, as the new defaults.
        loggerLogLevels = new HashMap();

        Iterator i = LoggerContext.getContext(false).getLoggers().iterator();
        while (i.hasNext() )
        {
            Logger logger = (Logger) i.next();
            
            // Only loggers already present in the context whose name begins with "gov" are cached,
            // so RESET_TO_DEFAULT never touches any other logger.
            if (logger.getName().startsWith("gov") )
            {
                // Stored in lower case. The update compares ignoring case, so the stored case has
                // no effect.
                loggerLogLevels.put(logger.getName(), logger.getLevel().toString().toLowerCase());
            }            
        }
        
        logger.info("Cached : " +loggerLogLevels.size() + " Logger log default levels.");
    }
    
    
    /**
     * This service is used to dynamically update the logging configuration at run-time. 
     * 
     * For an UPDATE event the first element of the event payload is used as the Map of loggers and their logging levels.
     * For a RESET_TO_DEFAULT event the cached default levels are applied.
     */
    public void updateLogLevel(TriggerEvent triggerEvent)
    {
        // Defaults are captured on first use, so they are the levels in force at the first event
        // unless init was called earlier.
        if (loggerLogLevels == null)
        {
            init();
        }
        
        Log4jTriggerEvent log4jTriggerEvent  = (Log4jTriggerEvent) triggerEvent;
        Map logLevels = null;
        // Any other event type leaves logLevels null, which makes the update a no-op.
        if ( Log4jTriggerEvent.UPDATE.equals(log4jTriggerEvent.getTriggerEventType()) )
        {
            Object[] payLoad = (Object[]) log4jTriggerEvent.getPayload();
            // A null or empty payload also yields null, so nothing changes.
            logLevels = (payLoad != null && payLoad.length > 0) ? (Map)payLoad[0]: null;
        }
        else if (Log4jTriggerEvent.RESET_TO_DEFAULT.equals(log4jTriggerEvent.getTriggerEventType()) )
        {
            logLevels = loggerLogLevels;
        }
        
        updateLogLevel(logLevels);
    }    
    
    /**
     * This method allows the logging configuration to be changed dynamically at runtime.
     * 
     * Each logger named in the Map is set to the given log level if its current level differs.
     * 
     * Example Map : key="root", value = "DEBUG"
     *               (or)
     *               key="gov.va.med.esr.common", value = "INFO"
     *               key="gov.va.med.esr", .. .. 
     *               
     * If this method is invoked with a null Map, nothing is changed.
     */
    public void updateLogLevel(Map logConfigs)
    {
    
        Logger selectedLogger = null;
        int noLoggers = 0;
        // Returns before the summary line, so a null Map logs nothing.
        if (logConfigs == null) return;
        Iterator i = logConfigs.keySet().iterator();
        while ( i.hasNext() )
        {
            String loggerName = (String) i.next();
            String logLevel = (String) logConfigs.get(loggerName);
            String targetName = "root".equals(loggerName) ? LogManager.ROOT_LOGGER_NAME : loggerName;
            selectedLogger = LogManager.getLogger(targetName);
            org.apache.logging.log4j.Level currentLevel = selectedLogger.getLevel();
    
            // Loggers already at the requested level are skipped and not counted. For example,
            // "debug" and "DEBUG" count as equal.
            if (! currentLevel.toString().equalsIgnoreCase(logLevel))
            {
                // Level.toLevel maps an unrecognized name to DEBUG.
                Configurator.setLevel(targetName, Level.toLevel(logLevel));
                noLoggers++;
                logger.info("Updated Logger: " + loggerName + " from log level " + currentLevel + "  to log level " + logLevel.toUpperCase());
            }
        }
        logger.info("Updated : " + noLoggers + " Logger log levels.");
    }
    
}
