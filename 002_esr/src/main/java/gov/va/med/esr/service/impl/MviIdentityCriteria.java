package gov.va.med.esr.service.impl;

import gov.va.med.ps.model.PatientIdentifier;

import java.util.Iterator;

/**
 * A search of the person service (PSDelegate obtain(identity, matchType)): the person service
 * returns the persons held that this criteria equals. A criteria either names a correlation (an
 * identifier at a station: the persons holding it match) or carries traits (the persons whose SSN,
 * names, date of birth and gender agree with every trait given match; names ignore case unless the
 * search is case sensitive).
 */
public class MviIdentityCriteria extends MviPersonIdentity {

    private static final long serialVersionUID = -1920117755264711236L;

    private PatientIdentifier correlation;
    private boolean caseSensitive;

    /** A criteria matching the persons holding the correlation. */
    public static MviIdentityCriteria byCorrelation(String identity, String stationNumber) {
        MviIdentityCriteria criteria = new MviIdentityCriteria();
        criteria.correlation = new PatientIdentifier(identity, stationNumber);
        return criteria;
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    public PatientIdentifier getCorrelation() {
        return correlation;
    }

    public boolean equals(Object o) {
        // Another criteria, or anything that is not a person identity, equals only this same
        // object, so criteria never match each other as persons.
        if (!(o instanceof MviPersonIdentity) || o instanceof MviIdentityCriteria) {
            return o == this;
        }
        MviPersonIdentity held = (MviPersonIdentity) o;
        // A correlation search ignores every trait: the held person matches when any of its
        // correlations has the same identity and station number.
        if (correlation != null) {
            for (Iterator i = held.getCorrelations().iterator(); i.hasNext();) {
                PatientIdentifier id = (PatientIdentifier) i.next();
                if (same(correlation.getIdentity(), id.getIdentity())
                    && same(correlation.getStationNumber(), id.getStationNumber())) {
                    return true;
                }
            }
            return false;
        }
        // Only names of type "L" are compared. When the criteria has one, the held person must
        // have one too, and its family, given and middle names must each match.
        NameValue wanted = getName("L");
        NameValue name = held.getName("L");
        if (wanted != null && (name == null || !matches(wanted.getFamilyName(), name.getFamilyName())
            || !matches(wanted.getGivenName(), name.getGivenName()) || !matches(wanted.getMiddleName(), name.getMiddleName()))) {
            return false;
        }
        // Birth dates are compared as their standard-format text. The VPID is compared exactly,
        // whatever the case setting.
        return matches(getSsnText(), held.getSsnText()) && matches(getGenderCode(), held.getGenderCode())
            && matches(getBirthDate() == null ? null : getBirthDate().toStandardFormat(),
                held.getBirthDate() == null ? null : held.getBirthDate().toStandardFormat())
            && (getVpid() == null || getVpid().equals(held.getVpid()));
    }

    public int hashCode() {
        return super.hashCode();
    }

    /** An empty wanted value matches anything. */
    private boolean matches(String wanted, String value) {
        // A null or blank wanted value matches anything, so a criteria with no traits matches
        // every held person.
        if (wanted == null || wanted.trim().length() == 0) {
            return true;
        }
        return caseSensitive ? wanted.equals(value) : sameIgnoreCase(wanted, value);
    }
}
