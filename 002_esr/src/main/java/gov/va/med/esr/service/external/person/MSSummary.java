/*
 * Wraps a person's MilitaryService model object with the person's vpid in a serializable bean. The
 * model is held by reference, so changes made to it after setting show through getMilitaryService.
 */
package gov.va.med.esr.service.external.person;

import gov.va.med.esr.common.model.ee.MilitaryService;

import java.io.Serializable;

/**
 * A person's military service as the person service tells external systems.
 */
public class MSSummary implements Serializable {

    private static final long serialVersionUID = 6464477801420578067L;

    /**
     * Nothing here checks that the vpid matches the military service record.
     */
    private String vpid = null;
    private MilitaryService militaryService = null;

    public String getVpid() {
        return vpid;
    }

    public void setVpid(String vpid) {
        this.vpid = vpid;
    }

    public MilitaryService getMilitaryService() {
        return militaryService;
    }

    public void setMilitaryService(MilitaryService militaryService) {
        this.militaryService = militaryService;
    }
}
