/*
 * Answers the program's person-service requests (VPID lookups, identity traits, update histories,
 * searches, ID state, VHIC identifier) by calling an MviPersonDirectory and turning its
 * MviPersonIdentity results into PersonIdentityTraits through an MviIdentityMapper. Each
 * VPIDEntityKey is reduced to short VPID text before a directory call, and results are wrapped
 * back into keys. afterPropertiesSet must run before any request, because it checks the
 * LookupService that every mapper needs and passes the CAIP configuration to MviPersonDirectory.
 * "Submitted" traits are the history entries whose submittedBy is the ESR station, and the last of
 * them counts as the current submitted traits.
 */
package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.lookup.EnrollmentStatus;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.id.VPIDEntityKey;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PSDelegateService;
import gov.va.med.esr.service.PersonIdentityTraits;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.ps.model.PatientIdentifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;
import org.springframework.core.io.Resource;

/**
 * The program's gateway to the person service / MVI: 007_person's business delegate PSDelegate,
 * bound by 001_med's CAIP client configured once from the file the caipConfiguration property
 * names (esrCaipConfig.xml). Identity traits are exchanged as MviPersonIdentity (see MviIdentityMapper);
 * VPIDs as the short VPID (ICN) text.
 */
public class PSDelegateServiceImpl extends AbstractComponent implements PSDelegateService {

    private static final long serialVersionUID = 2797361554226420577L;

    /** The assigning authority of VHIC card identifiers. */
    public static final String VHIC_STATION = "742V1";

    private Resource caipConfiguration = null;
    private LookupService lookupService = null;
    /**
     * Created with the service, so every request on this instance goes through the same directory
     * object.
     */
    private MviPersonDirectory directory = new MviPersonDirectory();

    /**
     * Runs once after the properties are set: it fails fast without a LookupService, then hands
     * the configuration resource to MviPersonDirectory.configure, which is called on the class
     * rather than on this instance's directory.
     */
    public void afterPropertiesSet() throws Exception {
        super.afterPropertiesSet();
        Validate.notNull(lookupService, "A LookupService is required");
        MviPersonDirectory.configure(caipConfiguration);
    }

    /**
     * For the MVI station the id is already the ICN, so the VPID is obtained directly. Any other
     * idType is taken as a station number and the id as the person's identifier there; when no
     * identity holds that correlation the result is null, not an exception.
     */
    public VPIDEntityKey getVPID(String id, String idType) throws ServiceException {
        Validate.notNull(id, "An identifier is required");
        if (MviPersonIdentity.MVI_STATION.equals(idType)) {
            return MviIdentityMapper.vpidKey(directory.obtainVpid(id));
        }
        MviPersonIdentity identity = directory.findByCorrelation(id, idType);
        return identity == null ? null : MviIdentityMapper.vpidKey(identity.getVpid());
    }

    /**
     * The member id is first reduced to its short VPID, and the directory's answer is wrapped back
     * into a key so that the caller receives the key's getVPID text.
     */
    public String getVPIDByMemberId(String memberID) throws ServiceException {
        String vpid = directory.obtainVpid(shortVpid(memberID));
        return vpid == null ? null : MviIdentityMapper.vpidKey(vpid).getVPID();
    }

    public PersonIdentityTraits getIdentityTraitsByMemberId(String memberID) throws ServiceException {
        return getMapper().toTraits(directory.find(shortVpid(memberID)));
    }

    public PersonIdentityTraits getIdentityTraits(VPIDEntityKey vpid) throws ServiceException {
        return getMapper().toTraits(directory.find(MviIdentityMapper.shortVpid(vpid)));
    }

    /**
     * Takes the last entry of the ESR-submitted history; null when ESR submitted no version for
     * this VPID.
     */
    public PersonIdentityTraits getSubmittedIdentityTraits(VPIDEntityKey vpid) throws ServiceException {
        List submitted = getSubmittedIdentityTraitsUpdateHistory(vpid);
        return submitted.isEmpty() ? null : (PersonIdentityTraits) submitted.get(submitted.size() - 1);
    }

