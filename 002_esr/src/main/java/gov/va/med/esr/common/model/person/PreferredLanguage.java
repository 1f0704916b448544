/*
 * Links one person to one language lookup value. Both references start null, and each setter
 * stores what it is given with no checks; setPerson changes only this side of the link and touches
 * no collection on the person.
 */
package gov.va.med.esr.common.model.person;

import gov.va.med.fw.model.AbstractKeyedEntity;
import gov.va.med.fw.model.lookup.AbstractLookup;

/**
 * A language a person prefers.
 */
public class PreferredLanguage extends AbstractKeyedEntity {

    private static final long serialVersionUID = -816794561318524421L;

    private Person person = null;
    private AbstractLookup language = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public AbstractLookup getLanguage() {
        return language;
    }

    public void setLanguage(AbstractLookup language) {
        this.language = language;
    }
}
