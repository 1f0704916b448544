package gov.va.med.esr.service;


/**
 * The outcome of re-running enrollment for a migrated person: the status, group and error held
 * by EEResultInfo.
 */
public class EEResult extends EEResultInfo {

    /**
     * The only member; all state comes from EEResultInfo.
     */
    private static final long serialVersionUID = 2420385624911357410L;
}
