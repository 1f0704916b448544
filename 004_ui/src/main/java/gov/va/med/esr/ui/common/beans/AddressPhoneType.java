/*
 * Subclasses PhoneType without adding state, giving it a distinct type.
 */
package gov.va.med.esr.ui.common.beans;

import gov.va.med.esr.common.model.lookup.PhoneType;

public class AddressPhoneType extends PhoneType
{
    private static final long serialVersionUID = -3640788945559782505L;
}
