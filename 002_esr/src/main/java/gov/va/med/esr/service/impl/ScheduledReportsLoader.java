/*
 * Schedules again, when the program starts, every stored report setup that has a schedule type.
 * Only the refresh of the root context does this. All setups are read in one query through
 * reportDAO, then each is handed to standardReportService.scheduleReport with its own setup user.
 * If the read fails, nothing is scheduled. If one setup fails, it is logged and the loop goes on
 * with the rest, so neither failure stops the context from starting.
 */
package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.report.ReportSetup;
import gov.va.med.esr.common.persistent.report.ReportDAO;
import gov.va.med.esr.service.StandardReportService;
import gov.va.med.fw.persistent.hibernate.AbstractDAOAction;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Session;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

/**
 * Schedules the stored report setups that have a schedule once the program's context has started: the
 * scheduler keeps its jobs in memory, so a setup scheduled before a restart would be listed but never fire.
 * Each is scheduled again through standardReportService.scheduleReport for its setup user.
 */
public class ScheduledReportsLoader implements ApplicationListener<ContextRefreshedEvent>
{
    private final Log logger = LogFactory.getLog(getClass());

    private ReportDAO reportDAO;

    private StandardReportService standardReportService;

    public void onApplicationEvent(ContextRefreshedEvent event)
    {
        // Spring also delivers a child context's refresh event to the listeners of its parent.
        // Returning for any context that has a parent means the load runs only for the root
        // context's refresh.
        if (event.getApplicationContext().getParent() != null)
        {
            return;
        }
        List setups;
        try
        {
            // The query runs in a Hibernate session that reportDAO.execute provides. It selects
            // only setups whose schedule names a type, so setups without a schedule are left out.
            setups = (List)reportDAO.execute(new AbstractDAOAction() {
                public Object execute(Session session)
                {
                    return session.createQuery("from ReportSetup s where s.schedule.scheduleType is not null").list();
                }
            });
        }
        catch (Exception e)
        {
            // A failed read is logged and returns instead of throwing, so startup is not aborted.
            logger.error("The stored report setups could not be read; none is scheduled", e);
            return;
        }
        for (Iterator i = setups.iterator(); i.hasNext();)
        {
            ReportSetup setup = (ReportSetup)i.next();
            try
            {
                standardReportService.scheduleReport(setup.getSetupUser(), setup);
            }
            catch (Exception e)
            {
                // A failure is caught per setup, so one setup that cannot be scheduled does not
                // keep the others from being scheduled.
                logger.error("Report setup " + setup.getEntityKey().getKeyValueAsString() + " could not be scheduled", e);
            }
        }
    }

    public void setReportDAO(ReportDAO reportDAO)
    {
        this.reportDAO = reportDAO;
    }

    public void setStandardReportService(StandardReportService standardReportService)
    {
        this.standardReportService = standardReportService;
    }
}