    /**
     * byVpid maps each short VPID back to the key the caller gave, so the result is keyed by the
     * caller's own keys. Two keys with the same short VPID keep only the later one. VPIDs the
     * directory does not return are simply absent from the map.
     */
    public Map getIdentityTraits(Collection vpids) throws ServiceException {
        Map traits = new HashMap();
        Map byVpid = new HashMap();
        for (Iterator i = vpids.iterator(); i.hasNext();) {
            VPIDEntityKey key = (VPIDEntityKey) i.next();
            byVpid.put(MviIdentityMapper.shortVpid(key), key);
        }
        Map found = directory.find(byVpid.keySet());
        for (Iterator i = found.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            traits.put(byVpid.get(e.getKey()), getMapper().toTraits((MviPersonIdentity) e.getValue()));
        }
        return traits;
    }

    /**
     * Makes one history request per key; keys with no ESR-submitted version are left out of the
     * map rather than mapped to null.
     */
    public Map getSubmittedIdentityTraits(Collection vpids) throws ServiceException {
        Map traits = new HashMap();
        for (Iterator i = vpids.iterator(); i.hasNext();) {
            VPIDEntityKey key = (VPIDEntityKey) i.next();
            PersonIdentityTraits submitted = getSubmittedIdentityTraits(key);
            if (submitted != null) {
                traits.put(key, submitted);
            }
        }
        return traits;
    }

    /**
     * Each identifier the directory lists for the person is wrapped as a VPIDEntityKey; duplicates
     * collapse in the set.
     */
    public Set getSites(VPIDEntityKey vpidKey) throws ServiceException {
        Set sites = new HashSet();
        List ids = directory.systemsOfInterest(MviIdentityMapper.shortVpid(vpidKey));
        for (Iterator i = ids.iterator(); i.hasNext();) {
            sites.add(MviIdentityMapper.vpidKey((String) i.next()));
        }
        return sites;
    }

    public Set attendedSearch(PersonIdentityTraits pit, boolean exactMatch) throws ServiceException {
        return toTraitsSet(directory.search(getMapper().toCriteria(pit, exactMatch)));
    }

    /**
     * An unattended search always asks for non-exact matching.
     */
    public Set unattendedSearch(PersonIdentityTraits pit) throws ServiceException {
        return toTraitsSet(directory.search(getMapper().toCriteria(pit, false)));
    }

    public List getIdentityTraitsUpdateHistory(VPIDEntityKey vpidKey) throws ServiceException {
        return toTraitsList(directory.history(MviIdentityMapper.shortVpid(vpidKey)), false, vpidKey);
    }

    public List getSubmittedIdentityTraitsUpdateHistory(VPIDEntityKey vpidKey) throws ServiceException {
        return toTraitsList(directory.history(MviIdentityMapper.shortVpid(vpidKey)), true, vpidKey);
    }

    public PersonIdentityTraits extractIdentityTraits(Person person) {
        return person == null ? null : person.getIdentityTraits();
    }

    public boolean isSupportedInEnvironment(VAFacility vaFacility) throws ServiceException {
        return vaFacility != null && vaFacility.getStationNumber() != null
            && lookupService.getVaFacilityByStationNumber(vaFacility.getStationNumber()) != null;
    }

    /**
     * Any ID state other than permanent, including none at all, is reported as temporary. A VPID
     * the person service does not hold raises a ServiceException through find.
     */
    public String getIDState(VPIDEntityKey vpidKey) throws ServiceException {
        MviPersonIdentity identity = find(vpidKey);
        return ID_STATE_PERMANENT.equals(identity.getIdState()) ? ID_STATE_PERMANENT : ID_STATE_TEMPORARY;
    }

