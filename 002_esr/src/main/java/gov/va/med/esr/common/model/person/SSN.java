/*
 * Holds one social security number of a relation: its type, the number text, a pseudo-SSN reason,
 * the source of change and the SSA verification status, message and dates. The relation link is
 * set from Relation.addSsn and removeSsn. Static helpers format a nine-digit number with dashes
 * and filter a collection of SSNs by type code, and getSSNOfType builds on getSSNsOfType.
 */
package gov.va.med.esr.common.model.person;

import gov.va.med.esr.common.model.lookup.PseudoSSNReason;
import gov.va.med.esr.common.model.lookup.SSAMessage;
import gov.va.med.esr.common.model.lookup.SSAVerificationStatus;
import gov.va.med.esr.common.model.lookup.SSNChangeSource;
import gov.va.med.esr.common.model.lookup.SSNType;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A social security number of a person or a relation, of a type (active, alias, pseudo), with what
 * the SSA verification said about it.
 */
public class SSN extends AbstractKeyedEntity {

    private static final long serialVersionUID = 902792687744071139L;

    private Relation relation = null;
    private SSNType type = null;
    /**
     * Stored as given and may hold dashes or spaces; formatSSN strips them only for the formatted
     * copy.
     */
    private String ssnText = null;
    private PseudoSSNReason pseudoSSNReason = null;
    private SSNChangeSource sourceOfChange = null;
    private SSAVerificationStatus ssaVerificationStatus = null;
    private SSAMessage ssaMessage = null;
    private Date ssaVerificationDate = null;
    private Date ssaReceivedDate = null;

    public Relation getRelation() {
        return relation;
    }

    public void setRelation(Relation relation) {
        this.relation = relation;
    }

    public SSNType getType() {
        return type;
    }

    public void setType(SSNType type) {
        this.type = type;
    }

    public String getSsnText() {
        return ssnText;
    }

    public void setSsnText(String ssnText) {
        this.ssnText = ssnText;
    }

    public PseudoSSNReason getPseudoSSNReason() {
        return pseudoSSNReason;
    }

    public void setPseudoSSNReason(PseudoSSNReason pseudoSSNReason) {
        this.pseudoSSNReason = pseudoSSNReason;
    }

    public SSNChangeSource getSourceOfChange() {
        return sourceOfChange;
    }

    public void setSourceOfChange(SSNChangeSource sourceOfChange) {
        this.sourceOfChange = sourceOfChange;
    }

    public SSAVerificationStatus getSsaVerificationStatus() {
        return ssaVerificationStatus;
    }

    public void setSsaVerificationStatus(SSAVerificationStatus ssaVerificationStatus) {
        this.ssaVerificationStatus = ssaVerificationStatus;
    }

    public SSAMessage getSsaMessage() {
        return ssaMessage;
    }

    public void setSsaMessage(SSAMessage ssaMessage) {
        this.ssaMessage = ssaMessage;
    }

    public Date getSsaVerificationDate() {
        return ssaVerificationDate;
    }

    public void setSsaVerificationDate(Date ssaVerificationDate) {
        this.ssaVerificationDate = ssaVerificationDate;
    }

    public Date getSsaReceivedDate() {
        return ssaReceivedDate;
    }

    public void setSsaReceivedDate(Date ssaReceivedDate) {
        this.ssaReceivedDate = ssaReceivedDate;
    }

    /**
     * The number as 999-99-9999.
     */
    public String getFormattedSsnText() {
        return formatSSN(ssnText);
    }

    /**
     * Nine digits (dashes and spaces ignored) formatted as 999-99-9999; null or any other value is
     * returned as given.
     */
    public static String formatSSN(String ssn) {
        // Dashes and whitespace are stripped first, so "123 45 6789" and "123-45-6789" both reduce
        // to 123456789.
        String digits = ssn == null ? null : ssn.replaceAll("[-\\s]", "");
        // Anything that is not exactly nine digits after stripping, such as eight digits or text
        // with letters, is returned unchanged with its original separators.
        if (digits == null || !digits.matches("\\d{9}")) {
            return ssn;
        }
        // Splits the digits 3/2/4, so 123456789 becomes 123-45-6789.
        return digits.substring(0, 3) + "-" + digits.substring(3, 5) + "-" + digits.substring(5);
    }

    /**
     * The first SSN of the collection whose type has the given code, or null.
     */
    public static SSN getSSNOfType(Collection ssns, String typeCode) {
        Set found = getSSNsOfType(ssns, typeCode);
        // getSSNsOfType never returns null, so an empty set means no match; with several matches
        // the pick follows HashSet iteration order, not the order of the input collection.
        return found.isEmpty() ? null : (SSN) found.iterator().next();
    }

    /**
     * A new set of the SSNs of the collection whose type has the given code.
     */
    public static Set getSSNsOfType(Collection ssns, String typeCode) {
        Set found = new HashSet();
        // A null collection or a null code yields an empty set instead of an exception.
        if (ssns != null && typeCode != null) {
            for (Iterator i = ssns.iterator(); i.hasNext();) {
                // Each element must be an SSN; any other type throws ClassCastException.
                SSN ssn = (SSN) i.next();
                // SSNs without a type are skipped, and the match is case-sensitive string equality
                // on the type's code.
                if (ssn.getType() != null && typeCode.equals(ssn.getType().getCode())) {
                    found.add(ssn);
                }
            }
        }
        return found;
    }
}
