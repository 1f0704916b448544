/*
 * Marks unsolicited message builders, adding only a serialVersionUID to AbstractMessageBuilder.
 */
package gov.va.med.esr.messaging.builder.message;

public abstract class AbstractUnsolicitedMessageBuilder extends AbstractMessageBuilder {

	private static final long serialVersionUID = -1370346746640850300L;
}
