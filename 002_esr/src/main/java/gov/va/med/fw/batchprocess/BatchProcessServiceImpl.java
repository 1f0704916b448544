/*
 * Finds a job's configuration in the JobConfig list given to setJobConfigs by matching both its
 * job name and its group name.
 */
package gov.va.med.fw.batchprocess;

import gov.va.med.fw.batchprocess.model.JobConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Holds the job configurations given to it (in the Spring configuration).
 */
public class BatchProcessServiceImpl implements BatchProcessService {

    private List jobConfigs = new ArrayList();

    public JobConfig getJobConfig(String jobName, String jobGroupName) {
        for (Iterator i = jobConfigs.iterator(); i.hasNext();) {
            JobConfig config = (JobConfig) i.next();
            // StringUtils.equals treats two nulls as equal, so a null group name matches only a
            // null one. The first match in list order wins, so a later duplicate is never
            // returned.
            if (StringUtils.equals(jobName, config.getJobName())
                    && StringUtils.equals(jobGroupName, config.getJobGroupName())) {
                return config;
            }
        }
        return null;
    }

    public void setJobConfigs(List jobConfigs) {
        this.jobConfigs = jobConfigs;
    }
}
