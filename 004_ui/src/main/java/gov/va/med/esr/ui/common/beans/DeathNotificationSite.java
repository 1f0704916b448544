package gov.va.med.esr.ui.common.beans;

/**
 * Used when displaying/entering death notification info.
 */

public class DeathNotificationSite extends gov.va.med.esr.common.model.lookup.VAFacility {

    private static final long serialVersionUID = -8779552739260605504L;

}
