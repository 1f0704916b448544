package gov.va.med.esr.common.infra;

/**
 * A yes/no answer that may also be unknown.
 */
public enum TriState {
    /**
     * UNKNOWN is an answer of its own, apart from a null value.
     */
    TRUE, FALSE, UNKNOWN
}