    /**
     * Works on a copy so the identity the directory returned is left unchanged until the update is
     * sent. Only a verified enrollment status gives the permanent state; a null or any other
     * status gives temporary. The copy is stamped before the update and its state is returned.
     */
    public String requestIDStateChange(VPIDEntityKey vpidKey, EnrollmentStatus status) throws ServiceException {
        MviPersonIdentity identity = find(vpidKey).copy();
        boolean verified = status != null && EnrollmentStatus.CODE_VERIFIED.getCode().equals(status.getCode());
        identity.setIdState(verified ? ID_STATE_PERMANENT : ID_STATE_TEMPORARY);
        MviIdentityMapper.stamp(identity);
        directory.update(identity);
        return identity.getIdState();
    }

    public PersonIdentityTraits getIdentityTraitsWithCompositeCall(VPIDEntityKey vpidKey) throws ServiceException {
        return getIdentityTraits(vpidKey);
    }

    public PersonIdentityTraits getIdentityTraitsWithCompositeCall(String id, String idType) throws ServiceException {
        VPIDEntityKey vpid = getVPID(id, idType);
        return vpid == null ? null : getIdentityTraits(vpid);
    }

    /**
     * The VHIC identifier is the identity of the correlation held at the VHIC station; null when
     * the person has none.
     */
    public String getVhicId(VPIDEntityKey vpidKey) throws ServiceException {
        PatientIdentifier vhic = find(vpidKey).getCorrelation(VHIC_STATION);
        return vhic == null ? null : vhic.getIdentity();
    }

    /** The person's identity; a ServiceException when the person service does not hold the VPID. */
    private MviPersonIdentity find(VPIDEntityKey vpidKey) throws ServiceException {
        Validate.notNull(vpidKey, "A VPID is required");
        MviPersonIdentity identity = directory.find(MviIdentityMapper.shortVpid(vpidKey));
        if (identity == null) {
            throw new ServiceException("The person service holds no person with VPID " + vpidKey.getVPID());
        }
        return identity;
    }

    /**
     * The traits of the identities (those ESR submitted only, if asked), each carrying the VPID
     * given (a version stored before MVI assigned the VPID holds none).
     */
    private List toTraitsList(List identities, boolean onlySubmittedByESR, VPIDEntityKey vpidKey) throws ServiceException {
        List traits = new ArrayList();
        for (Iterator i = identities.iterator(); i.hasNext();) {
            MviPersonIdentity identity = (MviPersonIdentity) i.next();
            if (!onlySubmittedByESR || MviPersonIdentity.ESR_STATION.equals(identity.getSubmittedBy())) {
                PersonIdentityTraits t = getMapper().toTraits(identity);
                if (t.getVpid() == null && vpidKey != null) {
                    t.setVpid(vpidKey);
                }
                traits.add(t);
            }
        }
        return traits;
    }

    /**
     * The HashSet drops results whose traits are equal under PersonIdentityTraits' own equals.
     */
    private Set toTraitsSet(List identities) throws ServiceException {
        return new HashSet(toTraitsList(identities, false, null));
    }

    /**
     * Null stays null; otherwise the member id goes through vpidKey so that a long or a short form
     * gives the same short VPID.
     */
    private static String shortVpid(String memberId) {
        return memberId == null ? null : MviIdentityMapper.vpidKey(memberId).getShortVPID();
    }

    /**
     * A new mapper is built for each call around the current LookupService; it holds no state
     * between requests.
     */
    private MviIdentityMapper getMapper() {
        return new MviIdentityMapper(lookupService);
    }

    public Resource getCaipConfiguration() {
        return caipConfiguration;
    }

    /** The CAIP client configuration (esrCaipConfig.xml), read once. */
    public void setCaipConfiguration(Resource caipConfiguration) {
        this.caipConfiguration = caipConfiguration;
    }

    public LookupService getLookupService() {
        return lookupService;
    }

    public void setLookupService(LookupService lookupService) {
        this.lookupService = lookupService;
    }
}
