package gov.va.med.esr.service.impl;

import gov.va.med.esr.service.InsuranceService;
import gov.va.med.fw.service.AbstractComponent;

/**
 * Keeps a person's insurance policies. The interface declares no operations (the screens and EJB
 * beans that hold the service call none), so this bean only gives its holders a service to inject.
 */
public class InsuranceServiceImpl extends AbstractComponent implements InsuranceService {

    /**
     * The class adds no state or behaviour of its own beyond what AbstractComponent gives.
     */
    private static final long serialVersionUID = 3309184726150498213L;
}
