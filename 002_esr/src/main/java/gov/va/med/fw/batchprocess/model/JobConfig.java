package gov.va.med.fw.batchprocess.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * The configuration of a batch job: whom to e-mail about its runs.
 */
public class JobConfig implements Serializable {

    private static final long serialVersionUID = 3197432520512932517L;

    private String jobName;
    private String jobGroupName;
    private String emailDistributionList;

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getJobGroupName() {
        return jobGroupName;
    }

    public void setJobGroupName(String jobGroupName) {
        this.jobGroupName = jobGroupName;
    }

    /**
     * @return the e-mail addresses, separated by commas, semicolons or blanks
     */
    public String getEmailDistributionList() {
        return emailDistributionList;
    }

    public void setEmailDistributionList(String emailDistributionList) {
        this.emailDistributionList = emailDistributionList;
    }

    /**
     * @return the e-mail addresses of the distribution list, one String each
     */
    public List getEmailsAsList() {
        List emails = new ArrayList();
        // Empty tokens are dropped, so "a, b;;c" gives a, b and c; a null list makes split return
        // null.
        String[] addresses = StringUtils.split(emailDistributionList, ",; \t\r\n");
        // The null check makes a missing distribution list give an empty list.
        for (int i = 0; addresses != null && i < addresses.length; i++) {
            emails.add(addresses[i]);
        }
        return emails;
    }
}
