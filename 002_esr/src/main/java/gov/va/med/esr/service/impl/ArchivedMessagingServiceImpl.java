package gov.va.med.esr.service.impl;

import gov.va.med.esr.service.ArchivedMessagingService;
import gov.va.med.fw.service.AbstractComponent;

/**
 * The archived HL7 message log service. Its interface declares no operations (the screens and EJB beans that hold
 * it call none), so this implementation only gives the screens the bean they are injected with.
 */
public class ArchivedMessagingServiceImpl extends AbstractComponent implements ArchivedMessagingService
{
    /**
     * Fixed so that serialized instances stay readable after this class is rebuilt.
     */
    private static final long serialVersionUID = -3017553093868011478L;
}
