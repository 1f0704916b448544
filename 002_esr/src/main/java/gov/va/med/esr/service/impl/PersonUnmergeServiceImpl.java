package gov.va.med.esr.service.impl;

import gov.va.med.esr.service.PersonUnmergeService;
import gov.va.med.fw.service.AbstractComponent;

/**
 * The service that undoes person merges. Its interface declares no operation (neither the
 * screens nor the EJB beans that hold it call one), so this bean only stands for it in the
 * configuration.
 */
public class PersonUnmergeServiceImpl extends AbstractComponent implements PersonUnmergeService
{
    /**
     * Keep this value fixed; changing it stops instances serialized under the old value from
     * deserializing.
     */
    private static final long serialVersionUID = -3034417245913566203L;
}
