package gov.va.med.esr.service.external.person.collections;

import java.io.Serializable;

/**
 * The catastrophic disability diagnoses (their descriptions) of a person, as an array that travels to remote callers.
 */
public class CDDiagnosisCollection implements Serializable {

    private static final long serialVersionUID = -8692806069576744477L;

    /**
     * The array is stored and returned as given, not copied; a null array is accepted.
     */
    private final String[] diagnoses;

    public CDDiagnosisCollection(String[] diagnoses) {
        this.diagnoses = diagnoses;
    }

    public String[] getDiagnoses() {
        return diagnoses;
    }
}
