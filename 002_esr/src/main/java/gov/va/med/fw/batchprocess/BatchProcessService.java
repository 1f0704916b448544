package gov.va.med.fw.batchprocess;

import gov.va.med.fw.batchprocess.model.JobConfig;

/**
 * Gives the configuration of the batch jobs.
 */
public interface BatchProcessService {

    /**
     * @return the configuration of the job, or null when it has none
     */
    JobConfig getJobConfig(String jobName, String jobGroupName);
}
