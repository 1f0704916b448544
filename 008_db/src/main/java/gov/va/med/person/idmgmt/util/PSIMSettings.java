package gov.va.med.person.idmgmt.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Settings of the PSIM classes, read once from psim.properties on the classpath. A setting's key is
 * the owning class's name, a dot and its name (gov.va.med.person.idmgmt.db.PSDaoFactory.maxSOIFetch);
 * a system property of the same key overrides the file.
 */
public class PSIMSettings {
	private static final Logger logger = Logger.getLogger(PSIMSettings.class);

	private static final String RESOURCE = "psim.properties";
	/**
	 * This must follow logger, because the constructor logs and static fields initialize in
	 * textual order. The file is read once, at class load.
	 */
	private static final PSIMSettings INSTANCE = new PSIMSettings();

	private final Properties properties = new Properties();

	private PSIMSettings() {
		InputStream in = PSIMSettings.class.getClassLoader().getResourceAsStream(RESOURCE);
		// A missing file is not fatal; only system properties then supply settings.
		if (in == null) {
			logger.warn(RESOURCE + " not found on the classpath; only system properties apply");
			return;
		}
		try {
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// A read failure is logged, not thrown; whatever entries load read before it stay.
			logger.error("Cannot read " + RESOURCE, e);
		}
	}

	public static PSIMSettings getInstance() {
		return INSTANCE;
	}

	/**
	 * The setting named key of owner, or null when it is not set.
	 */
	public String getValue(Class owner, String key) {
		return getValue(owner, key, null);
	}

	/**
	 * The setting named key of owner, or defaultValue when it is not set.
	 */
	public String getValue(Class owner, String key, String defaultValue) {
		// For example gov.va.med.person.idmgmt.hibernate.HBSessionFactory.url.
		String name = owner.getName() + "." + key;
		// System properties are checked on every call, so one set after startup still overrides
		// the file.
		return System.getProperty(name, properties.getProperty(name, defaultValue));
	}
}
