package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.lookup.FunctionalGroup;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.lookup.WkfCaseType;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.WorkflowService;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceException;

/**
 * Opens work items (workflow cases) for the staff. The original program handed the cases to an
 * external workflow system; the program keeps no entity of its own for a workflow case (no mapped
 * class holds person, group, case type, site and description), so a case opened here is checked
 * and written to the workload log (category gov.va.med.esr.service.impl.WorkflowServiceImpl, level
 * INFO), one line per case.
 */
public class WorkflowServiceImpl extends AbstractComponent implements WorkflowService {

    private static final long serialVersionUID = 5587405542379264302L;

    /**
     * {@inheritDoc}
     *
     * @throws ServiceException when the person, the group or the case type is missing
     */
    public void autoCreateCase(Person person, FunctionalGroup group, WkfCaseType caseType, VAFacility site,
        String description) throws ServiceException {
        // The three checks run before any text is built, so a rejected case writes no log line.
        // Site and description may be null.
        if (person == null) {
            throw new ServiceException("A workflow case needs the person it is about");
        }
        if (group == null) {
            throw new ServiceException("A workflow case needs the functional group whose queue it goes to");
        }
        if (caseType == null) {
            throw new ServiceException("A workflow case needs a case type");
        }
        StringBuffer text = new StringBuffer("Workflow case opened: type=");
        text.append(caseType.getCode()).append(" (").append(caseType.getDescription()).append(")");
        text.append(", group=").append(group.getCode()).append(" (").append(group.getDescription()).append(")");
        // A person not yet saved has no entity key. The line then shows "person=null" rather than
        // failing.
        text.append(", person=").append(
            person.getEntityKey() == null ? null : person.getEntityKey().getKeyValueAsString());
        text.append(", vpid=").append(person.getVPIDValue());
        // A missing site likewise shows as "site=null".
        text.append(", site=").append(site == null ? null : site.getStationNumber());
        text.append(", description=").append(description);
        // Written at INFO, so the line is lost when this category's level is set above INFO.
        logger.info(text.toString());
    }
}
