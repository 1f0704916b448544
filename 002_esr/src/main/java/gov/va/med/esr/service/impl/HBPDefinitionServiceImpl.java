package gov.va.med.esr.service.impl;

import gov.va.med.esr.service.HBPDefinitionService;
import gov.va.med.fw.service.AbstractComponent;

/**
 * The health benefit plan definition service. Its interface declares no operations (the screens and
 * EJB beans that hold it call none), so it has nothing to do beyond being the bean they are given.
 */
public class HBPDefinitionServiceImpl extends AbstractComponent implements HBPDefinitionService
{
    /**
     * Kept fixed so that serialized instances stay compatible.
     */
    private static final long serialVersionUID = -4410963125316958802L;
}
