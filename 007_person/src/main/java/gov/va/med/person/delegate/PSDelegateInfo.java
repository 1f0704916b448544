package gov.va.med.person.delegate;

import gov.va.med.caip.client.businessdelegate.BusinessDelegateInfo;
import gov.va.med.soa.utils.service.ServiceVersion;
import gov.va.med.soa.utils.service.ServiceVersionVO;

import org.apache.log4j.Logger;

/**
 * BusinessDelegateInfo for use with the PSDelegate
 *
 * @see gov.va.med.person.delegate.PSDelegate
 *
 */
public class PSDelegateInfo
	implements BusinessDelegateInfo
{
	/**
	 * This is the fallback when the manifest gives no usable version, as in 2.0.0.0.
	 */
	private static final ServiceVersionVO DEFAULT_VERSION_INFO =
		 new ServiceVersionVO("2", "0", "0", "0");

	/**
	 * Version is static and computed on first use, so the manifest is read at most once per class
	 * loader once a value is set.
	 */
	private static ServiceVersionVO version;

	/* (non-Javadoc)
	 * @see gov.va.med.caip.client.businessdelegate.BusinessDelegateInfo#getSignature()
	 */
	public String getSignature()
	{
		return PSDelegate.class.getName();
	}

	/* (non-Javadoc)
	 * @see gov.va.med.caip.client.businessdelegate.BusinessDelegateInfo#getVersion()
	 */
	public ServiceVersion getVersion()
	{
		if (version == null)
		{
			// getImplementationVersion reads the Implementation-Version manifest attribute and
			// returns null when the attribute or package information is missing, as when running
			// from unpacked classes.
			String versionString = PSDelegate.class.getPackage()
				.getImplementationVersion();
			String[] parts = (versionString != null) ?
				versionString.split("\\.") : null;
			// If the version was found and it has four parts
			// then it is valid.
			if (parts != null && parts.length == 4)
			{
				// The parts are used as strings, not checked as numbers. For example, 1.4.2.rc
				// would also be accepted.
				version = new ServiceVersionVO(parts[0], parts[1], parts[2], parts[3]);
			}
			// otherwise use the default and log a warning about the failure
			else
			{
				// A version with fewer or more than four parts, such as 1.4.2, falls back to the
				// default instead of failing.
				Logger.getLogger(PSDelegateInfo.class).warn(
					"Unable to parse the ImplementationVersion attribute from the manifest.  " +
					"Using the default version: " + DEFAULT_VERSION_INFO);

				// use the default
				version = DEFAULT_VERSION_INFO;

			}
		}
		return version;
	}
}
