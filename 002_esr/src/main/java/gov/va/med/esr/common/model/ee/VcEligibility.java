/*
 * Links a person to a status type lookup for this eligibility. Both references start as null and
 * are plain fields with no checks, so a record may exist with either one unset.
 */
package gov.va.med.esr.common.model.ee;

import gov.va.med.esr.common.model.lookup.VceStatusType;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * A person's Veterans Choice eligibility status.
 */
public class VcEligibility extends AbstractKeyedEntity {

    private static final long serialVersionUID = 311412550800507870L;

    private Person person = null;
    private VceStatusType vceStatusType = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public VceStatusType getVceStatusType() {
        return vceStatusType;
    }

    public void setVceStatusType(VceStatusType vceStatusType) {
        this.vceStatusType = vceStatusType;
    }
}
