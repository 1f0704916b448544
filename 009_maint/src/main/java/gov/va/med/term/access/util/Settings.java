package gov.va.med.term.access.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The settings of the terminology access classes, read once from settings.properties beside
 * this class. A key is the full name of the class it belongs to, a dot and the setting's
 * name, e.g. gov.va.med.term.access.maint.event.factory.InBoundQueueProcessor.period=5000.
 */
public class Settings
{
    /**
     * Made on first call of the synchronized instance(), so the file is read once.
     */
    private static Settings instance;

    private final Properties properties = new Properties();

    private Settings()
    {
        try (InputStream in = Settings.class.getResourceAsStream("settings.properties"))
        {
            // Without the file every setting gives its default value.
            if (in != null)
            {
                properties.load(in);
            }
        }
        catch (IOException x)
        {
            throw new IllegalStateException("Cannot read settings.properties.", x);
        }
    }

    /**
     * @return the one Settings instance
     */
    public static synchronized Settings instance()
    {
        if (instance == null)
        {
            instance = new Settings();
        }
        return instance;
    }

    /**
     * @param owner the class the setting belongs to
     * @param key the setting's name
     * @param defaultValue returned when the setting is absent
     * @return the setting's value, or defaultValue
     */
    public String value(Class owner, String key, String defaultValue)
    {
        // e.g. owner InBoundQueueProcessor and key "period" look up
        // "gov.va.med.term.access.maint.event.factory.InBoundQueueProcessor.period".
        return properties.getProperty(owner.getName() + "." + key, defaultValue);
    }
}
