/*
 * A SystemParameterUnit subclass that declares only a serialization version identifier.
 */
package gov.va.med.esr.ui.common.beans;

import gov.va.med.esr.common.model.lookup.SystemParameterUnit;

public class SSAVerificationFrequencyUnit extends SystemParameterUnit 
{
    private static final long serialVersionUID = -6101721058566215689L;
}
