package gov.va.med.esr.service.impl;

import gov.va.med.caip.client.exceptions.CaipAlreadyConfiguredException;
import gov.va.med.caip.client.exceptions.CaipException;
import gov.va.med.caip.client.factory.BusinessDelegateFactory;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.person.delegate.PSDelegate;
import gov.va.med.person.exceptions.NoRecordFoundException;
import gov.va.med.person.idmgmt.IPersonIdentity;
import gov.va.med.person.idmgmt.IQualifiedIdentifier;
import gov.va.med.person.service.IPersonService;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.core.io.Resource;

/**
 * The program's access to the person service (MVI): 007_person's business delegate PSDelegate, an
 * IPersonService that 001_med's CAIP client binds through the naming directory named in the CAIP
 * configuration (esrCaipConfig.xml). The CAIP client is configured once per JVM (configure, called by
 * PSDelegateServiceImpl with its caipConfiguration property); the delegate is then obtained once
 * and kept. Persons are held as MviPersonIdentity, named by their short VPID (ICN).
 */
public class MviPersonDirectory implements Serializable {

    private static final long serialVersionUID = -3310524907765517826L;

    private static final Log logger = LogFactory.getLog(MviPersonDirectory.class);

    /** The match type given to searches: any identifier type of the person is returned. */
    private static final String MATCH_TYPE = "ALL";

    /**
     * Static, so it is shared by every instance in the class loader. It is read and set only
     * inside the synchronized configure.
     */
    private static boolean configured = false;

    /**
     * Transient: after deserialization it is null, and getDelegate binds it again on next use.
     */
    private transient IPersonService delegate = null;

    /**
     * Configures the CAIP client with the configuration, once: later calls (another application
     * context in the same JVM) keep the configuration already read.
     */
    public static synchronized void configure(Resource caipConfiguration) throws ServiceException {
        if (configured) {
            return;
        }
        if (caipConfiguration == null) {
            throw new ServiceException("No CAIP configuration given for the person service");
        }
        try {
            InputStream in = caipConfiguration.getInputStream();
            try {
                // The stream is closed whether or not configuration succeeds.
                BusinessDelegateFactory.configureCaip(in);
            } finally {
                in.close();
            }
            // Set only after success, so a failed configuration can be tried again.
            configured = true;
        } catch (CaipAlreadyConfiguredException e) {
            logger.info("The CAIP client is already configured; keeping its configuration");
            configured = true;
        } catch (Exception e) {
            throw new ServiceException("Cannot configure the CAIP client from " + caipConfiguration, e);
        }
    }

    /** The person service delegate, bound on first use. */
    protected synchronized IPersonService getDelegate() throws ServiceException {
        // Synchronized, so concurrent first calls bind a single delegate.
        if (delegate == null) {
            try {
                delegate = (IPersonService) BusinessDelegateFactory.getBusinessDelegate(PSDelegate.class);
            } catch (CaipException e) {
                throw new ServiceException("Cannot bind the person service delegate", e);
            }
        }
        return delegate;
    }

    /** Adds the person; returns the VPID (ICN) the person service assigned (or holds, for a known person). */
    public String create(MviPersonIdentity identity) throws ServiceException {
        try {
            IQualifiedIdentifier id = getDelegate().create(identity);
            // The returned identifier's text is the VPID.
            return id == null ? null : id.toString();
        } catch (Exception e) {
            throw new ServiceException("The person service could not add " + identity, e);
        }
    }

    /** The person's current identity, or null when the person service does not hold the VPID. */
    public MviPersonIdentity find(String shortVpid) throws ServiceException {
        if (shortVpid == null) {
            return null;
        }
        try {
            return (MviPersonIdentity) getDelegate().obtain(new MviIdentifier(shortVpid));
        } catch (NoRecordFoundException e) {
            return null;
        } catch (Exception e) {
            if (isNoRecord(e)) {
                return null;
            }
            throw new ServiceException("The person service could not read " + shortVpid, e);
        }
    }

