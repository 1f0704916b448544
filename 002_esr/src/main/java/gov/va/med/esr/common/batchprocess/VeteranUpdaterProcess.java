package gov.va.med.esr.common.batchprocess;

import gov.va.med.esr.service.PersonLockedException;
import gov.va.med.fw.rule.RuleException;
import gov.va.med.fw.service.ServiceException;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;

import org.apache.commons.logging.Log;

/**
 * Reprocesses veterans one at a time from a page, writing its progress to that page.
 */
public interface VeteranUpdaterProcess {

    /**
     * Recalculates the enrollment of one veteran and saves it when the result is expected.
     * 
     * @param personId the person id of the veteran
     * @param vpid the VPID of the veteran, for the progress messages
     * @param indexOfPersonInResultSet zero-based position of the veteran in the list being run
     */
    void updateVeteran(String personId, String vpid, int indexOfPersonInResultSet)
        throws UnexpectedEnrollmentException, PersonLockedException, ServiceException, IOException,
        RuleException, UnexpectedEnrollmentStatusException;

    /** The response the progress is flushed to. */
    void setResponse(HttpServletResponse httpServletResponse);

    /** The page writer the progress is written to. */
    void setJspWriter(JspWriter jspWriter);

    /** The log the progress is also written to. */
    void setLogStatus(Log logStatus);
}
