package gov.va.med.esr.service.impl;

import gov.va.med.esr.service.PurpleHeartService;
import gov.va.med.fw.service.AbstractComponent;

/**
 * Keeps Purple Heart registry records. The interface declares no operations (the screens and EJB
 * beans that hold the service call none), so this bean only gives its holders a service to inject.
 */
public class PurpleHeartServiceImpl extends AbstractComponent implements PurpleHeartService {

    /**
     * Keep this value unchanged while the serialized form stays compatible.
     */
    private static final long serialVersionUID = 7741092376213048851L;
}
