package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.person.id.VPIDEntityKey;
import gov.va.med.fw.service.ServiceException;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * The identity management (MVI) correlations of a person, asked of the same person service that
 * PSDelegateService reaches (007_person's PSDelegate through the CAIP client; the psDelegateService
 * bean configures the client, so this bean is created after it). Correlations are
 * gov.va.med.ps.model.PatientIdentifier: the person's identifier at each station (the ICN at
 * 200M).
 */
public class IdmWebServiceDelegateImpl implements IdmWebServiceDelegate {

    private static final long serialVersionUID = 5546317291871720215L;

    private MviPersonDirectory directory = new MviPersonDirectory();

    /**
     * The correlations of the person holding the fully qualified identifier
     * "identifier^type^station^authority" (MVI's form; "identifier^station" is taken too); empty
     * when no person holds it.
     */
    public List getCorrelationsByFullyQualifiedIdentifier(String fullyQualifiedId) throws ServiceException {
        Validate.notNull(fullyQualifiedId, "A fully qualified identifier is required");
        // split drops trailing empty fields, so "123^^" gives one part and therefore no station.
        String[] parts = fullyQualifiedId.split("\\^");
        String identifier = parts[0];
        // Four parts "123^NI^200M^USVHA" give the station 200M from the third field, two parts
        // "123^200M" give 200M from the second, and one part gives a null station.
        String station = parts.length > 2 ? parts[2] : (parts.length == 2 ? parts[1] : null);
        MviPersonIdentity identity = directory.findByCorrelation(identifier, station);
        // The correlations are copied into a new list (the elements are shared), so a caller may
        // change the list and the identity's own list stays as it was.
        return identity == null ? new ArrayList() : new ArrayList(identity.getCorrelations());
    }

    /** The correlations of the person with the VPID; empty when MVI does not hold the person. */
    public List getCorrelationsByVPID(VPIDEntityKey vpid) throws ServiceException {
        Validate.notNull(vpid, "A VPID is required");
        // The person is found by the short form of the VPID.
        MviPersonIdentity identity = directory.find(vpid.getShortVPID());
        return identity == null ? new ArrayList() : new ArrayList(identity.getCorrelations());
    }
}
