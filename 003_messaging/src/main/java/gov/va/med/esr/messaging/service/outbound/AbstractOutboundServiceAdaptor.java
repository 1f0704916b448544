package gov.va.med.esr.messaging.service.outbound;

import gov.va.med.fw.service.AbstractComponent;

import java.util.Map;

/**
 * Base of the outbound adaptors, which route an outbound message to the process service
 * registered for its message type.
 */
public abstract class AbstractOutboundServiceAdaptor extends AbstractComponent implements OutboundProcessService {

    /**
     * The process services by message type.
     */
    protected Map outboundProcessServices;

    /**
     * Kept as given, not copied. It stays null until injected.
     */
    public void setOutboundProcessServices(Map outboundProcessServices) {
        this.outboundProcessServices = outboundProcessServices;
    }
}
