package gov.va.med.esr.service.external.demographics;


/**
 * The kinds of demographics change that ESR acts on.
 */
public class DemographicsChangeType extends org.apache.commons.lang.enums.Enum {

    private static final long serialVersionUID = -4515536216311426893L;

    /**
     * This is the only kind defined; any further kind needs its own constant here.
     */
    public static final DemographicsChangeType DATE_OF_DEATH_CHANGE = new DemographicsChangeType("DATE_OF_DEATH_CHANGE");

    /**
     * The constructor is private, so no kinds can exist beyond the constants.
     */
    private DemographicsChangeType(String name) {
        super(name);
    }
}
