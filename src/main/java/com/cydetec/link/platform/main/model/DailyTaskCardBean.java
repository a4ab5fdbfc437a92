/*
 * Holds a daily task card: its jobs, plus a "show more" label and link. Each job picks its action
 * link from the current package channel and whether it is an exam. The action text then depends on
 * that link and on the job's status. The update method changes one job's status in place and
 * returns that job.
 */
package com.cydetec.link.platform.main.model;

import android.text.TextUtils;

import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.common.utils.collect.CollectionUtil;

import java.util.ArrayList;

public class DailyTaskCardBean implements BaseFeedCardBean {

    public ArrayList<Job> jobList;
    public String showMoreName;
    public String showMoreUrl;

    public class Job {
        public long id;
        public long jobId;
        public String boothName;
        public String jobName;
        public int status;
        public String jobDesc;
        public int groupStatus;
        public JobUrl doJobUrlVO;
        public int jobCategory; // 2: 考试
        public String groupStatusName;

        /**
         * Status 2 means completed; every other value counts as not done.
         */
        public boolean isCompleted() {
            return status == 2;
        }

        private boolean isExam() {
            return jobCategory == 2;
        }

        public String getActionUrl() {
            if (doJobUrlVO != null) {
                // A-plus and Century 21 builds share the "a" links, and Link builds use the "link"
                // links; an exam job (category 2) takes the exam variant.
                if (PackageChannel.A_PLUS.isCurrentChannel()
                        || PackageChannel.CENTURY_21.isCurrentChannel()) {
                    return isExam() ? doJobUrlVO.examAUrl : doJobUrlVO.aUrl;
                } else if (PackageChannel.LINK.isCurrentChannel()) {
                    return isExam() ? doJobUrlVO.examLinkUrl : doJobUrlVO.linkUrl;
                }
            }
            // A missing URL object, or a build on none of the three channels, gives null.
            return null;
        }

        public String getActionText() {
            // With no link the button only offers "查看"; otherwise status 2 shows "已完成" and any
            // other status shows "去完成".
            if (TextUtils.isEmpty(getActionUrl())) {
                return "查看";
            }
            return status == 2 ? "已完成" : "去完成";
        }
    }

    class JobUrl {
        public String linkUrl;
        public String aUrl;
        public String examLinkUrl;
        public String examAUrl;
    }

    /**
     * The argument is compared with each job's id field, not its jobId. Only the first match is
     * changed. For example, update(5, 2) sets status 2 on the first job whose id is 5 and returns
     * it, while a null or empty list, or no matching id, returns null.
     */
    public Job update(long jobId, int status) {
        if (CollectionUtil.isNotEmpty(jobList)) {
            for (Job job : jobList) {
                if (jobId == job.id) {
                    job.status = status;
                    return job;
                }
            }
        }
        return null;
    }
}
