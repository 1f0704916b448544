/*
 * Names two person records by key, the one kept after a merge and the one deprecated by it. There
 * is no logic and no check that the two keys differ or are both set.
 */
package gov.va.med.esr.common.model.person;

import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * A pair of person records to be merged: the one kept and the one deprecated.
 */
public class PersonMergeInfo extends AbstractKeyedEntity {

    private static final long serialVersionUID = -408769382604672938L;

    /**
     * Key of the record that is kept.
     */
    private PersonEntityKey primaryPersonEntityKey = null;
    /**
     * Key of the record that is deprecated by the merge.
     */
    private PersonEntityKey deprecatedPersonEntityKey = null;

    public PersonEntityKey getPrimaryPersonEntityKey() {
        return primaryPersonEntityKey;
    }

    public void setPrimaryPersonEntityKey(PersonEntityKey primaryPersonEntityKey) {
        this.primaryPersonEntityKey = primaryPersonEntityKey;
    }

    public PersonEntityKey getDeprecatedPersonEntityKey() {
        return deprecatedPersonEntityKey;
    }

    public void setDeprecatedPersonEntityKey(PersonEntityKey deprecatedPersonEntityKey) {
        this.deprecatedPersonEntityKey = deprecatedPersonEntityKey;
    }
}
