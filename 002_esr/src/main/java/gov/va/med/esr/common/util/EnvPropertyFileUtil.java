package gov.va.med.esr.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.lang.SystemUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Loads properties from properties file that is dependent on the environment esr is deployed in,
 * so that deployment specific properties can be loaded.
 */
public class EnvPropertyFileUtil {
    public static final String USE_MVI_PROPERTY_NAME = "esr.useMVI";
    public static final String DEPLOY_ENV_PROPERTY_FILENAME = "deployenv.properties";
    protected static Log logger = LogFactory.getLog(EnvPropertyFileUtil.class);  

    /**
     * Static method to load the deploy environment specific properties from
     * properties file in the classpath
     */
    public static void loadDeployEnvProperties() {
        InputStream input = null;
        Properties properties = new Properties();
        logger.debug("in loadDeployEnvProperties");
        try {
            // classpath properties file
            input = EnvPropertyFileUtil.class.getClassLoader().getResourceAsStream(DEPLOY_ENV_PROPERTY_FILENAME);
            
            if (input != null) {
                properties.load(input);
            }
            else {
                // A missing file only produces a warning. The finally block still runs but has no
                // stream to close.
                logger.warn("Can't find: " + DEPLOY_ENV_PROPERTY_FILENAME);
                return;
            }

            // load the esr.useMVI property
            String useMVIProperty = properties.getProperty(USE_MVI_PROPERTY_NAME);
            if (useMVIProperty != null) {
                logger.debug("esr.useMVI property found in deployenv.properties, setting java property");
                // A value in the file overrides any esr.useMVI already set on the JVM. Only this
                // one key is copied into system properties.
                System.setProperty(USE_MVI_PROPERTY_NAME, useMVIProperty);
            }
        } catch (IOException ex) {
            logger.error(ex);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ex) {
                    logger.error(ex);
                }
            }
        }
    }
    
    /**
     * Static method to set esr.useMVI system property.
     * If esr.useMVI system property is not set, it is set to true if the OS on which the app.
     * is running is a type of UNIX. 
     */
    public static void setUseMVIProperty() {
        logger.debug("in setUseMVIProperty...");
        String useMVIStr = System.getProperty(USE_MVI_PROPERTY_NAME);
        // An existing value is never replaced, so calling loadDeployEnvProperties first lets the
        // file value win over the UNIX default. On non-UNIX systems the property stays unset.
        if (useMVIStr != null) {
            logger.debug("useMVI property is: " + useMVIStr.toString());
        } else {
            logger.debug("useMVI property is null, using os.name property");
            if (SystemUtils.IS_OS_UNIX) {
                logger.debug("setting useMVI property to true");
                System.setProperty(USE_MVI_PROPERTY_NAME, "true");
            }
            else {
                String osName = System.getProperty("os.name");
                logger.debug("os.name is: " + osName);
            }
        }
    }
    
}
