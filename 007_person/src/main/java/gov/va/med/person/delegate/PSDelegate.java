/*
 * Forwards each person-identity service request to a remote EJB and turns the remote failures into
 * the service's own exception types. Each service method calls getBean, which looks up the EJB
 * home through the injected service facade on first use, caches it, and creates a new remote bean
 * for that call. The method then passes its arguments unchanged to the bean's method of the same
 * name and returns its result. RemoteException and CreateException are logged and rethrown as
 * PSException, with a few exceptions noted at those methods. setServiceFacade has to run before
 * any service method, because getBean reads the facade to find the home.
 */
package gov.va.med.person.delegate;

import gov.va.med.caip.client.businessdelegate.BusinessDelegateInfo;
import gov.va.med.caip.client.businessdelegate.BusinessDelegatePOJO;
import gov.va.med.caip.client.businessdelegate.BusinessDelegateRemoteEJB;
import gov.va.med.caip.client.exceptions.CaipException;
import gov.va.med.caip.client.exceptions.CaipInvocationException;
import gov.va.med.caip.client.location.ServiceFacadeRemoteEJB;
import gov.va.med.person.exceptions.InvalidCriteriaException;
import gov.va.med.person.exceptions.NoRecordFoundException;
import gov.va.med.person.exceptions.PSException;
import gov.va.med.person.facade.ejb.PSBeanHome;
import gov.va.med.person.facade.ejb.PSBeanRemote;
import gov.va.med.person.idmgmt.AuditResult;
import gov.va.med.person.idmgmt.IPersonIdentity;
import gov.va.med.person.idmgmt.IQualifiedIdentifier;
import gov.va.med.person.idmgmt.MatchCriteria;
import gov.va.med.person.idmgmt.common.ISSN;
import gov.va.med.person.idmgmt.exceptions.ThresholdExceededException;
import gov.va.med.person.service.IPersonService;
import gov.va.med.person.service.IServiceStatus;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import javax.ejb.CreateException;

import org.apache.log4j.Logger;

/**
 * Person Identity Service business delegate
 *
 */