    /** The current identities of the VPIDs it holds, by VPID text. */
    public Map find(Collection shortVpids) throws ServiceException {
        Map found = new HashMap();
        if (shortVpids == null || shortVpids.isEmpty()) {
            return found;
        }
        // Each entry is sent in iteration order, duplicates included.
        IQualifiedIdentifier[] ids = new IQualifiedIdentifier[shortVpids.size()];
        int n = 0;
        for (Iterator i = shortVpids.iterator(); i.hasNext();) {
            // Entries are turned into text, so a null entry becomes the text "null".
            ids[n++] = new MviIdentifier(String.valueOf(i.next()));
        }
        try {
            Map result = getDelegate().obtain(ids);
            for (Iterator i = result.entrySet().iterator(); i.hasNext();) {
                Map.Entry e = (Map.Entry) i.next();
                // Results are keyed again by their text, so callers look persons up by the VPID
                // string they passed.
                found.put(String.valueOf(e.getKey()), e.getValue());
            }
            return found;
        } catch (Exception e) {
            throw new ServiceException("The person service could not read " + shortVpids, e);
        }
    }

    /** Stores a new version of the person's identity (the identity must carry its VPID). */
    public void update(MviPersonIdentity identity) throws ServiceException {
        try {
            getDelegate().update(identity);
        } catch (Exception e) {
            throw new ServiceException("The person service could not update " + identity, e);
        }
    }

    /** Every version of the person's identity, oldest first (empty when the VPID is not held). */
    public List history(String shortVpid) throws ServiceException {
        List history = new ArrayList();
        if (shortVpid == null) {
            return history;
        }
        try {
            IPersonIdentity[] versions = getDelegate().obtainHistory(new MviIdentifier(shortVpid));
            // A null result from the person service gives an empty list.
            for (int i = 0; versions != null && i < versions.length; i++) {
                history.add(versions[i]);
            }
            return history;
        } catch (Exception e) {
            if (isNoRecord(e)) {
                return history;
            }
            throw new ServiceException("The person service could not read the history of " + shortVpid, e);
        }
    }

    /** The VPID the person service gives for the VPID (checks that it is held), or null. */
    public String obtainVpid(String shortVpid) throws ServiceException {
        try {
            IQualifiedIdentifier id = getDelegate().obtainVPID(new MviIdentifier(shortVpid));
            return id == null ? null : id.toString();
        } catch (Exception e) {
            if (isNoRecord(e)) {
                return null;
            }
            throw new ServiceException("The person service could not read " + shortVpid, e);
        }
    }

    /** The systems of interest of the person (identifiers), empty when the VPID is not held. */
    public List systemsOfInterest(String shortVpid) throws ServiceException {
        List ids = new ArrayList();
        try {
            IQualifiedIdentifier[] soi = getDelegate().obtainSOI(new MviIdentifier(shortVpid));
            for (int i = 0; soi != null && i < soi.length; i++) {
                // Each identifier is kept as its text.
                ids.add(soi[i].toString());
            }
            return ids;
        } catch (Exception e) {
            if (isNoRecord(e)) {
                return ids;
            }
            throw new ServiceException("The person service could not read " + shortVpid, e);
        }
    }

    /** The held persons the criteria matches. */
    public List search(MviIdentityCriteria criteria) throws ServiceException {
        List matches = new ArrayList();
        try {
            // A trait or correlation search is decided by the person service, which returns the
            // held persons this criteria equals.
            IPersonIdentity[] found = getDelegate().obtain(criteria, MATCH_TYPE);
            for (int i = 0; found != null && i < found.length; i++) {
                matches.add(found[i]);
            }
            return matches;
        } catch (Exception e) {
            throw new ServiceException("The person service search failed", e);
        }
    }

    /** The first held person that has the correlation, or null. */
    public MviPersonIdentity findByCorrelation(String identity, String stationNumber) throws ServiceException {
        List found = search(MviIdentityCriteria.byCorrelation(identity, stationNumber));
        // When several persons hold the correlation, the first in the person service's order is
        // returned.
        return found.isEmpty() ? null : (MviPersonIdentity) found.get(0);
    }

    /** True when the failure says the person service holds no such person. */
    private boolean isNoRecord(Throwable e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof NoRecordFoundException) {
                return true;
            }
            // This matches the person service's message text by prefix, so a change in that
            // wording makes the failure surface as a ServiceException.
            if (t.getMessage() != null && t.getMessage().startsWith("No person has the identifier")) {
                return true;
            }
            // Stops the walk when an exception reports itself as its own cause, which would
            // otherwise loop forever.
            if (t.getCause() == t) {
                break;
            }
        }
        return false;
    }
}
