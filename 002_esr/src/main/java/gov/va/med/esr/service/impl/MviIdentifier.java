package gov.va.med.esr.service.impl;

import gov.va.med.person.idmgmt.IQualifiedIdentifier;

/**
 * A VPID given to the person service (MVI) through 007_person's PSDelegate: the short VPID (ICN)
 * text, which is how the person service names the persons it holds.
 */
public class MviIdentifier implements IQualifiedIdentifier {

    private static final long serialVersionUID = 8129310512244861702L;

    private final String value;

    public MviIdentifier(String value) {
        this.value = value;
    }

    public boolean equals(Object other) {
        // Any IQualifiedIdentifier whose text is this VPID is equal, so identifiers the person
        // service builds itself match this one.
        return other instanceof IQualifiedIdentifier && String.valueOf(other).equals(value);
    }

    public int hashCode() {
        // Kept in step with equals, which compares by the VPID text alone.
        return value == null ? 0 : value.hashCode();
    }

    public String toString() {
        return value;
    }
}