public class PSDelegate
	implements 	IPersonService,
				BusinessDelegateRemoteEJB,
				BusinessDelegatePOJO
{

	/* (non-Javadoc)
	 * @see gov.va.med.person.service.IPersonService#create(gov.va.med.person.idmgmt.IPersonIdentity)
	 */
	public IQualifiedIdentifier create(IPersonIdentity personIdentity)
		throws PSException, CaipInvocationException
	{

    	// Starts as null and is returned as null only if the bean itself returns null, because
    	// both catch blocks below throw.
    	IQualifiedIdentifier vpid = null;

    	try {
    		// getBean can throw CreateException when the home cannot make a bean instance, or
    		// RemoteException from the home lookup or creation, so the bean is obtained inside the
    		// try and those failures reach the catches below.
    		PSBeanRemote bean = getBean();
    	    vpid = bean.create(personIdentity);
		} catch (RemoteException e) {
			// The message constant is used both as the log text and as the PSException message,
			// and the original exception is passed along so callers handle one checked type
			// instead of the two EJB exceptions.
			logger.error(REMOTE_EXCEPTION, e);
			throw new PSException(REMOTE_EXCEPTION, e);
		} catch (CreateException e) {
			// Reached when the home fails to create a bean instance; this is handled the same way
			// as a remote failure but labelled differently in the log.
			logger.error(CREATE_EXCEPTION, e);
			throw new PSException(CREATE_EXCEPTION, e);
		}

        return vpid;
    }

    /* (non-Javadoc)
     * @see gov.va.med.person.service.IPersonService#obtain(gov.va.med.person.idmgmt.MatchCriteria)
     */
    public IPersonIdentity[] obtain(MatchCriteria criteria)
    	throws InvalidCriteriaException, PSException, ThresholdExceededException {

    	IPersonIdentity[] identities = null;

        try {
			PSBeanRemote bean = getBean();
			// InvalidCriteriaException and ThresholdExceededException from the bean are not caught
			// here, so they reach the caller unchanged; only the two EJB exceptions are wrapped.
			identities = bean.obtain(criteria);
		} catch (RemoteException e) {
			logger.error(REMOTE_EXCEPTION, e);
			throw new PSException(REMOTE_EXCEPTION, e);
		} catch (CreateException e) {
			logger.error(CREATE_EXCEPTION, e);
			throw new PSException(CREATE_EXCEPTION, e);
		}

        return identities;
    }

    /* (non-Javadoc)
     * @see gov.va.med.person.service.IPersonService#obtainCount(gov.va.med.person.idmgmt.MatchCriteria)
     */
    public int obtainCount(MatchCriteria criteria)
		throws InvalidCriteriaException, PSException, CaipInvocationException {

    	try {
    		PSBeanRemote bean = getBean();
            int count = bean.obtainCount(criteria);
        	return count;
		} catch (InvalidCriteriaException e) {
			// Unlike obtain(MatchCriteria), this method catches InvalidCriteriaException and
			// rethrows it as PSException, so a caller of obtainCount sees invalid criteria as a
			// PSException even though the signature also lists InvalidCriteriaException.
			logger.error(INVALIDCRITERIA_EXCEPTION, e);
			throw new PSException(INVALIDCRITERIA_EXCEPTION, e);
		} catch (RemoteException e) {
			logger.error(REMOTE_EXCEPTION, e);
			throw new PSException(REMOTE_EXCEPTION, e);
		} catch (CreateException e) {
			logger.error(CREATE_EXCEPTION, e);
			throw new PSException(CREATE_EXCEPTION, e);
		}
    }

    /* (non-Javadoc)
     * @see gov.va.med.person.service.IPersonService#obtain(gov.va.med.person.idmgmt.IQualifiedIdentifier)
     */
    public IPersonIdentity obtain(IQualifiedIdentifier localIdentifier)
    	throws NoRecordFoundException, PSException, CaipInvocationException
    {
    	try {
    		PSBeanRemote bean = getBean();

            // NoRecordFoundException from the bean is not caught, so a missing record reaches the
            // caller as that exception rather than as a null result.
            IPersonIdentity vpid = bean.obtain(localIdentifier);
        	return vpid;

		} catch (RemoteException e) {
			logger.error(REMOTE_EXCEPTION, e);
			throw new PSException(REMOTE_EXCEPTION, e);
		} catch (CreateException e) {
			logger.error(CREATE_EXCEPTION, e);
			throw new PSException(CREATE_EXCEPTION, e);
		}
    }

    /* (non-Javadoc)
     * @see gov.va.med.person.service.IPersonService#obtain(gov.va.med.person.idmgmt.IQualifiedIdentifier, boolean)
     */
    public IPersonIdentity obtain(IQualifiedIdentifier localIdentifier, boolean returnHistory)
    	throws NoRecordFoundException, PSException, CaipInvocationException
    {

    	IPersonIdentity identity = null;

    	try {
    		PSBeanRemote bean = getBean();
    	    // The returnHistory flag is forwarded as given; whether history is attached is decided
    	    // by the bean.
    	    identity = bean.obtain(localIdentifier, returnHistory);
		} catch (RemoteException e) {
			logger.error(REMOTE_EXCEPTION, e);
			throw new PSException(REMOTE_EXCEPTION, e);
		} catch (CreateException e) {
			logger.error(CREATE_EXCEPTION, e);
			throw new PSException(CREATE_EXCEPTION, e);
		}
        return identity;
    }

    /* (non-Javadoc)
     * @see gov.va.med.person.service.IPersonService#obtain(gov.va.med.person.idmgmt.IQualifiedIdentifier, java.lang.String)
     */
    public IPersonIdentity obtain(IQualifiedIdentifier localIdentifier, String stationNumber)
    	throws NoRecordFoundException, PSException, CaipInvocationException
    {

    	try
		{

    		PSBeanRemote bean = getBean();

        	// The station number is passed through unchecked; a null or unknown station is left to
        	// the bean to handle.
        	IPersonIdentity identity = bean.obtain(localIdentifier, stationNumber);
        	return identity;

		} catch (RemoteException e) {
			logger.error(REMOTE_EXCEPTION, e);
			throw new PSException(REMOTE_EXCEPTION, e);
		} catch (CreateException e) {
			logger.error(CREATE_EXCEPTION, e);
			throw new PSException(CREATE_EXCEPTION, e);
		}
    }

    /* (non-Javadoc)
     * @see gov.va.med.person.service.IPersonService#obtain(gov.va.med.person.idmgmt.IQualifiedIdentifier, java.lang.String, boolean)
     */
    public IPersonIdentity obtain(IQualifiedIdentifier localIdentifier, String stationNumber, boolean returnHistory)
    	throws NoRecordFoundException, PSException, CaipInvocationException
    {
    	IPersonIdentity identity = null;

    	try {
			PSBeanRemote bean = getBean();
		    // Both the station number and the history flag go to the bean unchanged in the same
		    // order.
		    identity = bean.obtain(localIdentifier, stationNumber, returnHistory);
		} catch (RemoteException e) {
			logger.error(REMOTE_EXCEPTION, e);
			throw new PSException(REMOTE_EXCEPTION, e);
		} catch (CreateException e) {
			logger.error(CREATE_EXCEPTION, e);
			throw new PSException(CREATE_EXCEPTION, e);
		}
        return identity;
    }

    /*
     * (non-Javadoc)
     *
     * @see gov.va.med.person.service.IPersonService#obtain(gov.va.med.person.idmgmt.IQualifiedIdentifier[])
     */
    @SuppressWarnings("unchecked")
	public HashMap obtain(IQualifiedIdentifier[] vpids) throws PSException, ThresholdExceededException, CaipInvocationException 

    {

    	HashMap identity = null;

    	try {
			PSBeanRemote bean = getBean();
		    // The raw HashMap is returned exactly as the bean builds it; its key and value types
		    // are not checked here, which is why the method suppresses unchecked warnings.
		    identity = bean.obtain(vpids);
		} catch (RemoteException e) {
			logger.error(REMOTE_EXCEPTION, e);
			throw new PSException(REMOTE_EXCEPTION, e);
		} catch (CreateException e) {
			logger.error(CREATE_EXCEPTION, e);
			throw new PSException(CREATE_EXCEPTION, e);
		}
        return identity;
    }

    /*
     * (non-Javadoc)
     *
     * @see gov.va.med.person.service.IPersonService#obtain(gov.va.med.person.idmgmt.IQualifiedIdentifier[],
     *      java.lang.String)
     */
    public HashMap obtain(IQualifiedIdentifier[] vpids, String stationNumber) throws ThresholdExceededException, CaipInvocationException {

    	HashMap identity = null;

    	// This overload declares no PSException, so a failed call or bean creation is thrown as
    	// the CaipInvocationException it declares.
    	try {
			PSBeanRemote bean = getBean();
		    identity = bean.obtain(vpids, stationNumber);
		} catch (RemoteException e) {
			logger.error(REMOTE_EXCEPTION, e);
			throw new CaipInvocationException(e);
		} catch (CreateException ce) {
            logger.error(CREATE_EXCEPTION, ce);
            throw new CaipInvocationException(ce);
        }
        // Null only if the bean returned null, since both catch blocks throw.
        return identity;
    }

    /* (non-Javadoc)
     * @see gov.va.med.person.service.IPersonService#obtain(gov.va.med.person.idmgmt.IPersonIdentity, java.lang.String)
     */
    public IPersonIdentity[] obtain(IPersonIdentity criteria, String matchType)
    	throws InvalidCriteriaException, PSException, ThresholdExceededException
    {
    	IPersonIdentity[] identities = null;

    	try {
			PSBeanRemote bean = getBean();
		    // The matchType string is forwarded without validation; a criteria problem comes back
		    // from the bean as InvalidCriteriaException, which is not caught here.
		    identities = bean.obtain(criteria, matchType);
		} catch (RemoteException e) {
			logger.error(REMOTE_EXCEPTION, e);
			throw new PSException(REMOTE_EXCEPTION, e);
		} catch (CreateException e) {
			logger.error(CREATE_EXCEPTION, e);
			throw new PSException(CREATE_EXCEPTION, e);
		}

        return identities;
    }

    /*
     * (non-Javadoc)
     *
     * @see gov.va.med.person.service.IPersonService#obtainCorrelation(gov.va.med.person.idmgmt.IQualifiedIdentifier)
     */
    public IPersonIdentity obtainCorrelation(IQualifiedIdentifier sourceId)
    	throws NoRecordFoundException, IllegalArgumentException, PSException
    {
    	IPersonIdentity correlation = null;

    	try {
				PSBeanRemote bean = getBean();
			    correlation = bean.obtainCorrelation(sourceId);
			} catch (RemoteException e)
			{
				// Only two levels are inspected. If the caught exception's cause is an
				// IllegalArgumentException, or its cause is a RemoteException whose own cause is
				// one, that IllegalArgumentException is logged and rethrown as is. For example,
				// RemoteException → RemoteException → IllegalArgumentException yields the
				// IllegalArgumentException. A cause buried one level deeper, or any other cause,
				// falls through to the PSException below.
				Throwable cause = e.getCause();
				// an IllegalArgumentException may be wrapped in a nested
				// RemoteException, so unwrap and rethrow it
				if (cause instanceof RemoteException)
				{
					cause = cause.getCause();
					if (cause instanceof IllegalArgumentException)
					{
						logger.error("IllegalArgumentException: ", cause);
						throw (IllegalArgumentException) cause;
					}
				}
				// or it may be the direct cause
				else if (cause instanceof IllegalArgumentException)
				{

					logger.error("IllegalArgumentException: ", cause);
					throw (IllegalArgumentException) cause;
				}
				//other remote exceptions
				logger.error(REMOTE_EXCEPTION, e);
				// Reached when neither unwrapping step found an IllegalArgumentException,
				// including when the RemoteException has no cause at all.
				throw new PSException(REMOTE_EXCEPTION, e);
			} catch (CreateException e) {
				logger.error(CREATE_EXCEPTION, e);
				throw new PSException(CREATE_EXCEPTION, e);
			}

        return correlation;
    }

    /* (non-Javadoc)
     * @see gov.va.med.person.service.IPersonService#obtainCorrelation(gov.va.med.person.idmgmt.IQualifiedIdentifier, boolean)
     */
    public IPersonIdentity obtainCorrelation(IQualifiedIdentifier sourceId, boolean returnHistory)
    	throws NoRecordFoundException, IllegalArgumentException, PSException
    {

    	IPersonIdentity correlation = null;

    	try {
    		PSBeanRemote bean = getBean();
    	    correlation = bean.obtainCorrelation(sourceId, returnHistory);
    	}
    	catch (RemoteException e)
    	{
    		// Same unwrapping rule as the single-argument overload: an IllegalArgumentException
    		// one or two causes deep is rethrown unchecked, and anything else becomes a
    		// PSException.
    		Throwable cause = e.getCause();
    		// an IllegalArgumentException may be wrapped in a nested
    		// RemoteException, so unwrap and rethrow it
    		if (cause instanceof RemoteException)
    		{
    			cause = cause.getCause();
    			if (cause instanceof IllegalArgumentException)
    			{
    				logger.error("IllegalArgumentException: ", cause);
    				throw (IllegalArgumentException) cause;
    			}
    		}
    		// or it may be the direct cause
    		else if (cause instanceof IllegalArgumentException)
    		{

    			logger.error("IllegalArgumentException: ", cause);
    			throw (IllegalArgumentException) cause;
    		}
    		//other remote exceptions
    		logger.error(REMOTE_EXCEPTION, e);
    		throw new PSException(REMOTE_EXCEPTION, e);

		} catch (CreateException e) {
            logger.error(CREATE_EXCEPTION, e);
            throw new PSException(CREATE_EXCEPTION, e);
        }


        return correlation;

    }

    /*
     * (non-Javadoc)
     *
     * @see gov.va.med.person.service.IPersonService#obtainCorrelation(gov.va.med.person.idmgmt.IQualifiedIdentifier[])
     */
    @SuppressWarnings("unchecked")
	public HashMap obtainCorrelation(IQualifiedIdentifier[] sourceIds)
    	throws NoRecordFoundException, IllegalArgumentException, PSException, ThresholdExceededException
    {
    	HashMap correlations = null;

    	try {
			PSBeanRemote bean = getBean();
		    // For the batch form the whole map comes from one bean call, so one failing identifier
		    // fails the entire request rather than a single entry.
		    correlations = bean.obtainCorrelation(sourceIds);

		} catch (RemoteException e)
		{
			// Same two-level search for an IllegalArgumentException as in the single-identifier
			// overloads; ThresholdExceededException and NoRecordFoundException are not caught and
			// pass through unchanged.
			Throwable cause = e.getCause();
			// an IllegalArgumentException may be wrapped in a nested
			// RemoteException, so unwrap and rethrow it
			if (cause instanceof RemoteException)
			{
				cause = cause.getCause();
				if (cause instanceof IllegalArgumentException)
				{
					logger.error("IllegalArgumentException: ", cause);
					throw (IllegalArgumentException) cause;
				}
			}
			// or it may be the direct cause
			else if (cause instanceof IllegalArgumentException)
			{

				logger.error("IllegalArgumentException: ", cause);
				throw (IllegalArgumentException) cause;
			}
			//other remote exceptions
			logger.error(REMOTE_EXCEPTION, e);
			throw new PSException(REMOTE_EXCEPTION, e);
		} catch (CreateException e) {
			logger.error(CREATE_EXCEPTION, e);
			throw new PSException(CREATE_EXCEPTION, e);
		}

        return correlations;
    }

    /* (non-Javadoc)
     * @see gov.va.med.person.service.IPersonService#obtainHistory(gov.va.med.person.idmgmt.IQualifiedIdentifier)
     */
    public IPersonIdentity[] obtainHistory(IQualifiedIdentifier localIdentifier) throws PSException, CaipInvocationException {

    	// The one-argument form is the two-argument form with includeDeprecated set to false, so
    	// both share the same bean call and exception handling.
    	return obtainHistory(localIdentifier, false);
    }

    /**
     * (non-Javadoc)
     *
     * @see gov.va.med.person.service.IPersonService#obtainHistory(gov.va.med.person.idmgmt.IQualifiedIdentifier, boolean)
     */
    public IPersonIdentity[] obtainHistory(IQualifiedIdentifier localIdentifier, boolean includeDeprecated)
    	throws PSException, CaipInvocationException
    {
    	IPersonIdentity[] identities = null;

    	try {
			PSBeanRemote bean = getBean();
		    // includeDeprecated is forwarded as given; which history entries count as deprecated
		    // is decided by the bean.
		    identities = bean.obtainHistory(localIdentifier, includeDeprecated);

		} catch (RemoteException e) {
			logger.error(REMOTE_EXCEPTION, e);
			throw new PSException(REMOTE_EXCEPTION, e);
		} catch (CreateException e) {
			logger.error(CREATE_EXCEPTION, e);
			throw new PSException(CREATE_EXCEPTION, e);
		}

        return identities;
    }

    /* (non-Javadoc)
     * @see gov.va.med.person.service.IPersonService#obtainHistory(gov.va.med.person.idmgmt.IQualifiedIdentifier, java.util.Date, java.util.Date)
     */
    public IPersonIdentity[] obtainHistory(IQualifiedIdentifier localIdentifier, Date effective, Date expiration)
    	throws PSException, CaipInvocationException
    {
    	IPersonIdentity[] identities = null;

    	try {
			PSBeanRemote bean = getBean();
		    // The effective and expiration dates are passed unchanged; nothing here checks that
		    // they are non-null or that effective comes before expiration.
		    identities = bean.obtainHistory(localIdentifier, effective, expiration);
		} catch (RemoteException e) {
			logger.error(REMOTE_EXCEPTION, e);
			throw new PSException(REMOTE_EXCEPTION, e);
		} catch (CreateException e) {
			logger.error(CREATE_EXCEPTION, e);
			throw new PSException(CREATE_EXCEPTION, e);
		}

        return identities;
    }

    /* (non-Javadoc)
     * @see gov.va.med.person.service.IPersonService#obtainSOI(gov.va.med.person.idmgmt.IQualifiedIdentifier)
     */
    public IQualifiedIdentifier[] obtainSOI(IQualifiedIdentifier localIdentifier)
    	throws PSException, CaipInvocationException
    {

    	IQualifiedIdentifier[] identifiers = null;

    	try {
			PSBeanRemote bean = getBean();
		    // Returns the identifier array the bean builds for this local identifier; no filtering
		    // is applied here.
		    identifiers = bean.obtainSOI(localIdentifier);
		} catch (RemoteException e) {
			logger.error(REMOTE_EXCEPTION, e);
			throw new PSException(REMOTE_EXCEPTION, e);
		} catch (CreateException e) {
			logger.error(CREATE_EXCEPTION, e);
			throw new PSException(CREATE_EXCEPTION, e);
		}

        return identifiers;
    }

    /* (non-Javadoc)
     * @see gov.va.med.person.service.IPersonService#obtainSOI(gov.va.med.person.idmgmt.IQualifiedIdentifier, java.util.Collection)
     */
    public IQualifiedIdentifier[] obtainSOI(IQualifiedIdentifier localIdentifier, Collection categories)
    	throws PSException, CaipInvocationException
    {
    	IQualifiedIdentifier[] identifiers = null;

    	try {
			PSBeanRemote bean = getBean();
		    // The categories collection is raw and passed through as is; its element types are not
		    // checked before the remote call.
		    identifiers = bean.obtainSOI(localIdentifier, categories);
		} catch (RemoteException e) {
			logger.error(REMOTE_EXCEPTION, e);
			throw new PSException(REMOTE_EXCEPTION, e);
		} catch (CreateException e) {
			logger.error(CREATE_EXCEPTION, e);
			throw new PSException(CREATE_EXCEPTION, e);
		}

		return identifiers;
    }

    /*
     * (non-Javadoc)
     *
     * @see gov.va.med.person.service.IPersonService#obtainVPID(gov.va.med.person.idmgmt.IQualifiedIdentifier)
     */
    public IQualifiedIdentifier obtainVPID(IQualifiedIdentifier localIdentifier)
    	throws PSException, CaipInvocationException {

    	IQualifiedIdentifier identifier = null;
        try {
        	PSBeanRemote bean = getBean();
		    // Unlike create, the identifier here is looked up from an existing local identifier
		    // rather than produced from a new identity.
		    identifier = bean.obtainVPID(localIdentifier);
		} catch (RemoteException e) {
			logger.error(REMOTE_EXCEPTION, e);
			throw new PSException(REMOTE_EXCEPTION, e);
		} catch (CreateException e) {
			logger.error(CREATE_EXCEPTION, e);
			throw new PSException(CREATE_EXCEPTION, e);
		}

		return identifier;
    }

    /* (non-Javadoc)
     * @see gov.va.med.person.service.IPersonService#update(gov.va.med.person.idmgmt.IPersonIdentity)
     */
    public void update(IPersonIdentity personIdentity)
    	throws PSException, CaipInvocationException {

    	try {
			PSBeanRemote bean = getBean();
			// No result comes back, so the only failure signals are the exceptions; a successful
			// return means the bean call completed without throwing.
			bean.update(personIdentity);
		} catch (RemoteException e) {
			logger.error(REMOTE_EXCEPTION, e);
			throw new PSException(REMOTE_EXCEPTION, e);
		} catch (CreateException e) {
			logger.error(CREATE_EXCEPTION, e);
			throw new PSException(CREATE_EXCEPTION, e);
		}
    }

    /* (non-Javadoc)
	 * @see gov.va.med.person.service.IPersonService#obtainVpidsBySsnVerificationStatus(gov.va.med.person.idmgmt.common.ISSN[])
	 */
	public IQualifiedIdentifier[] obtainVpidsBySsnVerificationStatus(ISSN[] ssns)
		throws PSException, CaipInvocationException {

		try {
			PSBeanRemote bean = getBean();
			// Returns the bean's array directly from inside the try, so there is no
			// null-initialised local as in the station overload.
			return bean.obtainVpidsBySsnVerificationStatus(ssns);
		} catch (RemoteException e) {
			logger.error(REMOTE_EXCEPTION, e);
			throw new PSException(REMOTE_EXCEPTION, e);
		} catch (CreateException e) {
			logger.error(CREATE_EXCEPTION, e);
			throw new PSException(CREATE_EXCEPTION, e);
		}
	}

	 /* (non-Javadoc)
	 * @see gov.va.med.person.service.IPersonService#obtainVpidsBySsnVerificationStatus(gov.va.med.person.idmgmt.common.ISSN[], java.lang.String)
	 */
	public IQualifiedIdentifier[] obtainVpidsBySsnVerificationStatus(ISSN[] ssns, String stationNumber)
	throws PSException, CaipInvocationException
	{
	    IQualifiedIdentifier[] qiArray = null;

	    try {
	    	// The guard avoids building the debug call when debug logging is off; the message does
	    	// not include the SSNs.
	    	if (logger.isDebugEnabled())
	    		logger.debug(" ***PSDelegate.obtainVpidsBySsnVerificationStatus: ");

	    	PSBeanRemote bean = getBean();
	        qiArray = bean.obtainVpidsBySsnVerificationStatus(ssns, stationNumber);
	    	} catch (RemoteException e) {
				logger.error(REMOTE_EXCEPTION, e);
				throw new PSException(REMOTE_EXCEPTION, e);
			} catch (CreateException e) {
				logger.error(CREATE_EXCEPTION, e);
				throw new PSException(CREATE_EXCEPTION, e);
		}

	    return qiArray;
	}

	/* (non-Javadoc)
	 * @see gov.va.med.person.service.IPersonService#notifyPsdOfAdrUpdate(java.lang.String)
	 */
	public void notifyPsdOfAdrUpdate(String vpid)
		throws PSException, CaipInvocationException {

		try
		{

		    if (logger.isDebugEnabled())
		    {
		        // The VPID is concatenated into the message only when debug is enabled, so the
		        // string is not built otherwise.
		        logger.debug(" ***PSDelegate.notifyPsdOfAdrUpdate for VPID: " +
		                vpid);
		    }

		    PSBeanRemote bean = getBean();
		    // Nothing is returned; the bean call's completion without an exception is the only
		    // outcome the caller sees.
		    bean.notifyPsdOfAdrUpdate(vpid);

		} catch (RemoteException e) {
			logger.error(REMOTE_EXCEPTION, e);
			throw new PSException(REMOTE_EXCEPTION, e);
		} catch (CreateException e) {
			logger.error(CREATE_EXCEPTION, e);
			throw new PSException(CREATE_EXCEPTION, e);

		}


	}

	public AuditResult[] obtainAuditResults(IQualifiedIdentifier vpidId)
			throws PSException, CaipInvocationException {
		 // Follows the common pattern: null only if the bean returns null, and both EJB failures
		 // become PSException.
		 AuditResult[] auditResults = null;
		try {
			PSBeanRemote bean = getBean();
			auditResults = bean.obtainAuditResults(vpidId);
		} catch (RemoteException e) {
			logger.error(REMOTE_EXCEPTION, e);
			throw new PSException(REMOTE_EXCEPTION, e);
		} catch (CreateException e) {
			logger.error(CREATE_EXCEPTION, e);
			throw new PSException(CREATE_EXCEPTION, e);
		}
		return auditResults;
	}

	public AuditResult[] obtainAuditResults(IQualifiedIdentifier vpidId, String stationId)
			throws PSException, CaipInvocationException {
		AuditResult[] auditResults = null;
			try {
				PSBeanRemote bean = getBean();
				// The station id is forwarded unchanged, as in the other station-scoped overloads.
				auditResults = bean.obtainAuditResults(vpidId, stationId);
			} catch (RemoteException e) {
				logger.error(REMOTE_EXCEPTION, e);
				throw new PSException(REMOTE_EXCEPTION, e);
			} catch (CreateException e) {
				logger.error(CREATE_EXCEPTION, e);
				throw new PSException(CREATE_EXCEPTION, e);
			}
        return auditResults;
	}

	/*
     * (non-Javadoc)
     *
     * @see gov.va.med.caip.client.businessdelegate.BusinessDelegateRemoteEJB#setServiceFacade(gov.va.med.caip.client.location.ServiceFacadeRemoteEJB)
     */
	public void setServiceFacade(ServiceFacadeRemoteEJB serviceFacade) throws CaipException {
		// getBean reads this facade only while the home is still null, so a facade set after the
		// first service call is not used to find a new home.
		this.facade = serviceFacade;

	}

	/*
     * (non-Javadoc)
     *
     * @see gov.va.med.caip.client.businessdelegate.BusinessDelegate#getBusinessDelegateInterfaceInfo()
     */
	public BusinessDelegateInfo getBusinessDelegateInterfaceInfo()
	{
		// A new info object is returned on each call; the parsed version is cached in a static
		// field of PSDelegateInfo, so the manifest is read at most once while that field stays
		// set.
		return new PSDelegateInfo();
	}

	// Returns the EJB, and creates the home if it does not exist
	private PSBeanRemote getBean() throws CreateException, RemoteException
	{
		// The home is looked up lazily, which is why calling a service method before
		// setServiceFacade dereferences a null facade.
		if (home == null)
		{
			// This local variable hides the field of the same name but exists only inside the if
			// block, so the return below uses the field that was just assigned.
			PSBeanHome home = (PSBeanHome) facade.getEjbHomeReference();
			this.home = home;
		}
		// A new bean is created on every call and none is kept or removed here, so each service
		// request talks to its own bean instance while the home is reused.
		return home.create();
	}

	/**
	 * @see gov.va.med.person.service.IPersonService#getStatus()
	 */
	public IServiceStatus getStatus() throws PSException, CaipInvocationException
	{
		try
		{

			// The debug text is the same one used in obtainVpidsBySsnVerificationStatus, so a log
			// line with that text may come from either method.
			if (logger.isDebugEnabled())
			{
				logger.debug(" ***PSDelegate.obtainVpidsBySsnVerificationStatus: ");
			}

			PSBeanRemote bean = getBean();
			// Returns the bean's status object directly; failures are wrapped like the other calls
			// rather than reported as a status value.
			return bean.getStatus();
		}
		catch (RemoteException e)
		{
			logger.error(REMOTE_EXCEPTION, e);
			throw new PSException(REMOTE_EXCEPTION, e);
		}
		catch (CreateException e)
		{
			logger.error(CREATE_EXCEPTION, e);
			throw new PSException(CREATE_EXCEPTION, e);
		}
	}

	/**
	 * @see gov.va.med.person.service.IPersonService#execute(java.lang.String)
	 */
	public String execute(String requestXML) throws PSException, CaipInvocationException
    {
        try
        {
            PSBeanRemote bean = getBean();
            // The request and response are plain strings; no XML parsing or validation happens
            // here, so malformed XML is left to the bean.
            String returnXML = bean.execute(requestXML);

            return returnXML;

        }
        catch (RemoteException e)
        {
            logger.error(REMOTE_EXCEPTION, e);
            throw new PSException(REMOTE_EXCEPTION, e);
        }
        catch (CreateException e)
        {
            logger.error(CREATE_EXCEPTION, e);
            throw new PSException(CREATE_EXCEPTION, e);
        }
    }

	// to use remote facade
	private ServiceFacadeRemoteEJB facade;

	// for invoking the EJB
	private PSBeanHome home;

	// logger
	private static final Logger logger = Logger.getLogger(PSDelegate.class);

	/**
	 * Used only by obtainCount, the one method that catches InvalidCriteriaException.
	 */
	private static final String INVALIDCRITERIA_EXCEPTION = "InvalidCriteriaException caught in PSDelegate";
	/**
	 * Shared by every method when a RemoteException is caught, including
	 * obtain(IQualifiedIdentifier[], String), where it is used only for logging.
	 */
	private static final String REMOTE_EXCEPTION = "RemoteException caught in PSDelegate";
	/**
	 * Logged whenever the home cannot create a bean; it becomes the exception message everywhere
	 * except obtain(IQualifiedIdentifier[], String), where it is used only in the log.
	 */
	private static final String CREATE_EXCEPTION = "CreateException caught in PSDelegate";

} // end of PSDelegate class
