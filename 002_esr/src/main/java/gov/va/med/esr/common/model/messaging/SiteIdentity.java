/*
 * Keyed entity linking a person to a facility by the person's DFN there, and to a
 * SiteIdentityGroup of identities checked together. It is a plain holder with a getter and setter
 * per field and no checks.
 */
package gov.va.med.esr.common.model.messaging;

import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * A person's identity at a site: the site and the person's DFN there.
 */
public class SiteIdentity extends AbstractKeyedEntity {

    private static final long serialVersionUID = 821262127747279482L;

    private Person person = null;
    private VAFacility vaFacility = null;
    /**
     * Kept as text, so its characters are stored exactly as given.
     */
    private String dfn = null;
    /**
     * The group this identity is checked with; the group records whether a case has been opened
     * for it.
     */
    private SiteIdentityGroup group = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public VAFacility getVaFacility() {
        return vaFacility;
    }

    public void setVaFacility(VAFacility vaFacility) {
        this.vaFacility = vaFacility;
    }

    public String getDfn() {
        return dfn;
    }

    public void setDfn(String dfn) {
        this.dfn = dfn;
    }

    public SiteIdentityGroup getGroup() {
        return group;
    }

    public void setGroup(SiteIdentityGroup group) {
        this.group = group;
    }
}
