package gov.va.med.esr.messaging.builder.entity;

import gov.va.med.esr.common.builder.datatype.metadata.CX;
import gov.va.med.esr.common.model.messaging.SiteIdentity;
import gov.va.med.fw.hl7.segment.PID;
import gov.va.med.fw.util.builder.AbstractBuilder;

/**
 * The inbound services' siteIdentityBuilder: puts the DFN the sending site knows the person by (PID-3
 * identifier of type PI) on the person's site identity. Input: Object[]{SiteIdentity, PID}.
 */
public class SiteIdentityBuilder extends AbstractBuilder
{
    private static final long serialVersionUID = -5090134715228736624L;

    public SiteIdentity build(Object[] args)
    {
        // A missing identity is replaced by a new one, so the caller always gets a non-null
        // identity.
        SiteIdentity identity = args[0] == null ? new SiteIdentity() : (SiteIdentity)args[0];
        PID pid = (PID)args[1];
        if (pid != null)
        {
            CX[] cxs = CX.create(pid.getPatientIdentifierList(), pid.getRepeatDelimiter(), pid.getComponentDelimiter(),
                pid.getSubComponentDelimiter());
            String dfn = CX.getIdentifierByIdentifierType(cxs, "PI");
            // Only a non-empty PI identifier overwrites the DFN. A PID without one keeps the DFN
            // already on the identity.
            if (dfn != null && dfn.length() > 0)
            {
                identity.setDfn(dfn);
            }
        }
        return identity;
    }
}
