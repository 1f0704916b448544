package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.rule.service.MergeRuleService;
import gov.va.med.esr.service.HistoricalInfoService;
import gov.va.med.esr.service.LookupService;
import gov.va.med.fw.service.AbstractComponent;

/**
 * Base of the services that keep the history of part of a person's record: the lookup service
 * and the rules that merge incoming data onto the record on file.
 */
public abstract class AbstractHistoricalInfoServiceImpl extends AbstractComponent implements HistoricalInfoService {

    private static final long serialVersionUID = -7262440958069218457L;

    /**
     * Both services start null and are set only through the setters, so the getters return null
     * until the component is wired.
     */
    private LookupService lookupService = null;
    private MergeRuleService mergeRuleService = null;

    public LookupService getLookupService() {
        return lookupService;
    }

    public void setLookupService(LookupService lookupService) {
        this.lookupService = lookupService;
    }

    public MergeRuleService getMergeRuleService() {
        return mergeRuleService;
    }

    public void setMergeRuleService(MergeRuleService mergeRuleService) {
        this.mergeRuleService = mergeRuleService;
    }
}
