package gov.va.med.esr.common.model.comms;

/**
 * A letter request queued for export to the print vendor (AAC) or the communications center. It is
 * the same record as CcLetterRequest: the log entry it prints, the dupe check string whose suffix
 * tells a veteran, spouse or dependent letter, the form number and the request XML.
 */
public class AacLetterRequest extends CcLetterRequest {

    private static final long serialVersionUID = 739378065197898246L;

    public AacLetterRequest() {
        // Adds no fields; every value is inherited.
        super();
    }
}
