package gov.va.med.esr.common.model.comms;

import gov.va.med.fw.service.pagination.SearchQueryInfo;

/**
 * Search criteria for paged searches of the communications log.
 */
public class CommsLogSearchQueryInfo extends SearchQueryInfo {

    private static final long serialVersionUID = -665746425353887452L;
}
