package gov.va.med.esr.messaging.builder.message;

import gov.va.med.fw.util.builder.AbstractBuilder;

/**
 * Base of the builders of outbound HL7 messages: each builds a Message from what the message is
 * about, through a typed build method.
 */
public abstract class AbstractMessageBuilder extends AbstractBuilder {
}
