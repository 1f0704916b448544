package gov.va.med.esr.service.impl;

import gov.va.med.esr.service.EEServiceAdminService;
import gov.va.med.fw.service.AbstractComponent;

/**
 * The eligibility and enrollment service administration service. Its interface declares no operations (the
 * screens and EJB beans that hold it call none), so this implementation only gives the screens the bean they are
 * injected with.
 */
public class EEServiceAdminServiceImpl extends AbstractComponent implements EEServiceAdminService
{
    /**
     * The fixed id keeps serialized forms of this stateless bean compatible across builds.
     */
    private static final long serialVersionUID = 6648923016702532511L;
}
