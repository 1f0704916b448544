package gov.va.med.esr.service.impl;

import gov.va.med.esr.service.ClinicalDeterminationService;
import gov.va.med.fw.service.AbstractComponent;

/**
 * Keeps a person's clinical determinations. The interface declares no operations (the screens and
 * EJB beans that hold the service call none), so this bean only gives its holders a service to
 * inject.
 */
public class ClinicalDeterminationServiceImpl extends AbstractComponent implements ClinicalDeterminationService {

    /**
     * Fixed so that serialized instances stay readable after this class is rebuilt.
     */
    private static final long serialVersionUID = -1298374650192837465L;
}
